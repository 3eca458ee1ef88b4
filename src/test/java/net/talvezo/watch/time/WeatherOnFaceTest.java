/*
 * Follows a weather message from WatchDataStore, through TimeInfoProvider.refresh into a
 * RenderRequest frame, to the face items that read that frame. Those items are the weather and
 * forecast texts, the sunrise and sunset formatters and the sun arc. Each item is handed the frame
 * with setTimeData before getLabel or render is read. The default zone is UTC so that times print
 * as they stand in the message; reset restores the zone and empties the shared store so the
 * message does not reach later tests. Without data every text reads "--" and the arc draws no dark
 * ink.
 */
package net.talvezo.watch.time;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;

import java.util.Calendar;
import java.util.Map;
import java.util.TimeZone;

import net.talvezo.aw.watchface.data.WatchDataStore;
import net.talvezo.aw.watchface.rf03.R;
import net.talvezo.codec.MapCodec;
import net.talvezo.codec.WeatherRecordTest;
import net.talvezo.engine.render.text.astronomy.SunriseTimeFormatter;
import net.talvezo.engine.render.text.astronomy.SunsetTimeFormatter;
import net.talvezo.render.ColorMode;
import net.talvezo.render.sun.ResourceIds;
import net.talvezo.render.sun.SunArcRenderer;
import net.talvezo.testing.Pixels;
import net.talvezo.weather.text.ForecastDay;
import net.talvezo.weather.text.ForecastField;
import net.talvezo.weather.text.ForecastText;
import net.talvezo.weather.text.WeatherField;
import net.talvezo.weather.text.WeatherText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WeatherOnFaceTest {

    /**
     * Captured at construction, before utc() changes it.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void utc() {
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
    }

    @After
    public void reset() {
        TimeZone.setDefault(zone);
        WatchDataStore.getInstance().setData(null);
    }

    /**
     * setTimeData must come first, because getLabel reads the frame it was given.
     */
    private static String label(TimeTextFormatter formatter, RenderRequest frame) {
        formatter.setTimeData(frame);
        return formatter.getLabel();
    }

    private static String current(WeatherField field, String suffix, RenderRequest frame) {
        return label(new WeatherText(field, suffix), frame);
    }

    private static String forecast(ForecastField field, ForecastDay day, RenderRequest frame) {
        return label(new ForecastText(field, day), frame);
    }

    private static SunArcRenderer sunArc() {
        // A 130 × 140 arc centred at (65, 70), the middle of that area, with sun and star
        // drawables for colour and plain modes.
        SunArcRenderer arc = new SunArcRenderer(RuntimeEnvironment.getApplication(), 130, 140, 1f);
        arc.setCenter(new PointF(65, 70));
        ResourceIds ids = new ResourceIds();
        ids.colorDayRes = R.drawable.rf03_ro320_col_sunstar_sun;
        ids.colorNightRes = R.drawable.rf03_ro320_col_sunstar_star;
        ids.plainDayRes = R.drawable.rf03_ro320_mono_sunstar_sun;
        ids.plainNightRes = R.drawable.rf03_ro320_mono_sunstar_star;
        arc.setResources(ids);
        return arc;
    }

    @Test
    public void weatherMessageInTheStoreReachesTheFacesItems() {
        TimeInfoProvider provider = new TimeInfoProvider();
        RenderRequest frame = provider.refresh();
        assertEquals("--", current(WeatherField.WIND_SPEED_MPH, "", frame));
        assertEquals("--", forecast(ForecastField.TARGET_TIME, ForecastDay.SLOT_1, frame));
        assertEquals("--", label(new SunriseTimeFormatter(), frame));
        assertEquals("--", label(new SunsetTimeFormatter(), frame));
        // Before any data arrives, the whole arc area holds no dark pixel at any opacity.
        assertNull(Pixels.ink(sunArc().render(frame), new android.graphics.Rect(0, 0, 130, 140), 1, false));

        Map message = WeatherRecordTest.message();
        // Encoded and decoded the way the watch's host passes it on.
        WatchDataStore.getInstance().setData(MapCodec.decode(MapCodec.encode(message)));
        frame = provider.refresh();
        // 10 m/s gives 22 mph, 10 × 3.6 = 36.0 km/h, and 10 m/s as is.
        assertEquals("22", current(WeatherField.WIND_SPEED_MPH, "", frame));
        assertEquals("36.0", current(WeatherField.WIND_SPEED_KILO_METER_PER_HOUR, "", frame));
        assertEquals("10", current(WeatherField.WIND_SPEED_MPS, "", frame));
        assertEquals("N", current(WeatherField.WIND_DIRECTION_NAME, "", frame));
        // The suffix is appended to the value, so 55 becomes "55%".
        assertEquals("55%", current(WeatherField.HUMIDITY_PERCENT, "%", frame));
        assertEquals("29.9in.", current(WeatherField.PRESSURE_INCHHG, "in.", frame));
        assertEquals("1013hPa", current(WeatherField.PRESSURE_HPA, "hPa", frame));
        // The message's 03:43 and 20:21 print in a 12-hour form with seconds and no leading zero.
        assertEquals("3:43:00AM", current(WeatherField.SUNRISE_TIME, "", frame));
        assertEquals("8:21:00PM", current(WeatherField.SUNSET_TIME, "", frame));
        assertEquals("R", current(WeatherField.WEATHER_ICON, "", frame));
        // the face's top texts: the sun at the message's place (51.5, -0.12) on the frame's day
        frame.calendar = Calendar.getInstance();
        // The year is 2024 rather than the message's 2026; these formatters give 24-hour hours and
        // minutes without seconds.
        frame.calendar.set(2024, Calendar.JUNE, 21, 13, 0);
        assertEquals("3:43", label(new SunriseTimeFormatter(), frame));
        assertEquals("20:21", label(new SunsetTimeFormatter(), frame));

        // SLOT_1 is forecast slot 0 at 15:00, fromIndex(2) is the 21:00 slot, and tomorrow is
        // labelled "TMRW".
        assertEquals("3PM", forecast(ForecastField.TARGET_TIME, ForecastDay.SLOT_1, frame));
        assertEquals("9PM", forecast(ForecastField.TARGET_TIME, ForecastDay.fromIndex(2), frame));
        assertEquals("TMRW", forecast(ForecastField.TARGET_TIME, ForecastDay.TOMORROW, frame));
        assertEquals("B", forecast(ForecastField.WEATHER_ICON, ForecastDay.SLOT_1, frame));
        // SLOT_2 reads slot 1, whose icon is "04n".
        assertEquals("Y", forecast(ForecastField.WEATHER_ICON, ForecastDay.SLOT_2, frame));
        assertEquals("H", forecast(ForecastField.WEATHER_ICON, ForecastDay.TOMORROW, frame));
        // 280.15 K is 7.0 °C; 7.0 × 1.8 + 32 = 44.6 °F, shown as 44, so the fraction is dropped.
        assertEquals("7", forecast(ForecastField.TEMPERATURE_C, ForecastDay.SLOT_1, frame));
        assertEquals("44", forecast(ForecastField.TEMPERATURE_F, ForecastDay.SLOT_1, frame));
        // Tomorrow gives high then low: 300.15 K is 27 °C or 80.6 °F, and 290.15 K is 17 °C or
        // 62.6 °F, again with the fractions dropped.
        assertEquals("80-62", forecast(ForecastField.TEMPERATURE_F_HIGH_LOW, ForecastDay.TOMORROW, frame));
        assertEquals("27-17", forecast(ForecastField.TEMPERATURE_C_HIGH_LOW, ForecastDay.TOMORROW, frame));
        SunArcRenderer sunArc = sunArc();
        Bitmap arc = sunArc.render(frame);
        // With data, the arc draws at least one fully opaque dark pixel.
        assertNotNull(Pixels.ink(arc, new android.graphics.Rect(0, 0, 130, 140), 255, false));
        // the band, shaded in colour mode, is clear in gray mode
        assertTrue(Color.alpha(arc.getPixel(15, 50)) > 0);
        sunArc.setTint(ColorMode.GRAY_SCALE_MODE);
        assertEquals(0, Color.alpha(sunArc.render(frame).getPixel(15, 50)));
        // the 12-hour forms read 12 at noon and midnight
        message.put("accessTime", "3");
        message.put("forecastTime0", "2026-06-21T12:00:00");
        message.put("sunrise", "2026-06-21T00:30:00");
        WatchDataStore.getInstance().setData(message);
        frame = provider.refresh();
        // Forecast noon and a sunrise at 00:30 both read as 12.
        assertEquals("12PM", forecast(ForecastField.TARGET_TIME, ForecastDay.SLOT_1, frame));
        assertEquals("12:30:00AM", current(WeatherField.SUNRISE_TIME, "", frame));

        // a new map with the same access time is not read again; a failed message shows placeholders
        message.put("windSpeed", "20");
        // Only windSpeed changed and the access time is still "3", so the refresh keeps 22.
        WatchDataStore.getInstance().setData(message);
        assertEquals("22", current(WeatherField.WIND_SPEED_MPH, "", provider.refresh()));
        // No setData follows; the same map is changed instead. An access time of 2, lower than 3,
        // still counts as new, so a change rather than an increase triggers the read.
        message.put("accessTime", "2");
        message.put("success", "false");
        frame = provider.refresh();
        assertEquals("--", current(WeatherField.WIND_SPEED_MPH, "", frame));
        assertEquals("--", forecast(ForecastField.TARGET_TIME, ForecastDay.SLOT_1, frame));
        // A failed message leaves the forecast temperature empty rather than "--".
        assertEquals("", forecast(ForecastField.TEMPERATURE_C, ForecastDay.SLOT_1, frame));
    }
}
