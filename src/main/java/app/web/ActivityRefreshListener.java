package app.web;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.calneren.sskbl.MainActivity;

public final class ActivityRefreshListener implements SwipeRefreshLayout.f_2 {
    public final MainActivity activity;

    public ActivityRefreshListener(final MainActivity activity) {
        this.activity = activity;
    }
}
