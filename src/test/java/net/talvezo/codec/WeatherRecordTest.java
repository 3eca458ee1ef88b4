/*
 * Checks the weather chain below the face. ComplicationSettings.update turns a message map of
 * strings into typed fields, and ComplicationRenderer builds the hourly slots and tomorrow's
 * forecast from those settings. fetch asks a WeatherServerStandIn and reuses its last record, and
 * Base64Codec and MapCodec must round-trip text and maps. message() builds a full successful
 * message that WeatherOnFaceTest also uses. Because baseUrl is static and the fetch test points it
 * at the server, restoreUrl puts it back after each test.
 */
package net.talvezo.codec;

import java.time.Instant;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import net.talvezo.stubs.weather.WeatherServerStandIn;
import net.talvezo.weather.DayPhase;
import net.talvezo.weather.SkyCondition;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WeatherRecordTest {

    /**
     * Read when JUnit builds the instance, before a test changes the static field.
     */
    private final String defaultUrl = ComplicationSettings.baseUrl;

    @After
    public void restoreUrl() {
        ComplicationSettings.baseUrl = defaultUrl;
    }

    /**
     * Every value is a string: temperatures in kelvin, times with no zone, forecast slots numbered
     * 0 to 2, and accessTime marking which message this is.
     */
    public static Map message() {
        Map map = new LinkedHashMap();
        map.put("accessTime", "1");
        map.put("success", "true");
        map.put("latitude", "51.5");
        map.put("longitude", "-0.12");
        map.put("temperature", "293.15");
        map.put("humidity", "55");
        map.put("pressure", "1013");
        map.put("windSpeed", "10");
        map.put("windDirection", "350");
        map.put("icon", "10n");
        map.put("sunrise", "2026-06-21T03:43:00");
        map.put("sunset", "2026-06-21T20:21:00");
        String[] icons = {"01d", "04n", "13d"};
        String[] hours = {"15", "18", "21"};
        // Slot i is at hours[i] with 280.15 + i kelvin and icons[i], so slot 1 is 18:00, about
        // 281.15 and "04n".
        for (int i = 0; i < 3; i++) {
            map.put("forecastTime" + i, "2026-06-21T" + hours[i] + ":00:00");
            map.put("forecastTemperature" + i, String.valueOf(280.15 + i));
            map.put("forecastIcon" + i, icons[i]);
        }
        map.put("tomorrowHigh", "300.15");
        map.put("tomorrowLow", "290.15");
        map.put("tomorrowIcon", "02d");
        return map;
    }

    @Test
    public void updateConvertsTheMessagesRawValues() {
        ComplicationSettings settings = new ComplicationSettings();
        settings.update(message());
        assertTrue(settings.available);
        // 1013 hPa × 0.02953 ≈ 29.91 inHg, shown to one decimal.
        assertEquals("29.9", settings.pressureInchHg);
        assertEquals(10, settings.windSpeedMps);
        // 10 m/s × 2.237 ≈ 22.4 mph, kept as a whole number.
        assertEquals(22, settings.windSpeedMph);
        assertEquals(350, settings.windDirection);
        // 350 degrees falls in the north sector.
        assertEquals("N", settings.windDirectionName);
        // Icon "10n" gives rain at night.
        assertEquals(SkyCondition.RAIN, settings.condition);
        assertEquals(DayPhase.NIGHT, settings.dayPhase);
        // The zoneless sunrise string is expected as that instant in UTC.
        assertEquals(Date.from(Instant.parse("2026-06-21T03:43:00Z")), settings.sunrise);
        // 293.15 − 273.15 = 20.0 °C, and 20 × 9 / 5 + 32 = 68.0 °F.
        assertEquals("20.0", settings.toCelsius(settings.temperature));
        assertEquals("68.0", settings.toFahrenheit(settings.temperature));

        ComplicationRenderer forecast = new ComplicationRenderer(settings);
        assertEquals(3, forecast.hourly.size());
        assertEquals(Date.from(Instant.parse("2026-06-21T18:00:00Z")), forecast.hourly.get(1).time);
        assertEquals("281.15", forecast.hourly.get(1).temperature);
        // "04n" gives thick clouds at night, just as the "n" of the current icon gave night.
        assertEquals(SkyCondition.THICK_CLOUDS, forecast.hourly.get(1).condition);
        assertEquals(DayPhase.NIGHT, forecast.hourly.get(1).dayPhase);
        // Tomorrow's high and low stay raw kelvin strings.
        assertEquals("300.15", forecast.tomorrow.tempHigh);
        assertEquals("290.15", forecast.tomorrow.tempLow);
        assertEquals(SkyCondition.FEW_CLOUDS, forecast.tomorrow.condition);

        // A failed message holds only a new accessTime and success; after it, the earlier values
        // are cleared.
        Map failed = new LinkedHashMap();
        failed.put("accessTime", "2");
        failed.put("success", "false");
        settings.update(failed);
        assertFalse(settings.available);
        assertNull(settings.dataSource);
    }

    @Test
    public void fetchReadsTheServersXmlAndReusesARecentRecord() throws Exception {
        WeatherServerStandIn server = WeatherServerStandIn.start(0);
        ComplicationSettings.baseUrl = server.getBaseUrl();
        try {
            ComplicationSettings fetcher = new ComplicationSettings();
            // Coordinates go in as strings.
            ComplicationRenderer record = fetcher.fetch("35.7", "139.7");
            assertTrue(record.success);
            Map data = record.getData();
            assertEquals("284.15", data.get("temperature"));
            assertEquals("1021", data.get("pressure"));
            assertEquals("3.6", data.get("windSpeed"));
            assertEquals("320", data.get("windDirection"));
            assertEquals("01d", data.get("icon"));
            assertEquals("283.2", data.get("forecastTemperature0"));
            assertEquals("01n", data.get("forecastIcon1"));
            assertTrue(((String) data.get("sunrise")).endsWith("T21:41:00"));
            double high = Double.parseDouble((String) data.get("tomorrowHigh"));
            double low = Double.parseDouble((String) data.get("tomorrowLow"));
            // Tomorrow's high and low are checked by order and range rather than by exact values.
            assertTrue(high >= low && high <= 287.6 && low >= 280.7);

            ComplicationSettings watch = new ComplicationSettings();
            // The record's map goes through MapCodec on its way to the watch, and the forecast
            // still has all three slots.
            watch.update(MapCodec.decode(MapCodec.encode(data)));
            assertEquals(3, new ComplicationRenderer(watch).hourly.size());

            // A second fetch for the same place straight away returns the same record object;
            // another place gets a new one.
            assertSame(record, fetcher.fetch("35.7", "139.7"));
            assertNotSame(record, fetcher.fetch("51.5", "-0.12"));
            fetcher.setForceRefresh(true);
            // With force refresh set, every fetch makes a new record, even for an unchanged place.
            assertNotSame(fetcher.fetch("51.5", "-0.12"), fetcher.fetch("51.5", "-0.12"));

            // Missing coordinates give a failed record rather than an exception.
            assertFalse(fetcher.fetch(null, null).success);
        } finally {
            server.stop();
        }
        // With the server stopped, the fetch fails but still returns a record whose map says
        // success "false", which update treats as a failed message.
        ComplicationRenderer down = new ComplicationSettings().fetch("35.7", "139.7");
        assertFalse(down.success);
        assertEquals("false", down.getData().get("success"));
    }

    @Test
    public void mapAndBase64CodecsRoundTrip() {
        // Lengths 0 to 4 cover all three padding cases, and each result must equal the JDK's
        // standard Base64 text.
        for (String text : new String[]{"", "a", "ab", "abc", "abcd", "weather=rain,"}) {
            String encoded = Base64Codec.encode(text);
            assertEquals(java.util.Base64.getEncoder().encodeToString(text.getBytes()), encoded);
            assertEquals(text, new String(Base64Codec.decode(encoded)));
        }
        StringBuilder longText = new StringBuilder();
        for (int i = 0; i < 100; i++) {
            longText.append((char) ('a' + i % 26));
        }
        // 100 bytes encode to 136 characters, and the encoder breaks them exactly once; the break
        // is removed before decoding.
        String wrapped = Base64Codec.encode(longText.toString());
        assertEquals(1, wrapped.length() - wrapped.replace("\n", "").length());
        assertEquals(longText.toString(), new String(Base64Codec.decode(wrapped.replace("\n", ""))));

        Map map = message();
        map.put("locationName", longText.toString());
        // The value "v", "vx", "vxx" changes the encoded size by one character per pass.
        for (int i = 0; i < 3; i++) {
            map.put("k", "v" + "x".repeat(i));
            assertEquals(map, MapCodec.decode(MapCodec.encode(map)));
        }
        // A value holding '=', ',' and '%' must also come back unchanged.
        map.put("locationName", "a=b, 100% c");
        assertEquals(map, MapCodec.decode(MapCodec.encode(map)));
    }
}
