/*
 * Main-thread task posted on each pull-to-refresh; it reaches the activity's refresh layout and
 * web view only through the listener's public activity field.
 */
package app.web;

public final class ReloadRunnable implements Runnable {
    public final ActivityRefreshListener listener;

    public ReloadRunnable(final ActivityRefreshListener listener) {
        this.listener = listener;
    }

    // Hides the refresh indicator and reloads the page the web view started from.
    @Override
    public final void run() {
        listener.activity.swipeRefreshLayout.setRefreshing(false);
        listener.activity.webView.loadUrl(listener.activity.webView.getOriginalUrl());
    }
}
