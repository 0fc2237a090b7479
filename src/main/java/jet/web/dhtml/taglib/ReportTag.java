/*
 * Renders an embedded report area. From the controls attribute it applies report-set bar and link
 * bar choices to the DHTML configuration and to request attributes. It then writes a script
 * variable reportheight and a positioned div whose contents come from including
 * taglib/taglib_report.jsp. doEndTag emits a script calling initTaglibReport() after that div.
 */
package jet.web.dhtml.taglib;

import com.jinfonet.util.JDLog;

import javax.servlet.jsp.JspException;

public class ReportTag extends SubTag
{

	private String id = null;

	private String width = null;

	/**
	 * Height defaults to "600". Width and height are written with "px" appended, so they must be
	 * plain numbers.
	 */
	private String height = "600";

	private int top = 0;

	private int left = 0;

	private String tagsetid = null;

	private String className = null;

	private String style = null;

	private String controls = "";

	public ReportTag()
	{
		super();
	}

	public int doStartTag() throws JspException
	{
		try
		{
			this.init();
			String controls = this.getControls();
			// Pipe wrapping makes tokens match whole. "all" turns on the report set bar feature
			// and component and sets both request attributes to "true".
			controls = "|" + controls + "|";
			if (controls.indexOf("|all|") >= 0)
			{
				super.dhtmlConfig.setFeatureEnabled(super.SessionID, super.RptSetId,
						"feature_RptSetBar", true);
				super.dhtmlConfig.setComponentVisible(super.SessionID, super.RptSetId,
						"component_RptSetBar", true);
				super.request.setAttribute("rptSetBarEnabled", "true");
				super.request.setAttribute("linkBarEnabled", "true");

			} else
			{
				if (controls.indexOf("|rptSetBar|") >= 0)
				{
					super.dhtmlConfig.setFeatureEnabled(super.SessionID, super.RptSetId,
							"feature_RptSetBar", true);
					super.dhtmlConfig.setComponentVisible(super.SessionID, super.RptSetId,
							"component_RptSetBar", true);
					super.request.setAttribute("rptSetBarEnabled", "true");
				} else
				{
					// Without rptSetBar, the feature is disabled and the request attribute is set
					// to "false"; component visibility is left unchanged.
					super.dhtmlConfig.setFeatureEnabled(super.SessionID, super.RptSetId,
							"feature_RptSetBar", false);
					super.request.setAttribute("rptSetBarEnabled", "false");
				}
				// linkbar only sets the request attribute "linkBarEnabled"; it changes nothing in
				// dhtmlConfig.
				if (controls.indexOf("|linkbar|") >= 0)
				{
					super.request.setAttribute("linkBarEnabled", "true");
				} else
				{
					super.request.setAttribute("linkBarEnabled", "false");
				}
			}

			// With defaults (top 0, left 0, no style, null width, height "600") the result is
			// "top:0px;left:0px;;height:600px;;position:relative;". The leading semicolons close a
			// custom style that lacks a trailing one, and CSS ignores the empty declarations this
			// creates.
			String reportStyle = "";
			reportStyle += "top:" + this.top + "px;";
			reportStyle += "left:" + this.left + "px;";
			if (this.style != null)
			{
				reportStyle += this.style;
			}
			if (this.width != null)
			{
				reportStyle += ";width:" + this.width + "px;";
			}

			if (this.height != null)
			{
				reportStyle += ";height:" + this.height + "px;";
			}

			reportStyle += ";position:relative;";

			// Height is printed raw into the script, so a null height gives "var
			// reportheight=null;".
			out
					.print("<script language=\"javascript\">"
							+ "var reportheight=" + this.height + ";"
							+ "</script>");

			out.print("<div");
			if (id != null)
				out.print(" id=\"" + id + "\" ");
			if (this.className != null)
				out.print(" class=\"" + this.className + "\" ");
			if (this.width != null)
				out.print(" width=\"" + this.width + "\" ");
			if (this.height != null)
				out.print(" height=\"" + this.height + "\" ");
			out.print("style=\"" + reportStyle + "\"");
			out.print(">");

			// The included page writes its output inside the div opened above.
			this.includeJsp("taglib/taglib_report.jsp");

			out.print("</div>");
		} catch (Exception e)
		{
			// Exceptions are swallowed and SKIP_BODY is returned regardless, so doEndTag still
			// emits the init script.
			if (JDLog.isError(3))
				JDLog.error(3, e);
			e.printStackTrace(System.err);
		}
		return SKIP_BODY;
	}

	public int doEndTag() throws JspException
	{
		try
		{
			out.print("<script language=\"javascript\">");
			out.print("initTaglibReport();");
			out.print("</script>");
		} catch (Exception e)
		{
			if (JDLog.isError(3))
				JDLog.error(3, e);
			e.printStackTrace(System.err);
		}

		// To next tag
		return EVAL_PAGE;
	}

	public String getClass_name()
	{
		return className;
	}

	public void setClass_name(String class_name)
	{
		this.className = class_name;
	}

	public String getHeight()
	{
		return height;
	}

	public void setHeight(String height)
	{
		this.height = height;
	}

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public int getLeft()
	{
		return left;
	}

	public void setLeft(int left)
	{
		this.left = left;
	}

	public String getStyle()
	{
		return style;
	}

	public void setStyle(String style)
	{
		this.style = style;
	}

	public String getTagsetid()
	{
		return tagsetid;
	}

	public void setTagsetid(String tagsetid)
	{
		this.tagsetid = tagsetid;
	}

	public int getTop()
	{
		return top;
	}

	public void setTop(int top)
	{
		this.top = top;
	}

	public String getWidth()
	{
		return width;
	}

	public void setWidth(String width)
	{
		this.width = width;
	}

	public String getControls()
	{
		return controls;
	}

	public void setControls(String controls)
	{
		this.controls = controls;
	}

}
