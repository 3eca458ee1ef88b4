/*
 * Holds one text element's layout in unscaled units, with its formatter and the key of an external
 * font, for buildElement to turn into a TextElement.
 */
package app.weather;

import net.talvezo.watch.time.TimeTextFormatter;

class WatchElement {
  TimeTextFormatter formatter;
  float y;
  float x;
  float width;
  float height;
  String dataKey;
  float padding = 0;
  public Float textScale = null;
  public boolean centered = false;

  /**
   * Arguments come in the order width, height, x, y, unlike the field order.
   */
  public WatchElement(String dataKey, TimeTextFormatter formatter, float width, float height, float x, float y) {
    this.dataKey = dataKey;
    this.formatter = formatter;
    this.y = y;
    this.x = x;
    this.width = width;
    this.height = height;
  }
}
