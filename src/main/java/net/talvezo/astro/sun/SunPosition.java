package net.talvezo.astro.sun;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * The sun for one day at one place. sunrise and sunset are local "H:mm" texts; the nautical
 * times are local times of day in milliseconds since midnight, which format shows, as it shows
 * durations, as "H:mm".
 */
public class SunPosition {

	private static final long DAY_MILLIS = 86400000L;

	public final DayState dayState;
	public final String sunrise;
	public final String sunset;
	public final long nauticalSunrise;
	public final long nauticalSunset;

	private final long now;
	private final long sunriseTime;
	private final long sunsetTime;

	SunPosition(Calendar calendar, long now, long sunriseTime, long sunsetTime, long nauticalSunriseTime,
			long nauticalSunsetTime) {
		TimeZone zone = calendar.getTimeZone();
		this.now = now;
		this.sunriseTime = sunriseTime;
		this.sunsetTime = sunsetTime;
		// A sun that never sets has an hour angle of 0.5 day, so its sunset lies one full day
		// after sunrise.
		boolean neverSets = sunsetTime - sunriseTime >= DAY_MILLIS;
		// When the sun never rises, sunrise equals sunset, so no time falls in the range and the
		// state is NIGHT.
		this.dayState = neverSets || now >= sunriseTime && now < sunsetTime ? DayState.DAY : DayState.NIGHT;
		this.sunrise = format(timeOfDay(sunriseTime, zone));
		this.sunset = format(timeOfDay(sunsetTime, zone));
		this.nauticalSunrise = timeOfDay(nauticalSunriseTime, zone);
		this.nauticalSunset = timeOfDay(nauticalSunsetTime, zone);
	}

	private static long timeOfDay(long time, TimeZone zone) {
		// The second modulo keeps times before the epoch in 0 to one day. At UTC+2, 22:30 UTC
		// gives 0:30, which is 1800000.
		return ((time + zone.getOffset(time)) % DAY_MILLIS + DAY_MILLIS) % DAY_MILLIS;
	}

	public String format(long millis) {
		// 9 h 5 min gives "9:05". Hours are not wrapped, so durations of a day or more show 24 and
		// up.
		return String.format("%d:%02d", millis / 3600000, millis / 60000 % 60);
	}

	/**
	 * How far along the day's arc (sunrise to sunset) or the night's (sunset to the next sunrise)
	 * the sun is, from 0 to 1.
	 */
	public double getProgress() {
		double progress;
		if (dayState == DayState.DAY) {
			progress = (double) (now - sunriseTime) / (sunsetTime - sunriseTime);
		} else {
			// Before today's sunset, the night began at yesterday's sunset, which is taken as
			// today's minus one day. After it, the night ends at tomorrow's sunrise, taken the
			// same way.
			long nightStart = now >= sunsetTime ? sunsetTime : sunsetTime - DAY_MILLIS;
			long nightEnd = now >= sunsetTime ? sunriseTime + DAY_MILLIS : sunriseTime;
			progress = (double) (now - nightStart) / (nightEnd - nightStart);
		}
		// Clamped because the one-day shifts are approximations.
		return Math.max(0, Math.min(1, progress));
	}

	/**
	 * Changes when the band's colour changes, between day and night.
	 */
	public String getStateKey() {
		return dayState.name();
	}

	/**
	 * Milliseconds until today's sunset while it is still ahead, otherwise until the next day's.
	 */
	public long getRemaining(Calendar calendar) {
		long time = calendar.getTimeInMillis();
		// After sunset, the next sunset is taken as exactly one day later.
		return time < sunsetTime ? sunsetTime - time : sunsetTime + DAY_MILLIS - time;
	}
}
