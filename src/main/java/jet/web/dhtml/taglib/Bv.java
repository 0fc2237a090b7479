/*
 * Includes the BV JSP after the inherited init(), and turns any failure into a JspException after
 * logging it.
 */
package jet.web.dhtml.taglib;

import com.jinfonet.util.JDLog;

import javax.servlet.jsp.JspException;

/**
 * This class generate BV to an HTML page
 */

public class Bv extends SubTag {

  public int doStartTag() throws JspException {
      try {
        init();
        includeJsp("taglib/taglib_bv.jsp");
        // The tag never evaluates its body.
        return SKIP_BODY;
      }
      catch (Exception e) {
        if (JDLog.isError(3)) {
        JDLog.error(3,e);
        }
        e.printStackTrace(System.err);
        throw new JspException(e);
      }
  }


}
