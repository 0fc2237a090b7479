/*
 * Converts between report parameter text and database values. It builds typed DbValue objects from
 * java.sql.Types codes and parses input into them, either directly or through an edit-mask format
 * from ReportFormat. It renders values back to strings with fixed date/time patterns, plain
 * toString for numbers and optional encoding conversion for character data. getValue and format
 * choose a renderer by SQL type and by whether a mask or format is given. Other helpers flatten a
 * string into bytes so it can be decoded in another charset, find a DB field by column name in a
 * template tree, split text with escapes, and map SQL types to one-letter codes.
 */
package jet.web.dhtml;

import java.io.UnsupportedEncodingException;
import java.sql.Types;
import java.text.CharacterIterator;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.text.StringCharacterIterator;
import java.util.Locale;
import java.util.Vector;

import jet.connect.DbBigInt;
import jet.connect.DbBinary;
import jet.connect.DbBit;
import jet.connect.DbChar;
import jet.connect.DbColDesc;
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
import jet.report.JetRptDBField;
import jet.report.JetRptObject;
import jet.util.DbValueFormat;
import jet.util.ReportFormat;

import util.ConvertDbChar;

/**
 * 数据处理工具类
 */
public class DataTools {   
    /**
     * Get bytes array for current string
     * Convert unicode char to bytes array
     * @param charString String
     * @return byte[] 根据CharBuffer或者CharArray转换的基本数据类型数组
     */
    public static byte[] getStringBytes(String charString) {
        // The buffer is sized for two bytes per char and trimmed to the used length at the end.
        byte buffer[] = new byte[charString.length() * 2];
        int index = 0;
        char ch;
        for (int i = 0; i < charString.length(); ++i) {
            ch = charString.charAt(i);
            // A char up to 255 becomes one byte, and every other char is written as its high byte,
            // then its low byte. For example, 'A' followed by U+4E2D gives 0x41, 0x4E, 0x2D.
            if (ch <= 255) {
                buffer[index++] = (byte) ch;
            } else if (ch <= 65535) {
                buffer[index++] = (byte) (ch >> 8);
                buffer[index++] = (byte) (ch & 255);
            }
        }
        byte aMsg[] = new byte[index];
        System.arraycopy(buffer, 0, aMsg, 0, index);
        return aMsg;
    }

    /**
     * 获取指定编码的String
     * 
     * @param inputString String
     * @param encoding String
     * @return String
     */
    public static String getString(String inputString, String encoding) {
        try {
            //默认编码为8859_1
            if (encoding == null) {
                encoding = "8859_1";
            }
            if (inputString == null) {
                return null;
            }
            // With the 8859_1 default, each byte maps back to one char, so a string whose chars
            // are all below 256 comes back unchanged.
            byte[] bb = getStringBytes(inputString);
            // An unsupported encoding name returns the input unchanged instead of throwing.
            return new String(bb, encoding);
        } catch (UnsupportedEncodingException ex) {
            //略过编码不支持的异常
            return inputString;
        }
    }
    
    /**
     * Bitreport传递的文本类型需要转化为String
     * 
     * @param value
     *            文本值
     * @return 文本字符串
     */
    public static String parseValueToString(DbValue value, String encodeType) {
        String returnValue = null;
        int sqlType = value.getSqlType();
        // Date, time and timestamp values use fixed patterns whatever the locale; numeric types
        // use toString. value must be non-null.
        if (sqlType == Types.DATE)
            returnValue = new SimpleDateFormat("yyyy-MM-dd")
                    .format(((DbDate) value).getDate());
        else if (sqlType == Types.TIME)
            returnValue = new SimpleDateFormat("HH:mm:ss.SSS")
                    .format(((DbTime) value).getTime());
        else if (sqlType == Types.TIMESTAMP)
            returnValue = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS")
                    .format(((DbTimestamp) value).getTimestamp());
        else if (sqlType == Types.TINYINT || sqlType == Types.INTEGER
                || sqlType == Types.BIGINT || sqlType == Types.SMALLINT
                || sqlType == Types.FLOAT || sqlType == Types.REAL
                || sqlType == Types.DOUBLE || sqlType == Types.DECIMAL
                || sqlType == Types.NUMERIC)
            returnValue = value.toString();
        else {
            // For other types with an encodeType, a DbChar is converted by ConvertDbChar with that
            // encoding. Any other value, or a DbChar whose encoding is unsupported, is formatted
            // with a format built using encodeType as the edit mask, and falls back to toString
            // when no format comes back.
            if (encodeType != null) {
                if (value instanceof DbChar) {
                    try {
                        returnValue = ConvertDbChar.getConvertedString(
                                (DbChar) value, encodeType);
                    } catch (UnsupportedEncodingException e) {
                        DbValueFormat dbValueFormat = makeDbValueFormat(value
                                .getSqlType(), encodeType, Locale.getDefault());
                        if (dbValueFormat != null) {
                            returnValue = dbValueFormat.format(value);
                        } else {
                            returnValue = value.toString();
                        }
                    }
                } else {
                    DbValueFormat dbValueFormat = makeDbValueFormat(value
                            .getSqlType(), encodeType, Locale.getDefault());
                    if (dbValueFormat != null) {
                        returnValue = dbValueFormat.format(value);
                    } else {
                        returnValue = value.toString();
                    }
                }
            } else
                returnValue = value.toString();
        }
        return returnValue;
    }
    
    /**
     * 创建一个兼容多种数据库类型数据的实际类型
     * */
    public static DbValue makeDbValue(int dataType) {
        DbValue v = null;
        // Several codes share one class: NUMERIC and DECIMAL give DbDecimal; REAL and FLOAT give
        // DbReal; CHAR, VARCHAR, LONGVARCHAR and CLOB give DbChar; BINARY, LONGVARBINARY and BLOB
        // give DbBinary.
        switch (dataType) {
        case Types.NUMERIC:
        case Types.DECIMAL:
            v = new DbDecimal();
            break;

        case Types.BIT:
            v = new DbBit();
            break;

        case Types.TINYINT:
            v = new DbTinyInt();
            break;

        case Types.SMALLINT:
            v = new DbSmallInt();
            break;

        case Types.INTEGER:
            v = new DbInteger();
            break;

        case Types.BIGINT:
            v = new DbBigInt();
            break;

        case Types.REAL:
        case Types.FLOAT:
            v = new DbReal();
            break;

        case Types.DOUBLE:
            v = new DbDouble();
            break;

        case Types.CHAR:
        case Types.VARCHAR:
        case Types.LONGVARCHAR:
        case Types.CLOB:
            v = new DbChar();
            break;

        case Types.DATE:
            v = new DbDate();
            break;

        case Types.TIME:
            v = new DbTime();
            break;

        case Types.TIMESTAMP:
            v = new DbTimestamp();
            break;

        case Types.BINARY:
        case Types.LONGVARBINARY:
        case Types.BLOB:
            v = new DbBinary();
            break;

        default:
            // Any other code, VARBINARY and BOOLEAN included, throws Error rather than an
            // Exception, so callers that catch Exception will not intercept it.
            throw new Error("unknow sql type : " + dataType);
        }
        // The descriptor records the requested code, so a DbReal made for FLOAT still carries
        // FLOAT.
        DbColDesc colDesc = new DbColDesc();
        colDesc.setSqlType(dataType);
        v.setColDesc(colDesc);
        return v;
    }
    
    /**
     * 根据类型值、表达式生成key值
     */
    public static String getKey(int type,Locale locale){               
      // Type, country and language are each followed by '|': 12 with Locale("en","US") gives
      // "12|US|en|", and an empty country leaves an empty slot, "12||en|".
      return new StringBuffer().append(String.valueOf(type)).append("|")                       
                                     .append(locale.getCountry()).append("|")
                                     .append(locale.getLanguage()).append("|").toString();      
    }
    
    /**
     * makeDbValueFormat 取得格式
     */
    public static DbValueFormat makeDbValueFormat(int type,
            String editMask, Locale locale) {     
        // parseValueToString treats a null result from here as no format and falls back to
        // toString.
        return ReportFormat.getOneFormat(type, editMask, locale);
    }
    
    /**
     * 格式化value
     */
    public static String format(DbValueFormat dbValueFormat,
            DbValue dbValue, String encodeType) {
        String returnValue = null;
        // A character value ignores the given format and is converted with encodeType. The format
        // is used for it only when that encoding is unsupported, and it is always used for
        // non-character values.
        if (dbValue instanceof DbChar) {
            try {
                returnValue = ConvertDbChar.getConvertedString(
                        (DbChar) dbValue, encodeType);
            } catch (UnsupportedEncodingException e) {
                returnValue = dbValueFormat.format(dbValue);
            }
        } else
            returnValue = dbValueFormat.format(dbValue);
        return returnValue;
    }
    
    /**
     * 格式化value
     */
    public static String format(DbValue dbValue, String editMask, Locale locale,
            String encodeType) {
        // The format is built from the value's own SQL type, so the edit mask has to suit that
        // type.
        DbValueFormat dbValueFormat = makeDbValueFormat(dbValue.getSqlType(),
                editMask, locale);
        return format(dbValueFormat, dbValue, encodeType);
    }
    
    public static DbValue getDbValueFromInput(int parameterType, String editMask,
            Locale locale, String input) throws ParseException {
        // makeDbValue throws Error for unsupported types before any input is read. With no edit
        // mask the text goes straight to setValue; otherwise the format built from the mask parses
        // it into the value.
        DbValue dbValue = makeDbValue(parameterType);
        if (editMask == null || editMask.equals("")) {
            dbValue.setValue(input);
        } else {
            DbValueFormat dbValueFormat = makeDbValueFormat(parameterType,
                    editMask, locale);
            dbValueFormat.parse(dbValue, input);
        }
        return dbValue;
    }
    
    public static String getValue(int parameterType, DbValue dbValue, String editMask,
            Locale locale, String encodeType){
               
        if (editMask == null || editMask.equals("")) {
            return parseValueToString(dbValue, encodeType);
        } else {
            // The edit mask applies only to numeric and date/time parameter types. Text and every
            // other type ignore it and go through parseValueToString.
            if (parameterType == Types.TINYINT
                    || parameterType == Types.INTEGER
                    || parameterType == Types.BIGINT 
                    || parameterType == Types.SMALLINT
                    || parameterType == Types.FLOAT 
                    || parameterType == Types.REAL
                    || parameterType == Types.DOUBLE 
                    || parameterType == Types.DECIMAL
                    || parameterType == Types.NUMERIC
                    || parameterType == Types.DATE
                    || parameterType == Types.TIME
                    || parameterType == Types.TIMESTAMP) {
                
                DbColDesc colDesc = new DbColDesc();
                colDesc.setSqlType(parameterType);
                // Replaces the descriptor of the DbValue passed in, so the caller's value now
                // carries parameterType, matching the format built next.
                dbValue.setColDesc(colDesc);
                
                DbValueFormat dbValueFormat = makeDbValueFormat(parameterType, editMask, locale);
                return dbValueFormat.format(dbValue);
            } else {
                return parseValueToString(dbValue, encodeType);
            }
        }
        
    }

    /**
     * 递归查找列名与colName相同的JetRptDBField
     * 
     * @param crossTemplate
     * @param colName
     * @return
     */
    public static JetRptDBField getDBFiledByMappingName(JetRptObject crossTemplate , String colName) {
        JetRptDBField dbField = null;        
        // The search is depth first, with children in order, and the first DB field whose
        // getColumnName(null) equals colName wins. A DB field is treated as a leaf, so its
        // children are not searched, and a null colName never matches.
        if(crossTemplate instanceof JetRptDBField){                     
            JetRptDBField tempDbField = (JetRptDBField)crossTemplate;                 
            if(tempDbField.getColumnName(null).equals(colName)){                
                return tempDbField;
            }else
                return null;
        } else {            
            Vector childRptobject = crossTemplate.getChildren();
            if (childRptobject == null) return null;
            for (int i = 0; i < childRptobject.size(); i++) {
                JetRptObject jetRptObject = (JetRptObject) childRptobject.get(i);
                dbField = getDBFiledByMappingName(jetRptObject, colName);
                if(dbField!=null){
                    return dbField;
                }
            }
        }
        return null;
    }
    
    /**
     * 按分隔符拆分文本，转义符后面的分隔符或转义符按普通字符处理
     * @param text
     * @param flag 分隔符
     * @param trans 转义符
     */    
    public static Vector parseWord(String text, char flag,char trans)throws java.text.ParseException {
    	CharacterIterator it = new StringCharacterIterator(text);
    	StringBuffer word = new StringBuffer();
    	Vector words = new Vector();
    	// With flag ',' and trans '!', "a!,b,c" gives ["a,b","c"], "a!!b" gives ["a!b"] and "a,,"
    	// gives ["a","",""]. The last word is always added, so empty text gives one empty word.
    	for (char ch = it.first(); ch != CharacterIterator.DONE; ch = it.next()) {
			if( ch!=trans && ch != flag){
				word.append(ch);
			}else if(ch==trans){
				char temp = it.next();
				// An escape followed by any other char, or by the end of text where next() returns
				// DONE, throws ParseException at that position.
				if(temp!=trans && temp!=flag){
				    throw new ParseException("parse expression error",it.getIndex());
				}
				word.append(temp);
			}else if(ch==flag){				
				words.add(word.toString());
				word = new StringBuffer();				
			}
				
		}   
		words.add(word.toString());
		return words;
    }
    
    public static char getDataType(int sqlType){
        char dataType;
        // Groups: numeric types give 'n', BIT and BOOLEAN give 'b', character and non-BLOB binary
        // give 'c', CLOB and BLOB give 'B', and DATE, TIME and TIMESTAMP give 'd'. NULL,
        // JAVA_OBJECT, STRUCT and ARRAY give 'O', while OTHER, DISTINCT, REF and DATALINK give
        // 'o'. Unlike makeDbValue, BOOLEAN and VARBINARY are accepted here, and any unlisted code
        // gives 'u' instead of throwing.
        switch (sqlType) {
            case Types.NUMERIC:
            case Types.DECIMAL:
                dataType = 'n';
                break;
            case Types.BIT:
            case Types.BOOLEAN:
                dataType = 'b';
                break;
            case Types.TINYINT:
                dataType = 'n';
                break;
            case Types.SMALLINT:
                dataType = 'n';
                break;
            case Types.INTEGER:
                dataType = 'n';
                break;
            case Types.BIGINT:
                dataType = 'n';
                break;
            case Types.REAL:
            case Types.FLOAT:
                dataType = 'n';
                break;
            case Types.DOUBLE:
                dataType = 'n';
                break;
            case Types.CHAR:
            case Types.VARCHAR:
            case Types.LONGVARCHAR:
            	dataType = 'c';
                break;
            case Types.CLOB: 
            	dataType = 'B';
                break;
            case Types.DATE:
                dataType = 'd';
                break;
            case Types.TIME:
                dataType = 'd';
                break;
            case Types.TIMESTAMP:
            	dataType = 'd';
                break;
            case Types.BINARY:
            case Types.VARBINARY:
            case Types.LONGVARBINARY:
            	dataType = 'c';
                break;  
            case Types.BLOB:
            	dataType = 'B';
                break;
            case Types.NULL:
            	dataType = 'O';
                break;
            case Types.OTHER:
            	dataType = 'o';
                break;
            case Types.JAVA_OBJECT:
            	dataType = 'O';
                break;
            case Types.DISTINCT:
            	dataType = 'o';
                break;
            case Types.STRUCT:
            	dataType = 'O';
                break;
            case Types.ARRAY:
            	dataType = 'O';
                break;
            case Types.REF:
            	dataType = 'o';
                break;
            case Types.DATALINK:
            	dataType = 'o';
                break;
            default:
            	dataType = 'u';
        }
        return dataType;
    }
}
