// Stand-in (stubs/): for the engine's integer value (INTEGER: a Integer); see DbValue.
package jet.connect;

import java.sql.Types;

public class DbInteger extends DbValue {
    int defaultSqlType() {
        return Types.INTEGER;
    }

    Object parse(String s) {
        return Integer.valueOf(s);
    }
}
