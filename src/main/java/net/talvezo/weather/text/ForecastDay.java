package net.talvezo.weather.text;

/**
 * A forecast column: one of the next three forecast slots, or tomorrow.
 */
public enum ForecastDay {
    SLOT_1(0),
    SLOT_2(1),
    SLOT_3(2),
    /**
     * The -1 is not a list index; callers must handle TOMORROW before indexing.
     */
    TOMORROW(-1);

    private final int index;

    ForecastDay(int index) {
        this.index = index;
    }

    /**
     * The index into the renderer's hourly list; -1 for TOMORROW.
     */
    public int index() {
        return index;
    }

    /**
     * The slot for index 0-2; null for any other index.
     */
    public static ForecastDay fromIndex(int index) {
        // TOMORROW is skipped, so -1, like any index outside 0-2, gives null rather than TOMORROW.
        for (ForecastDay day : values()) {
            if (day != TOMORROW && day.index == index) return day;
        }
        return null;
    }
}
