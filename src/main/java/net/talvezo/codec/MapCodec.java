package net.talvezo.codec;

import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class MapCodec {

    /**
     * Writes each entry as key=value, the value percent-encoded, followed by a comma, then
     * base64-encodes it; padding '=' becomes '_' and line breaks are removed so the result is one
     * line.
     */
    public static String encode(Map map) {
        StringBuilder payload = new StringBuilder();
        for (String key : (Set<String>) map.keySet()) {
            payload.append(key).append("=").append(Uri.encode((String) map.get(key))).append(",");
        }
        return Base64Codec.encode(payload.toString()).replaceAll("=", "_").replaceAll("\n", "");
    }

    /**
     * Reverses encode: '_' goes back to '=', pairs split on ',' and '=', and values are
     * percent-decoded; an entry with no '=' maps its key to null.
     */
    public static Map decode(String encoded) {
        Map result = new LinkedHashMap();
        byte[] decoded = Base64Codec.decode(encoded.replaceAll("_", "="));
        String str = new String(decoded);
        try {
            for (String s : str.split(",")) {
                String[] keyValue = s.split("=");
                if (keyValue.length == 2) result.put(keyValue[0], Uri.decode(keyValue[1]));
                else if (keyValue.length == 1) result.put(keyValue[0], null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.err.println(str);
        }
        return result;
    }
}
