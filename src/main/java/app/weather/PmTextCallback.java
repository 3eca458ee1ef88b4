/*
 * Counterpart of the AM label callback for the PM label. Before each draw it reads the meridiem
 * from the face's first fallback layer. It applies activeColors when the time is PM and
 * inactiveColors otherwise, always returning true.
 */
package app.weather;

import net.talvezo.engine.render.text.element.ColorSet;
import net.talvezo.engine.render.text.element.DrawCallback;
import net.talvezo.engine.render.text.element.DrawContext;
import net.talvezo.engine.render.text.element.TextElement;
import net.talvezo.watch.time.Meridiem;
import net.talvezo.watch.time.TimeInfoProvider;

class PmTextCallback implements DrawCallback {
  final TextElement textElement;
  final ColorSet activeColors;
  final ColorSet inactiveColors;
  final WeatherWatchFace owner;

  PmTextCallback(WeatherWatchFace owner, TextElement textElement, ColorSet activeColors, ColorSet inactiveColors) {
    this.owner = owner;
    this.textElement = textElement;
    this.activeColors = activeColors;
    this.inactiveColors = inactiveColors;
  }

  @Override
  public boolean beforeDraw(DrawContext parameters) {
    TimeInfoProvider provider = (TimeInfoProvider) owner.getFallbackLayers().get(0);

    Meridiem meridiem = provider.getData().meridiem;

    // Any meridiem other than PM, null included, selects inactiveColors; buildScreen passes the
    // same two sets here as it passes to the AM callback.
    if (Meridiem.PM == meridiem) {
      textElement.setColors(activeColors);
    } else {
      textElement.setColors(inactiveColors);
    }
    return true;
  }
}
