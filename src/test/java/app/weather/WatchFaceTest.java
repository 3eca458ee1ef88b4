/*
 * Robolectric tests with native graphics for the weather watch face. They render the
 * settings-screen preview and whole frames at several sizes and colour modes, then probe single
 * pixels and the ink bounds that Pixels.ink finds in a region, where a null result is read as
 * nothing drawn. Preferences written through setPreference steer the face between renders, and the
 * shared WatchDataStore is filled and then reset around the forecast check. The smaller tests draw
 * single TextElements into a 100x100 bitmap to check anchors and callbacks, and call time
 * formatters directly on a hand-filled RenderRequest.
 */
package app.weather;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.util.List;

import net.talvezo.aw.watchface.WatchFacePreferenceActivity;
import net.talvezo.aw.watchface.data.WatchDataStore;
import net.talvezo.aw.watchface.rf03.R;
import net.talvezo.codec.WeatherRecordTest;
import net.talvezo.engine.render.text.element.ColorSet;
import net.talvezo.engine.render.text.element.TextElement;
import net.talvezo.engine.render.text.format.DayMonthFormatter;
import net.talvezo.engine.render.text.format.MonthDayFormatter;
import net.talvezo.engine.render.text.format.StaticTextFormatter;
import net.talvezo.engine.render.text.format.TimeFormatter12H;
import net.talvezo.engine.render.text.format.TimeFormatter12HNoLeadingZero;
import net.talvezo.engine.render.text.format.TimeFormatter24H;
import net.talvezo.image.composite.ImageComposer;
import net.talvezo.render.ColorMode;
import net.talvezo.testing.Pixels;
import net.talvezo.watch.time.Meridiem;
import net.talvezo.watch.time.RenderRequest;
import net.talvezo.watch.time.TimeInfoProvider;
import net.talvezo.watch.time.TimeTextFormatter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WatchFaceTest {

    /**
     * Reads the bitmap behind the icon of the preference keyed by the watch-face-selection key
     * string; the cast expects that icon to be a BitmapDrawable.
     */
    private static Bitmap preview(WatchFacePreferenceActivity activity) {
        return ((BitmapDrawable) activity.findPreference(
                activity.getText(R.string.preference_wear_open_watchface_selection_key)).getIcon()).getBitmap();
    }

    /**
     * Writes under the key android_wear_wface_extra_prop_<name>_value in the default shared
     * preferences. commit writes synchronously, so the next render already sees the value.
     */
    private static void setPreference(String name, String value) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("android_wear_wface_extra_prop_" + name + "_value", value).commit();
    }

    /**
     * Builds a fresh face for each call from the app context and a square size, then renders its
     * layers through an ImageComposer at saturation and brightness 100. Each frame therefore
     * reflects the preferences and data store contents at that moment.
     */
    private static Bitmap frame(int size, ColorMode mode) {
        WeatherWatchFace face = new WeatherWatchFace();
        face.setContext(RuntimeEnvironment.getApplication());
        face.setSize(size, size, false);
        ImageComposer composer = new ImageComposer(RuntimeEnvironment.getApplication()).setSaturation(100).setBrightness(100);
        composer.setLayers(face.getLayers());
        return composer.render(mode, size, size);
    }

    @Test
    public void settingsScreenPreviewShowsTheFaceAndFollowsTheTimeFormatOnResume() {
        // setup takes the activity through create, start and resume, so the preview icon exists
        // before the first read.
        ActivityController<WatchFacePreferenceActivity> controller =
                Robolectric.buildActivity(WatchFacePreferenceActivity.class).setup();
        Bitmap first = preview(controller.get());
        assertEquals(320, first.getWidth());
        // the light colour background, with the black time drawn over it
        assertTrue(Color.red(first.getPixel(160, 300)) > 200);
        assertNotNull(Pixels.ink(first, new Rect(60, 120, 250, 200), 255, false));

        // Switching to 24H must change the preview once the activity pauses and resumes. Idling
        // the main looper runs the work posted during resume before the preview is read again.
        setPreference("time_format", "24H");
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(first.sameAs(preview(controller.get())));
        // Here the test expects a preview identical to the first one, so the default format must
        // draw the same pixels as the no-leading-zero form.
        setPreference("time_format", "12H_NO_ZERO_FRONT");
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(first.sameAs(preview(controller.get())));
    }

    @Test
    public void grayModeDrawsTheMonoBackgroundInAmbientColoursWithoutSeconds() {
        Bitmap color = frame(320, ColorMode.COLOR);
        // Region that holds the seconds text on a 320 face; it must have ink in colour mode and
        // none in gray mode.
        Rect seconds = new Rect(263, 150, 305, 195);
        assertNotNull(Pixels.ink(color, seconds, 255, false));

        Bitmap gray = frame(320, ColorMode.GRAY_SCALE_MODE);
        // In gray mode the bottom-centre background is dark (red below 60), unlike the light
        // colour background checked elsewhere (above 200).
        assertTrue(Color.red(gray.getPixel(160, 300)) < 60);
        assertNotNull(Pixels.ink(gray, new Rect(60, 120, 250, 200), 255, true));
        assertNull(Pixels.ink(gray, seconds, 255, true));

        // This preference forces coloured drawing even when gray mode is requested, so the light
        // background and the dark ink come back.
        setPreference("always_draw_specific_mode", "ALWAYS_DRAWING_COLORED_MODE");
        Bitmap colored = frame(320, ColorMode.GRAY_SCALE_MODE);
        assertTrue(Color.red(colored.getPixel(160, 300)) > 200);
        assertNotNull(Pixels.ink(colored, new Rect(60, 120, 250, 200), 255, false));
    }

    @Test
    public void largeAndSmallFacesScale() {
        // At 960, three times 320, the time's inked width must exceed 3 * 150 = 450 pixels, which
        // shows that the text scales with the face.
        Bitmap large = frame(960, ColorMode.COLOR);
        assertEquals(960, large.getWidth());
        assertTrue(Color.red(large.getPixel(480, 900)) > 200);
        Rect time = Pixels.ink(large, new Rect(0, 300, 960, 660), 255, false);
        assertTrue(time.width() > 3 * 150);

        Bitmap small = frame(280, ColorMode.COLOR);
        assertEquals(280, small.getWidth());
        assertNotNull(Pixels.ink(small, new Rect(40, 100, 230, 180), 255, false));

        // the first forecast temperature's offset scales with the face, clear of the sunrise text
        WatchDataStore.getInstance().setData(WeatherRecordTest.message());
        // The finally block clears the shared store, so later tests render without weather data
        // even if an assertion here fails.
        try {
            Rect temperature = Pixels.ink(frame(320, ColorMode.COLOR), new Rect(75, 86, 116, 112), 255, false);
            Rect largeTemperature = Pixels.ink(frame(960, ColorMode.COLOR), new Rect(225, 258, 348, 336), 255, false);
            // The large box is the 320 box scaled by three (75→225, 86→258, 116→348, 112→336). The
            // scaled centre must match within 3 pixels.
            assertEquals(3 * temperature.centerX(), largeTemperature.centerX(), 3);
        } finally {
            WatchDataStore.getInstance().setData(null);
        }
    }

    /**
     * Draws one element into a fresh, transparent 100x100 ARGB bitmap using an empty RenderRequest
     * and the given tint. It then searches the whole bitmap for ink, passing the gray flag only in
     * gray mode.
     */
    private static Rect draw(TextElement element, ColorMode mode) {
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        element.setData(new RenderRequest());
        element.setTint(mode);
        element.draw(new Canvas(bitmap));
        return Pixels.ink(bitmap, Pixels.all(bitmap), 200, mode == ColorMode.GRAY_SCALE_MODE);
    }

    /**
     * Builds a fixed-text element with opaque black text, opaque white ambient text and a 10 by 10
     * size; the callers set the anchor and position.
     */
    private static TextElement element(String text) {
        ColorSet colors = new ColorSet();
        colors.textColor = "#FF000000";
        colors.ambientTextColor = "#FFFFFFFF";
        TextElement element = new TextElement();
        element.setFormatter(new StaticTextFormatter(text));
        element.setColors(colors);
        element.setWidth(10);
        element.setHeight(10);
        return element;
    }

    @Test
    public void anchorsPlaceTheTextFromEdgesCentreOrAGivenOrigin() {
        TextElement element = element("88");
        // With a left-top anchor at (20, 30), the ink must stay within x 20-40 and y 30-42.
        element.setAnchor(TextElement.ANCHOR_LEFT, TextElement.ANCHOR_TOP);
        element.setPosition(20, 30);
        Rect box = draw(element, ColorMode.COLOR);
        assertTrue(box.toString(), box.left >= 20 && box.right <= 40 && box.top >= 30 && box.bottom <= 42);

        // Centre anchors at position (0, 0): left + right between 96 and 104 puts the horizontal
        // centre near 50, and the vertical bounds expected are 50 to 62.
        element.setAnchor(TextElement.ANCHOR_CENTER_X, TextElement.ANCHOR_CENTER_Y);
        element.setPosition(0, 0);
        box = draw(element, ColorMode.COLOR);
        assertTrue(box.toString(), box.left >= 40 && box.right <= 60 && box.left + box.right > 96
                && box.left + box.right < 104 && box.top >= 50 && box.bottom <= 62);

        // Numbers given as anchors act as an origin: the expected box starts at (60, 70) although
        // the position stays (0, 0).
        element.setAnchor(60, 70);
        box = draw(element, ColorMode.GRAY_SCALE_MODE);
        assertTrue(box.toString(), box.left >= 60 && box.right <= 80 && box.top >= 70 && box.bottom <= 82);
    }

    @Test
    public void callbacksHideSecondsInGrayModeAndColourTheCurrentHalfOfTheDay() {
        TextElement seconds = element("88");
        // With this callback the same text shows in colour mode and draws nothing in gray mode.
        seconds.setCallback(new ColorModeCallback(null));
        assertNotNull(draw(seconds, ColorMode.COLOR));
        assertNull(draw(seconds, ColorMode.GRAY_SCALE_MODE));

        WeatherWatchFace face = new WeatherWatchFace();
        // The meridiem set on this provider's data below is what switches which of the AM and PM
        // labels is drawn.
        TimeInfoProvider provider = (TimeInfoProvider) face.getFallbackLayers().get(0);
        ColorSet active = new ColorSet();
        active.textColor = "#FF000000";
        ColorSet inactive = new ColorSet();
        // The test expects text in this nearly transparent colour (alpha 0x16) to count as no ink.
        inactive.textColor = "#16000000";
        TextElement pm = element("PM");
        pm.setCallback(new PmTextCallback(face, pm, active, inactive));
        TextElement am = element("AM");
        am.setCallback(new AmTextCallback(face, am, active, inactive));

        // In the PM half only the PM label has ink; setting AM reverses this.
        provider.getData().meridiem = Meridiem.PM;
        assertNotNull(draw(pm, ColorMode.COLOR));
        assertNull(draw(am, ColorMode.COLOR));
        provider.getData().meridiem = Meridiem.AM;
        assertNull(draw(pm, ColorMode.COLOR));
        assertNotNull(draw(am, ColorMode.COLOR));
    }

    /**
     * Attaches the time data before reading the label, because getLabel formats from it.
     */
    private static String label(TimeTextFormatter formatter, RenderRequest time) {
        formatter.setTimeData(time);
        return formatter.getLabel();
    }

    @Test
    public void timeAndDateFormats() {
        RenderRequest time = new RenderRequest();
        // 15:05 on 7 December. hour12 is set by hand because this request is filled here and not
        // by refresh.
        time.hour = 15;
        time.hour12 = 3;
        time.minute = 5;
        time.month = 12;
        time.dayOfMonth = 7;
        assertEquals("03:05", label(new TimeFormatter12H(), time));
        assertEquals("3:05", label(new TimeFormatter12HNoLeadingZero(), time));
        assertEquals("15:05", label(new TimeFormatter24H(), time));
        assertEquals("12/07", label(new MonthDayFormatter(), time));
        assertEquals("07/12", label(new DayMonthFormatter(), time));
        // At midnight hour12 is 0, which both 12-hour forms must print as 12, while 24-hour prints
        // 00.
        time.hour = 0;
        time.hour12 = 0;
        assertEquals("12:05", label(new TimeFormatter12H(), time));
        assertEquals("12:05", label(new TimeFormatter12HNoLeadingZero(), time));
        assertEquals("00:05", label(new TimeFormatter24H(), time));
    }
}
