/*
 * WebView client that sends some link schemes to outside apps and lets the WebView load everything
 * else itself.
 */
package app.web;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calneren.sskbl.MainActivity;

public final class UrlOverrideClient extends WebViewClient {
    public final MainActivity activity;

    public UrlOverrideClient(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(final WebView webView, final String url) {
        // Only plain http: is sent out here; https: links fall through, lack the whatsapp: prefix,
        // and return false so the WebView loads them in place.
        final boolean opensExternally = url.startsWith("mailto:") || url.startsWith("tel:") || url.startsWith("geo:") || url.startsWith("http:");
        Intent intent;
        if (opensExternally) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        } else {
            if (!url.startsWith("whatsapp:")) {
                return false;
            }
            // A whatsapp: link sends a fixed text message to one named package, and the link's own
            // content is not used.
            intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, "This is my text to send.");
            intent.setType("text/plain");
            intent.setPackage("com.whatsapp");
        }
        try {
            this.activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // no app can open it: the WebView stays on its page
        }
        // True is returned even when no app handled the intent, so the WebView never loads these
        // URLs itself.
        return true;
    }
}
