/*
 * Builds watch face request intents. Every request carries ACTION_REQUEST, the sender's package
 * name and one of the TYPE_ constants, and a settings request also carries WearInfo's fields. The
 * click listeners and the activity send the results through WearConnection.
 */
package net.talvezo.aw.watchface;

import android.content.Context;
import android.content.Intent;

import net.talvezo.aw.watchface.exchange.model.WearInfo;

/**
 * Builds the requests that the settings screen sends to the watch. The watch answers the state and
 * settings requests with an ACTION_WATCH_FACE_EXCHANGE broadcast.
 */
public class WearRequestFactory {

    public static final String ACTION_REQUEST = "net.talvezo.aw.watchface.protocol.ACTION_WATCH_FACE_REQUEST";
    public static final String EXTRA_REQUEST_TYPE = "request_type";
    public static final String TYPE_STATE = "STATE";
    public static final String TYPE_SETTINGS = "SETTINGS";
    public static final String TYPE_OPEN_WATCH_FACE_SELECTION = "OPEN_WATCH_FACE_SELECTION";
    public static final String TYPE_OPEN_WATCH_SETTING = "OPEN_WATCH_SETTING";

    static Intent createRequest(Context context) {
        // A state request carries no data beyond the two shared extras.
        return create(context, TYPE_STATE);
    }

    static Intent createSettingsRequest(Context context, WearInfo info) {
        Intent intent = create(context, TYPE_SETTINGS);
        // The type goes in first and the info's extras are written into the same intent after it.
        info.writeTo(intent);
        return intent;
    }

    static Intent create(Context context, String type) {
        Intent intent = new Intent(ACTION_REQUEST);
        // These two extras are common to every request type.
        intent.putExtra("package_name", context.getPackageName());
        intent.putExtra(EXTRA_REQUEST_TYPE, type);
        return intent;
    }
}
