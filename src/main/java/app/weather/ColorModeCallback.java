/*
 * beforeDraw returns true only when the draw context reports COLOR mode. GRAY_SCALE_MODE, any
 * other mode and a null mode all return false. buildScreen attaches it to the seconds element.
 */
package app.weather;

import net.talvezo.render.ColorMode;
import net.talvezo.engine.render.text.element.DrawCallback;
import net.talvezo.engine.render.text.element.DrawContext;

class ColorModeCallback implements DrawCallback {
  final WeatherWatchFace owner;

  ColorModeCallback(WeatherWatchFace owner) {
    this.owner = owner;
  }

  @Override
  public boolean beforeDraw(DrawContext parameters) {
    ColorMode mode = parameters.getColorMode();
    if (mode == ColorMode.COLOR) {
      return true;
    } else if (mode == ColorMode.GRAY_SCALE_MODE) {
      return false;
    } else {
      return false;
    }
  }
}
