// Stand-in (stubs/): for the engine's time value (TIME: a java.util.Date read from HH:mm:ss[.SSS]); see DbValue.
package jet.connect;

import java.sql.Types;
import java.text.SimpleDateFormat;

public class DbTime extends DbValue {
    private static final String[] PATTERNS = { "HH:mm:ss", "HH:mm:ss.SSS" };

    int defaultSqlType() {
        return Types.TIME;
    }

    Object parse(String s) {
        return parseDate(s, PATTERNS);
    }

    String print(Object v) {
        // milliseconds are printed only when there are some
        java.util.Date d = (java.util.Date) v;
        return new SimpleDateFormat(PATTERNS[PATTERNS.length > 1 && d.getTime() % 1000 != 0 ? 1 : 0]).format(d);
    }

    public java.util.Date getTime() {
        return (java.util.Date) value;
    }
}
