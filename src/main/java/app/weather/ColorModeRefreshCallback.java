/*
 * beforeDraw reads the draw context's color mode, ignores the result and always returns true,
 * leaving the element unchanged; addFormattedText attaches it.
 */
package app.weather;

import net.talvezo.engine.render.text.element.DrawCallback;
import net.talvezo.engine.render.text.element.DrawContext;

class ColorModeRefreshCallback implements DrawCallback {

  final WeatherWatchFace owner;

  ColorModeRefreshCallback(WeatherWatchFace owner) {
    this.owner = owner;
  }

  @Override
  public boolean beforeDraw(DrawContext parameters) {
    parameters.getColorMode();
    return true;
  }
}
