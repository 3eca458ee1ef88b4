/*
 * Converts between bytes and base64 text using the standard 64-character alphabet. Encoding walks
 * the input one byte at a time through a state counter that tracks the position within each
 * three-byte group. It keeps the previous byte so it can build the 6-bit groups that cross byte
 * boundaries, then pads with '=' and inserts a newline after every 72 input bytes. Decoding sizes
 * its output from the string length minus trailing '=' and fills it four characters at a time.
 */
package net.talvezo.codec;

class Base64Codec {

    /**
     * Maps a 6-bit value to its output character: index 0 is 'A' and index 63 is '/'.
     */
    private static final byte[] alphabet = new byte[64];

    static {
        char[] chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();
        for (int i = 0; i < 64; ++i) {
            alphabet[i] = (byte) chars[i];
        }
    }

    public static String encode(String str) {
        return encode(str.getBytes());
    }

    public static String encode(byte[] bytes) {
        return encode(bytes, 0, bytes.length);
    }

    /**
     * Encodes {@code len} bytes starting at {@code offset}, inserting a line
     * break after every 72 input bytes.
     */
    public static String encode(byte[] bytes, int offset, int len) {
        int lineLen = 72;
        // Four characters for each started group of three bytes, plus one newline per full 72
        // bytes; e.g. len 5 gives (7/3)*4 = 8 characters and no newline.
        byte[] out = new byte[(len + 2) / 3 * 4 + len / lineLen];
        int outOffset = 0, line = 0;

        byte b;
        int d = 0;
        int state = 0;
        int end = len + offset;

        for (int ix = offset; ix < end; ++ix) {
            b = bytes[ix];
            // state is 1, 2 or 3 for the byte's position in its group and resets to 0 after the
            // third, so after the loop it holds the count of leftover bytes.
            switch (++state) {
                case 1 : {
                    // Bytes are signed, so each shifted value is masked to drop sign-extension
                    // bits before indexing the table.
                    out[outOffset++] = alphabet[(b >> 2) & 0x3F];
                    break;
                }
                case 2 : {
                    out[outOffset++] = alphabet[((d << 4) & 0x30) | ((b >> 4) & 0xF)];
                    break;
                }
                case 3 : {
                    out[outOffset++] = alphabet[((d << 2) & 0x3C) | ((b >> 6) & 0x3)];
                    out[outOffset++] = alphabet[b & 0x3F];
                    state = 0;
                    break;
                }
            }
            // The current byte becomes d so the next position can take its low bits.
            d = b;

            // line counts input bytes, not output characters.
            if (++line >= lineLen) {
                out[outOffset++] = (byte) '\n';
                line = 0;
            }
        }
        // One leftover byte gives two characters plus "==", two leftover bytes give three
        // characters plus "=", and a full last group needs no padding.
        switch (state) {
            case 1 : {
                out[outOffset++] = alphabet[(d << 4) & 0x30];
                out[outOffset++] = (byte) '=';
                out[outOffset++] = (byte) '=';
                break;
            }
            case 2 : {
                out[outOffset++] = alphabet[(d << 2) & 0x3C];
                out[outOffset++] = (byte) '=';
                break;
            }
        }
        return new String(out);
    }

    /**
     * Decodes a base64 string; decoding stops at the first character outside
     * the alphabet.
     */
    public static byte[] decode(String str) {
        int cnt = 0;
        if (str.endsWith("=")) {
            ++cnt;
        }
        if (str.endsWith("==")) {
            ++cnt;
        }
        // e.g. "TWE=" has length 4, giving (7/4)*3 - 1 = 2 bytes.
        byte[] array = new byte[(str.length() + 3) / 4 * 3 - cnt];

        try {
            int pos = 0;

            for (int i = 0; i < str.length(); ++i) {
                // The character's index in the alphabet is its 6-bit value; '=' and newline are
                // not in it, so they end the loop.
                int idx = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".indexOf(str.charAt(i));
                if (idx == -1) {
                    break;
                }
                // Each quartet position finishes the low bits of the current byte and starts the
                // high bits of the next, so four characters fill three bytes.
                switch (i % 4) {
                    case 0 : {
                        array[pos] = (byte) ((idx << 2) & 0xFF);
                        break;
                    }
                    case 1 : {
                        array[pos++] |= (byte) ((idx >> 4) & 0x3);
                        array[pos] = (byte) ((idx << 4) & 0xFF);
                        break;
                    }
                    case 2 : {
                        array[pos++] |= (byte) ((idx >> 2) & 0xF);
                        array[pos] = (byte) ((idx << 6) & 0xFF);
                        break;
                    }
                    case 3 : {
                        array[pos++] |= (byte) (idx & 0x3F);
                        break;
                    }
                }
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            // input longer than the computed length: keep what was decoded
        }
        return array;
    }
}
