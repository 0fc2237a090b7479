// Stand-in (stubs/): for the engine's binary value (BINARY, LONGVARBINARY, BLOB: a byte[] whose plain form is two hex digits per byte); see DbValue.
package jet.connect;

import java.sql.Types;

public class DbBinary extends DbValue {
    int defaultSqlType() {
        return Types.BINARY;
    }

    Object parse(String s) {
        if (s.length() % 2 != 0)
            throw new IllegalArgumentException("odd count of hex digits: " + s);
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) {
            int hi = Character.digit(s.charAt(2 * i), 16), lo = Character.digit(s.charAt(2 * i + 1), 16);
            if (hi < 0 || lo < 0)
                throw new IllegalArgumentException("not hex digits: " + s);
            b[i] = (byte) (hi * 16 + lo);
        }
        return b;
    }

    String print(Object v) {
        StringBuffer sb = new StringBuffer();
        byte[] b = (byte[]) v;
        for (int i = 0; i < b.length; i++)
            sb.append(Character.forDigit((b[i] >> 4) & 15, 16)).append(Character.forDigit(b[i] & 15, 16));
        return sb.toString();
    }
}
