package app.webview;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class UrlLoadingWebViewClient extends WebViewClient {
    
    // Keeps every navigation inside this WebView instead of handing it to another app
    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
        webView.loadUrl(url);
        // True marks the URL as handled here, since loadUrl already started the load.
        return true;
    }
}
