/*
 * Before each draw, puts its element at the fixed position given to the constructor and returns
 * true. Both color-mode branches set the same (xPos, yPos), so the position does not depend on the
 * mode. The coordinates are applied exactly as given, with no scaling here.
 */
package app.weather;

import net.talvezo.render.ColorMode;
import net.talvezo.engine.render.text.element.DrawCallback;
import net.talvezo.engine.render.text.element.DrawContext;
import net.talvezo.engine.render.text.element.TextElement;

class ColorModeLayoutCallback implements DrawCallback {
  final TextElement element;
  final int xPos;
  final int yPos;
  final WeatherWatchFace owner;

  ColorModeLayoutCallback(WeatherWatchFace owner, TextElement element, int xPos, int yPos) {
    this.owner = owner;
    this.element = element;
    this.xPos = xPos;
    this.yPos = yPos;
  }

  @Override
  public boolean beforeDraw(DrawContext parameters) {
    ColorMode mode = parameters.getColorMode();
    if (mode == ColorMode.GRAY_SCALE_MODE) {
      element.setPosition(xPos, yPos);
    } else {
      element.setPosition(xPos, yPos);
    }
    return true;
  }
}
