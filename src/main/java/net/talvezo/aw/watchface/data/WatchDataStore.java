package net.talvezo.aw.watchface.data;

import java.util.Map;

/**
 * The last weather message that reached the watch, as the decoded map; the watch's host sets it
 * and TimeInfoProvider reads it on every frame.
 */
public class WatchDataStore {

    private static final WatchDataStore instance = new WatchDataStore();

    /**
     * volatile, so a map set on the host's thread is seen by the frame thread. The map is stored
     * as given, so it must not be changed after setData.
     */
    private volatile Map data;

    public static WatchDataStore getInstance() {
        return instance;
    }

    public boolean isReady() {
        // False until the first message has been set.
        return data != null;
    }

    public Map getData() {
        return data;
    }

    public void setData(Map data) {
        this.data = data;
    }
}
