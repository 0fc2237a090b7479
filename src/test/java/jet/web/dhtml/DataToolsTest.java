/*
 * Checks DataTools' conversions between SQL types, DbValue objects and display text: making a
 * value for each SQL type, masked formatting and parsing, re-decoding text through a charset, the
 * cache key of a type and locale, splitting escaped word lists, and the one-letter type codes.
 * Text tests use RAW, which decodes to "café" only when UTF-8 is applied, so each expected value
 * shows whether the charset was used.
 */
package jet.web.dhtml;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import java.sql.Types;
import java.text.ParseException;
import java.util.Arrays;
import java.util.Locale;

import jet.connect.DbBigInt;
import jet.connect.DbBinary;
import jet.connect.DbBit;
import jet.connect.DbChar;
import jet.connect.DbDate;
import jet.connect.DbDecimal;
import jet.connect.DbDouble;
import jet.connect.DbInteger;
import jet.connect.DbReal;
import jet.connect.DbSmallInt;
import jet.connect.DbTime;
import jet.connect.DbTimestamp;
import jet.connect.DbTinyInt;
import jet.connect.DbValue;

import org.junit.Test;

public class DataToolsTest {
    /** UTF-8 bytes of "café" read as ISO-8859-1. */
    private static final String RAW = "caf\u00c3\u00a9";

    /**
     * Makes an empty value of the type and sets it from plain text, the way every test builds its
     * input.
     */
    private static DbValue value(int type, String plain) {
        DbValue v = DataTools.makeDbValue(type);
        v.setValue(plain);
        return v;
    }

    @Test
    public void makeDbValueGivesEachListedTypeItsValueClassAndDescriptor() {
        // Numeric types map one to one except that REAL and FLOAT share DbReal; all character
        // types and CLOB share DbChar; BINARY, LONGVARBINARY and BLOB share DbBinary; each value
        // keeps the SQL type it was made for.
        Object[][] cases = { { Types.NUMERIC, DbDecimal.class }, { Types.DECIMAL, DbDecimal.class },
                { Types.BIT, DbBit.class }, { Types.TINYINT, DbTinyInt.class }, { Types.SMALLINT, DbSmallInt.class },
                { Types.INTEGER, DbInteger.class }, { Types.BIGINT, DbBigInt.class }, { Types.REAL, DbReal.class },
                { Types.FLOAT, DbReal.class }, { Types.DOUBLE, DbDouble.class }, { Types.CHAR, DbChar.class },
                { Types.VARCHAR, DbChar.class }, { Types.LONGVARCHAR, DbChar.class }, { Types.CLOB, DbChar.class },
                { Types.DATE, DbDate.class }, { Types.TIME, DbTime.class }, { Types.TIMESTAMP, DbTimestamp.class },
                { Types.BINARY, DbBinary.class }, { Types.LONGVARBINARY, DbBinary.class },
                { Types.BLOB, DbBinary.class } };
        for (Object[] c : cases) {
            DbValue v = DataTools.makeDbValue((Integer) c[0]);
            assertEquals(c[1], v.getClass());
            assertEquals(c[0], v.getSqlType());
        }
    }

    @Test
    public void makeDbValueOfAnUnlistedTypeThrowsAnError() {
        // VARBINARY is not among those types and raises an Error, not an exception, whose message
        // ends with the type number.
        Error e = assertThrows(Error.class, () -> DataTools.makeDbValue(Types.VARBINARY));
        assertEquals("unknow sql type : " + Types.VARBINARY, e.getMessage());
    }

    @Test
    public void getDbValueFromInputRefusesTextThatDoesNotFitTheMask() {
        // The mask dd/MM/yyyy expects slashes, so text in year-month-day form fails with
        // ParseException.
        assertThrows(ParseException.class,
                () -> DataTools.getDbValueFromInput(Types.DATE, "dd/MM/yyyy", Locale.US, "2024-12-17"));
    }

    @Test
    public void getValueMasksNumbersAndDatesAndRetypesTheValue() {
        DbValue amount = value(Types.NUMERIC, "1234.5");
        // The first argument is the type to show the value as: the NUMERIC 1234.5 is formatted as
        // DOUBLE with #,##0.00 into "1,234.50", and the value's own SQL type becomes DOUBLE.
        assertEquals("1,234.50", DataTools.getValue(Types.DOUBLE, amount, "#,##0.00", Locale.US, null));
        assertEquals(Types.DOUBLE, amount.getSqlType());
        DbValue stamp = value(Types.TIMESTAMP, "2024-12-17 08:05:09");
        // The seconds are dropped because the mask has none.
        assertEquals("17.12.2024 08:05", DataTools.getValue(Types.TIMESTAMP, stamp, "dd.MM.yyyy HH:mm", Locale.US, null));
    }

    @Test
    public void getValueGivesThePlainStringWithoutMaskOrForText() {
        // Without a mask a number gives its plain text; a VARCHAR ignores the number mask and is
        // only re-decoded by the charset.
        assertEquals("1234.5", DataTools.getValue(Types.NUMERIC, value(Types.NUMERIC, "1234.5"), null, Locale.US, null));
        assertEquals("caf\u00e9", DataTools.getValue(Types.VARCHAR, value(Types.VARCHAR, RAW), "#,##0", Locale.US, "UTF-8"));
    }

    @Test
    public void parseValueToStringUsesFixedPatternsForDatesAndPlainNumbers() {
        // Dates, times and timestamps use fixed patterns, times and timestamps with three-digit
        // milliseconds, so 08:05:09 becomes 08:05:09.000; a decimal keeps its scale, "12.50".
        assertEquals("2024-12-17", DataTools.parseValueToString(value(Types.DATE, "2024-12-17"), "UTF-8"));
        assertEquals("08:05:09.000", DataTools.parseValueToString(value(Types.TIME, "08:05:09"), null));
        assertEquals("2024-12-17 08:05:09.120",
                DataTools.parseValueToString(value(Types.TIMESTAMP, "2024-12-17 08:05:09.120"), null));
        assertEquals("12.50", DataTools.parseValueToString(value(Types.DECIMAL, "12.50"), null));
    }

    @Test
    public void parseValueToStringConvertsTextOnlyByASupportedEncoding() {
        DbValue text = value(Types.VARCHAR, RAW);
        // Only a known charset re-decodes; null or an unknown name returns the text unchanged
        // instead of failing, and a BIT of "1" gives "true".
        assertEquals("caf\u00e9", DataTools.parseValueToString(text, "UTF-8"));
        assertEquals(RAW, DataTools.parseValueToString(text, null));
        assertEquals(RAW, DataTools.parseValueToString(text, "no-such-charset"));
        assertEquals("true", DataTools.parseValueToString(value(Types.BIT, "1"), "UTF-8"));
    }

    @Test
    public void formatConvertsTextByEncodingAndFormatsOtherValuesByMask() {
        // Text ignores the mask and follows the same charset rule; a number uses the mask with the
        // locale's grouping, so 1234 with #,##0 in Germany gives "1.234".
        assertEquals("caf\u00e9", DataTools.format(value(Types.CHAR, RAW), "0", Locale.US, "UTF-8"));
        assertEquals(RAW, DataTools.format(value(Types.CHAR, RAW), "0", Locale.US, "no-such-charset"));
        assertEquals("1.234", DataTools.format(value(Types.INTEGER, "1234"), "#,##0", Locale.GERMANY, "UTF-8"));
    }

    @Test
    public void getKeyJoinsTypeCountryAndLanguage() {
        // Types.INTEGER is 4, and type, country and language are each followed by "|".
        assertEquals("4|CN|zh|", DataTools.getKey(Types.INTEGER, Locale.CHINA));
    }

    @Test
    public void parseWordSplitsAtUnescapedSeparators() throws ParseException {
        // An escape before the separator gives a literal separator and a doubled escape gives one
        // escape; the empty string yields one empty word, and a trailing separator yields an empty
        // last word.
        assertEquals(Arrays.asList("a,b", "c"), DataTools.parseWord("a\\,b,c", ',', '\\'));
        assertEquals(Arrays.asList("a\\b"), DataTools.parseWord("a\\\\b", ',', '\\'));
        assertEquals(Arrays.asList(""), DataTools.parseWord("", ',', '\\'));
        assertEquals(Arrays.asList("a", ""), DataTools.parseWord("a,", ',', '\\'));
    }

    @Test
    public void parseWordRefusesAnEscapeBeforeAPlainCharOrAtTheEnd() {
        // An escape before an ordinary character is refused with that character's offset, 2 for
        // the 'b' in "a\b"; an escape at the end is refused too.
        ParseException e = assertThrows(ParseException.class, () -> DataTools.parseWord("a\\b", ',', '\\'));
        assertEquals(2, e.getErrorOffset());
        assertThrows(ParseException.class, () -> DataTools.parseWord("a\\", ',', '\\'));
    }

    @Test
    public void getDataTypeGivesTheTypeLetter() {
        // Expected letters in order: DECIMAL n, BOOLEAN b, VARCHAR and CLOB c, VARBINARY and BLOB
        // B, TIME d, JAVA_OBJECT O, OTHER o, NCHAR u.
        int[] types = { Types.DECIMAL, Types.BOOLEAN, Types.VARCHAR, Types.CLOB, Types.VARBINARY, Types.BLOB,
                Types.TIME, Types.JAVA_OBJECT, Types.OTHER, Types.NCHAR };
        StringBuilder letters = new StringBuilder();
        for (int t : types)
            letters.append(DataTools.getDataType(t));
        assertEquals("nbcBcBdOou", letters.toString());
    }

    @Test
    public void getStringBytesAndGetStringReDecodeText() {
        // getStringBytes keeps the low byte of each char, so 'A' stays 0x41 and U+4E2D splits into
        // 0x4E and 0x2D; getString with a null charset turns those bytes back into one char each,
        // giving "AN-".
        assertArrayEquals(new byte[] { 0x41, 0x4E, 0x2D }, DataTools.getStringBytes("A\u4e2d"));
        assertEquals("AN-", DataTools.getString("A\u4e2d", null));
        // With UTF-8, three chars holding the bytes of U+4E2D decode to that one char; an unknown
        // charset leaves the text unchanged, and null text gives null.
        assertEquals("\u4e2d", DataTools.getString("\u00e4\u00b8\u00ad", "UTF-8"));
        assertEquals("x\u4e2d", DataTools.getString("x\u4e2d", "no-such-charset"));
        assertNull(DataTools.getString(null, "UTF-8"));
    }
}
