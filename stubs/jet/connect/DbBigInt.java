// Stand-in (stubs/): for the engine's big integer value (BIGINT: a Long); see DbValue.
package jet.connect;

import java.sql.Types;

public class DbBigInt extends DbValue {
    int defaultSqlType() {
        return Types.BIGINT;
    }

    Object parse(String s) {
        return Long.valueOf(s);
    }
}
