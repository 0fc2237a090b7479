// Stand-in (stubs/): for the engine's timestamp value (TIMESTAMP: a java.util.Date read from yyyy-MM-dd HH:mm:ss[.SSS]); see DbValue.
package jet.connect;

import java.sql.Types;

public class DbTimestamp extends DbValue {
    private static final String[] PATTERNS = { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm:ss.SSS" };

    int defaultSqlType() {
        return Types.TIMESTAMP;
    }

    Object parse(String s) {
        return parseDate(s, PATTERNS);
    }

    String print(Object v) {
        return printDate(v, PATTERNS);
    }

    public java.util.Date getTimestamp() {
        return (java.util.Date) value;
    }
}
