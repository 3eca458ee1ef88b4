/*
 * Mutable frame state that TimeInfoProvider.refresh fills: hand-angle flags and values,
 * complication settings, and the renderer built from them.
 */
package net.talvezo.watch.time;

import net.talvezo.codec.ComplicationRenderer;
import net.talvezo.codec.ComplicationSettings;

public class TimeState {

    public ComplicationRenderer complicationRenderer;

    public final IndicatorState indicators = new IndicatorState();
    public final ComplicationSettings complicationSettings = new ComplicationSettings();

}
