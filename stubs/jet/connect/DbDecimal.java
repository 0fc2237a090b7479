// Stand-in (stubs/): for the engine's decimal value (NUMERIC and DECIMAL: a BigDecimal, printed without exponent); see DbValue.
package jet.connect;

import java.math.BigDecimal;
import java.sql.Types;

public class DbDecimal extends DbValue {
    int defaultSqlType() {
        return Types.DECIMAL;
    }

    Object parse(String s) {
        return new BigDecimal(s);
    }

    String print(Object v) {
        return ((BigDecimal) v).toPlainString();
    }
}
