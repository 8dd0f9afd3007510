/*
 * Cancels whichever dialog the button belongs to, regardless of the button pressed.
 */
package com.calneren.sskbl;

import android.content.DialogInterface;

public final class CancelClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
