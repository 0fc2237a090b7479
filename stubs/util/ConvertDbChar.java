// Stand-in (stubs/): for the engine's text charset conversion. A DbChar read from a source with
// the wrong charset holds each raw byte as one char (0-255); the conversion takes those chars back
// as bytes (ISO-8859-1) and decodes them in the given encoding, so "Ã©" in UTF-8 gives "é".
// Text holding a char above 255 cannot be such raw bytes and is returned unchanged, as is all
// text when the encoding is null. A null value gives "" (its plain form). An unknown encoding
// throws UnsupportedEncodingException.
package util;

import java.io.UnsupportedEncodingException;

import jet.connect.DbChar;

public class ConvertDbChar {
    public static String getConvertedString(DbChar v, String encoding) throws UnsupportedEncodingException {
        String s = v.getString();
        if (s == null)
            return "";
        if (encoding == null)
            return s;
        byte[] raw = new byte[s.length()];
        for (int i = 0; i < raw.length; i++) {
            char c = s.charAt(i);
            if (c > 255) {
                "".getBytes(encoding); // an unknown encoding is still refused
                return s;
            }
            raw[i] = (byte) c;
        }
        return new String(raw, encoding);
    }
}
