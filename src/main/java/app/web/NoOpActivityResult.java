package app.web;

public final class NoOpActivityResult extends androidx.activity.result.c {

    @Override
    public final void n() {
    }
}
