/*
 * Bridges the weather server and the watch's formatters. fetch loads two XML documents, the
 * current weather and the forecast, copies chosen attributes into a string map under the KEY_
 * constants, and wraps the map in a ComplicationRenderer, keeping the last record for reuse.
 * update later reads such a map, turns its texts into typed fields, and keeps the map as
 * dataSource when it carries forecast slots. updateForecast fills the same fields for one slot,
 * which is how ComplicationRenderer builds its hourly and tomorrow entries.
 */
package net.talvezo.codec;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import net.talvezo.weather.DayPhase;
import net.talvezo.weather.IsoDateFormatter;
import net.talvezo.weather.PressureConverter;
import net.talvezo.weather.SkyCondition;
import net.talvezo.weather.TemperatureConverter;
import net.talvezo.weather.TemperatureUnit;
import net.talvezo.weather.WeatherConditionParser;
import net.talvezo.weather.WindConverter;

/**
 * The weather record. On the phone, fetch reads the weather server's current weather and 3-hour
 * forecast into the message map; on the watch, update turns that map's raw values (kelvin, hPa,
 * m/s, degrees, icon codes, UTC times) into the fields the formatters read.
 */
public class ComplicationSettings {

    /**
     * Keys of the message map. The phone writes them in fetch and its readers, and update and
     * ComplicationRenderer read them back, so both sides must use the same strings.
     */
    public static final String KEY_ACCESS_TIME = "accessTime";
    public static final String KEY_SUCCESS = "success";
    public static final String KEY_LATITUDE = "latitude";
    public static final String KEY_LONGITUDE = "longitude";
    public static final String KEY_LOCATION_NAME = "locationName";
    public static final String KEY_TEMPERATURE = "temperature";
    public static final String KEY_HUMIDITY = "humidity";
    public static final String KEY_PRESSURE = "pressure";
    public static final String KEY_WIND_SPEED = "windSpeed";
    public static final String KEY_WIND_DIRECTION = "windDirection";
    public static final String KEY_ICON = "icon";
    public static final String KEY_SUNRISE = "sunrise";
    public static final String KEY_SUNSET = "sunset";
    /** Followed by the slot index 0-2. */
    public static final String KEY_FORECAST_TIME = "forecastTime";
    /**
     * Also suffixed with the slot index 0-2, as the forecast icon key is.
     */
    public static final String KEY_FORECAST_TEMPERATURE = "forecastTemperature";
    public static final String KEY_FORECAST_ICON = "forecastIcon";
    /**
     * Tomorrow's keys are written once per message, without an index. The high and low are
     * String.valueOf of a double, such as "283.4".
     */
    public static final String KEY_TOMORROW_HIGH = "tomorrowHigh";
    public static final String KEY_TOMORROW_LOW = "tomorrowLow";
    public static final String KEY_TOMORROW_ICON = "tomorrowIcon";

    /**
     * The weather server's base URL; the current weather and the forecast are read below it.
     */
    public static String baseUrl = "https://api.openweathermap.org/data/2.5/";

    /**
     * Without a forced refresh, a fetch for the same place within this time reuses the last record.
     */
    static final long REUSE_MILLIS = 10 * 60 * 1000;

    /**
     * available mirrors the last message's success flag. enabled turns true on the first update
     * and is never reset here.
     */
    public boolean available = false;
    public boolean enabled = false;
    /** The message map, when it carries a forecast. */
    public Map dataSource;

    public String latitude;
    public String longitude;
    public String temperature;
    public String humidity;
    public String pressureHpa;
    public String pressureInchHg;
    public int windSpeedMps;
    public int windSpeedMph;
    public int windDirection;
    public String windDirectionName;
    public Date sunrise;
    public Date sunset;
    public Date time;
    public SkyCondition condition;
    public DayPhase dayPhase;
    /**
     * Set only by updateForecast; update leaves them as they were.
     */
    public String tempHigh;
    public String tempLow;

    private final TemperatureConverter temperatureConverter = new TemperatureConverter();
    private final PressureConverter pressureConverter = new PressureConverter();
    private final WindConverter windConverter = new WindConverter();
    private final WeatherConditionParser conditionParser = new WeatherConditionParser();
    private final IsoDateFormatter dateFormatter = new IsoDateFormatter();

    /**
     * forceRefresh, lastRecord and lastFetchTime make up fetch's cache. They belong to each
     * instance, so only repeated fetches on one object reuse a record.
     */
    private boolean forceRefresh = false;
    private ComplicationRenderer lastRecord;
    private long lastFetchTime;

    public String toCelsius(String kelvin) {
        return temperatureConverter.convert(kelvin, TemperatureUnit.C);
    }

    public String toFahrenheit(String kelvin) {
        return temperatureConverter.convert(kelvin, TemperatureUnit.F);
    }

    /**
     * Reads a weather message. A message marked as failed only clears availability, so the
     * formatters show their placeholders.
     */
    public void update(Map map) {
        enabled = true;
        // Only the exact text "true" counts as success. A missing or other value clears
        // availability and the forecast map but keeps the earlier fields.
        available = "true".equals(map.get(KEY_SUCCESS));
        if (!available) {
            dataSource = null;
            return;
        }
        latitude = (String) map.get(KEY_LATITUDE);
        longitude = (String) map.get(KEY_LONGITUDE);
        temperature = (String) map.get(KEY_TEMPERATURE);
        humidity = (String) map.get(KEY_HUMIDITY);
        pressureHpa = (String) map.get(KEY_PRESSURE);
        pressureInchHg = pressureConverter.formatInHgFromText(pressureHpa);
        String windSpeed = (String) map.get(KEY_WIND_SPEED);
        // Truncated toward zero, so "3.6" gives 3. A missing or non-numeric speed makes
        // parseDouble throw out of update.
        windSpeedMps = (int) Double.parseDouble(windSpeed);
        // The converter's mph text is parsed back and truncated the same way.
        windSpeedMph = (int) Double.parseDouble(windConverter.formatMph(windSpeed));
        String direction = (String) map.get(KEY_WIND_DIRECTION);
        // The angle in degrees is truncated, but the compass name is derived from the original
        // text.
        windDirection = (int) Double.parseDouble(direction);
        windDirectionName = windConverter.compassPointOf(direction);
        sunrise = dateFormatter.parseInConfiguredZone((String) map.get(KEY_SUNRISE));
        sunset = dateFormatter.parseInConfiguredZone((String) map.get(KEY_SUNSET));
        setCondition((String) map.get(KEY_ICON));
        // The map is kept only when slot 0's time, key "forecastTime0", is present.
        // ComplicationRenderer's public constructor reads it from here.
        dataSource = map.get(KEY_FORECAST_TIME + 0) != null ? map : null;
    }

    /**
     * Fills a forecast slot or tomorrow; time is a UTC text or null.
     */
    void updateForecast(String time, String temperature, String high, String low, String icon) {
        // A null time stays null, as for tomorrow, which has no slot time.
        this.time = time != null ? dateFormatter.parseInConfiguredZone(time) : null;
        this.temperature = temperature;
        this.tempHigh = high;
        this.tempLow = low;
        setCondition(icon);
    }

    private void setCondition(String icon) {
        condition = conditionParser.toCondition(icon);
        dayPhase = conditionParser.toDayPhase(icon);
    }

    /**
     * fetch reads this flag but never clears it. Once it is true, every fetch goes to the server
     * until it is set false again.
     */
    public void setForceRefresh(boolean forceRefresh) {
        this.forceRefresh = forceRefresh;
    }

    /**
     * Asks the weather server for the place's current weather and forecast. The record is marked
     * as failed when there is no place or the server fails.
     */
    public ComplicationRenderer fetch(String latitude, String longitude) {
        long now = System.currentTimeMillis();
        // Reuse needs a successful last record under 600000 ms old for the same latitude and
        // longitude texts; a failed record is never reused. For example, fetches at 0 and 9
        // minutes for one place share a record, and one at 11 minutes loads anew.
        if (!forceRefresh && lastRecord != null && lastRecord.success && now - lastFetchTime < REUSE_MILLIS
                && lastRecord.getData().get(KEY_LATITUDE).equals(latitude)
                && lastRecord.getData().get(KEY_LONGITUDE).equals(longitude)) {
            return lastRecord;
        }
        // Keys stay in insertion order: access time, place, current weather, forecast, then the
        // success flag.
        Map data = new LinkedHashMap();
        data.put(KEY_ACCESS_TIME, String.valueOf(now));
        boolean success = false;
        // Without both coordinates no request is made, and the record carries only the access time
        // and success false.
        if (latitude != null && longitude != null) {
            data.put(KEY_LATITUDE, latitude);
            data.put(KEY_LONGITUDE, longitude);
            String query = "?lat=" + latitude + "&lon=" + longitude + "&mode=xml";
            try {
                // Current weather is read first. Any exception from either request or parse stops
                // there and leaves success false, though keys already written stay in the map.
                readCurrent(load(baseUrl + "weather" + query), data);
                readForecast(load(baseUrl + "forecast" + query), data);
                success = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        data.put(KEY_SUCCESS, String.valueOf(success));
        // Every fetch that gets past the reuse check replaces the cached record and its time,
        // failed ones included.
        lastRecord = new ComplicationRenderer(data);
        lastFetchTime = now;
        return lastRecord;
    }

    /**
     * Fails with an IOException on any status other than 200. Connect and read each time out after
     * 15 seconds.
     */
    private Document load(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " from " + url);
            }
            InputStream in = connection.getInputStream();
            // The document is parsed in full before the finally block disconnects.
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Takes the first descendant of parent with the tag. A missing element, or an attribute that
     * is absent (DOM then returns an empty string) or empty, throws an IOException, which fails
     * the whole fetch.
     */
    private static String attribute(Element parent, String tag, String name) throws IOException {
        Element element = (Element) parent.getElementsByTagName(tag).item(0);
        if (element == null || element.getAttribute(name).isEmpty()) {
            throw new IOException("no " + tag + "/@" + name);
        }
        return element.getAttribute(name);
    }

    private void readCurrent(Document document, Map data) throws IOException {
        Element root = document.getDocumentElement();
        data.put(KEY_TEMPERATURE, attribute(root, "temperature", "value"));
        data.put(KEY_HUMIDITY, attribute(root, "humidity", "value"));
        data.put(KEY_PRESSURE, attribute(root, "pressure", "value"));
        data.put(KEY_WIND_SPEED, attribute(root, "speed", "value"));
        data.put(KEY_WIND_DIRECTION, attribute(root, "direction", "value"));
        data.put(KEY_ICON, attribute(root, "weather", "icon"));
        data.put(KEY_SUNRISE, attribute(root, "sun", "rise"));
        data.put(KEY_SUNSET, attribute(root, "sun", "set"));
    }

    /**
     * The first three slots, then tomorrow's (local) highest maximum, lowest minimum and the icon
     * of its warmest slot.
     */
    private void readForecast(Document document, Map data) throws IOException {
        NodeList times = document.getElementsByTagName("time");
        // Every time element counts as a slot, and fewer than three fails the fetch.
        if (times.getLength() < 3) {
            throw new IOException("forecast has " + times.getLength() + " slots");
        }
        // Tomorrow is today plus one day on the default calendar. Slots are matched to it by year
        // and day of year.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // NaN means no slot for tomorrow has been seen yet, so the first match sets both bounds.
        double high = Double.NaN;
        double low = Double.NaN;
        for (int i = 0; i < times.getLength(); i++) {
            Element slot = (Element) times.item(i);
            // These two attributes are required on every slot, not only on the first three.
            String temperature = attribute(slot, "temperature", "value");
            String icon = attribute(slot, "symbol", "var");
            if (i < 3) {
                data.put(KEY_FORECAST_TIME + i, slot.getAttribute("from"));
                data.put(KEY_FORECAST_TEMPERATURE + i, temperature);
                data.put(KEY_FORECAST_ICON + i, icon);
            }
            Calendar from = Calendar.getInstance();
            from.setTime(dateFormatter.parseInConfiguredZone(slot.getAttribute("from")));
            if (from.get(Calendar.YEAR) == tomorrow.get(Calendar.YEAR)
                    && from.get(Calendar.DAY_OF_YEAR) == tomorrow.get(Calendar.DAY_OF_YEAR)) {
                double max = Double.parseDouble(attribute(slot, "temperature", "max"));
                double min = Double.parseDouble(attribute(slot, "temperature", "min"));
                // The test is strictly greater, so on a tie the earlier slot's icon stays. For
                // example, maxima 280.1, 283.4 and 283.4 give a high of 283.4 with the second
                // slot's icon.
                if (Double.isNaN(high) || max > high) {
                    high = max;
                    data.put(KEY_TOMORROW_ICON, icon);
                }
                if (Double.isNaN(low) || min < low) {
                    low = min;
                }
            }
        }
        // low is set whenever high is, so checking high alone covers both. A forecast without a
        // slot for tomorrow fails the fetch.
        if (Double.isNaN(high)) {
            throw new IOException("forecast has no slot for tomorrow");
        }
        data.put(KEY_TOMORROW_HIGH, String.valueOf(high));
        data.put(KEY_TOMORROW_LOW, String.valueOf(low));
    }
}
