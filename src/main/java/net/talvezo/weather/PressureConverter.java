/*
 * Converts a hectopascal reading given as text to inches of mercury, formatted with one decimal
 * and a '.' separator. Text that cannot be parsed is read as 0 and formats as ".0".
 */
package net.talvezo.weather;

import java.text.DecimalFormat;

public class PressureConverter {

    private double toInHg(String hpa) {
        double val = 0;
        try {
            val = Double.parseDouble(hpa);
            // e.g. 1013.25 hPa times this factor is about 29.92 inHg.
            val *= 0.0295299830714d;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return val;
    }

    public String formatInHg(double val) {
        // The locale may produce ',' as the decimal separator, which the next step turns into '.'.
        String f = new DecimalFormat("#.0").format(val);
        try {
            f = f.replaceAll(",", ".");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return f;
    }

    public String formatInHgFromText(String hpa) {
        return formatInHg(toInHg(hpa));
    }

}
