/*
 * Before each draw of the AM label, reads the meridiem from the face's first fallback layer. It
 * gives the label activeColors when the time is AM and inactiveColors otherwise. beforeDraw always
 * returns true, so only the colors change.
 */
package app.weather;

import net.talvezo.engine.render.text.element.ColorSet;
import net.talvezo.engine.render.text.element.DrawCallback;
import net.talvezo.engine.render.text.element.DrawContext;
import net.talvezo.engine.render.text.element.TextElement;
import net.talvezo.watch.time.Meridiem;
import net.talvezo.watch.time.TimeInfoProvider;

class AmTextCallback implements DrawCallback {
  final TextElement textElement;
  final ColorSet activeColors;
  final ColorSet inactiveColors;
  final WeatherWatchFace owner;

  AmTextCallback(WeatherWatchFace owner, TextElement textElement, ColorSet activeColors, ColorSet inactiveColors) {
    this.owner = owner;
    this.textElement = textElement;
    this.activeColors = activeColors;
    this.inactiveColors = inactiveColors;
  }

  @Override
  public boolean beforeDraw(DrawContext parameters) {
    // getFallbackLayers lazily fills index 0 with a TimeInfoProvider; any other object there would
    // throw ClassCastException.
    TimeInfoProvider provider = (TimeInfoProvider) owner.getFallbackLayers().get(0);

    Meridiem meridiem = provider.getData().meridiem;

    if (Meridiem.AM == meridiem) {
      textElement.setColors(activeColors);
    } else {
      textElement.setColors(inactiveColors);
    }
    return true;
  }
}
