// Stand-in (stubs/): for the engine's value format. It formats a DbValue and parses text into one
// by an edit mask, built on java.text: a DecimalFormat for numbers, a SimpleDateFormat for dates,
// times and timestamps, and no format at all (the value's plain form) for text and other types.
package jet.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.Format;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.sql.Types;

import jet.connect.DbValue;

public class DbValueFormat {
    private final Format format;

    /** format: a DecimalFormat, a SimpleDateFormat, or null for the plain form. */
    DbValueFormat(Format format) {
        this.format = format;
    }

    /** The value through the mask; "" for a null value. */
    public String format(DbValue v) {
        if (v.isNull())
            return "";
        Object o = v.getObject();
        if (format instanceof DecimalFormat && !(o instanceof Number)) {
            try { // a value of another type whose plain form is a number
                o = new BigDecimal(v.toString().trim());
            } catch (NumberFormatException e) {
                return v.toString();
            }
        }
        if (format == null || (format instanceof SimpleDateFormat && !(o instanceof java.util.Date)))
            return v.toString();
        return format.format(o);
    }

    /**
     * Sets target to the value that the whole text gives through the mask. Text the mask does not
     * read to its end, or a result the target's type cannot hold, is a ParseException.
     */
    public void parse(DbValue target, String text) throws ParseException {
        if (format == null) {
            store(target, text, text);
            return;
        }
        if (text == null)
            throw new ParseException("no text", 0);
        ParsePosition pos = new ParsePosition(0);
        Object o = format.parseObject(text, pos);
        if (o == null || pos.getIndex() != text.length())
            throw new ParseException("\"" + text + "\" does not fit the mask",
                    pos.getErrorIndex() >= 0 ? pos.getErrorIndex() : pos.getIndex());
        String plain; // hand the value over in the plain form of the target's type
        if (o instanceof java.util.Date) {
            int type = target.getSqlType();
            plain = new SimpleDateFormat(type == Types.DATE ? "yyyy-MM-dd"
                    : type == Types.TIME ? "HH:mm:ss.SSS" : "yyyy-MM-dd HH:mm:ss.SSS").format((java.util.Date) o);
        } else if (o instanceof BigDecimal) // "1,234.00" gives 1234, which an integer type takes
            plain = ((BigDecimal) o).stripTrailingZeros().toPlainString();
        else
            plain = o.toString();
        store(target, plain, text);
    }

    private static void store(DbValue target, String plain, String text) throws ParseException {
        try {
            target.setValue(plain);
        } catch (IllegalArgumentException e) {
            throw new ParseException("\"" + text + "\": " + e.getMessage(), 0);
        }
    }
}
