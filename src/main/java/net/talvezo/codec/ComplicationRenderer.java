package net.talvezo.codec;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A weather message: on the phone the fetched record, whose map is sent to the watch; on the
 * watch the forecast read from it, the next three slots and tomorrow.
 */
public class ComplicationRenderer {

    public boolean success;
    public String locationName;
    public final List<ComplicationSettings> hourly = new ArrayList<ComplicationSettings>();
    public ComplicationSettings tomorrow;

    private final Map data;

    public ComplicationRenderer(ComplicationSettings settings) {
        this(settings.dataSource);
    }

    ComplicationRenderer(Map data) {
        this.data = data;
        // Only the exact text "true" counts as success. A missing key gives false.
        this.success = "true".equals(data.get(ComplicationSettings.KEY_SUCCESS));
        // Without slot 0 there is no forecast, so hourly stays empty and tomorrow stays null. With
        // slot 0, slots 1 and 2 and tomorrow's keys are read as well.
        if (data.get(ComplicationSettings.KEY_FORECAST_TIME + 0) != null) {
            for (int i = 0; i < 3; i++) {
                ComplicationSettings slot = new ComplicationSettings();
                slot.updateForecast((String) data.get(ComplicationSettings.KEY_FORECAST_TIME + i),
                        (String) data.get(ComplicationSettings.KEY_FORECAST_TEMPERATURE + i), null, null,
                        (String) data.get(ComplicationSettings.KEY_FORECAST_ICON + i));
                hourly.add(slot);
            }
            tomorrow = new ComplicationSettings();
            tomorrow.updateForecast(null, null, (String) data.get(ComplicationSettings.KEY_TOMORROW_HIGH),
                    (String) data.get(ComplicationSettings.KEY_TOMORROW_LOW),
                    (String) data.get(ComplicationSettings.KEY_TOMORROW_ICON));
        }
    }

    /**
     * The message map, with the place's name when one was set.
     */
    public Map getData() {
        // This writes into the held map itself, so the name also reaches every other holder of
        // that map, such as the record cached by fetch.
        if (locationName != null) {
            data.put(ComplicationSettings.KEY_LOCATION_NAME, locationName);
        }
        return data;
    }
}
