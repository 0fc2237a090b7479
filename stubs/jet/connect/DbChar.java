// Stand-in (stubs/): for the engine's text value (CHAR, VARCHAR, LONGVARCHAR, CLOB: a String, stored as given, empty text included); see DbValue.
package jet.connect;

import java.sql.Types;

public class DbChar extends DbValue {
    int defaultSqlType() {
        return Types.VARCHAR;
    }

    Object parse(String s) {
        return s;
    }

    public void setValue(String s) {
        value = s;
    }

    public String getString() {
        return (String) value;
    }
}
