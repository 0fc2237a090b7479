// Stand-in (stubs/): for the engine's small integer value (SMALLINT: a Short); see DbValue.
package jet.connect;

import java.sql.Types;

public class DbSmallInt extends DbValue {
    int defaultSqlType() {
        return Types.SMALLINT;
    }

    Object parse(String s) {
        return Short.valueOf(s);
    }
}
