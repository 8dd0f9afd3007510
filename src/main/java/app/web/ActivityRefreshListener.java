/*
 * Pull-to-refresh callback for the main activity: each swipe posts a ReloadRunnable to the main
 * looper, and that runnable clears the spinner and reloads the web view.
 */
package app.web;

import android.os.Handler;
import android.os.Looper;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.calneren.sskbl.MainActivity;

public final class ActivityRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final MainActivity activity;

    public ActivityRefreshListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh() {
        new Handler(Looper.getMainLooper()).post(new ReloadRunnable(this));
    }
}
