/*
 * Wraps a Bundle with string getters and setters; every write goes straight into the wrapped
 * bundle, which getBundle hands back.
 */
package net.talvezo.aw.intent_conn.data;

import android.os.Bundle;

import java.util.List;

/**
 * String data that travels with an intent between the phone and the watch.
 */
public class IntentConnector {

    private final Bundle bundle;

    public IntentConnector() {
        this(new Bundle());
    }

    /**
     * Keeps the given bundle itself, not a copy, so changes made on either side are seen by both.
     */
    public IntentConnector(Bundle bundle) {
        this.bundle = bundle;
    }

    /**
     * Null when the key is absent or holds another type; getStringList likewise gives null unless
     * the key holds a list of strings.
     */
    public String getString(String key) {
        return bundle.getString(key);
    }

    public List<String> getStringList(String key) {
        return bundle.getStringArrayList(key);
    }

    public void putString(String key, String value) {
        bundle.putString(key, value);
    }

    public Bundle getBundle() {
        return bundle;
    }
}
