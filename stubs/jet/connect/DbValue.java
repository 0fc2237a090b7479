// Stand-in (stubs/): for the typed database value of the report engine. A value holds one Java
// object (or null) and a column descriptor; subclasses parse and print the type's plain text form
// (yyyy-MM-dd, HH:mm:ss, yyyy-MM-dd HH:mm:ss[.SSS], decimal numbers, true/false or 1/0 for bit).
// Null or, for every type but text, empty text stores the SQL NULL.
package jet.connect;

import java.math.BigDecimal;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Arrays;

public abstract class DbValue implements Comparable {
    private DbColDesc colDesc;
    Object value;

    /** The column descriptor's type, or the class's own type while no descriptor is set. */
    public int getSqlType() {
        return colDesc != null ? colDesc.getSqlType() : defaultSqlType();
    }

    abstract int defaultSqlType();

    /** Parses text that is known not to be null or empty; throws IllegalArgumentException. */
    abstract Object parse(String s);

    /** The plain form of a value that is not null. */
    String print(Object v) {
        return v.toString();
    }

    public void setColDesc(DbColDesc colDesc) {
        this.colDesc = colDesc;
    }

    public void setValue(String s) {
        value = (s == null || s.length() == 0) ? null : parse(s.trim());
    }

    public Object getObject() {
        return value;
    }

    public boolean isNull() {
        return value == null;
    }

    /** Nulls first; numbers by value, dates by time, otherwise by the objects or their text. */
    public int compareTo(Object o) {
        Object b = o instanceof DbValue ? ((DbValue) o).value : o;
        if (value == null)
            return b == null ? 0 : -1;
        if (b == null)
            return 1;
        if (value instanceof Number && b instanceof Number) {
            try {
                return new BigDecimal(value.toString()).compareTo(new BigDecimal(b.toString()));
            } catch (NumberFormatException e) { // NaN or infinity
                return Double.compare(((Number) value).doubleValue(), ((Number) b).doubleValue());
            }
        }
        if (value instanceof java.util.Date && b instanceof java.util.Date)
            return Long.compare(((java.util.Date) value).getTime(), ((java.util.Date) b).getTime());
        if (value.getClass() == b.getClass() && value instanceof Comparable)
            return ((Comparable) value).compareTo(b);
        return toString().compareTo(o instanceof DbValue ? o.toString() : b.toString());
    }

    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && compareTo(o) == 0;
    }

    public int hashCode() {
        if (value instanceof BigDecimal)
            return ((BigDecimal) value).stripTrailingZeros().hashCode();
        if (value instanceof byte[])
            return Arrays.hashCode((byte[]) value);
        return value == null ? 0 : value.hashCode();
    }

    /** The text read whole by the first pattern that fits (strict, default time zone). */
    static java.util.Date parseDate(String s, String[] patterns) {
        for (int i = 0; i < patterns.length; i++) {
            SimpleDateFormat f = new SimpleDateFormat(patterns[i]);
            f.setLenient(false);
            ParsePosition pos = new ParsePosition(0);
            java.util.Date d = f.parse(s, pos);
            if (d != null && pos.getIndex() == s.length())
                return d;
        }
        throw new IllegalArgumentException("not in the form " + patterns[0] + ": " + s);
    }

    /** The date in the first pattern, or in the second (with milliseconds) when it has some. */
    static String printDate(Object v, String[] patterns) {
        java.util.Date d = (java.util.Date) v;
        return new SimpleDateFormat(patterns[patterns.length > 1 && d.getTime() % 1000 != 0 ? 1 : 0]).format(d);
    }

    public String toString() {
        return value == null ? "" : print(value);
    }
}
