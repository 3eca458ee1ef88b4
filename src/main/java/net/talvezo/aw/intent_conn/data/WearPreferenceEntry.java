package net.talvezo.aw.intent_conn.data;

import java.util.List;

/**
 * One of the face's settings as the watch sends it: its item id is its key, and its title,
 * summary, entries, entry values and default travel at the key + "_title", "_summary",
 * "_entries", "_entry_values" and "_default_value".
 */
public class WearPreferenceEntry {

    private final String itemId;
    private String title;
    private String summary;
    private String[] entries;
    private String[] entryValues;
    private String defaultValue;

    public WearPreferenceEntry(String itemId) {
        this.itemId = itemId;
    }

    /**
     * Each read overwrites every field. An absent title, summary or default becomes null.
     */
    public void readFrom(IntentConnector data) {
        title = data.getString(itemId + "_title");
        summary = data.getString(itemId + "_summary");
        entries = toArray(data.getStringList(itemId + "_entries"));
        entryValues = toArray(data.getStringList(itemId + "_entry_values"));
        defaultValue = data.getString(itemId + "_default_value");
    }

    private static String[] toArray(List<String> list) {
        // Absent lists become empty arrays, so the entry getters never return null.
        return list == null ? new String[0] : list.toArray(new String[0]);
    }

    public String getKey() {
        return itemId;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public String[] getEntries() {
        // Returns the held array, so changes to it change this entry.
        return entries;
    }

    public String[] getEntryValues() {
        return entryValues;
    }

    public String getDefaultValue() {
        return defaultValue;
    }
}
