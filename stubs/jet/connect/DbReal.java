// Stand-in (stubs/): for the engine's real (REAL and FLOAT) value (REAL: a Float); see DbValue.
package jet.connect;

import java.sql.Types;

public class DbReal extends DbValue {
    int defaultSqlType() {
        return Types.REAL;
    }

    Object parse(String s) {
        return Float.valueOf(s);
    }
}
