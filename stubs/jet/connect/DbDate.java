// Stand-in (stubs/): for the engine's date value (DATE: a java.util.Date read from yyyy-MM-dd); see DbValue.
package jet.connect;

import java.sql.Types;

public class DbDate extends DbValue {
    private static final String[] PATTERNS = { "yyyy-MM-dd" };

    int defaultSqlType() {
        return Types.DATE;
    }

    Object parse(String s) {
        return parseDate(s, PATTERNS);
    }

    String print(Object v) {
        return printDate(v, PATTERNS);
    }

    public java.util.Date getDate() {
        return (java.util.Date) value;
    }
}
