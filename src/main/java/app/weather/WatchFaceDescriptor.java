/*
 * Declares the face's settings properties, the ids that map to WeatherWatchFace, and the features,
 * variants and draw modes it offers. getWatchFaceInfo returns the single WATCH_FACE record for the
 * face id and the alternate id. The only variant is "0" and the only draw mode is "AUTO".
 */
package app.weather;

import net.talvezo.descriptor.BaseWatchFaceDescriptor;
import net.talvezo.engine.face.layer.info.WatchFaceInfo;

public class WatchFaceDescriptor extends BaseWatchFaceDescriptor {

  public static final WatchFaceInfo WATCH_FACE =
          new WatchFaceInfo("WatchFace MA06", WeatherWatchFace.class, true,
              false, false);

  public WatchFaceDescriptor() {
    this.addProperty(PROPERTY_TIME_FORMAT);
    this.addProperty(PROPERTY_DATE_FORMAT);
    this.addProperty(PROPERTY_WEATHER_LOCATION);
    this.addProperty(PROPERTY_WEATHER_UPDATE_INTERVAL);

    this.addProperty(PROPERTY_TEMPERATURE_UNIT);
    this.addProperty(PROPERTY_PRESSURE_UNIT);
    this.addProperty(PROPERTY_WIND_SPEED_UNIT);

    this.addProperty(PROPERTY_ALWAYS_DRAW_MODE);
  }

  @Override
  public String getDefaultVariantId() {
    return "0";
  }

  @Override
  public WatchFaceInfo getWatchFaceInfo(String id) {
    // "1" and "2" are the values of getWatchFaceId and getAlternateWatchFaceId; the default
    // variant "0", null and any other id give null.
    if ("1".equals(id) || "2".equals(id)) {
      return WATCH_FACE;
    }
    return null;
  }

  @Override
  public boolean isWeatherSupported() { return true; }

  @Override
  public boolean isForecastSupported() { return true; }

  @Override
  public boolean isSettingsSupported() { return true; }

  @Override
  public String[] getVariantIds() { return new String[]{"0"}; }

  @Override
  public String getWatchFaceId() { return "1"; }

  @Override
  public String getAlternateWatchFaceId() { return "2"; }

  @Override
  public String[] getDrawModes() {return new String[] {"AUTO"};}
}
