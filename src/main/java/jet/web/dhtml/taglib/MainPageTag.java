/*
 * Sets which DHTML viewer features and components are enabled for the current session and report
 * set, based on a pipe-separated controls attribute. In no-frame mode it also writes an iframe
 * plus an inline script that loads the viewer into it. The iframe starts with an empty src; the
 * script builds the URL from getSrc(), the session, report set, report name and the frame's
 * rendered width and height, then assigns it. getId, getName and getSrc supply defaults when their
 * values are empty. The tag has no body and returns SKIP_BODY.
 */
package jet.web.dhtml.taglib;

import com.jinfonet.util.JDLog;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;

public class MainPageTag extends SubTag
{

	private String position = "";

	/**
	 * Width and height share the same rules: null or "-1" selects a browser-dependent default in
	 * doStartTag, and "" selects 100%.
	 */
	private String width = null;

	private String height = null;

	private int top = 0;

	private int left = 0;

	private String align = "";

	private String frameborder = "";

	private String scrolling = "";

	private String id = "";

	private String name = "";

	private String src = null;

	private String controls = "";

	public MainPageTag()
	{
		super();
	}

	public void setAlign(String align)
	{
		this.align = align;
	}

	public String getAlign()
	{
		return this.align;
	}

	public void setFrameborder(String frameborder)
	{
		this.frameborder = frameborder;
	}

	public String getFrameborder()
	{
		return this.frameborder;
	}

	public void setScrolling(String scrolling)
	{
		this.scrolling = scrolling;
	}

	public String getScrolling()
	{
		return this.scrolling;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public String getId()
	{
		// A null or empty id is replaced with the fixed default and stored. Later calls and the
		// script's getElementById lookup therefore see the same value.
		if (this.id == null || this.id.equals(""))
		{
			this.id = "jinfonetmainpagetaglib";
		}
		return this.id;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getName()
	{
		// A null or empty name is replaced with the same fixed default and stored.
		if (this.name == null || this.name.equals(""))
		{
			this.name = "jinfonetmainpagetaglib";
		}
		return this.name;
	}

	public void setSrc(String src)
	{
		this.src = src;
	}

	public String getSrc()
	{
		// The default URL ends with "?" so the script can append "sessionid=..." directly. A
		// caller-supplied src must also end with "?" or "&" for the appended parameters to form a
		// valid query.
		if (this.src == null || this.src.equals(""))
			return this.dhtmlConfig.getDHTMLContextPath(super.SessionID) + "dhtmljsp/index.jsp?";
		return this.src;
	}

	public int doStartTag() throws JspException
	{
		try
		{
			// Initialize
			init();
			String ua = this.request.getHeader("User-Agent");
			// A missing User-Agent header is treated as Internet Explorer; a header present
			// without "MSIE" is not.
			boolean isMSIE = true;
			if (ua != null)
			{
				if (ua.indexOf("MSIE") == -1)
					isMSIE = false;
			}
			// Output to the Browser
			JspWriter out = pageContext.getOut();

			String controls = this.getControls();
			// Wrapping in pipes makes each token match whole. For example, "menu|toolbar" becomes
			// "|menu|toolbar|", which contains "|menu|" but not "|Toc|". Matching is
			// case-sensitive, and a null value becomes "|null|", which matches no token and so
			// disables every feature.
			controls = "|" + controls + "|";
			// "all" enables all seven features and shows their components; any other tokens are
			// ignored.
			if (controls.indexOf("|all|") >= 0)
			{
				super.dhtmlConfig.setFeatureEnabled(super.SessionID, super.RptSetId, "feature_UserInfoBar", true);
				super.dhtmlConfig.setFeatureEnabled(super.SessionID, super.RptSetId, "feature_Menu", true);
				super.dhtmlConfig.setFeatureEnabled(super.SessionID, super.RptSetId, "feature_RptSetBar", true);
				super.dhtmlConfig.setFeatureEnabled(super.SessionID, super.RptSetId, "feature_ToolBar", true);
				super.dhtmlConfig.setFeatureEnabled(super.SessionID, super.RptSetId, "feature_TOCTree", true);
				super.dhtmlConfig.setFeatureEnabled(super.SessionID, super.RptSetId, "feature_DSOTree", true);
				super.dhtmlConfig.setFeatureEnabled(super.SessionID, super.RptSetId, "feature_Toolbox", true);

				super.dhtmlConfig.setComponentVisible(super.SessionID, super.RptSetId, "component_UserInfoBar", true);
				super.dhtmlConfig.setComponentVisible(super.SessionID, super.RptSetId, "component_MainMenu", true);
				super.dhtmlConfig.setComponentVisible(super.SessionID, super.RptSetId, "component_RptSetBar", true);
				super.dhtmlConfig.setComponentVisible(super.SessionID, super.RptSetId, "component_ToolBar", true);
				super.dhtmlConfig.setComponentVisible(super.SessionID, super.RptSetId, "component_TOCTree", true);
				super.dhtmlConfig.setComponentVisible(super.SessionID, super.RptSetId, "component_DSOTree", true);
				super.dhtmlConfig.setComponentVisible(super.SessionID, super.RptSetId, "component_Toolbox", true);
			} else
			{
				// When a token is absent, its feature is disabled but its component visibility
				// setting is left unchanged.
				if (controls.indexOf("|userInfoBar|") >= 0)
				{
					super.dhtmlConfig.setFeatureEnabled(super.SessionID, super.RptSetId, "feature_UserInfoBar", true);
					super.dhtmlConfig.setComponentVisible(super.SessionID, super.RptSetId, "component_UserInfoBar", true);
				} else
				{
					super.dhtmlConfig.setFeatureEnabled(super.SessionID, super.RptSetId, "feature_UserInfoBar", false);
				}
				if (controls.indexOf("|menu|") >= 0)
				{
					super.dhtmlConfig.setFeatureEnabled(super.SessionID, super.RptSetId, "feature_Menu", true);
					super.dhtmlConfig.setComponentVisible(super.SessionID, super.RptSetId, "component_MainMenu", true);
				} else
				{
					super.dhtmlConfig.setFeatureEnabled(super.SessionID, super.RptSetId, "feature_Menu", false);
				}
				if (controls.indexOf("|rptSetBar|") >= 0)
				{
					super.dhtmlConfig.setFeatureEnabled(super.SessionID, super.RptSetId, "feature_RptSetBar", true);
					super.dhtmlConfig.setComponentVisible(super.SessionID, super.RptSetId, "component_RptSetBar", true);
				} else
				{
					super.dhtmlConfig.setFeatureEnabled(super.SessionID, super.RptSetId, "feature_RptSetBar", false);
				}
				if (controls.indexOf("|toolbar|") >= 0)
				{
					super.dhtmlConfig.setFeatureEnabled(super.SessionID, super.RptSetId, "feature_ToolBar", true);
					super.dhtmlConfig.setComponentVisible(super.SessionID, super.RptSetId, "component_ToolBar", true);
				} else
				{
					super.dhtmlConfig.setFeatureEnabled(super.SessionID, super.RptSetId, "feature_ToolBar", false);
				}
				if (controls.indexOf("|Toc|") >= 0)
				{
					super.dhtmlConfig.setFeatureEnabled(super.SessionID, super.RptSetId, "feature_TOCTree", true);
					super.dhtmlConfig.setComponentVisible(super.SessionID, super.RptSetId, "component_TOCTree", true);
				} else
				{
					super.dhtmlConfig.setFeatureEnabled(super.SessionID, super.RptSetId, "feature_TOCTree", false);
				}
				if (controls.indexOf("|Dso|") >= 0)
				{
					super.dhtmlConfig.setFeatureEnabled(super.SessionID, super.RptSetId, "feature_DSOTree", true);
					super.dhtmlConfig.setComponentVisible(super.SessionID, super.RptSetId, "component_DSOTree", true);
				} else
				{
					super.dhtmlConfig.setFeatureEnabled(super.SessionID, super.RptSetId, "feature_DSOTree", false);
				}
				if (controls.indexOf("|toolbox|") >= 0)
				{
					super.dhtmlConfig.setFeatureEnabled(super.SessionID, super.RptSetId, "feature_Toolbox", true);
					super.dhtmlConfig.setComponentVisible(super.SessionID, super.RptSetId, "component_Toolbox", true);
				} else
				{
					super.dhtmlConfig.setFeatureEnabled(super.SessionID, super.RptSetId, "feature_Toolbox", false);
				}

			}
			// Markup is written only in no-frame mode. The feature settings above are applied
			// either way.
			if (super.dhtmlConfig.isNoFrame(super.SessionID, super.RptSetId))
			{
				out.print("<IFRAME align=\"" + this.getAlign());
				out.print("\" style=\"" + "position: " + this.getPosition() + ";");
				String width = this.getWidth();
				// A non-empty width other than "-1" is used verbatim, so it must carry its own CSS
				// unit, e.g. "640px". "" gives 100%, and null or "-1" gives 100% for IE and 800px
				// otherwise. Height follows the same rules with 600px.
				if (width != null && !width.equals("") && !width.equals("-1"))
				{
					out.print("width:" + width + ";");
				} else if (width != null && !width.equals("-1"))
				{
					out.print("width:100%;");
				} else
				{
					out.print("width:" + (isMSIE ? "100%" : "800px") + ";");
				}

				String height = this.getHeight();
				if (height != null && !height.equals("") && !height.equals("-1"))
				{
					out.print("height:" + height + ";");
				} else if (height != null && !height.equals("-1"))
				{
					out.print("height:100%;");
				} else
				{
					out.print("height:" + (isMSIE ? "100%" : "600px") + ";");
				}

				// top and left are ints, so "px" is always appended.
				out.print("top:" + this.getTop() + "px;");
				out.print("left:" + this.getLeft() + "px;");

				out.print("\" id=\"" + this.getId());
				out.print("\" name=\"" + this.getName());
				out.print("\" frameborder=\"" + this.getFrameborder());
				out.print("\" scrolling=\"" + this.getScrolling());
				// src is left empty here; the script below sets the real URL after the frame
				// exists, so the frame's measured size can be added.
				out.print("\" src=\"");
				out.print("\" ></IFRAME>");

				out.print("<script language=\"JavaScript\">\n<!--\n");
				out.print("var obj = document.getElementById(\"" + this.getId() + "\");\n");
				out.print("var strSrc =\"" + this.getSrc() + "\";\n");
				out.print("strSrc += \"sessionid=" + super.SessionID + "&" + "rptsetid" + "=" + super.RptSetId + "&" + "rptname" + "=" + super.RptName + "\";\n");
				out.print("if(obj){\n");
				// IE reads offsetWidth and offsetHeight. Other browsers read the computed style,
				// and parseInt turns a value such as "800px" into 800.
				if (isMSIE)
					out.print("strSrc += \"&cw=\" + obj.offsetWidth + \"&ch=\" + obj.offsetHeight;\n");
				else
					out.print("strSrc += \"&cw=\" + parseInt(document.defaultView.getComputedStyle(obj, \"\").getPropertyValue(\"width\")) + \"&ch=\" + parseInt(document.defaultView.getComputedStyle(obj, \"\").getPropertyValue(\"height\"));\n");
				out.print("obj.src = strSrc;\n");
				// If the element is not found, an alert from msg(1000099) is shown and no URL is
				// set.
				out.print("}else{\n");
				out.print("\talert(msg(1000099));\n");
				out.print("}\n");
				out.print("//-->\n");
				out.print("</script>\n");
			}
		} catch (Exception e)
		{
			// Exceptions are logged and swallowed, so output may stop partway, for example an
			// iframe written without its script.
			if (JDLog.isError(3))
				JDLog.error(3, e);
			e.printStackTrace(System.err);
		}
		return SKIP_BODY;
	}

	public String getControls()
	{
		return controls;
	}

	public void setControls(String controls)
	{
		this.controls = controls;
	}

	public String getHeight()
	{
		return height;
	}

	public void setHeight(String height)
	{
		this.height = height;
	}

	public int getLeft()
	{
		return left;
	}

	public void setLeft(int left)
	{
		this.left = left;
	}

	public String getPosition()
	{
		return position;
	}

	public void setPosition(String position)
	{
		this.position = position;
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

}
