package net.talvezo.render;

/**
 * How a frame is drawn: in full colour, or in the watch's gray-scale ambient mode.
 */
public enum ColorMode {
	COLOR,
	/**
	 * Ambient frames ask for this mode, but a preference can still force them into colour.
	 */
	GRAY_SCALE_MODE
}
