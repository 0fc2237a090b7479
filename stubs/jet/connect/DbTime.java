// Stand-in (stubs/): for the engine's time value (TIME: a java.util.Date read from HH:mm:ss[.SSS]); see DbValue.
package jet.connect;

import java.sql.Types;

public class DbTime extends DbValue {
    private static final String[] PATTERNS = { "HH:mm:ss", "HH:mm:ss.SSS" };

    int defaultSqlType() {
        return Types.TIME;
    }

    Object parse(String s) {
        return parseDate(s, PATTERNS);
    }

    String print(Object v) {
        return printDate(v, PATTERNS);
    }

    public java.util.Date getTime() {
        return (java.util.Date) value;
    }
}
