/*
 * Turns a report the service has opened into HTML and CSS fragments. getReportBrowser walks the
 * result page recursively: a section holding only sections becomes a div, and a section holding
 * leaf objects becomes a table whose rows come from rows(). Each nested section becomes a tbody
 * that shares the outer table's column width. Each cell's class is cssClass of its template's
 * instance name, and publishCss writes a rule for every template object under that same cssClass,
 * so the two must change together. The tree writers walk the template tree for components and
 * column names, and they escape text and ids through esc.
 */
package jet.web.dhtml;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import jet.JDException;
import jet.datastream.DSPage;
import jet.datastream.DSSection;
import jet.datastream.JRObjectResult;
import jet.report.JetRptDBField;
import jet.report.JetRptDetailPanel;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptObject;
import jet.report.JetRptSectionObject;
import jet.report.JetRptTextField;
import jet.reportset.JetRptReport;
import jet.server.ServerEnv;

/**
 * Writes the pages and fragments of a report that the report service opened: the report page as
 * HTML tables, its table of contents, its data trees, the page header and its style sheet.
 */
public class DHTMLWriterImpl implements DHTMLWriter {

	/**
	 * The template types that count as components. collectComponents stops descending at the first
	 * match, and the lookup by instance name climbs the parents until one of these types matches.
	 */
	private static final Class[] COMPONENT_TYPES = { JetRptGroupPanel.class, JetRptDetailPanel.class };

	private final DHTMLService service;

	public DHTMLWriterImpl(DHTMLService service) {
		this.service = service;
	}

	// ---- the report page ----

	/**
	 * The report page: a div holding the page's sections; a section with fields becomes a table
	 * (a group a tbody starting with its group row), each result object's instance name its
	 * element id and its template's style class its class. "" when the report set is not open.
	 */
	public String getReportBrowser(String sessionID, int width, int height, String rptName,
			String rptSetId, boolean isJavaBased, String locale, String theme) {
		DSPage page = service.ds.getPage(rptSetId);
		if (page == null)
			return "";
		StringBuffer sb = new StringBuffer();
		sb.append("<div id=\"jro_report_").append(esc(rptSetId)).append("\" class=\"jro_report\"");
		// Only a positive width or height adds a scrolling style; zero or negative leaves the size
		// to the page. For example, width 800 and height 0 give
		// style="overflow:auto;width:800px;".
		if (width > 0 || height > 0) {
			sb.append(" style=\"overflow:auto;");
			if (width > 0)
				sb.append("width:").append(width).append("px;");
			if (height > 0)
				sb.append("height:").append(height).append("px;");
			sb.append('"');
		}
		sb.append(">\n");
		writeSection(sb, page);
		sb.append("</div>\n");
		return sb.toString();
	}

	private void writeSection(StringBuffer sb, DSSection sec) {
		Vector children = sec.getChildren();
		// A section with no leaf children becomes a plain div of its nested sections. A section
		// with even one leaf object becomes a table instead.
		boolean hasLeaves = false;
		for (int i = 0; i < children.size(); i++)
			if (!(children.get(i) instanceof DSSection))
				hasLeaves = true;
		if (!hasLeaves) {
			sb.append("<div id=\"").append(esc(sec.getInstName())).append('"');
			classAttr(sb, sec);
			sb.append(">\n");
			for (int i = 0; i < children.size(); i++)
				writeSection(sb, (DSSection) children.get(i));
			sb.append("</div>\n");
			return;
		}
		// Computed once for the whole table, including every nested section, so each group row's
		// colspan reaches the widest row anywhere beneath it.
		int width = width(sec);
		sb.append("<table id=\"").append(esc(sec.getInstName())).append('"');
		classAttr(sb, sec);
		sb.append(">\n");
		writeRows(sb, sec, width);
		sb.append("</table>\n");
	}

	/** The section's own rows, then its sections as tbody elements. */
	private void writeRows(StringBuffer sb, DSSection sec, int width) {
		List rows = rows(sec);
		for (int i = 0; i < rows.size(); i++) {
			List row = (List) rows.get(i);
			sb.append("<tr>");
			for (int j = 0; j < row.size(); j++) {
				JRObjectResult r = (JRObjectResult) row.get(j);
				// An object whose template is a text field counts as a label and is written as a
				// header cell; any other object becomes a data cell.
				String tag = isLabel(r) ? "th" : "td";
				sb.append('<').append(tag).append(" id=\"").append(esc(r.getInstName())).append('"');
				classAttr(sb, r);
				sb.append('>').append(text(r)).append("</").append(tag).append('>');
			}
			sb.append("</tr>\n");
		}
		Vector children = sec.getChildren();
		for (int i = 0; i < children.size(); i++) {
			// Leaf objects were already written as rows above, so this loop writes only the nested
			// sections, each as a tbody.
			if (!(children.get(i) instanceof DSSection))
				continue;
			DSSection s = (DSSection) children.get(i);
			sb.append("<tbody id=\"").append(esc(s.getInstName())).append('"');
			classAttr(sb, s);
			sb.append(">\n");
			// A non-negative group tree index marks a group section. It gets a jro_group row
			// spanning width columns with the section's own text, and publishCss styles that row.
			if (s.getGroupTreeIDX() >= 0)
				sb.append("<tr class=\"jro_group\"><td colspan=\"").append(width).append("\">")
						.append(text(s)).append("</td></tr>\n");
			writeRows(sb, s, width);
			sb.append("</tbody>\n");
		}
	}

	/**
	 * The section's own objects (not its sections) as rows: a repeated template or a change
	 * between labels and fields starts a new row.
	 */
	private static List rows(DSSection sec) {
		List rows = new ArrayList();
		List row = null;
		Set inRow = new HashSet();
		Vector children = sec.getChildren();
		for (int i = 0; i < children.size(); i++) {
			JRObjectResult r = (JRObjectResult) children.get(i);
			if (r instanceof DSSection)
				continue;
			// The template's instance name tells whether an object repeats one already in the row.
			// An object without a template is keyed by its own instance name.
			String t = r.getTemplate() == null ? r.getInstName() : r.getTemplate().getInstName();
			// A new row starts on the first object, on a template already in the current row, or
			// when label/field kind differs from the row's first object. For example, label A,
			// label B, field a1, field b1, field a2 gives [A,B], [a1,b1], [a2], because a2's
			// template is already in its row.
			if (row == null || inRow.contains(t) || isLabel(r) != isLabel((JRObjectResult) row.get(0))) {
				row = new ArrayList();
				rows.add(row);
				// inRow holds only the templates of the current row, so it is emptied with each
				// new row.
				inRow.clear();
			}
			inRow.add(t);
			row.add(r);
		}
		return rows;
	}

	private static boolean isLabel(JRObjectResult r) {
		return r.getTemplate() instanceof JetRptTextField;
	}

	/** The most objects in one row of the section or of its sections. */
	private static int width(DSSection sec) {
		// Starts at 1 so a section with no objects still gives a colspan of 1.
		int max = 1;
		List rows = rows(sec);
		for (int i = 0; i < rows.size(); i++)
			max = Math.max(max, ((List) rows.get(i)).size());
		Vector children = sec.getChildren();
		for (int i = 0; i < children.size(); i++)
			if (children.get(i) instanceof DSSection)
				max = Math.max(max, width((DSSection) children.get(i)));
		return max;
	}

	private static String text(JRObjectResult r) {
		String t = r.getText();
		// Null or empty text becomes a non-breaking space so the cell still renders; any other
		// text is escaped.
		return t == null || t.length() == 0 ? "&nbsp;" : esc(t);
	}

	private static void classAttr(StringBuffer sb, JRObjectResult r) {
		// An object without a template gets no class attribute.
		if (r.getTemplate() != null)
			sb.append(" class=\"").append(cssClass(r.getTemplate().getInstName())).append('"');
	}

	/** The style class of a template instance name. */
	static String cssClass(String instName) {
		// After the jro_ prefix, any character other than a letter, digit, hyphen or underscore
		// becomes an underscore, and a null name gives just "jro_". "Total Sales" gives
		// "jro_Total_Sales", while "a b" and "a.b" both give "jro_a_b".
		StringBuffer sb = new StringBuffer("jro_");
		for (int i = 0; instName != null && i < instName.length(); i++) {
			char c = instName.charAt(i);
			sb.append(Character.isLetterOrDigit(c) || c == '-' || c == '_' ? c : '_');
		}
		return sb.toString();
	}

	// ---- trees ----

	/**
	 * The report's table of contents: the report, and under it its groups linking to their
	 * group containers.
	 */
	public byte[] buildTOC(String loginName, String sessionID, String passwd, String rptSetId,
			String rptName, String locale, String theme, int reportTOCSize) {
		StringBuffer sb = new StringBuffer();
		DSPage page = service.ds.getPage(rptSetId);
		// Without a report name the current report id is shown; String.valueOf writes a null id as
		// "null".
		String name = rptName != null ? rptName : service.getCurReportId(rptSetId);
		sb.append("<ul class=\"jro_toc\" id=\"jro_toc_").append(esc(rptSetId)).append("\">\n");
		sb.append("<li><a href=\"#jro_report_").append(esc(rptSetId)).append("\">")
				.append(esc(String.valueOf(name))).append("</a>");
		List groups = new ArrayList();
		// Without an open page the contents still list the report itself, but no group list.
		if (page != null)
			collectGroups(page, groups);
		if (!groups.isEmpty()) {
			sb.append("\n<ul>\n");
			for (int i = 0; i < groups.size(); i++) {
				DSSection g = (DSSection) groups.get(i);
				sb.append("<li><a href=\"#").append(esc(g.getInstName())).append("\">").append(text(g))
						.append("</a></li>\n");
			}
			sb.append("</ul>\n");
		}
		sb.append("</li>\n</ul>\n");
		return bytes(sb.toString());
	}

	private static void collectGroups(DSSection sec, List groups) {
		Vector children = sec.getChildren();
		for (int i = 0; i < children.size(); i++) {
			if (children.get(i) instanceof DSSection) {
				DSSection s = (DSSection) children.get(i);
				if (s.getGroupTreeIDX() >= 0)
					groups.add(s);
				// The walk continues below a group, so nested groups are listed too, each right
				// after its parent, all in one flat list.
				collectGroups(s, groups);
			}
		}
	}

	/**
	 * The business view of the report: the cube (the catalog when no name is given) and the data
	 * columns the report shows.
	 */
	public byte[] writeBusinessCubeTree(String sessionId, String rptSetId, String rptName,
			String cubeName, boolean isMaximize, String[] varNameArray) {
		JetRptReport template = service.ds.getTemplate(rptSetId);
		// With no cube name the report set's catalog is shown instead.
		String name = cubeName != null ? cubeName : service.ds.getCatalog(rptSetId);
		StringBuffer sb = new StringBuffer();
		sb.append("<ul class=\"jro_bctree\">\n<li>").append(esc(String.valueOf(name)));
		// A LinkedHashSet keeps columns in first-seen order and drops a column name that appears
		// again.
		Set columns = new LinkedHashSet();
		if (template != null)
			collectColumns(template, columns);
		appendList(sb, columns, "jro_bc_");
		sb.append("</li>\n</ul>\n");
		return bytes(sb.toString());
	}

	/**
	 * The report's components, each with the columns of its fields.
	 */
	public String writeDSTreeofComponent(String loginName, String rptSetId, String sessionID, String varName) {
		JetRptReport template = service.ds.getTemplate(rptSetId);
		StringBuffer sb = new StringBuffer();
		sb.append("<ul class=\"jro_dstree\"");
		if (varName != null)
			sb.append(" id=\"").append(esc(varName)).append('"');
		sb.append(">\n");
		List comps = new ArrayList();
		if (template != null)
			collectComponents(template, comps);
		for (int i = 0; i < comps.size(); i++)
			appendComponent(sb, (JetRptObject) comps.get(i));
		sb.append("</ul>\n");
		return sb.toString();
	}

	/**
	 * The component of a result object (or template object) of that instance name, with the
	 * columns of its fields; "" when there is none.
	 */
	public String writeDSTreeofComponentByInstanceName(String loginName, String rptSetId,
			String sessionID, String instName) {
		JetRptObject obj = null;
		DSPage page = service.ds.getPage(rptSetId);
		// The page's result object is tried first. When it is missing or has no template, the
		// template tree is searched by the same instance name.
		JRObjectResult r = page == null ? null : page.getObject(instName);
		if (r != null)
			obj = r.getTemplate();
		if (obj == null)
			obj = findTemplate(service.ds.getTemplate(rptSetId), instName);
		// Climbs from the object to the nearest group or detail panel, counting the object itself.
		JetRptObject comp = obj == null ? null
				: RptToolkit.getCrosstabLevelComponentBySubObject(obj, COMPONENT_TYPES);
		if (comp == null)
			return "";
		StringBuffer sb = new StringBuffer("<ul class=\"jro_dstree\">\n");
		appendComponent(sb, comp);
		sb.append("</ul>\n");
		return sb.toString();
	}

	private static void appendComponent(StringBuffer sb, JetRptObject comp) {
		Set columns = new LinkedHashSet();
		collectColumns(comp, columns);
		sb.append("<li id=\"jro_ds_").append(esc(comp.getInstName())).append("\">")
				.append(esc(comp.getInstName()));
		// Column ids carry the component's instance name, so the same column under two components
		// gets two different ids.
		appendList(sb, columns, "jro_ds_" + comp.getInstName() + "_");
		sb.append("</li>\n");
	}

	private static void appendList(StringBuffer sb, Set items, String idPrefix) {
		// An empty set adds no nested list at all.
		if (items.isEmpty())
			return;
		sb.append("\n<ul>\n");
		for (java.util.Iterator it = items.iterator(); it.hasNext();) {
			String s = (String) it.next();
			sb.append("<li id=\"").append(esc(idPrefix + s)).append("\">").append(esc(s)).append("</li>\n");
		}
		sb.append("</ul>\n");
	}

	private static void collectColumns(JetRptObject obj, Set columns) {
		// Collects from the object itself and its whole subtree, so a component's columns include
		// those of fields nested at any depth.
		if (obj instanceof JetRptDBField)
			columns.add(((JetRptDBField) obj).getColumnName(null));
		Vector children = obj.getChildren();
		for (int i = 0; children != null && i < children.size(); i++)
			collectColumns((JetRptObject) children.get(i), columns);
	}

	private static void collectComponents(JetRptObject obj, List comps) {
		for (int i = 0; i < COMPONENT_TYPES.length; i++)
			if (COMPONENT_TYPES[i].isInstance(obj)) {
				comps.add(obj);
				return;
			}
		Vector children = obj.getChildren();
		for (int i = 0; children != null && i < children.size(); i++)
			collectComponents((JetRptObject) children.get(i), comps);
	}

	private static JetRptObject findTemplate(JetRptObject obj, String instName) {
		if (obj == null || instName == null)
			return null;
		// Depth-first in child order: the first object with that instance name wins.
		if (instName.equals(obj.getInstName()))
			return obj;
		Vector children = obj.getChildren();
		for (int i = 0; children != null && i < children.size(); i++) {
			JetRptObject found = findTemplate((JetRptObject) children.get(i), instName);
			if (found != null)
				return found;
		}
		return null;
	}

	// ---- page parts ----

	public String getConnectFrame(String locale) {
		return "<iframe id=\"jro_connectframe\" name=\"jro_connectframe\" src=\"about:blank\""
				+ " style=\"display:none;width:0;height:0;border:0\"></iframe>\n";
	}

	/**
	 * A script tag for each .js name and a style sheet link for each .css name of both lists whose
	 * file exists under public_html/pages/dhtml, each once.
	 */
	public String writeHeader(String sessionID, boolean isDynamic, String[] rptNames,
			String[] rptSets, String locale) {
		StringBuffer sb = new StringBuffer();
		DHTMLConfig config = service.getDHTMLConfig();
		// Existence is checked on disk under the server home, but the links point at the DHTML
		// context path plus pages/dhtml/.
		File folder = new File(ServerEnv.homePath + "public_html" + File.separator + "pages" + File.separator + "dhtml");
		String base = config.getDHTMLContextPath(sessionID) + "pages/dhtml/";
		Set done = new HashSet();
		String[][] lists = { rptNames, rptSets };
		for (int l = 0; l < lists.length; l++) {
			for (int i = 0; lists[l] != null && i < lists[l].length; i++) {
				String name = lists[l][i];
				// done.add fails for a name already seen, so a name in both lists is written once.
				// A missing file is skipped, and a name ending in neither .js nor .css writes
				// nothing.
				if (name == null || !done.add(name) || !new File(folder, name).isFile())
					continue;
				if (name.endsWith(".js"))
					sb.append("<script type=\"text/javascript\" src=\"").append(esc(base + name)).append("\"></script>\n");
				else if (name.endsWith(".css"))
					sb.append("<link rel=\"stylesheet\" type=\"text/css\" href=\"").append(esc(base + name)).append("\">\n");
			}
		}
		return sb.toString();
	}

	/**
	 * The report's style sheet: one rule per template instance name, its class as
	 * getReportBrowser writes it.
	 */
	public byte[] publishCss(String sessionID, String rptSetId, String rptName) throws JDException {
		JetRptReport template = service.ds.getTemplate(rptSetId);
		if (template == null)
			throw new JDException("no report open under " + rptSetId);
		StringBuffer sb = new StringBuffer();
		// Each '*' in the name becomes a space so the name cannot end the CSS comment early.
		sb.append("/* style sheet of ").append(String.valueOf(rptName).replace('*', ' ')).append(" */\n");
		// Matches the jro_group rows that writeRows puts at the head of each group tbody.
		sb.append(".jro_report tr.jro_group td { font-weight: bold; padding-top: 6px; }\n");
		appendRules(sb, rptSetId, template);
		return bytes(sb.toString());
	}

	private void appendRules(StringBuffer sb, String rptSetId, JetRptObject obj) {
		// Every template object gets a rule, even when its declarations are empty.
		sb.append('.').append(cssClass(obj.getInstName())).append(" { ").append(style(rptSetId, obj)).append("}\n");
		Vector children = obj.getChildren();
		for (int i = 0; children != null && i < children.size(); i++)
			appendRules(sb, rptSetId, (JetRptObject) children.get(i));
	}

	private String style(String rptSetId, JetRptObject obj) {
		// The type tests run in order and the first match wins; an object matching none gets empty
		// declarations.
		if (obj instanceof JetRptReport)
			return "font-family: sans-serif; font-size: 13px; ";
		if (obj instanceof JetRptGroupPanel || obj instanceof JetRptDetailPanel)
			return "border-collapse: collapse; margin: 4px 0; ";
		if (obj instanceof JetRptSectionObject)
			return "margin: 4px 0; ";
		if (obj instanceof JetRptTextField)
			return "font-weight: bold; background-color: #e8e8e8; border: 1px solid #999; padding: 2px 6px; ";
		if (obj instanceof JetRptDBField) {
			String s = "border: 1px solid #ccc; padding: 2px 6px; ";
			try {
				// A column whose type maps to data type 'n' is right-aligned. An
				// IllegalArgumentException leaves the field with the plain border style.
				int type = service.ds.getColumnType(rptSetId, null, ((JetRptDBField) obj).getColumnName(null));
				if (DataTools.getDataType(type) == 'n')
					s += "text-align: right; ";
			} catch (IllegalArgumentException e) {
				// not a data column
			}
			return s;
		}
		return "";
	}

	public byte[] exportReport(String sessionID, String rptSetId, String destType) throws JDException {
		try {
			// Runtime failures of the export are wrapped so callers deal with the one checked
			// exception type.
			return service.ds.export(rptSetId, destType);
		} catch (RuntimeException e) {
			throw new JDException(e);
		}
	}

	private static byte[] bytes(String s) {
		// The contents, trees and style sheet returned as bytes are encoded in UTF-8.
		return s.getBytes(StandardCharsets.UTF_8);
	}

	static String esc(String s) {
		// Null becomes an empty string, so a missing instance name gives an empty id rather than a
		// failure.
		return s == null ? "" : DHTMLService.escapeXml(s);
	}
}
