package net.talvezo.astro.sun;

import java.util.Calendar;

/**
 * Computes sunrise, sunset and nautical twilight for a place with the sunrise equation (solar
 * mean anomaly, equation of centre, ecliptic longitude, declination and hour angle).
 */
public class SunCalculator {

	/**
	 * Julian day of the J2000 epoch; day numbers below count from it.
	 */
	private static final double J2000 = 2451545.0;
	/**
	 * Julian day at the Unix epoch, so milliseconds since it convert to Julian days and back.
	 */
	private static final double UNIX_EPOCH_JULIAN = 2440587.5;
	private static final double DAY_MILLIS = 86400000.0;
	/** Altitude of the sun's upper limb at sunrise, refraction included. */
	private static final double SUNRISE_ALTITUDE = -0.833;
	private static final double NAUTICAL_ALTITUDE = -12.0;

	private double latitude;
	private double longitude;
	/**
	 * Set on the first full parse and never cleared; calculate returns null until then.
	 */
	private boolean hasInput = false;

	/**
	 * Latitude north and longitude east in degrees, as text; unparseable text leaves the previous
	 * input.
	 */
	public void setInput(String latitude, String longitude) {
		try {
			this.latitude = Double.parseDouble(latitude);
			this.longitude = Double.parseDouble(longitude);
			this.hasInput = true;
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The sun at the calendar's time, for the calendar's day in its time zone; null before any
	 * input.
	 */
	public SunPosition calculate(Calendar calendar) {
		if (!hasInput) {
			return null;
		}
		// A clone set to local noon, so the rounded day number names the calendar's own day at any
		// hour, and the caller's calendar is left unchanged.
		Calendar noon = (Calendar) calendar.clone();
		noon.set(Calendar.HOUR_OF_DAY, 12);
		noon.set(Calendar.MINUTE, 0);
		noon.set(Calendar.SECOND, 0);
		noon.set(Calendar.MILLISECOND, 0);
		double day = Math.round(noon.getTimeInMillis() / DAY_MILLIS + UNIX_EPOCH_JULIAN - J2000);

		// East longitude moves the transit earlier: 90 degrees east subtracts a quarter day.
		double meanSolarTime = day - longitude / 360.0;
		double anomaly = Math.toRadians((357.5291 + 0.98560028 * meanSolarTime) % 360);
		double center = 1.9148 * Math.sin(anomaly) + 0.02 * Math.sin(2 * anomaly) + 0.0003 * Math.sin(3 * anomaly);
		double eclipticLongitude = Math.toRadians((Math.toDegrees(anomaly) + center + 180 + 102.9372) % 360);
		// Julian day of solar noon, the midpoint of sunrise and sunset below.
		double transit = J2000 + meanSolarTime + 0.0053 * Math.sin(anomaly) - 0.0069 * Math.sin(2 * eclipticLongitude);
		double declination = Math.asin(Math.sin(eclipticLongitude) * Math.sin(Math.toRadians(23.4397)));

		// Taken from the caller's calendar, not the noon clone.
		long now = calendar.getTimeInMillis();
		long sunrise = toMillis(transit - hourAngle(SUNRISE_ALTITUDE, declination));
		long sunset = toMillis(transit + hourAngle(SUNRISE_ALTITUDE, declination));
		long nauticalSunrise = toMillis(transit - hourAngle(NAUTICAL_ALTITUDE, declination));
		long nauticalSunset = toMillis(transit + hourAngle(NAUTICAL_ALTITUDE, declination));
		return new SunPosition(calendar, now, sunrise, sunset, nauticalSunrise, nauticalSunset);
	}

	/**
	 * Half the time the sun spends above the altitude, in days; 0 when it never rises above it and
	 * 0.5 when it never sets.
	 */
	private double hourAngle(double altitude, double declination) {
		double phi = Math.toRadians(latitude);
		double cos = (Math.sin(Math.toRadians(altitude)) - Math.sin(phi) * Math.sin(declination))
				/ (Math.cos(phi) * Math.cos(declination));
		// Clamping handles polar day and polar night. At the equator with declination 0 and
		// altitude 0, cos is 0, acos gives pi/2, and the result is 0.25 day: 12 hours between
		// sunrise and sunset.
		return Math.acos(Math.max(-1, Math.min(1, cos))) / (2 * Math.PI);
	}

	private static long toMillis(double julianDay) {
		// Julian day to Unix milliseconds, rounded to the nearest one.
		return Math.round((julianDay - UNIX_EPOCH_JULIAN) * DAY_MILLIS);
	}
}
