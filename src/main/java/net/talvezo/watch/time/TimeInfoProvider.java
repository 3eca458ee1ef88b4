/*
 * Samples the current time in a fixed time zone and fills one RenderRequest that it owns and
 * returns from every refresh, so callers see its fields change in place. refresh also copies
 * hand-angle flags and values from the WatchSettings singleton into the request's state. When the
 * WatchDataStore singleton is ready, it updates complication settings from the latest message and
 * rebuilds the complication renderer only when the message's access time changes.
 */
package net.talvezo.watch.time;

import android.text.format.Time;

import java.util.Calendar;
import java.util.Map;
import java.util.TimeZone;

import net.talvezo.aw.watchface.data.WatchDataStore;
import net.talvezo.aw.watchface.data.WatchSettings;
import net.talvezo.codec.ComplicationRenderer;
import net.talvezo.codec.ComplicationSettings;

public class TimeInfoProvider {

    /**
     * Shared by all instances; refresh calls it only while notifyListener is set.
     */
    public static TimeListener listener;
    private static boolean notifyListener = false;
    private final RenderRequest data = new RenderRequest();
    private Time time;
    private Calendar calendar;
    private String timeZoneId;
    private String lastAccessTime = "";

    public TimeInfoProvider(String timeZoneId) {
        // A null zone means the device's current zone, which is then stored so refresh reuses the
        // same id.
        if (timeZoneId == null) {
            this.timeZoneId = getCurrentTimeZone();
            this.time = new Time();
            this.time.setToNow();
            this.calendar = Calendar.getInstance();
        } else {
            this.timeZoneId = timeZoneId;

            this.time = new Time(this.timeZoneId);
            this.time.setToNow();
            this.calendar = Calendar.getInstance(TimeZone.getTimeZone(this.timeZoneId));
        }
    }

    public TimeInfoProvider() {
        this(null);
    }

    public static String getCurrentTimeZone() {
        return Time.getCurrentTimezone();
    }

    public RenderRequest getData() {
        return this.data;
    }

    public RenderRequest refresh() {
        boolean hasChanged = false;

        this.time.setToNow();

        if (timeZoneId != null) {
            // A new Calendar is taken each call because getInstance captures the current moment;
            // Time is updated in place instead.
            this.calendar = Calendar.getInstance(TimeZone.getTimeZone(this.timeZoneId));
        } else {
            this.calendar = Calendar.getInstance();
        }

        // Calendar.HOUR runs 0..11, so noon and midnight give 0; formatters show that as 12.
        final int nHourOfMeridiem = calendar.get(Calendar.HOUR);
        final int nMeridiem = calendar.get(Calendar.AM_PM);
        Meridiem meridiem = (0 == nMeridiem) ? Meridiem.AM : Meridiem.PM;
        final int nDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        // Any value not matched, including Calendar.SUNDAY, becomes SUNDAY.
        Weekday dayOfWeek =
                (Calendar.MONDAY == nDayOfWeek) ? Weekday.MONDAY :
                        (Calendar.TUESDAY == nDayOfWeek) ? Weekday.TUESDAY :
                                (Calendar.WEDNESDAY == nDayOfWeek) ? Weekday.WEDNESDAY :
                                        (Calendar.THURSDAY == nDayOfWeek) ? Weekday.THURSDAY :
                                                (Calendar.FRIDAY == nDayOfWeek) ? Weekday.FRIDAY :
                                                        (Calendar.SATURDAY == nDayOfWeek) ? Weekday.SATURDAY :
                                                                Weekday.SUNDAY;

        data.provider = this;
        data.timeZone = timeZoneId;
        data.year = time.year;
        data.month = time.month + 1;        // Time.month is 0-based; shift to the 1-12 range.
        data.dayOfMonth = time.monthDay;
        data.hour = time.hour;
        data.hour12 = nHourOfMeridiem;
        data.minute = time.minute;
        data.second = time.second;
        data.meridiem = meridiem;
        data.weekday = dayOfWeek;
        data.calendar = calendar;

        // The listener runs before the indicator and complication state below is updated, so it
        // sees the previous frame's state.
        if (notifyListener && listener != null) {
            listener.onTimeChanged(data);
        }

        TimeState state = data.state;

        IndicatorState indicators = state.indicators;
        WatchSettings watchSettings = WatchSettings.getInstance();
        if (watchSettings.isAngleEnabled()) {
            int hour = watchSettings.getHourValue();

            // A hand counts as present only when its configured value is above zero.
            indicators.hasMinuteAngle = watchSettings.getMinuteValue() > 0.f;
            indicators.hasHourAngle = hour > 0.f;

            indicators.minuteAngle = watchSettings.getMinuteAngle();
            indicators.hourAngle = watchSettings.getHourAngle();
        } else {
            indicators.hasMinuteAngle = false;
            indicators.hasHourAngle = false;
        }

        // Checked after the angle block, so an override replaces both angles and forces both hands
        // on whatever that block set.
        if (watchSettings.isOverrideEnabled()) {
            indicators.hasMinuteAngle = true;
            indicators.hasHourAngle = true;

            indicators.minuteAngle = watchSettings.getOverrideMinuteAngle();
            indicators.hourAngle = watchSettings.getOverrideHourAngle();
        }

        ComplicationSettings cs = state.complicationSettings;
        WatchDataStore store = WatchDataStore.getInstance();

        if (!store.isReady()) {
            cs.enabled = false;
        } else {
            Map message = store.getData();

            if (message != null) {
                String currentAccessTime = (String) message.get("accessTime");
                // Settings change only when accessTime differs from the last one seen; if
                // accessTime is absent, lastAccessTime becomes null and the next message counts as
                // changed again.
                if (lastAccessTime == null || !lastAccessTime.equals(currentAccessTime)) {
                    hasChanged = true;
                    cs.update(message);
                }

                lastAccessTime = currentAccessTime;
                // A new renderer is made only for changed data that has a data source; otherwise
                // the previous renderer stays.
                if(hasChanged && cs.dataSource != null) {
                    state.complicationRenderer = new ComplicationRenderer(cs);
                }

            } else {
                // No message disables complications but keeps lastAccessTime, so a later message
                // with the same access time is not reapplied.
                cs.enabled = false;
            }
        }

        return data;
    }


}
