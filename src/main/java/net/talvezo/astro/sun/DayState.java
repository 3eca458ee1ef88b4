package net.talvezo.astro.sun;

/**
 * Whether the sun is up at the calculated time.
 */
public enum DayState {
	/**
	 * Also used for a day when the sun never sets; NIGHT when it never rises.
	 */
	DAY,
	NIGHT
}
