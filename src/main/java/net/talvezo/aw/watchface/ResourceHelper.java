/*
 * Wraps the activity so that string resources can be formatted with arguments.
 */
package net.talvezo.aw.watchface;

/**
 * Formats the activity's string resources.
 */
class ResourceHelper {

    final WatchFacePreferenceActivity activity;

    ResourceHelper(WatchFacePreferenceActivity activity) {
        this.activity = activity;
    }

    String format(int resId, Object... args) {
        // getString substitutes args into the resource's format string, as String.format does.
        return activity.getString(resId, args);
    }
}
