// Stand-in (stubs/): for the engine's report format factory. It makes the DbValueFormat of a SQL
// type and an edit mask: numbers get a DecimalFormat with the locale's symbols, dates, times and
// timestamps a strict SimpleDateFormat in the locale; text, bit and binary ignore the mask (no
// mask at all gives the plain form for every type). A type that no value class holds has no
// format (null).
package jet.util;

import java.sql.Types;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class ReportFormat {
    public static DbValueFormat getOneFormat(int sqlType, String editMask, Locale locale) {
        if (locale == null)
            locale = Locale.getDefault();
        boolean mask = editMask != null && editMask.length() > 0;
        switch (sqlType) {
        case Types.NUMERIC:
        case Types.DECIMAL:
        case Types.TINYINT:
        case Types.SMALLINT:
        case Types.INTEGER:
        case Types.BIGINT:
        case Types.REAL:
        case Types.FLOAT:
        case Types.DOUBLE:
            if (!mask)
                return new DbValueFormat(null);
            DecimalFormat number = new DecimalFormat(editMask, DecimalFormatSymbols.getInstance(locale));
            number.setParseBigDecimal(true);
            return new DbValueFormat(number);
        case Types.DATE:
        case Types.TIME:
        case Types.TIMESTAMP:
            if (!mask)
                return new DbValueFormat(null);
            SimpleDateFormat date = new SimpleDateFormat(editMask, locale);
            date.setLenient(false);
            return new DbValueFormat(date);
        case Types.BIT:
        case Types.CHAR:
        case Types.VARCHAR:
        case Types.LONGVARCHAR:
        case Types.CLOB:
        case Types.BINARY:
        case Types.LONGVARBINARY:
        case Types.BLOB:
            return new DbValueFormat(null);
        default:
            return null;
        }
    }
}
