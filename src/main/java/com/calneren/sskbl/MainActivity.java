/*
 * Hosts a full-screen WebView that loads the home URL from a string resource, with a navigation
 * drawer, swipe-to-refresh and a long-press context menu. onCreate wires up the views and checks
 * Wi-Fi and mobile connectivity, and it closes the app if neither is connected. The context menu
 * reads the WebView hit test and offers download, copy, print, open and reload actions. Downloads
 * go through the system DownloadManager, with the link, file name and extension passed through
 * fields that must be set before startDownload runs. A file chooser result is passed back through
 * the stored filePathCallback, and the back key walks WebView history before offering to exit.
 */
package com.calneren.sskbl;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.navigation.NavigationView;
import com.calneren.sharepoint.R;

import app.web.ActivityRefreshListener;
import app.web.DownloadHandler;
import app.web.FileChooserClient;
import app.web.NoOpPermissionHandler;
import app.web.UrlOverrideClient;
import app.webview.UrlLoadingWebViewClient;

import network.NetworkChangeReceiver;

import com.nabinbhandari.android.permissions.Permissions;

import java.util.Random;

/**
 * Acts as its own navigation listener, so drawer taps reach onNavigationItemSelected. The refresh,
 * download and client helpers are each given this instance, and its fields are public.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    public final String logTag = "MainActivity";
    /**
     * Same object as this. Anonymous listeners below, where this means the listener, use it to
     * pass the activity to Toast and startDownload.
     */
    public final MainActivity context = this;
    // declare our webView component
    public WebView webView;

    // declare our File path maintain callback
    public ValueCallback<Uri[]> filePathCallback;

    // declare a pending File Url
    public String pendingFileUrl;
    /**
     * Looked up again each time startDownload runs, and null until the first download.
     */
    public DownloadManager downloadManager;
    /**
     * Shared by the context menu and startDownload: linkUrl is the last long-pressed link, and
     * fileName followed by fileExtension forms the saved name. printPage also overwrites fileName.
     */
    public String linkUrl, fileName, fileExtension, homeUrl;
    // declare our refresh swipe layout
    public SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Used only in onCreate to read the two network snapshots below.
     */
    public ConnectivityManager connectivityManager;

    /**
     * Taken once in onCreate and never refreshed, so they reflect connectivity at launch only.
     */
    public NetworkInfo wifiInfo, mobileInfo;
    public DrawerLayout drawerLayout;
    public NavigationView navigationView;
    /**
     * Registered for connectivity broadcasts in onCreate and unregistered in onDestroy.
     */
    public NetworkChangeReceiver networkReceiver;

    /**
     * Enqueues a download of activity.linkUrl with the system DownloadManager. It is static and
     * takes the activity, so anonymous listeners can call it. linkUrl, fileName and fileExtension
     * are read from the activity rather than passed in, so they must be set before the call.
     */
    public static void startDownload(MainActivity activity) {
        Log.e(activity.logTag, "callToDownload: " + activity.linkUrl);
        if (activity.linkUrl != null) {
            // The download service is looked up through the layout inflater's context and stored
            // on the activity.
            activity.downloadManager = (DownloadManager) activity.getLayoutInflater().getContext().getSystemService(Context.DOWNLOAD_SERVICE);
            Uri uri = Uri.parse(activity.linkUrl);
            DownloadManager.Request request = new DownloadManager.Request(uri);
            // The name is fileName and fileExtension joined with no separator, so the dot must
            // already end fileName. The system notifies while downloading and after completion.
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, activity.fileName + activity.fileExtension).setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            activity.downloadManager.enqueue(request);
        } else {
            // A null link only shows a toast and nothing is enqueued.
            Toast.makeText(activity.context, "Invalid URl", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Back steps through WebView history first. Only when there is no page to go back to does it
     * ask before exiting.
     */
    @Override
    public final void onBackPressed() {
        if (!webView.canGoBack()) {
            boolean isCancelable = false;
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("Exit");
            builder.setIcon(R.mipmap.ic_launcher_round);
            builder.setMessage("Do you really want to exit?");
            // Not cancelable, so the back key or an outside tap cannot dismiss the dialog, and
            // only Yes or No closes it.
            builder.setCancelable(isCancelable);
            DialogInterface.OnClickListener yesListener = new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    // Finishes this activity and every activity below it in the same task.
                    finishAffinity();
                }
            };
            builder.setPositiveButton("Yes", yesListener);
            CancelClickListener cancelListener = new CancelClickListener();
            // No cancels the dialog and leaves the current page showing.
            builder.setNegativeButton("No", cancelListener);
            builder.create().show();
        } else {
            webView.goBack();
        }
    }

    /**
     * Builds the screen once: full-screen window, connectivity receiver, drawer, swipe refresh and
     * WebView. The home page loads only if Wi-Fi or mobile data is connected at this moment;
     * otherwise the app closes. The WebView clients are installed and runtime permissions
     * requested at the end.
     */
    @SuppressLint({"ResourceType", "CutPasteId"})
    @Override
    public final void onCreate(Bundle savedinstancestate) {
        super.onCreate(savedinstancestate);

        // Must come before setContentView, because window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        networkReceiver = new NetworkChangeReceiver();
        // Receiver registration depends on the API level; below M neither branch runs and no
        // receiver is registered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            this.registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
        // The URL loaded at start when a network is available.
        homeUrl = getString(R.string.homeUrl);
        connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

        // getNetworkInfo returns null when the device does not support that network type, hence
        // the null checks in the connectivity test.
        wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        navigationView = findViewById(R.id.navigationID);
        drawerLayout = findViewById(R.id.nav_drawerID);

        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.drawer_open, R.string.drawer_close);
        // register the toggle as a drawer listener
        drawerLayout.addDrawerListener(drawerToggle);
        // Makes the toggle's indicator match whether the drawer is currently open.
        drawerToggle.syncState();
        // Raises the navigation view above its siblings in the drawer layout so it receives
        // touches.
        navigationView.bringToFront();
        navigationView.setNavigationItemSelectedListener(this);
        Animation animOpen = AnimationUtils.loadAnimation(this, R.anim.anim_open);
        Animation animTop = AnimationUtils.loadAnimation(this, R.anim.anim_top);

        // initialize the webView
        webView = findViewById(R.id.web_v);

        // initialize the swipe layout
        swipeRefreshLayout = findViewById(R.id.swipeContainer);
        // Pulling down calls ActivityRefreshListener, which is given this activity.
        swipeRefreshLayout.setOnRefreshListener(new ActivityRefreshListener(this));

        // The refresh spinner cycles through these four colours.
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);

        // The non-short-circuit | evaluates both sides, and each side guards its own null. Loading
        // goes ahead if either network is connected.
        if ((wifiInfo != null && wifiInfo.isConnected()) | (mobileInfo != null && mobileInfo.isConnected())) {
            webView.setScrollbarFadingEnabled(true);

            final WebSettings ws = webView.getSettings();
            ws.setBuiltInZoomControls(true);
            // Enables the long-press menu built in onCreateContextMenu.
            registerForContextMenu(webView);
            // Pinch zoom stays on while the on-screen zoom buttons are hidden.
            ws.setDisplayZoomControls(false);
            ws.setSupportZoom(true);
            webView.setLongClickable(true);
            // A WebView holds a single WebViewClient, so the UrlOverrideClient set after this
            // branch is the one in effect once onCreate returns.
            webView.setWebViewClient(new UrlLoadingWebViewClient());

            // Load the initial URL
            webView.loadUrl(homeUrl);
            webView.requestFocus();

            // Hides the loading overlay once the first load has been started.
            findViewById(R.id.progressLayout).setVisibility(View.GONE);
        } else {
            // The rest of onCreate still runs after this, since finishAffinity only schedules the
            // activities to finish.
            Toast.makeText(this, "Internet Connection Error", Toast.LENGTH_SHORT).show();
            finishAffinity();
        }
        // Applied on both branches, so JavaScript and DOM storage are on for every page this
        // WebView loads.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // The FileChooserClient set last replaces this WebChromeClient, for the same single-client
        // reason as the WebViewClient.
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new UrlOverrideClient(this));
        // Downloads started by a page go to DownloadHandler, which is given this activity.
        webView.setDownloadListener(new DownloadHandler(this));
        webView.setWebChromeClient(new FileChooserClient(this));
        // Permissions requested at runtime on launch.
        String[] perms = {Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.CALL_PHONE,
                Manifest.permission.CAMERA, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};

        // Passes no rationale text, and results go to NoOpPermissionHandler.
        Permissions.check(this, perms, null, new NoOpPermissionHandler());
    }

    /**
     * Every drawer item only closes the drawer. Returning true marks the tapped item as selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // Unregisters BroadcastReceiver when app is destroyed.
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered, as on API levels below M. The exception is printed and swallowed so
            // shutdown continues.
            unregisterReceiver(networkReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the WebView's content to the system print service as an A5 job named after the app and
     * a random number, and writes that number into the shared fileName field.
     */
    public final void printPage(WebView mWebView) {
        Random r = new Random();
        int low = 75;
        int high = 999;
        // nextInt(999) yields 0 to 998, so result is 75 to 1073; for example, a draw of 100 gives
        // 175.
        int result = r.nextInt(high) + low;

        Random r1 = new Random();
        int low1 = result;
        int high1 = 999099;
        // The second draw is offset by the first, so SR_RANDOM lies between result and result +
        // 999098. With result 175 and a draw of 48038 it is 48213, and fileName becomes
        // "48213file".
        int SR_RANDOM = r1.nextInt(high1) + low1;
        fileName = String.valueOf(SR_RANDOM) + "file";
        PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);

        PrintDocumentAdapter printAdapter = mWebView.createPrintDocumentAdapter();//For Store PrintDocumentAdapter

        String jobName = getString(R.string.app_name) + " Document_" + fileName;
        PrintAttributes.Builder builder = new PrintAttributes.Builder();
        builder.setMediaSize(PrintAttributes.MediaSize.ISO_A5);
        // print opens the system print flow and returns a PrintJob, whose state is read straight
        // away below.
        PrintJob printJob = printManager.print(jobName, printAdapter, builder.build());
        String message = "print failed";

        // A toast appears only if the job is already completed or failed at this moment. In any
        // other state, such as queued, the method returns with no message.
        if (printJob.isCompleted()) {
            message = "print complete";
        } else if (printJob.isFailed()) {
            message = "print failed";
        } else {
            return;
        }
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }

    /**
     * Request code 1 is handled as a file chooser result for filePathCallback. Other codes, and
     * code 1 with no waiting callback, go to the superclass.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            if (null == filePathCallback) {
                super.onActivityResult(requestCode, resultCode, data);
                return;
            }

            Uri resultUri = null;
            // Any result code other than RESULT_OK leaves resultUri null, which is reported as
            // cancellation.
            if (resultCode == Activity.RESULT_OK) {
                // When the result carries no data URI, it falls back to pendingFileUrl; if that is
                // also null, nothing is returned.
                if (data == null || data.getData() == null) {
                    if (null != pendingFileUrl) {
                        resultUri = Uri.parse(pendingFileUrl);
                    }
                } else {
                    String dataString = data.getDataString();
                    if (dataString != null) {
                        resultUri = Uri.parse(dataString);
                    }
                }
            }
            // A null array tells the WebView the selection was cancelled. Clearing the field
            // afterwards means a later code-1 result goes to the superclass instead of calling
            // this callback a second time.
            filePathCallback.onReceiveValue(resultUri != null ? new Uri[] { resultUri } : null);
            filePathCallback = null;
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Builds the long-press menu from the WebView hit test. Image hits get download, copy and
     * print items. Any other hit stores its extra as linkUrl and gets link actions, or only print
     * and reload when there is no extra. Every item uses group 0, id 1 and order 0, so only their
     * own listeners tell them apart.
     */
    @Override
    public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        // Describes the element under the most recent touch.
        WebView.HitTestResult result = webView.getHitTestResult();
        if (result.getType() == WebView.HitTestResult.IMAGE_TYPE || result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {

            // For image hits the extra is the image URL. It is held in a final local, unlike
            // linkUrl, so a later menu cannot change what these items act on.
            final String imageUrl = result.getExtra();

            menu.setHeaderTitle("Download Image From Below");
            menu.add(0, 1, 0, "Download Image?").setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    if (URLUtil.isValidUrl(imageUrl)) {
                        Random r = new Random();
                        int low = 75;
                        int high = 999;
                        int result = r.nextInt(high) + low;

                        Random r1 = new Random();
                        int low1 = result;
                        int high1 = 999099;
                        // Same two-draw scheme as printPage, so the number runs from 75 up to
                        // 1000171.
                        int SR_RANDOM = r1.nextInt(high1) + low1;
                        // Saved to the public Downloads directory as, for example,
                        // 48213downloadImage.jpg.
                        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(imageUrl))
                                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, SR_RANDOM + "downloadImage.jpg");
                        // Lets the media scanner index the saved file.
                        request.allowScanningByMediaScanner();
                        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);//Notify client once download is completed!
                        final DownloadManager dm = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                        dm.enqueue(request);
                        // The toast appears as soon as the request is enqueued, before the
                        // transfer itself runs.
                        Toast.makeText(context, "Image Downloaded Successfully.", Toast.LENGTH_LONG).show();
                    } else {
                        // Reached when URLUtil rejects the image URL; nothing is enqueued.
                        Toast.makeText(context, "Sorry.. Something Went Wrong.", Toast.LENGTH_LONG).show();
                    }
                    // Returning false lets normal menu handling continue after this listener,
                    // whereas the copy and print items return true to consume the tap.
                    return false;
                }
            });
            menu.add(0, 1, 0, "Copy Link?").setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    // Puts the image URL on the clipboard as plain text.
                    android.content.ClipData clip = android.content.ClipData.newPlainText("Copied", imageUrl);
                    clipboard.setPrimaryClip(clip);
                    return true;
                }
            });
            menu.add(0, 1, 0, "Print Page").setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    printPage(webView);
                    return true;
                }
            });
        } else {
            // Stores the hit's extra, which may be null. The listeners below read the linkUrl
            // field when tapped, not when the menu is built.
            linkUrl = result.getExtra();
            menu.setHeaderTitle("Select what your need");
            if (linkUrl != null) {
                // Download is offered only for http and https links. The items that follow apply
                // to any non-null extra.
                if (linkUrl.startsWith("https://") || linkUrl.startsWith("http://")) {
                    menu.add(0, 1, 0, "Download File?").setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                        public boolean onMenuItemClick(MenuItem item) {
                            // A link that isValidUrl rejects makes the tap do nothing.
                            if (URLUtil.isValidUrl(linkUrl)) {
                                Random r = new Random();
                                int low = 75;
                                int high = 999;
                                int result = r.nextInt(high) + low;

                                Random r1 = new Random();
                                int low1 = result;
                                int high1 = 999099;
                                // Same two-draw range as the image download.
                                int SR_RANDOM = r1.nextInt(high1) + low1;
                                // Example: a draw of 48213 and the extension "pdf" produce the
                                // name "48213file.pdf".
                                fileName = String.valueOf(SR_RANDOM) + "file.";
                                //Download
                                if (linkUrl.equalsIgnoreCase("empty")) {
                                    // A link equal to "empty", in any letter case, is refused with
                                    // a toast.
                                    Toast.makeText(context, "Invalid Request", Toast.LENGTH_SHORT).show();
                                } else {
                                    if (linkUrl.contains(".pdf") || linkUrl.contains(".PDF")) {
                                        fileExtension = "pdf";
                                        startDownload(context);
                                    } else if (linkUrl.contains(".jpg") || linkUrl.contains(".JPG")) {
                                        fileExtension = "jpg";
                                        startDownload(context);
                                    } else if (linkUrl.contains(".png") || linkUrl.contains(".PNG")) {
                                        fileExtension = "png";
                                        startDownload(context);
                                    } else if (linkUrl.contains(".gif") || linkUrl.contains(".GIF")) {
                                        fileExtension = "gif";
                                        startDownload(context);
                                    } else if (linkUrl.contains(".docs") || linkUrl.contains(".DOCS")) {
                                        fileExtension = "docs";
                                        startDownload(context);
                                    } else if (linkUrl.contains(".txt") || linkUrl.contains(".TXT")) {
                                        fileExtension = "txt";
                                        startDownload(context);
                                    } else {
                                        Uri webpage;
                                        if (linkUrl.startsWith("https://") || linkUrl.startsWith("http://")) {
                                            webpage = Uri.parse(linkUrl);
                                        } else {
                                            webpage = Uri.parse("https://" + linkUrl);
                                        }
                                        Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
                                        // Links with no recognised extension are handed to
                                        // whatever app handles a view intent, if one is installed.
                                        try {
                                            startActivity(intent);
                                        } catch (ActivityNotFoundException e) {
                                            // none is: the tap does nothing
                                        }
                                    }
                                }
                            }
                            // Returns false on every path, like the image download item.
                            return false;
                        }
                    });
                }
                menu.add(0, 1, 0, "Copy?").setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        // Copies the current value of the linkUrl field.
                        android.content.ClipData clip = android.content.ClipData.newPlainText("Copied", linkUrl);
                        clipboard.setPrimaryClip(clip);
                        return true;
                    }
                });
                // Prints the whole current page, not the linked target.
                menu.add(0, 1, 0, "Print Page").setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        printPage(webView);
                        return true;
                    }
                });
                // Loads the link inside this WebView instead of handing it to another app.
                menu.add(0, 1, 0, "Open This Page").setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        webView.loadUrl(linkUrl);
                        webView.requestFocus();
                        return true;
                    }
                });
                menu.add(0, 1, 0, "Open In Browser").setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        Intent i;
                        if (linkUrl.startsWith("https://") || linkUrl.startsWith("http://")) {
                            i = new Intent(Intent.ACTION_VIEW, Uri.parse(linkUrl));
                        } else {
                            linkUrl = "https://" + linkUrl;
                            i = new Intent(Intent.ACTION_VIEW, Uri.parse(linkUrl));
                        }
                        try {
                            // Hands the link to whichever app handles a view intent.
                            startActivity(i);
                        } catch (ActivityNotFoundException e) {
                            // no browser is installed: the tap does nothing
                        }
                        return true;
                    }
                });
                menu.add(0, 1, 0, "Reload").setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        // getOriginalUrl is the URL the current page was first requested with,
                        // before any redirects.
                        webView.loadUrl(webView.getOriginalUrl());
                        webView.requestFocus();
                        return true;
                    }
                });
            } else {
                // With no link under the touch, only printing and reloading are offered.
                menu.add(0, 1, 0, "Print Page").setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        printPage(webView);
                        return true;
                    }
                });
                menu.add(0, 1, 0, "Reload").setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        webView.loadUrl(webView.getOriginalUrl());
                        webView.requestFocus();
                        return true;
                    }
                });
            }
        }
    }

}
