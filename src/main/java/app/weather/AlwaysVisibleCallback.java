/*
 * Draw callback whose beforeDraw changes nothing and returns true for every draw, whatever the
 * draw context holds.
 */
package app.weather;

import net.talvezo.engine.render.text.element.DrawCallback;
import net.talvezo.engine.render.text.element.DrawContext;

class AlwaysVisibleCallback implements DrawCallback {
  final WeatherWatchFace owner;

  AlwaysVisibleCallback(WeatherWatchFace owner) {
    this.owner = owner;
  }

  @Override
  public boolean beforeDraw(DrawContext parameters) {
    return true;
  }
}
