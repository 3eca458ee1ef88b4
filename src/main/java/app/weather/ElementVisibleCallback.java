/*
 * beforeDraw always returns true and changes nothing; buildElement attaches a new instance to each
 * element it builds.
 */
package app.weather;

import net.talvezo.engine.render.text.element.DrawCallback;
import net.talvezo.engine.render.text.element.DrawContext;

class ElementVisibleCallback implements DrawCallback {

  final WeatherWatchFace owner;

  ElementVisibleCallback(WeatherWatchFace owner) {
    this.owner = owner;
  }

  @Override
  public boolean beforeDraw(DrawContext parameters) {
    return true;
  }
}
