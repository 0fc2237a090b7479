// Stand-in (stubs/): for the engine's bit value (BIT: a Boolean from true/false or 1/0, any case); see DbValue.
package jet.connect;

import java.sql.Types;

public class DbBit extends DbValue {
    int defaultSqlType() {
        return Types.BIT;
    }

    Object parse(String s) {
        if (s.equalsIgnoreCase("true") || s.equals("1"))
            return Boolean.TRUE;
        if (s.equalsIgnoreCase("false") || s.equals("0"))
            return Boolean.FALSE;
        throw new IllegalArgumentException("not a bit value: " + s);
    }
}
