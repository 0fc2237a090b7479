// Stand-in (stubs/): for the engine's tiny integer value (TINYINT: a Byte); see DbValue.
package jet.connect;

import java.sql.Types;

public class DbTinyInt extends DbValue {
    int defaultSqlType() {
        return Types.TINYINT;
    }

    Object parse(String s) {
        return Byte.valueOf(s);
    }
}
