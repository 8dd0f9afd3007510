/*
 * Exercises the WebView clients and the download listener that MainActivity installs, using
 * Robolectric shadows. Each test drives them as the WebView would, then reads what the activity
 * started, queued or delivered. Every test gets a newly set-up activity, and the initializer
 * empties the started-activity queue, so getNextStartedActivity sees only what the test caused.
 * MediaScanner supplies a content provider for the camera path of the file chooser.
 */
package app.web;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

import app.webview.UrlLoadingWebViewClient;
import com.calneren.sskbl.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import java.util.ArrayList;
import java.util.List;

/** The web clients and the download listener as MainActivity.onCreate installs them. */
@RunWith(RobolectricTestRunner.class)
public class WebClientsTest {
    /**
     * JUnit makes a new instance per test, so each test starts from a fresh activity whose
     * onCreate has already run.
     */
    private final MainActivity activity = Robolectric.setupActivity(MainActivity.class);
    private final ShadowActivity shadowActivity = shadowOf(activity);

    {
        shadowActivity.clearNextStartedActivities(); // the permission request made at start
    }

    @Test
    public void downloadQueuesKnownFilesAndOpensOthersInAViewer() {
        ShadowDownloadManager downloads = shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
        // A known file type goes to DownloadManager: its destination must be a Download path of
        // digits followed by file.pdf, and no activity may start.
        shadowOf(activity.webView).getDownloadListener().onDownloadStart("https://example.com/files/report.pdf", "agent", "", "application/pdf", 10);
        assertEquals(1, downloads.getRequestCount());
        assertTrue(shadowOf(downloads.getRequest(0)).getDestination().getPath().matches(".*/Download/\\d+file\\.pdf"));
        assertNull(shadowActivity.getNextStartedActivity());

        shadowOf(activity.webView).getDownloadListener().onDownloadStart("https://example.com/files/page", "agent", "", "text/html", 10);
        // An HTML page is not queued, so the request count stays 1. Instead, one activity starts
        // with the page URL as its data, and the following null proves only one started.
        assertEquals(1, downloads.getRequestCount());
        assertEquals("https://example.com/files/page", shadowActivity.getNextStartedActivity().getDataString());
        assertNull(shadowActivity.getNextStartedActivity());

        // With checkActivities(true), starting an activity that nothing resolves throws, so this
        // call passes only if the listener copes with having no viewer.
        shadowOf(activity.getApplication()).checkActivities(true);
        shadowOf(activity.webView).getDownloadListener().onDownloadStart("https://example.com/files/page", "agent", "", "text/html", 10);
    }

    @Test
    public void fileChooserDeliversThePickThePhotoOrNullOnce() {
        WebChromeClient chromeClient = shadowOf(activity.webView).getWebChromeClient();
        List<Uri[]> delivered = new ArrayList<>();
        // The callback adds each delivered Uri array, or null, to the list, so the list size
        // counts deliveries; the chooser params are null.
        chromeClient.onShowFileChooser(activity.webView, delivered::add, null);
        ShadowActivity.IntentForResult chooser = shadowActivity.getNextStartedActivityForResult();
        assertEquals(1, chooser.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        Uri picked = Uri.parse("content://media/external/images/1");
        activity.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(picked));
        // A repeated result must not reach the callback again: only one delivery is recorded.
        activity.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(1, delivered.size());
        assertArrayEquals(new Uri[] {picked}, delivered.get(0));

        // With a camera app there, a result without data is the photo the camera took.
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new android.content.pm.ActivityInfo();
        camera.activityInfo.packageName = "camera.app";
        camera.activityInfo.name = "camera.app.Capture";
        // Registering a resolver for ACTION_IMAGE_CAPTURE makes a camera app resolvable. The
        // null-data result is then expected as a file: Uri named IMG_ plus digits and .jpg.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(capture, camera);
        chromeClient.onShowFileChooser(activity.webView, delivered::add, null);
        activity.onActivityResult(1, Activity.RESULT_OK, null);
        assertTrue(delivered.get(1)[0].toString().matches("file:.*/IMG_\\d+\\.jpg"));

        chromeClient.onShowFileChooser(activity.webView, delivered::add, null);
        // A cancelled result still delivers exactly once, with null, making three deliveries for
        // three choosers.
        activity.onActivityResult(1, Activity.RESULT_CANCELED, null);
        assertEquals(3, delivered.size());
        assertNull(delivered.get(2));
    }

    @Test
    public void locationPromptAllowsOnOkOnly() {
        List<Boolean> answers = new ArrayList<>();
        WebChromeClient chromeClient = shadowOf(activity.webView).getWebChromeClient();
        for (int button : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE}) {
            chromeClient.onGeolocationPermissionsShowPrompt("https://example.com", (origin, allow, retain) -> answers.add(allow));
            ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
            // Dialog button and back-press handling runs through the main looper, so idle() lets
            // each answer arrive before the next prompt.
            shadowOf(Looper.getMainLooper()).idle();
        }
        chromeClient.onGeolocationPermissionsShowPrompt("https://example.com", (origin, allow, retain) -> answers.add(allow));
        // Backing out of the dialog must also answer, with false; exactly three answers show that
        // each prompt was answered once.
        ShadowAlertDialog.getLatestAlertDialog().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(true, false, false), answers);
    }

    @Test
    public void linksThatLeaveTheAppOpenOtherApps() {
        WebViewClient client = shadowOf(activity.webView).getWebViewClient();
        // true means the client took the URL itself: mailto opens a viewing app with the address
        // as data.
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, "mailto:someone@example.com"));
        Intent mail = shadowActivity.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, mail.getAction());
        assertEquals("mailto:someone@example.com", mail.getDataString());

        // whatsapp: links go to the WhatsApp package as a send intent, not a view.
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, "whatsapp://send"));
        Intent whatsapp = shadowActivity.getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, whatsapp.getAction());
        assertEquals("com.whatsapp", whatsapp.getPackage());

        // false leaves an https link to the WebView, and nothing else starts.
        assertFalse(client.shouldOverrideUrlLoading(activity.webView, "https://example.com/next"));
        assertNull(shadowActivity.getNextStartedActivity());

        shadowOf(activity.getApplication()).checkActivities(true);
        // With no app to handle tel:, the client must still claim the URL without throwing.
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, "tel:123"));
    }

    @Test
    public void navigationStaysInTheSameWebView() {
        // This client returns true and loads the URL itself into the WebView passed in, which the
        // shadow records as the last loaded URL.
        assertTrue(new UrlLoadingWebViewClient().shouldOverrideUrlLoading(activity.webView, "https://example.com/inside"));
        assertEquals("https://example.com/inside", shadowOf(activity.webView).getLastLoadedUrl());
    }

    /**
     * The device's media scanner, which Robolectric lacks: Android hands it the camera's file:
     * output Uri of an app that targets SDK 29, and it answers with a content Uri.
     */
    public static class MediaScanner extends ContentProvider {
        /**
         * Answers every call with the same content Uri under EXTRA_STREAM, whatever the method,
         * arg or extras. The other operations are empty, and onCreate returns true so the provider
         * counts as loaded.
         */
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle result = new Bundle();
            result.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
            return result;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
