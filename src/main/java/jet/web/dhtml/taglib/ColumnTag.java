/*
 * Renders one select control inside a sort or filter form. doStartTag reads the form description
 * that an enclosing tag stored as a request attribute under parentId, along with a running "idx"
 * counter. It writes hidden fields and the opening select tag. It then fills the options from the
 * DHTML run-time and data services: three sort orders for a sortform, or one page of column values
 * with a Next entry for a filterform. It then increments "idx" for the following column,
 * doAfterBody copies the buffered body through, and doEndTag closes the select.
 */
package jet.web.dhtml.taglib;

import com.jinfonet.util.JDLog;

import java.io.IOException;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyContent;

/**
 * This class responded to 'each column' tag in a sort/filter dropdown
 */

public class ColumnTag extends SubTag {

    
    private String id = null;
    private String width = null;
    private String height = null;
    private int top  = 0;
    private int left = 0;
    private String tagsetId = null;
    private String className = null;
    private String style = null;
    private String parentId = null;
    private String bindColumn = null;
    private String dataType = null;
    private String logic = null;
    /**
     * Number of values shown per page in a filter list; one extra value is fetched to tell whether
     * a Next entry is needed.
     */
    private int maxSize = 10;
    

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getMaxsize() {
        return maxSize;
    }

    public void setMaxsize(int maxSize) {
        this.maxSize = maxSize;
    }
    

    public int doStartTag() throws JspException {
        try {
            init();

            StringBuffer sb = new StringBuffer();
            String id_value = (getId() == null ? "" : getId());
            String bind_column_value = (getBind_column() == null ? "" : getBind_column());
            String data_type_value = (getData_type() == null ? "" : getData_type());
            // Both request attributes must be set before this tag runs: "idx" as a decimal string,
            // and the parentId entry as a Hashtable holding "applyto" and "parentType".
            int idx = Integer.parseInt((String)request.getAttribute("idx"));
            Hashtable hashTable = (Hashtable)request.getAttribute(parentId);
            String applyToSet = (String)hashTable.get("applyto");

            String p_type = (String)hashTable.get("parentType");
            // Filter logic defaults to OR when the tag gives none.
            String p_logic = (getLogic() == null ? "OR" : getLogic());
            
            //hidden fields
            sb.append("<input type=\"hidden\" name=\"").append(parentId + "." + id_value + "."+ "id").append("\" value=\"").append(id_value).append("\">\n");
            sb.append("<input type=\"hidden\" name=\"").append(parentId + "." + id_value + "."+ "bind_column").append("\" value=\"").append(bind_column_value).append("\">\n");
            sb.append("<input type=\"hidden\" name=\"").append(parentId + "." + id_value + "."+ "idx").append("\" value=\"").append(idx).append("\">\n");
            if(p_type.equals("filterform")){
                sb.append("<input type=\"hidden\" name=\"").append(parentId + "." + id_value + "."+ "logic").append("\" value=\"").append(p_logic).append("\">\n");
            }
           
            // Position is written first, so a top or left inside the style attribute, which is
            // appended after it, takes effect in the browser.
            String _style = "";
            _style += "top:" + top + "px;";
            _style += "left:" + left + "px;";
            if(style != null){
                _style += style;
            }            
            sb.append("<select");           
            if(className != null)sb.append(" class=\"").append(className).append("\" ");
            if(width != null)sb.append(" width=\"").append(width).append("\" ");
            if(height != null)sb.append(" height=\"").append(height).append("\" ");
            sb.append(" style=\"").append(_style).append("\" ");
            if(!id_value.equals("")){
                sb.append(" id=\"").append(id_value).append("\"");
                sb.append(" name=\"").append(id_value).append("\"");
            }
            if(!bind_column_value.equals("")){
                sb.append(" bind_column=\"").append(bind_column_value).append("\"");
            }
            if(!data_type_value.equals("")){
                sb.append(" dataType=\"").append(data_type_value).append("\"");
            }
            else{
                // Without a data_type attribute, the select is marked as a column list.
                sb.append(" dataType=\"").append("column").append("\"");
            }  
            String onchangeV = "";
            // In a sort form, any change submits the form at once.
            if(p_type.equals("sortform")){
                onchangeV = parentId + ".submit();";
                sb.append(" onchange=\"").append(onchangeV).append("\"");
            }
            else if(p_type.equals("filterform")){
                // In a filter form, an option that carries a tagaction attribute holds script as
                // its value, and that script is run with eval instead of submitting; options
                // without it submit the form.
                onchangeV = "if (this.options[this.selectedIndex].getAttribute('tagaction') != null) {eval(this.value);} "; 
                onchangeV += "else{ " + parentId + ".submit();}";
                sb.append(" onchange=\"").append(onchangeV).append("\"");
            } 
           
            sb.append(">\n");

            Hashtable params = new Hashtable();
            params.put("for", "taglib");
            params.put("sessionid", SessionID);
            params.put("rptsetid", RptSetId);
            params.put("rptname", RptName);
            params.put("action", "ColumnTag");
            params.put("applyto", applyToSet);
            params.put("bindColumn", bind_column_value);
            // The service answers with the sub-report key, the current sort order and the locale
            // used for filter values.
            Hashtable h = service.handleDHTMLRunTimeInfo(params);
            String subRptKey = (String)h.get("subRptKey");

            if(p_type.equals("sortform")){
                String order = (String)h.get("order");
                int orderI = Integer.parseInt(order);
                // Order codes map as 2 to No Sort, 0 to Ascending and 1 to Descending, and the
                // matching option is preselected.
                sb.append("<option ").append("value=\"\"").append((orderI == 2)?" selected>":">");
                sb.append("No Sort").append("</option>\n");
                sb.append("<option ").append("value=\"ASCENDING\"").append((orderI == 0)?" selected>":">");
                sb.append("Ascending").append("</option>\n");
                sb.append("<option ").append("value=\"DESCENDING\"").append((orderI == 1)?" selected>":">");
                sb.append("Descending").append("</option>\n");	
            }
            else if(p_type.equals("filterform")){
                boolean canScroll = true;
                boolean isTreeView = false;
                Vector componentDisplayValues = new Vector();
                Locale locale =(Locale) h.get("local");
                String displayPattern =  service.getDHTMLDataInfo().getDisplayPattern(SessionID, RptSetId, RptName, subRptKey, applyToSet, bind_column_value, isTreeView, locale);
                int startIndex = 0;
                // Fetches maxSize + 1 values starting at index 0; element 0 of the list is a count
                // string, and element 1 is a Vector of String pairs holding display text and then
                // the real value.
                List list = service.getDHTMLDataInfo().getComponentDisplayAndRealValues(SessionID, RptSetId, RptName, subRptKey, applyToSet, bind_column_value, startIndex, maxSize + 1, displayPattern, locale,  isTreeView);
                int catagoryCount = Integer.parseInt((String)list.get(0));

				componentDisplayValues = (Vector)list.get(1);
                int newSize = componentDisplayValues.size();

                // With maxSize 10, a result of 11 values means at least one more page follows, so
                // the eleventh value is dropped and Next stays; a result of 7 values shows all 7
                // with no Next.
                if (newSize == maxSize +1) {
					// the extra value only signals that more values follow
					componentDisplayValues.remove(newSize-1);
                }
                else if (newSize <= maxSize) {
					canScroll = false;
                }

                // The blank option has a tagaction, so choosing it evaluates an empty script and
                // the form is not submitted.
                sb.append("<option tagaction=\"Blank\" value=\"\"></option>\n");
				for(int i = 0; i < componentDisplayValues.size(); i++){
					String[] items = (String[])componentDisplayValues.get(i);
                    String valueText = items[0];
                    String realValue = items[1];
                    // Values come from report data, so both the value attribute and the option
                    // text are HTML-escaped.
                    sb.append("<option value=\"").append(escapeHtml(realValue)).append("\">");
                    sb.append(escapeHtml(valueText)).append("</option>\n");
				}
				if (canScroll) {
                    // The Next action asks filter_tagaction for the page that starts at startIndex
                    // + maxSize, which is 10 by default. The string parts are JS-escaped for their
                    // single-quoted literals, and the whole call is then HTML-escaped for the
                    // value attribute.
                    String nextAction = "filter_tagaction([['applyto','"+ escapeJs(applyToSet)
                    + "'],['bindColumn','"+ escapeJs(bind_column_value)
                    + "'],['columnId','"+ escapeJs(getId())
                    + "'],['displayPattern','"+ escapeJs(displayPattern)
                    + "'],['startIdx','"+ (startIndex + maxSize)
                    + "'],['maxSize','"+ maxSize
                    + "']]"
                    + ")";
                    sb.append("<option  tagaction=\"Next\" value=\"").append(escapeHtml(nextAction)).append("\">");
                    sb.append("(Next...)").append("</option>\n");
				}
            }

            // The next column tag in the same form reads the incremented index.
            request.removeAttribute("idx");
            request.setAttribute("idx", String.valueOf(idx +1));
            out.print(sb.toString());
        }
        catch (Exception e) {
            // Errors are only logged and printed; the body is still buffered, and doEndTag still
            // writes the closing select.
            if (JDLog.isError(3)) {
                JDLog.error(3,e);
            }
            e.printStackTrace(System.err);
        }
        return EVAL_BODY_BUFFERED;
    }

    private static String escapeHtml(String s) {
        // String.valueOf turns null into the text "null"; for example, a"b becomes a&quot;b.
        String str = String.valueOf(s);
        StringBuffer buf = new StringBuffer(str.length());
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            switch (c) {
                case '&': buf.append("&amp;"); break;
                case '<': buf.append("&lt;"); break;
                case '>': buf.append("&gt;"); break;
                case '"': buf.append("&quot;"); break;
                case '\'': buf.append("&#39;"); break;
                default: buf.append(c);
            }
        }
        return buf.toString();
    }

    private static String escapeJs(String s) {
        String str = String.valueOf(s);
        StringBuffer buf = new StringBuffer(str.length());
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            // A backslash and both kinds of quote get a backslash prefix, so the text cannot close
            // the surrounding literal.
            if (c == '\\' || c == '\'' || c == '"') {
                buf.append('\\').append(c);
            } else if (c < 0x20 || c == '<' || c == '>' || c == '&' || c == '\u2028' || c == '\u2029') {
                String hex = Integer.toHexString(c);
                buf.append("\\u");
                for (int j = hex.length(); j < 4; j++) {
                    buf.append('0');
                }
                buf.append(hex);
            } else {
                buf.append(c);
            }
        }
        return buf.toString();
    }

    public int doAfterBody() throws JspException {
        BodyContent body = getBodyContent();
        try {
            // The body was buffered because doStartTag returns EVAL_BODY_BUFFERED, so it must be
            // copied to the enclosing writer or it would not appear in the page.
            body.getEnclosingWriter().print(body.getString());
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        return SKIP_BODY;
    }

    public int doEndTag() throws JspException {
        try {
            // Closes the select opened in doStartTag, after the generated options and any body
            // content.
            out.print("</select>");
        }
        catch (Exception e) {
            if (JDLog.isError(3)) {
                JDLog.error(3,e);
            }
            e.printStackTrace(System.err);
        }

        return EVAL_PAGE;
    }

    public String getBind_column() {
        return bindColumn;
    }

    public void setBind_column(String value) {
        this.bindColumn = value;
    }

    public String getData_type() {
        return dataType;
    }

    public void setData_type(String value) {
        this.dataType = value;
    }

    public String getParent_id() {
        return parentId;
    }

    public void setParent_id(String value) {
        this.parentId = value;
    }

    public String getLogic() {
        return logic;
    }

    public void setLogic(String value) {
        this.logic = value;
    }
    public String getClass_name() {
        return className;
    }

    public void setClass_name(String value) {
        this.className = value;
    }
    public String getHeight() {
        return height;
    }

    public void setHeight(String value) {
        this.height = value;
    }
    public int getLeft() {
        return left;
    }

    public void setLeft(int value) {
        this.left = value;
    }
    public String getStyle() {
        return style;
    }

    public void setStyle(String value) {
        this.style = value;
    }
    public String getTagsetid() {
        return tagsetId;
    }

    public void setTagsetid(String value) {
        this.tagsetId = value;
    }
    public int getTop() {
        return top;
    }

    public void setTop(int value) {
        this.top = value;
    }
    public String getWidth() {
        return width;
    }

    public void setWidth(String value) {
        this.width = value;
    }
}
