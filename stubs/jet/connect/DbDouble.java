// Stand-in (stubs/): for the engine's double value (DOUBLE: a Double); see DbValue.
package jet.connect;

import java.sql.Types;

public class DbDouble extends DbValue {
    int defaultSqlType() {
        return Types.DOUBLE;
    }

    Object parse(String s) {
        return Double.valueOf(s);
    }
}
