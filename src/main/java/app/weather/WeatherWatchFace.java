/*
 * Builds a single-layer watch face showing time, seconds, date, weekday, AM/PM labels, a
 * four-column forecast, wind, pressure, humidity, sunrise and sunset times and a sun arc.
 * getLayers first reads units and formats from the default shared preferences. It then calls
 * updateScale to pick the scale factor and background resources for the screen size, fills the two
 * shared color sets, and calls buildScreen, which places every element on one BitmapComposer.
 * Coordinates are written for a 320 by 320 face, where scale is 1, and are multiplied by scale
 * either in buildElement or directly in buildScreen. The AM and PM labels read the meridiem before
 * each draw from the TimeInfoProvider held by getFallbackLayers.
 */
package app.weather;

import android.content.SharedPreferences;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.talvezo.aw.app.config.AppFlags;
import net.talvezo.aw.watchface.rf03.R;
import net.talvezo.aw.watchface.data.WatchSettings;
import net.talvezo.descriptor.BaseWatchFaceDescriptor;
import net.talvezo.image.composite.ImageLayerBase;
import net.talvezo.render.BitmapComposer;
import net.talvezo.render.ItemGroup;
import net.talvezo.render.ModeRenderer;
import net.talvezo.weather.icon.IconConfig;
import net.talvezo.render.sun.ResourceIds;
import net.talvezo.render.sun.SunArcRenderer;
import net.talvezo.engine.render.text.astronomy.SunriseTimeFormatter;
import net.talvezo.engine.render.text.astronomy.SunsetTimeFormatter;
import net.talvezo.engine.render.text.element.ColorSet;
import net.talvezo.engine.render.text.element.TextElement;
import net.talvezo.engine.render.text.format.DayMonthFormatter;
import net.talvezo.engine.render.text.format.DayOfWeekFormatter;
import net.talvezo.engine.render.text.format.MonthDayFormatter;
import net.talvezo.engine.render.text.format.SecondsFormatter;
import net.talvezo.engine.render.text.format.StaticTextFormatter;
import net.talvezo.engine.render.text.format.TimeFormatter12H;
import net.talvezo.engine.render.text.format.TimeFormatter12HNoLeadingZero;
import net.talvezo.engine.render.text.format.TimeFormatter24H;
import net.talvezo.weather.text.ForecastDay;
import net.talvezo.weather.text.ForecastField;
import net.talvezo.weather.text.ForecastText;
import net.talvezo.weather.text.WeatherField;
import net.talvezo.weather.text.WeatherText;
import net.talvezo.watch.time.TimeInfoProvider;
import net.talvezo.watch.time.TimeTextFormatter;

public class WeatherWatchFace extends ImageLayerBase {

    /**
     * Starting colors for the elements buildScreen creates directly, such as weekday, date, time,
     * seconds, sunrise, sunset and the AM and PM labels; getLayers sets every field before
     * buildScreen runs.
     */
    private ColorSet colorsPrimary = new ColorSet();
    /**
     * Colors given to each element made by buildElement. buildScreen also copies its ambient
     * fields into the AM, PM and hour sets, so it must be filled before buildScreen.
     */
    private ColorSet colorsSecondary = new ColorSet();

    /**
     * "ddmm" selects day-month order; any other value, "mmdd" and null included, gives month-day.
     */
    private String dateFormat;

    /**
     * Background resource ids chosen by updateScale and handed to the IconConfig in buildScreen;
     * in the colored always-draw mode getLayers copies colorBackground into monoBackground.
     */
    private int monoBackground;
    private int colorBackground;

    private final List elements = new CopyOnWriteArrayList<>();

    /**
     * Static, so a value written by updateScale is shared by every instance. They start as the
     * ro320 drawables, and only the 960 by 960 branch of updateScale reassigns them.
     */
    private static int starMonoIcon = R.drawable.rf03_ro320_mono_sunstar_star;
    private static int starColorIcon = R.drawable.rf03_ro320_col_sunstar_star;
    private static int sunMonoIcon = R.drawable.rf03_ro320_mono_sunstar_sun;
    private static int sunColorIcon = R.drawable.rf03_ro320_col_sunstar_sun;

    static {
      // Runs once, when the class is first initialized, not once per instance.
      AppFlags.watchFaceLoaded = true;
    }

    /**
     * Compared with "ALWAYS_DRAWING_COLORED_MODE" in getLayers and passed to the sun arc through
     * setColorModeName.
     */
    private String alwaysDrawMode;
    private String timeFormat = null;

    /**
     * buildScreen compares these with fixed strings, and an unmatched or null value falls to the
     * last branch of each comparison.
     */
    private String temperatureUnit = null;
    private String pressureUnit = null;
    private String windSpeedUnit = null;


    /**
     * Public and static: when true, every instance's getLayers replaces the stored pressure, wind
     * speed and temperature units with HPA, MPS and CELSIUS.
     */
    public static boolean metricUnits = false;
    /**
     * Created on the first getFallbackLayers call and reused afterwards.
     */
    private List timeProviders = null;

    @Override
    public List getLayers() {
        WatchSettings.getInstance().setActive(true);
        // Whichever color branch runs after updateScale overwrites all of these fields; the else
        // branch writes the same values.
        colorsPrimary.textColor = "#FF000000";
        colorsPrimary.ghostColor = "#16000000";
        colorsPrimary.ambientTextColor = "#FFFFFFFF";
        colorsPrimary.ambientGhostColor = "#FF000000";

        colorsSecondary.textColor = "#FF000000";
        colorsSecondary.ghostColor = "#00000000";
        colorsSecondary.ambientTextColor = "#FFFFFFFF";
        colorsSecondary.ambientGhostColor = "#FF000000";

        // Each key falls back to the default shown when absent, so with no stored settings the
        // face uses 12H_NO_ZERO_FRONT, FAHRENHEIT, INCH_HG, MPH and mmdd.
        SharedPreferences preferences =
                PreferenceManager.getDefaultSharedPreferences(getContext());

        timeFormat = preferences.getString(
                "android_wear_wface_extra_prop_time_format_value", "12H_NO_ZERO_FRONT");

        temperatureUnit = preferences.getString(
                "android_wear_wface_extra_prop_weather_temperature_unit_value", "FAHRENHEIT");

        pressureUnit = preferences.getString(
                "android_wear_wface_extra_prop_weather_pressure_unit_value", "INCH_HG");

        windSpeedUnit = preferences.getString(
                "android_wear_wface_extra_prop_weather_wind_speed_unit_value", "MPH");

        alwaysDrawMode = preferences.getString(
                "android_wear_wface_extra_prop_always_draw_specific_mode_value",
                BaseWatchFaceDescriptor.DEFAULT_ALWAYS_DRAW_MODE);

        dateFormat = preferences.getString("android_wear_wface_extra_prop_date_format_type01_value", "mmdd");

        // Applied after the preferences are read, so it overrides any stored unit; time and date
        // formats are not affected.
        if (metricUnits) {
            pressureUnit = "HPA";
            windSpeedUnit = "MPS";
            temperatureUnit = "CELSIUS";
        }

        WatchSettings.getInstance().setActive(true);
        // Must run before the color branch, which reads colorBackground, and before buildScreen,
        // which reads scale and the icon and background ids.
        updateScale();
        // In the colored always-draw mode each ambient field takes the same value as its normal
        // field, and the mono background is replaced by the color one.
        if ("ALWAYS_DRAWING_COLORED_MODE".equals(alwaysDrawMode)) {
            colorsPrimary.textColor = "#FF000000";
            colorsPrimary.ghostColor = "#16000000";
            colorsPrimary.ambientTextColor = "#FF000000";
            colorsPrimary.ambientGhostColor = "#16000000";

            colorsSecondary.textColor = "#FF000000";
            colorsSecondary.ghostColor = "#00000000";
            colorsSecondary.ambientTextColor = "#FF000000";
            colorsSecondary.ambientGhostColor = "#00000000";

            monoBackground = colorBackground;
        } else  {
            colorsPrimary.textColor = "#FF000000";
            colorsPrimary.ghostColor = "#16000000";
            colorsPrimary.ambientTextColor = "#FFFFFFFF";
            colorsPrimary.ambientGhostColor = "#FF000000";

            colorsSecondary.textColor = "#FF000000";
            colorsSecondary.ghostColor = "#00000000";
            colorsSecondary.ambientTextColor = "#FFFFFFFF";
            colorsSecondary.ambientGhostColor = "#FF000000";
        }

        // The face is one composer; setPaddingX uses half the face width, the same half-width that
        // buildElement subtracts from centered elements.
        List result = new CopyOnWriteArrayList();

        BitmapComposer composer = buildScreen();
        composer.setPaddingX(width / 2);
        composer.setOffset(-10002, -10006);
        result.add(composer);
        applyLayerConfig(result);
        return result;
    }

    /**
     * Adds four forecast columns, each with a day label, an icon and a temperature. Column x is
     * 86.4 + 39.6 × i in layout units: 86.4, 126.0, 165.6, and 214.2 for the last column with its
     * extra 9.
     */
    private void addForecastElements(BitmapComposer composer) {
        for (int i = 0; i < 4; i++) {
            float columnX = 86.399994F + 44F * i * 0.9F;
            ForecastDay forecastDay = null;
            // The first three columns take ForecastDay.fromIndex(0), (1) and (2); the fourth
            // always shows TOMORROW and is shifted right by 9.
            if (i < 3) {
                forecastDay = ForecastDay.fromIndex(i);
            } else {
                forecastDay = ForecastDay.TOMORROW;
                columnX += 9F;
            }
            // Rows sit on a 23.4 grid starting at 39.6. The day label is row 0 plus 3, giving
            // 42.6. The icon is at 23.4 + 39.6 − 2 = 61.0, and the temperature at 2 × 23.4 + 39.6
            // = 86.4.
            float rowY = 0.0F * 23.4F + 39.6F + 3.0F;

            ForecastText targetTime = new ForecastText(ForecastField.TARGET_TIME, forecastDay);
            // With no data key the day label keeps the default font; its box is 9.36 × 0.9 ≈ 8.42
            // wide and 0.9 × 18 = 16.2 high.
            WatchElement dayTextElement =
                    new WatchElement(null, targetTime, 9.360001F * 0.9F, 0.9F * 18F, columnX, rowY);

            dayTextElement.textScale = 1.0F;
            dayTextElement.padding = 0.0f;
            dayTextElement.centered = true;
            composer.addItem(buildElement(dayTextElement));

            ForecastText iconText = new ForecastText(ForecastField.WEATHER_ICON, forecastDay);
            // The icon is placed 3.6 left of the column x, drawn with the data06 font at 1.3
            // scale.
            WatchElement dayIcon = new WatchElement("data06", iconText, 9.360001F, 18F, columnX - 3.6F,
                    1.0F * 23.4F + 39.6F - 2F);
            dayIcon.textScale = 1.3F;
            dayIcon.padding = 0.0f;
            dayIcon.centered = true;
            composer.addItem(buildElement(dayIcon));

            rowY = 2.0F * 23.4F + 39.6F;
            float widthScale = 1F;
            ForecastText temperatureExpr;
            // Any column whose day is TOMORROW, the fourth included, shows a high/low pair in a
            // width narrowed to 0.9 × 9.36; the other columns show one temperature.
            if (forecastDay != ForecastDay.TOMORROW) {
                // Only "FAHRENHEIT" picks the F fields; every other unit, null included, uses
                // Celsius.
                if ("FAHRENHEIT".equals(temperatureUnit)) {
                    temperatureExpr = new ForecastText(ForecastField.TEMPERATURE_F, forecastDay);
                } else {
                    temperatureExpr = new ForecastText(ForecastField.TEMPERATURE_C, forecastDay);
                }
            } else {
                widthScale = 0.9F;
                if ("FAHRENHEIT".equals(temperatureUnit)) {
                    temperatureExpr = new ForecastText(ForecastField.TEMPERATURE_F_HIGH_LOW, forecastDay);
                } else {
                    temperatureExpr = new ForecastText(ForecastField.TEMPERATURE_C_HIGH_LOW, forecastDay);
                }
            }
            WatchElement temperature =
                    new WatchElement("data03", temperatureExpr, widthScale * 9.360001F, 1.0F * 18F, columnX, rowY);

            temperature.textScale = 1.3F;
            // Padding is in layout units and buildElement multiplies it by scale, so 5 becomes
            // 4.375 on a 280 face.
            temperature.padding = 5.0f;
            temperature.centered = true;
            composer.addItem(buildElement(temperature));
        }
    }

    /**
     * Adds a bold monospace text element using the data03 font at scale 1.2. startX and startY
     * must already be in pixels, while width and height are layout units scaled here. For example,
     * 12 by 18 becomes 10 by 15 at scale 0.875.
     */
    private void addFormattedText(ColorSet colors, BitmapComposer bitmapComposer, TimeTextFormatter formatter, int startX, int startY, float width, float height) {
        TextElement textElement = new TextElement();
        textElement.setColors(colors);
        textElement.setTypeface(Typeface.create(Typeface.MONOSPACE, Typeface.BOLD));
        textElement.setAnchor(TextElement.ANCHOR_LEFT, TextElement.ANCHOR_TOP);
        textElement.setAntiAlias(true);
        textElement.setLetterSpacing(0.0f);
        textElement.loadExternalFont(getContext(), "external_data/data03");
        textElement.setScale(1.2F);
        textElement.setWidth((int) (scale * width));
        textElement.setHeight((int) (scale * height));
        textElement.setCallback(new ColorModeRefreshCallback(this));
        textElement.setPosition(startX, startY);
        textElement.setFormatter(formatter);
        bitmapComposer.addItem(textElement);
    }

    /**
     * Converts a WatchElement from layout units to pixels.
     */
    public TextElement buildElement(WatchElement info) {
        // Each value is multiplied by scale and then truncated toward zero by the int cast; at
        // scale 0.875, x = 86.4 becomes 75.6 and then 75.
        int y = (int) (info.y * scale);
        int x = (int) (info.x * scale);
        int width = (int) (info.width * scale);
        int height = (int) (info.height * scale);
        TextElement textElement = new TextElement();
        textElement.setFormatter(info.formatter);

        textElement.setGhostText("8");
        if (info.dataKey != null) {
            textElement.loadExternalFont(getContext(), "external_data/" + info.dataKey);
        }
        // Centered elements are anchored on their horizontal center and shifted left by half of
        // this face's width, not the element's own width; left-anchored ones keep x unchanged.
        if (info.centered) {
            textElement.setAnchor(TextElement.ANCHOR_CENTER_X, TextElement.ANCHOR_TOP);
            textElement.setPosition(x - this.width / 2, y);
        } else  {
            textElement.setAnchor(TextElement.ANCHOR_LEFT, TextElement.ANCHOR_TOP);
            textElement.setPosition(x, y);
        }

        // Padding is scaled as a float and not truncated, unlike position and size.
        textElement.setPadding(info.padding * scale);
        textElement.setAntiAlias(true);
        // When textScale is unset the element keeps its default scale.
        if (info.textScale != null) {
            textElement.setScale(info.textScale);
        }
        textElement.setWidth(width);
        textElement.setHeight(height);
        // Each built element gets its own ElementVisibleCallback and the shared colorsSecondary
        // set.
        textElement.setCallback(new ElementVisibleCallback(this));
        textElement.setColors(colorsSecondary);
        return textElement;
    }

    /**
     * Creates a width by height composer and adds items in a fixed order. The order is forecast
     * columns, wind speed value and unit, wind direction, weekday, date, humidity, pressure, PM,
     * AM, time, seconds, sunrise and sunset. The sun arc group follows, and the background is
     * drawn last through a ModeRenderer. It reads scale, the units, timeFormat, dateFormat,
     * alwaysDrawMode and both color sets, so getLayers must set them first.
     */
    public BitmapComposer buildScreen() {
        BitmapComposer bitmapComposer = new BitmapComposer(width, height);

        // At scale 3 the PM label is a 39 by 42 box at x 78, y −117. At scale 0.875, −39 gives
        // −34.125, which the int cast truncates toward zero to −34.
        int pmTextWidth = (int) (13F * scale);
        int pmTextHeight = (int) (14F * scale);
        int pmTextX = (int) (26F * scale);
        int pmTextY = (int) (-39F * scale);
        int amTextY = (int) (-23F * scale);
        int hourTextWidth = (int) (13F * scale);
        int hourTextHeight = (int) (14F * scale);
        int hourTextX = (int) (66F * scale);
        int hourTextY = (int) (-39F * scale);
        // 24-hour formatting is the default; only "12H" and "12H_NO_ZERO_FRONT" switch to 12-hour
        // formatters, so null or an unknown value shows 24-hour time.
        TimeTextFormatter timeFormatter = new TimeFormatter24H();
        if ("12H".equals(timeFormat)) {
            timeFormatter = new TimeFormatter12H();
        } else if ("12H_NO_ZERO_FRONT".equals(timeFormat)) {
            timeFormatter = new TimeFormatter12HNoLeadingZero();
        } else if ("24H".equals(timeFormat)) {
            timeFormatter = new TimeFormatter24H();
        }

        // Both label callbacks receive pmActiveColors as their active set and amActiveColors as
        // their inactive set, whichever label they serve.
        ColorSet pmActiveColors = new ColorSet();
        ColorSet amActiveColors =  new ColorSet();
        ColorSet hourColors = new ColorSet();
        // In 12-hour modes the label for the current meridiem gets "#FF000000" text, while the
        // other label's text uses the same value as its ghost color. The ambient fields copy
        // colorsSecondary, so the color branch in getLayers must have run first.
        if ("12H".equals(timeFormat) || "12H_NO_ZERO_FRONT".equals(timeFormat)) {
            pmActiveColors.textColor = "#FF000000";
            pmActiveColors.ghostColor = "#16000000";
            pmActiveColors.ambientTextColor = colorsSecondary.ambientTextColor;
            pmActiveColors.ambientGhostColor = colorsSecondary.ambientGhostColor;

            amActiveColors.textColor = "#16000000";
            amActiveColors.ghostColor = "#16000000";
            amActiveColors.ambientTextColor = colorsSecondary.ambientGhostColor;
            amActiveColors.ambientGhostColor = colorsSecondary.ambientGhostColor;

            hourColors.textColor = "#16000000";
            hourColors.ghostColor = "#16000000";
            hourColors.ambientTextColor = colorsSecondary.ambientGhostColor;
            hourColors.ambientGhostColor = colorsSecondary.ambientGhostColor;
        } else {
            pmActiveColors.textColor = "#16000000";
            pmActiveColors.ghostColor = "#16000000";
            pmActiveColors.ambientTextColor = colorsSecondary.ambientGhostColor;
            pmActiveColors.ambientGhostColor = colorsSecondary.ambientGhostColor;

            amActiveColors.textColor = "#16000000";
            amActiveColors.ghostColor = "#16000000";
            amActiveColors.ambientTextColor = colorsSecondary.ambientGhostColor;
            amActiveColors.ambientGhostColor = colorsSecondary.ambientGhostColor;

            hourColors.textColor = "#FF000000";
            hourColors.ghostColor = "#16000000";
            hourColors.ambientTextColor = colorsSecondary.ambientGhostColor;
            hourColors.ambientGhostColor = colorsSecondary.ambientGhostColor;
        }

        int sunriseX = (int) (23F * scale);
        int sunriseY = (int) (87F * scale);

        int sunsetX = (int) (245F * scale);
        int sunsetY = (int) (87F * scale);

        // Pressure sits at x 30 for INCH_HG and 20 otherwise. Humidity's x works out to 42 either
        // way: 12 + 30 for INCH_HG, else valueX = 22 + 20.
        float pressureX;
        if ("INCH_HG".equals(pressureUnit)) {
            pressureX = 30F;
        } else {
            pressureX = 20F;
        }
        float valueX = 22F + pressureX;
        float humidityX = "INCH_HG".equals(pressureUnit) ? 12F + pressureX : valueX;
        // Wind direction sits 20 to the right of the wind speed's x of 215, at 235.
        float windDirectionX = 215F + 20F;

        int weekdayX = (int) (scale * 105F);
        int weekdayY = (int) (scale * 12F);
        // At scale 1 the weekday box is 19 × 0.6 = 11.4 by 38 × 0.6 = 22.8, truncated to 11 by 22.
        int weekdayWidth = (int) (scale * 19F * 0.6F);
        int weekdayHeight = (int) (scale * 38F * 0.6F);

        int dateX = (int) (scale * 146F);
        int dateY = (int) (scale * 15F);
        int dateWidth = (int) (scale * 19F * 0.6F);
        int dateHeight = (int) (scale * 40F * 0.6F);

        // At scale 1 the time starts at x 60 − 16 = 44, in a box of 51 × 0.75 = 38.25 by 110 ×
        // 0.75 = 82.5, truncated to 38 by 82.
        int timeX = (int) (60F * scale);
        int timeY = (int) (115F * scale);
        int timeXOffset = (int) (-16F * scale);
        int timeTextWidth = (int) (51F * scale * 0.75F);
        int timeTextHeight = (int) (110F * scale * 0.75F);

        int secondX = (int) (scale * 258F);
        int secondY = (int) (scale * 148F);
        int secondWidth = (int) (scale * 18F);
        int secondHeight = (int) (scale * 38F);
        addForecastElements(bitmapComposer);

        WeatherText windSpeedText = null;
        // The value and its unit label use the same three-way choice: MPH, KMPH, and anything
        // else, null included, as m/s.
        if ("MPH".equals(windSpeedUnit)) {
            windSpeedText = new WeatherText(WeatherField.WIND_SPEED_MPH, "");
        } else if ("KMPH".equals(windSpeedUnit)) {
            windSpeedText = new WeatherText(WeatherField.WIND_SPEED_KILO_METER_PER_HOUR, "");
        } else {
            windSpeedText = new WeatherText(WeatherField.WIND_SPEED_MPS, "");
        }
        WatchElement windSpeedElement =
                new WatchElement("data03", windSpeedText, 11F, 11F, 215F, 210F);

        windSpeedElement.padding = 5.0f;
        bitmapComposer.addItem(buildElement(windSpeedElement));

        StaticTextFormatter windSpeedUnitText = null;
        if ("MPH".equals(windSpeedUnit)) {
            windSpeedUnitText = new StaticTextFormatter("mph");
        } else if ("KMPH".equals(windSpeedUnit)) {
            windSpeedUnitText = new StaticTextFormatter("km/h");
        } else {
            windSpeedUnitText = new StaticTextFormatter("m/s");
        }

        // The unit label is a separate element 42 units right of the value, at 257, drawn at 0.8
        // scale with the default font because its data key is null.
        WatchElement windSpeedUnitElement =
                new WatchElement(null, windSpeedUnitText, 8.8F, 17.6F, 257F, 203F);

        windSpeedUnitElement.textScale = 0.8f;
        windSpeedUnitElement.padding = 5.0f;
        bitmapComposer.addItem(buildElement(windSpeedUnitElement));

        WeatherText windDirectionText = new WeatherText(WeatherField.WIND_DIRECTION_NAME);
        WatchElement windDirectionElement =
                new WatchElement("data03", windDirectionText, 11F, 11F, windDirectionX, 253F);

        windDirectionElement.padding = 5.0f;
        bitmapComposer.addItem(buildElement(windDirectionElement));

        TextElement weekdayElement = new TextElement();
        weekdayElement.setColors(colorsPrimary);
        weekdayElement.setAnchor(TextElement.ANCHOR_LEFT, TextElement.ANCHOR_TOP);
        weekdayElement.setPadding(4.0F);
        weekdayElement.loadExternalFont(getContext(), null);
        weekdayElement.setAntiAlias(true);
        weekdayElement.setAnchor(weekdayX, weekdayY);
        weekdayElement.setLetterSpacing(0.1F);
        weekdayElement.setScale(1.0F);
        weekdayElement.setWidth(weekdayWidth);
        weekdayElement.setHeight(weekdayHeight);
        weekdayElement.setFormatter(new DayOfWeekFormatter());
        bitmapComposer.addItem(weekdayElement);

        TextElement dateElement = new TextElement();
        dateElement.setColors(colorsPrimary);
        dateElement.setAnchor(TextElement.ANCHOR_LEFT, TextElement.ANCHOR_TOP);
        dateElement.setPadding(5.0F);
        dateElement.setAntiAlias(true);
        dateElement.setGhostText("8");
        dateElement.loadExternalFont(getContext(), "external_data/data03");
        dateElement.setScale(1.0F);
        dateElement.setWidth(dateWidth);
        dateElement.setHeight(dateHeight);
        dateElement.setPosition(dateX, dateY);
        // Only "ddmm" gives day-month order; "mmdd", null and any other value give month-day.
        if ("mmdd".equals(dateFormat)) {
            dateElement.setFormatter(new MonthDayFormatter());
        } else if ("ddmm".equals(dateFormat)) {
            dateElement.setFormatter(new DayMonthFormatter());
        } else {
            dateElement.setFormatter(new MonthDayFormatter());
        }
        bitmapComposer.addItem(dateElement);

        // Humidity shares y 253 with wind direction, and pressure shares y 210 with wind speed.
        WeatherText humidityText = new WeatherText(WeatherField.HUMIDITY_PERCENT, "%");
        WatchElement humidityElement =
                new WatchElement("data03", humidityText, 11F, 11F, humidityX, 253F);

        bitmapComposer.addItem(buildElement(humidityElement));

        WeatherText pressureText = null;
        // Any unit other than INCH_HG, null included, shows hPa with its "hPa" suffix.
        if ("INCH_HG".equals(pressureUnit)) {
            pressureText = new WeatherText(WeatherField.PRESSURE_INCHHG, "in.");
        } else {
            pressureText = new WeatherText(WeatherField.PRESSURE_HPA, "hPa");
        }
        WatchElement pressureElement =
                new WatchElement("data03", pressureText, 11F, 11F, pressureX, 210F);

        bitmapComposer.addItem(buildElement(pressureElement));

        // The PM and AM labels share x, width and height. They start with colorsPrimary, but their
        // callbacks replace the colors before every draw.
        TextElement pmTextElement = new TextElement();
        pmTextElement.setTypeface(Typeface.create(Typeface.MONOSPACE, Typeface.BOLD));
        pmTextElement.setAnchor(TextElement.ANCHOR_LEFT, TextElement.ANCHOR_CENTER_Y);
        pmTextElement.setPadding(0.0F);
        pmTextElement.setFormatter(new StaticTextFormatter("PM"));
        pmTextElement.setPosition(pmTextX, pmTextY);
        pmTextElement.setWidth(pmTextWidth);
        pmTextElement.setHeight(pmTextHeight);
        pmTextElement.setCallback(new PmTextCallback(this, pmTextElement, pmActiveColors, amActiveColors));
        pmTextElement.setColors(colorsPrimary);
        bitmapComposer.addItem(pmTextElement);

        TextElement amTextElement = new TextElement();
        amTextElement.setTypeface(Typeface.create(Typeface.MONOSPACE, Typeface.BOLD));
        amTextElement.setAnchor(TextElement.ANCHOR_LEFT, TextElement.ANCHOR_CENTER_Y);
        amTextElement.setPadding(0.0F);
        amTextElement.setFormatter(new StaticTextFormatter("AM"));
        amTextElement.setPosition(pmTextX, amTextY);
        amTextElement.setWidth(pmTextWidth);
        amTextElement.setHeight(pmTextHeight);
        amTextElement.setCallback(new AmTextCallback(this, amTextElement, pmActiveColors, amActiveColors));
        amTextElement.setColors(colorsPrimary);
        bitmapComposer.addItem(amTextElement);

        // The "24" marker is configured but not added to the composer.
        TextElement hourTextElement = new TextElement();
        hourTextElement.setTypeface(Typeface.create(Typeface.MONOSPACE, Typeface.BOLD));
        hourTextElement.setAnchor(TextElement.ANCHOR_LEFT, TextElement.ANCHOR_CENTER_Y);
        hourTextElement.setPadding(0.0F);
        hourTextElement.setFormatter(new StaticTextFormatter("24"));
        hourTextElement.setPosition(hourTextX, hourTextY);
        hourTextElement.setWidth(hourTextWidth);
        hourTextElement.setHeight(hourTextHeight);
        hourTextElement.setCallback(new AlwaysVisibleCallback(this));
        hourTextElement.setColors(hourColors);

        TextElement timeTextElement = new TextElement();
        timeTextElement.setColors(colorsPrimary);
        timeTextElement.setAnchor(TextElement.ANCHOR_LEFT, TextElement.ANCHOR_TOP);
        timeTextElement.setPadding(5.0F);
        timeTextElement.setAntiAlias(true);
        timeTextElement.setGhostText("8");
        timeTextElement.setLetterSpacing(0.1F);
        timeTextElement.loadExternalFont(getContext(), "external_data/data03");
        timeTextElement.setScale(1.1F);
        timeTextElement.setWidth(timeTextWidth);
        timeTextElement.setHeight(timeTextHeight);
        // The character gap scales with the face: 8 px at scale 1, 24 at scale 3, 7 at 0.875.
        timeTextElement.setCharGap((int) (8F * scale));
        timeTextElement.setPosition(timeX + timeXOffset, timeY);
        timeTextElement.setFormatter(timeFormatter);
        // Given the unoffset position, so the first draw moves the text from the initial offset x
        // back to timeX.
        timeTextElement.setCallback(new ColorModeLayoutCallback(this, timeTextElement, timeX, timeY));
        bitmapComposer.addItem(timeTextElement);

        TextElement secondElement = new TextElement();
        secondElement.setColors(colorsPrimary);
        secondElement.setAnchor(TextElement.ANCHOR_LEFT, TextElement.ANCHOR_TOP);
        secondElement.setPadding(5.0F);
        secondElement.setAntiAlias(true);
        secondElement.setGhostText("8");
        secondElement.setLetterSpacing(0.1F);
        secondElement.loadExternalFont(getContext(), "external_data/data03");
        secondElement.setScale(1.0F);
        secondElement.setWidth(secondWidth);
        secondElement.setHeight(secondHeight);
        // With ColorModeCallback, the seconds' beforeDraw returns false in every mode except
        // COLOR.
        secondElement.setCallback(new ColorModeCallback(this));
        secondElement.setPosition(secondX, secondY);
        secondElement.setFormatter(new SecondsFormatter());
        bitmapComposer.addItem(secondElement);

        // Positions are passed already scaled, with a 12 by 18 layout box that addFormattedText
        // scales itself.
        addFormattedText(colorsPrimary, bitmapComposer, new SunriseTimeFormatter(), sunriseX, sunriseY, 12, 18);
        addFormattedText(colorsPrimary, bitmapComposer, new SunsetTimeFormatter(), sunsetX, sunsetY, 12, 18);

        // The group origin is the layout point (160, 275) measured from (160, 160), which is (0,
        // 115) × scale; at scale 3 that gives (0, 345).
        ItemGroup itemGroup = new ItemGroup();
        float left = 160.0F;
        float top = 275.0F;
        itemGroup.setGroupX((int) ((left - 160F) * scale));
        itemGroup.setGroupY((int) ((top - 160F) * scale));
        // The arc box is 130 by 140 layout units scaled here, with scale also passed. The center
        // (65, 70) is half of that unscaled size.
        SunArcRenderer sunArc = new SunArcRenderer(getContext(), (int) (130F * scale), (int) (140F * scale), scale);
        sunArc.setColorModeName(alwaysDrawMode);
        // Icons come from the static fields, so on a 960 by 960 face these are the ro960 drawables
        // once updateScale has run.
        ResourceIds ids = new ResourceIds();
        ids.colorDayRes = sunColorIcon;
        ids.colorNightRes = starColorIcon;
        ids.plainDayRes = sunMonoIcon;
        ids.plainNightRes = starMonoIcon;
        ids.spareRes = R.drawable.img_pattern_cross;

        sunArc.setResources(ids);
        sunArc.setCenter(new PointF(65, 70));
        itemGroup.addItem(sunArc);
        bitmapComposer.addGroup(itemGroup);
        // iconResId gets the color background and colorResId the mono one; in the colored
        // always-draw mode both hold colorBackground.
        IconConfig backgroundConfig = new IconConfig();
        backgroundConfig.iconResId = colorBackground;
        backgroundConfig.colorResId = monoBackground;

        ModeRenderer modeRenderer = new ModeRenderer(getContext(), backgroundConfig);
        bitmapComposer.draw(modeRenderer);

        return bitmapComposer;
    }

    @Override
    public List getFallbackLayers() {
        // Creates the list once, holding a single TimeInfoProvider. The AM and PM callbacks cast
        // index 0 to that type, so it must stay first.
        if (timeProviders == null) {
            timeProviders = new ArrayList();
            timeProviders.add(new TimeInfoProvider());
        }
        return timeProviders;
    }

    /**
     * Sets scale to the face size divided by 320 for three square sizes: 960 gives 3, 320 gives 1
     * and 280 gives 0.875. Any other size leaves scale, the backgrounds and the icon ids as they
     * were.
     */
    public void updateScale() {
        if (width == 960 && height == 960) {
            scale = 3F;
            // Only this branch switches the static sun and star icons, to ro960 drawables; the 320
            // branch sets just the backgrounds.
            colorBackground = R.drawable.rf03_ro960_col_background;
            monoBackground = R.drawable.rf03_ro960_mono_background;
            starMonoIcon = R.drawable.rf03_ro960_mono_sunstar_star;
            starColorIcon = R.drawable.rf03_ro960_col_sunstar_star;
            sunMonoIcon = R.drawable.rf03_ro960_mono_sunstar_sun;
            sunColorIcon = R.drawable.rf03_ro960_col_sunstar_sun;
        }

        if (width == 320 && height == 320) {
            scale = 1;
            colorBackground = R.drawable.rf03_ro320_col_background;
            monoBackground = R.drawable.rf03_ro320_mono_background;
        } else if (width == 280 && height == 280) {
            // 280 by 280 changes scale only, so colorBackground and monoBackground keep whatever
            // values they already held.
            scale = 0.875F;
        }
    }
}
