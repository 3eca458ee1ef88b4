/*
 * Closes the licence dialog when one of its buttons is pressed.
 */
package net.talvezo.aw.watchface;

import android.content.DialogInterface;

/**
 * Closes the licence dialog.
 */
class LicenseDialogClickListener implements DialogInterface.OnClickListener {

    final WatchFacePreferenceActivity activity;

    LicenseDialogClickListener(WatchFacePreferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismisses on any button, since which is never checked.
        dialog.dismiss();
    }
}
