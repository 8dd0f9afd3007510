/*
 * Drives MainActivity under Robolectric and checks its visible behaviour: start-up network and
 * permission checks, pull-to-refresh, back, long-press menus and their actions, printing and the
 * drawer. Most tests use an activity that is already set up. Those that must change connectivity
 * first call buildActivity, adjust the shadow ConnectivityManager, and only then call setup, so
 * onCreate sees the change. Helpers fake a WebView hit test, open the context menu, tap items by
 * title and read the download, clipboard and print services.
 */
package com.calneren.sskbl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.print.PrintAttributes;
import android.print.PrintJob;
import android.print.PrintManager;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.calneren.sharepoint.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * JUnit makes a new instance per test, so each test gets an activity whose onCreate has
     * already run.
     */
    private final MainActivity activity = Robolectric.setupActivity(MainActivity.class);

    @Test
    public void startLoadsHomeUrlAndRequestsThePermissions() {
        assertEquals("https://example.com/", shadowOf(activity.webView).getLastLoadedUrl());
        assertEquals(View.GONE, activity.findViewById(R.id.progressLayout).getVisibility());
        // Lists compare in order, so both the permissions requested at start and their order are
        // fixed.
        assertEquals(Arrays.asList(Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.CALL_PHONE, Manifest.permission.CAMERA,
                        Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION),
                Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
    }

    @Test
    public void startWithNoNetworkWarnsAndFinishes() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        ConnectivityManager connectivityManager = (ConnectivityManager) controller.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Wi-Fi and mobile are both marked disconnected before setup, so onCreate's network check
        // finds no connection.
        for (int type : new int[] {ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
            shadowOf(connectivityManager).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, false));
        }
        MainActivity offline = controller.setup().get();
        assertEquals("Internet Connection Error", ShadowToast.getTextOfLatestToast());
        assertTrue(offline.isFinishing());
        // A null last URL shows that the home page was never loaded.
        assertNull(shadowOf(offline.webView).getLastLoadedUrl());
    }

    @Test
    public void startOnWifiWithoutMobileRadioLoadsHomeUrl() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        ConnectivityManager connectivityManager = (ConnectivityManager) controller.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivityManager).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
        // A null mobile entry imitates a device without a mobile radio; with Wi-Fi connected,
        // start-up must still load the home URL.
        shadowOf(connectivityManager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        assertEquals("https://example.com/", shadowOf(controller.setup().get().webView).getLastLoadedUrl());
    }

    @Test
    public void pullToRefreshReloadsTheOriginalUrl() {
        // The first load carries a header, so a refresh that loads the URL plainly can be told
        // apart from one that repeats the headers.
        activity.webView.loadUrl("https://example.com/page", Collections.singletonMap("X-First", "1"));
        activity.swipeRefreshLayout.setRefreshing(true);
        // SwipeRefreshLayout offers no getter for its listener, so the private field is read by
        // reflection to trigger a refresh as a swipe would.
        SwipeRefreshLayout.OnRefreshListener listener = ReflectionHelpers.getField(activity.swipeRefreshLayout, "mListener");
        listener.onRefresh();
        // After idling, the spinner must be off and the same URL loaded again without additional
        // headers.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.swipeRefreshLayout.isRefreshing());
        assertEquals("https://example.com/page", shadowOf(activity.webView).getLastLoadedUrl());
        assertNull(shadowOf(activity.webView).getLastAdditionalHttpHeaders());
    }

    @Test
    public void backGoesBackInHistoryElseAsksBeforeExit() {
        shadowOf(activity.webView).setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, shadowOf(activity.webView).getGoBackInvocations());

        shadowOf(activity.webView).setCanGoBack(false);
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Dialog button clicks are dispatched through the main looper, so idle() must run before
        // checking that the dialog closed.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void imageLongPressDownloadsAndCopiesTheImage() {
        ContextMenuBuilder menu = longPress(WebView.HitTestResult.IMAGE_TYPE, "https://example.com/cat.png");
        // An image hit offers download, copy and print, in this order.
        assertEquals(Arrays.asList("Download Image?", "Copy Link?", "Print Page"), titles(menu));

        tap(menu, "Download Image?");
        // The image is queued under a Download path of digits and downloadImage.jpg, whatever its
        // source extension (.png here).
        assertTrue(lastDownloadDestination().matches(".*/Download/\\d+downloadImage\\.jpg"));
        assertEquals("Image Downloaded Successfully.", ShadowToast.getTextOfLatestToast());
        tap(menu, "Copy Link?");
        assertEquals("https://example.com/cat.png", clipboardText());
    }

    @Test
    public void linkLongPressOffersEachLinkAction() {
        ContextMenuBuilder menu = longPress(WebView.HitTestResult.SRC_ANCHOR_TYPE, "https://example.com/report.pdf");
        // A link hit adds open, browser and reload actions after download, copy and print.
        assertEquals(Arrays.asList("Download File?", "Copy?", "Print Page", "Open This Page", "Open In Browser", "Reload"), titles(menu));

        tap(menu, "Download File?");
        // The download name keeps the link's .pdf extension after the digits and file.
        assertTrue(lastDownloadDestination().matches(".*/Download/\\d+file\\.pdf"));
        tap(menu, "Copy?");
        assertEquals("https://example.com/report.pdf", clipboardText());
        tap(menu, "Print Page");
        assertEquals(1, printJobs().size());
        tap(menu, "Open In Browser");
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.com/report.pdf", browser.getDataString());
        tap(menu, "Open This Page");
        assertEquals("https://example.com/report.pdf", shadowOf(activity.webView).getLastLoadedUrl());
        // Loading with a header before Reload shows that Reload loads the current URL anew without
        // headers.
        activity.webView.loadUrl("https://example.com/page", Collections.singletonMap("X-First", "1"));
        tap(menu, "Reload");
        assertEquals("https://example.com/page", shadowOf(activity.webView).getLastLoadedUrl());
        assertNull(shadowOf(activity.webView).getLastAdditionalHttpHeaders());

        // checkActivities(true) makes an unresolvable startActivity throw. These taps pass only if
        // Open In Browser with no browser, and Download File? on a link without a file extension,
        // end without an exception.
        shadowOf(activity.getApplication()).checkActivities(true);
        tap(menu, "Open In Browser");
        tap(longPress(WebView.HitTestResult.SRC_ANCHOR_TYPE, "https://example.com/page"), "Download File?");
    }

    @Test
    public void pageLongPressWithNoLinkOffersPrintAndReload() {
        // With no link or image under the press and a null extra, only the page-wide actions
        // appear.
        assertEquals(Arrays.asList("Print Page", "Reload"), titles(longPress(WebView.HitTestResult.UNKNOWN_TYPE, null)));
    }

    @Test
    public void printPageQueuesANamedA5Job() {
        activity.printPage(activity.webView);
        PrintJob job = printJobs().get(0);
        // The job is recorded by the print shadow, which keeps the name and attributes: a label of
        // the fixed prefix, digits and file, ISO A5 paper, and no toast.
        assertTrue(job.getInfo().getLabel().matches("Web Viewer Document_\\d+file"));
        assertEquals(PrintAttributes.MediaSize.ISO_A5, job.getInfo().getAttributes().getMediaSize());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void drawerItemSelectionClosesTheDrawer() {
        activity.drawerLayout.openDrawer(GravityCompat.START, false);
        assertTrue(activity.onNavigationItemSelected(new RoboMenuItem()));
        // Robolectric draws no frames: drive the drawer's closing animation as drawing does.
        for (int frame = 0; frame < 60 && activity.drawerLayout.isDrawerOpen(GravityCompat.START); frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            activity.drawerLayout.computeScroll();
        }
        assertFalse(activity.drawerLayout.isDrawerOpen(GravityCompat.START));
    }

    private ContextMenuBuilder longPress(int type, String extra) {
        // The shadow WebView returns this hit test result, which decides the menu built; the menu
        // info argument is null.
        shadowOf(activity.webView).setHitTestResult(ShadowWebView.createHitTestResult(type, extra));
        ContextMenuBuilder menu = new ContextMenuBuilder(activity);
        activity.onCreateContextMenu(menu, activity.webView, null);
        return menu;
    }

    private static List<String> titles(Menu menu) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            titles.add(menu.getItem(i).getTitle().toString());
        }
        return titles;
    }

    private static void tap(ContextMenuBuilder menu, String title) {
        // indexOf gives -1 for a missing title, so getItem throws and the test fails rather than
        // tapping another item; flags are 0.
        menu.performItemAction(menu.getItem(titles(menu).indexOf(title)), 0);
    }

    private String lastDownloadDestination() {
        ShadowDownloadManager downloads = shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
        return shadowOf(downloads.getRequest(downloads.getRequestCount() - 1)).getDestination().getPath();
    }

    private String clipboardText() {
        // Reads the text of the primary clip's first item, so the copy actions are checked through
        // the system clipboard.
        return ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    private List<PrintJob> printJobs() {
        return ((PrintManager) activity.getSystemService(Context.PRINT_SERVICE)).getPrintJobs();
    }
}
