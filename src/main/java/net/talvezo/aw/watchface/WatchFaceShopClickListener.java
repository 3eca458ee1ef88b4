/*
 * Opens a store search for this code's package name when the preference is clicked.
 */
package net.talvezo.aw.watchface;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

/**
 * Opens the store's listing of the watch faces published under this package's prefix.
 */
class WatchFaceShopClickListener implements Preference.OnPreferenceClickListener {

    final WatchFacePreferenceActivity activity;

    WatchFaceShopClickListener(WatchFacePreferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        Intent goToShop = new Intent(Intent.ACTION_VIEW)
                .setData(Uri.parse("market://search?q="
                        + WatchFacePreferenceActivity.class.getPackage().getName()));
        activity.startActivity(goToShop);
        // Returning true marks the click as handled.
        return true;
    }
}
