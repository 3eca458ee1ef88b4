package app.weather;

import net.talvezo.watch.time.TimeTextFormatter;

/**
 * Layout record in unscaled units; buildElement multiplies each coordinate and size by the face
 * scale.
 */
class WatchElement {
  TimeTextFormatter formatter;
  float left;
  float top;
  float width;
  float height;
  String dataKey;
  float offset = 0;
  public Float alpha = null;
  public boolean centered = false;

  /**
   * Argument order is top before left; callers pass the horizontal coordinate as top.
   */
  public WatchElement(String dataKey, TimeTextFormatter formatter, float width, float height, float top, float left) {
    this.dataKey = dataKey;
    this.formatter = formatter;
    this.left = left;
    this.top = top;
    this.width = width;
    this.height = height;
  }
}
