// Stand-in for the report engine's report service: opens the small text reports of the server
// home (a CSV data file, one table component, parameters, parameter web actions), builds their
// template tree and a page of result objects from the rows, sorts and filters a component's rows,
// changes parameter values and exports the page as text.
package jet.rptservice;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicLong;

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
import jet.datastream.DSPage;
import jet.datastream.DSSection;
import jet.datastream.JRObjectResult;
import jet.report.JetRptDBField;
import jet.report.JetRptDetailPanel;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptObject;
import jet.report.JetRptSectionObject;
import jet.report.JetRptTextField;
import jet.report.mode.common.argExpression.AtomicParamArgExp;
import jet.report.mode.common.cusAction.CusBatchSetParameterAction;
import jet.reportset.JetRptReport;
import jet.rptservice.design.ReportInformation;
import jet.rptservice.design.ReportRst;
import jet.util.DbValueFormat;
import jet.util.ReportFormat;

/**
 * The report sets opened by id. Opening reads outside any lock (it may sleep per row); each
 * opened report guards its own state, so concurrent requests on different report sets do not
 * wait for each other.
 */
public class RptService {

	private static final int ASCENDING = 0;
	private static final int DESCENDING = 1;
	private static final int NONE = 2;

	private static final AtomicLong COUNTER = new AtomicLong();

	private final File root;
	private final Hashtable<String, OpenReport> sets = new Hashtable<String, OpenReport>();

	/** @param reportRoot the folder that catalog and report paths are relative to */
	public RptService(String reportRoot) {
		root = new File(reportRoot == null ? "." : reportRoot).getAbsoluteFile();
	}

	/** A new report set id, unique in this process (a counter and the time). */
	public String getReportId() {
		return "rs" + COUNTER.incrementAndGet() + "_" + System.currentTimeMillis();
	}

	/**
	 * Opens a report under a report set id, replacing what was open under it. Error codes: 1 the
	 * catalog file is missing, 2 the report file is missing, -1 the report or its data cannot be
	 * read (or a parameter value does not fit its column).
	 *
	 * @param catalog relative to the report root, e.g. "/demo/demo.cat"
	 * @param report  relative to the report root, or only a file name looked up beside the catalog
	 * @param params  parameter values over the report's defaults (names it does not have are ignored)
	 * @param l       told "reading data i/n" while the rows are read; may be null
	 */
	public ReportRst openReport(String rptSetId, String catalog, String report, Properties params,
			ScheduleListener l) {
		File catFile = resolve(catalog, null);
		if (catFile == null || !catFile.isFile())
			return new ReportRst(1, new FileNotFoundException("catalog not found: " + catalog));
		File rptFile = resolve(report, catFile.getParentFile());
		if (rptFile == null || !rptFile.isFile())
			return new ReportRst(2, new FileNotFoundException("report not found: " + report));
		if (rptSetId == null)
			return new ReportRst(-1, new IllegalArgumentException("no report set id"));
		return open(rptSetId, catalog, rptFile, params, l, null);
	}

	/**
	 * Reads the open report's definition and data again, keeping its parameter values, sort order
	 * and column filters (those of columns the data no longer has are dropped). Error code -1 when
	 * it cannot be read; the report then stays as it was.
	 */
	public ReportRst refresh(String rptSetId) {
		OpenReport old = find(rptSetId);
		if (old == null)
			return new ReportRst(-1, new IllegalArgumentException("report set not open: " + rptSetId));
		return open(rptSetId, old.catalog, old.file, null, null, old);
	}

	/** Reads the report under the id with the given parameters, or with what old had. */
	private ReportRst open(String rptSetId, String catalog, File file, Properties params, ScheduleListener l,
			OpenReport old) {
		try {
			OpenReport r = new OpenReport(catalog, file, l);
			if (old != null) {
				r.keep(old);
			} else {
				Hashtable<String, String> given = new Hashtable<String, String>();
				if (params != null)
					for (Enumeration e = params.propertyNames(); e.hasMoreElements();) {
						String name = (String) e.nextElement();
						if (r.paramDefaults.containsKey(name))
							given.put(name, params.getProperty(name));
					}
				r.setParameters(given);
			}
			sets.put(rptSetId, r);
			return new ReportRst(0, null);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			return new ReportRst(-1, e);
		} catch (Exception e) {
			return new ReportRst(-1, e);
		}
	}

	/** The sheet name of the opened report: its file name (e.g. "sales.cls"); null when not open. */
	public String getReportName(String rptSetId) {
		OpenReport r = find(rptSetId);
		return r == null ? null : r.name;
	}

	/** The catalog as given to openReport; null when not open. */
	public String getCatalog(String rptSetId) {
		OpenReport r = find(rptSetId);
		return r == null ? null : r.catalog;
	}

	/** The template tree; null when not open. */
	public JetRptReport getTemplate(String rptSetId) {
		OpenReport r = find(rptSetId);
		return r == null ? null : r.template;
	}

	/** The page of result objects in the current order and filter; null when not open. */
	public DSPage getPage(String rptSetId) {
		OpenReport r = find(rptSetId);
		return r == null ? null : r.getPage();
	}

	/**
	 * Sets parameter values (all or none). Error codes: 3 a name the report has no parameter of,
	 * -1 the report set is not open or a value does not fit its column.
	 */
	public ReportRst changeParameterValues(String rptSetId, Hashtable params) {
		OpenReport r = find(rptSetId);
		if (r == null)
			return new ReportRst(-1, new IllegalArgumentException("report set not open: " + rptSetId));
		Hashtable<String, String> given = new Hashtable<String, String>();
		if (params != null)
			for (Iterator it = params.entrySet().iterator(); it.hasNext();) {
				Map.Entry e = (Map.Entry) it.next();
				String name = String.valueOf(e.getKey());
				if (!r.paramDefaults.containsKey(name))
					return new ReportRst(3, new IllegalArgumentException("unknown parameter: " + name));
				given.put(name, String.valueOf(e.getValue()));
			}
		try {
			r.setParameters(given);
			return new ReportRst(0, null);
		} catch (Exception e) {
			return new ReportRst(-1, e);
		}
	}

	/** Sorts the component's rows by one column: 0 ascending, 1 descending, 2 no longer by it. */
	public void sort(String rptSetId, String component, String column, int order) {
		if (order != ASCENDING && order != DESCENDING && order != NONE)
			throw new IllegalArgumentException("sort order " + order);
		OpenReport r = get(rptSetId);
		r.sort(r.column(component, column), order);
	}

	/** 0 ascending, 1 descending, 2 when the rows are not sorted by that column. */
	public int getSortOrder(String rptSetId, String component, String column) {
		OpenReport r = get(rptSetId);
		return r.getSortOrder(r.column(component, column));
	}

	/**
	 * Keeps only rows whose column text (as shown, or in its plain form) is one of values; null
	 * clears the column's filter. Filters of several columns all apply.
	 */
	public void filter(String rptSetId, String component, String column, String[] values) {
		OpenReport r = get(rptSetId);
		r.filter(r.column(component, column), values);
	}

	/**
	 * The distinct non-null values of the column, ascending, over the rows the parameters select
	 * (column filters not applied).
	 */
	public Vector getColumnValues(String rptSetId, String component, String column) {
		OpenReport r = get(rptSetId);
		return r.getColumnValues(r.column(component, column));
	}

	/** The column's format.<column> mask, or null. */
	public String getFormatMask(String rptSetId, String component, String column) {
		OpenReport r = get(rptSetId);
		return r.masks[r.column(component, column)];
	}

	/** The column's java.sql.Types type. */
	public int getColumnType(String rptSetId, String component, String column) {
		OpenReport r = get(rptSetId);
		return r.types[r.column(component, column)];
	}

	/** The report's parameter web actions (CusBatchSetParameterAction), in file order. */
	public Vector getWebActions(String rptSetId) {
		return new Vector(get(rptSetId).webActions);
	}

	/**
	 * The shown rows as UTF-8 text: the column names, then one line per row, tab separated, texts
	 * as shown (a group panel's rows led by their group value). Every destination type gets this
	 * text.
	 */
	public byte[] export(String rptSetId, String destType) {
		return get(rptSetId).export().getBytes(StandardCharsets.UTF_8);
	}

	/**
	 * Sheet name → ReportInformation of a report set: one report file is one set with one sheet.
	 * rptSetName is an open report set id or a report path; the sheet is the file name and it is
	 * shown without its extension.
	 */
	public Hashtable getReportSheetInfo(String rptSetName) {
		Hashtable info = new Hashtable();
		if (rptSetName == null)
			return info;
		OpenReport r = find(rptSetName);
		String sheet = r != null ? r.name : new File(rptSetName.replace('\\', '/')).getName();
		if (sheet.length() == 0)
			return info;
		info.put(sheet, new ReportInformation(withoutExtension(sheet)));
		return info;
	}

	/** The file name without its last extension ("sales.cls" -> "sales"). */
	private static String withoutExtension(String fileName) {
		int dot = fileName.lastIndexOf('.');
		return dot > 0 ? fileName.substring(0, dot) : fileName;
	}

	public void close(String rptSetId) {
		if (rptSetId != null)
			sets.remove(rptSetId);
	}

	private OpenReport find(String rptSetId) {
		return rptSetId == null ? null : sets.get(rptSetId);
	}

	private OpenReport get(String rptSetId) {
		OpenReport r = find(rptSetId);
		if (r == null)
			throw new IllegalArgumentException("report set not open: " + rptSetId);
		return r;
	}

	/**
	 * A file under the report root: a path with a folder (or a leading "/") from the root, a bare
	 * name from folder when given. Null for no path or one that leaves the root.
	 */
	private File resolve(String path, File folder) {
		if (path == null || path.trim().length() == 0)
			return null;
		String p = path.trim().replace('\\', '/');
		boolean bare = p.indexOf('/') < 0;
		while (p.startsWith("/"))
			p = p.substring(1);
		File f = bare && folder != null ? new File(folder, p) : new File(root, p);
		try {
			String base = root.getCanonicalPath() + File.separator;
			if (!f.getCanonicalPath().startsWith(base))
				return null;
		} catch (IOException e) {
			return null;
		}
		return f;
	}

	/** One opened report: its definition, its rows and what the user did to them. */
	private static final class OpenReport {
		final String catalog;
		final File file;
		final String name;
		String component;
		String groupBy;         // groupby= as written, for a group panel; null for a detail panel
		int groupCol = -1;      // the group-by column's index; -1 for a detail panel
		long delay;

		String[] cols;          // data columns
		int[] types;
		String[] masks;
		DbValueFormat[] formats;  // per column, made from masks (null without one); used under the lock
		int[] shown;            // indexes of the columns shown, in order
		final Map<String, Integer> colIndex = new LinkedHashMap<String, Integer>();
		final LinkedHashMap<String, String> paramDefaults = new LinkedHashMap<String, String>();
		final Vector<CusBatchSetParameterAction> webActions = new Vector<CusBatchSetParameterAction>();
		List<DbValue[]> rows = new ArrayList<DbValue[]>();
		// columns= and the format.<column> keys as written, checked against the data
		private String showColumns;
		private final Map<String, String> formatKeys = new LinkedHashMap<String, String>();

		JetRptReport template;
		JetRptObject componentT;
		JetRptSectionObject pageHeaderT;
		JetRptSectionObject bodyT;
		JetRptDBField[] fieldT;
		JetRptTextField[] labelT;
		final Map<String, JetRptDBField> headerFieldT = new LinkedHashMap<String, JetRptDBField>();

		final Properties paramValues = new Properties();
		final Map<String, DbValue> paramColumnValues = new LinkedHashMap<String, DbValue>();
		int sortColumn = -1;
		int sortOrder = NONE;
		final Map<Integer, String[]> filters = new LinkedHashMap<Integer, String[]>();
		private DSPage page;

		OpenReport(String catalog, File file, ScheduleListener l) throws IOException, InterruptedException {
			this.catalog = catalog;
			this.file = file;
			this.name = file.getName();
			File data = readDefinition(file);
			readData(data, l);
			buildTemplate();
		}

		// ---- reading ----

		private File readDefinition(File file) throws IOException {
			Map<String, String> keys = readKeys(file);
			String dataName = null, columns = null, panel = "detail";
			Map<String, String> actions = new LinkedHashMap<String, String>();
			Map<String, String> actionParams = new LinkedHashMap<String, String>();
			for (Map.Entry<String, String> e : keys.entrySet()) {
				String k = e.getKey(), v = e.getValue();
				if (k.equals("data"))
					dataName = v;
				else if (k.equals("component"))
					component = v;
				else if (k.equals("panel"))
					panel = v;
				else if (k.equals("groupby"))
					groupBy = v;
				else if (k.equals("columns"))
					columns = v;
				else if (k.equals("delay"))
					delay = Long.parseLong(v);
				else if (k.startsWith("format."))
					formatKeys.put(k.substring(7), v);
				else if (k.startsWith("param."))
					paramDefaults.put(k.substring(6), v);
				else if (k.startsWith("webaction.") && k.endsWith(".params"))
					actionParams.put(k.substring(10, k.length() - 7), v);
				else if (k.startsWith("webaction."))
					actions.put(k.substring(10), v);
				else
					throw new IOException(name + ": unknown key " + k);
			}
			if (dataName == null || dataName.length() == 0)
				throw new IOException(name + ": no data=");
			if (component == null || component.length() == 0)
				throw new IOException(name + ": no component=");
			if (columns == null || columns.length() == 0)
				throw new IOException(name + ": no columns=");
			if (!panel.equals("detail") && !panel.equals("group"))
				throw new IOException(name + ": panel must be detail or group: " + panel);
			if (!panel.equals("group"))
				groupBy = null;
			else if (groupBy == null || groupBy.length() == 0)
				throw new IOException(name + ": a group panel needs groupby=");
			for (String id : actionParams.keySet())
				if (!actions.containsKey(id))
					throw new IOException(name + ": webaction." + id + ".params without webaction." + id);
			for (Map.Entry<String, String> a : actions.entrySet())
				webActions.add(webAction(a.getKey(), a.getValue(), actionParams.get(a.getKey())));
			showColumns = columns;
			return new File(file.getParentFile(), dataName);
		}

		private CusBatchSetParameterAction webAction(String id, String target, String params) {
			boolean self = target.equals("self");
			Vector<String[]> pairs = new Vector<String[]>();
			if (params != null && params.length() > 0)
				for (String pair : params.split("&")) {
					if (pair.length() == 0)
						continue;
					int eq = pair.indexOf('=');
					pairs.add(eq < 0 ? new String[] { pair, "" }
							: new String[] { pair.substring(0, eq), pair.substring(eq + 1) });
				}
			AtomicParamArgExp applyTo = new AtomicParamArgExp(self ? name : target);
			return new CusBatchSetParameterAction(id, self, applyTo, pairs);
		}

		private static Map<String, String> readKeys(File file) throws IOException {
			Map<String, String> keys = new LinkedHashMap<String, String>();
			List<String> lines = readLines(file);
			for (int i = 0; i < lines.size(); i++) {
				String line = lines.get(i).trim();
				if (line.length() == 0 || line.startsWith("#"))
					continue;
				int eq = line.indexOf('=');
				if (eq <= 0)
					throw new IOException(file.getName() + " line " + (i + 1) + ": not key=value");
				keys.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
			}
			return keys;
		}

		private static List<String> readLines(File file) throws IOException {
			List<String> lines = new ArrayList<String>();
			BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file),
					StandardCharsets.UTF_8));
			try {
				for (String line; (line = in.readLine()) != null;)
					lines.add(lines.isEmpty() && line.startsWith("\uFEFF") ? line.substring(1) : line);
			} finally {
				in.close();
			}
			return lines;
		}

		private void readData(File data, ScheduleListener l) throws IOException, InterruptedException {
			if (!data.isFile())
				throw new FileNotFoundException(name + ": data file not found: " + data.getName());
			List<String> lines = new ArrayList<String>();
			for (String line : readLines(data))
				if (line.trim().length() > 0)
					lines.add(line);
			if (lines.isEmpty())
				throw new IOException(data.getName() + ": no header row");
			List<String> header = splitCsv(lines.get(0), data.getName(), 1);
			cols = new String[header.size()];
			types = new int[header.size()];
			for (int c = 0; c < cols.length; c++) {
				String h = header.get(c).trim();
				int colon = h.indexOf(':');
				cols[c] = colon < 0 ? h : h.substring(0, colon).trim();
				types[c] = colon < 0 ? Types.VARCHAR : sqlType(h.substring(colon + 1).trim(), data.getName());
				if (cols[c].length() == 0 || colIndex.containsKey(cols[c]))
					throw new IOException(data.getName() + ": empty or repeated column name " + cols[c]);
				colIndex.put(cols[c], Integer.valueOf(c));
				newValue(types[c]); // fails early for an unsupported type
			}
			checkDefinition();
			int n = lines.size() - 1;
			for (int i = 1; i <= n; i++) {
				if (delay > 0)
					Thread.sleep(delay);
				List<String> fields = splitCsv(lines.get(i), data.getName(), i + 1);
				if (fields.size() != cols.length)
					throw new IOException(data.getName() + " row " + (i + 1) + ": " + fields.size()
							+ " values for " + cols.length + " columns");
				DbValue[] row = new DbValue[cols.length];
				for (int c = 0; c < cols.length; c++) {
					row[c] = newValue(types[c]);
					String text = fields.get(c);
					if (types[c] != Types.CHAR && types[c] != Types.VARCHAR && types[c] != Types.LONGVARCHAR)
						text = text.trim();
					if (text.length() == 0)
						continue;
					try {
						row[c].setValue(text);
					} catch (RuntimeException e) {
						IOException io = new IOException(data.getName() + " row " + (i + 1) + ", column "
								+ cols[c] + ": bad value " + text);
						io.initCause(e);
						throw io;
					}
				}
				rows.add(row);
				if (l != null)
					l.setStatus("reading data " + i + "/" + n);
			}
		}

		/**
		 * Resolves the report's column names against the data's: the shown columns, the masks and
		 * their formats, the group-by column. A name the data does not have fails.
		 */
		private void checkDefinition() throws IOException {
			List<Integer> shownList = new ArrayList<Integer>();
			for (String c : showColumns.split(","))
				if (c.trim().length() > 0)
					shownList.add(Integer.valueOf(index(c.trim(), "columns")));
			shown = new int[shownList.size()];
			for (int i = 0; i < shown.length; i++)
				shown[i] = shownList.get(i).intValue();
			masks = new String[cols.length];
			for (Map.Entry<String, String> f : formatKeys.entrySet())
				masks[index(f.getKey(), "format")] = f.getValue().length() == 0 ? null : f.getValue();
			formats = new DbValueFormat[cols.length];
			for (int c = 0; c < cols.length; c++)
				if (masks[c] != null)
					formats[c] = ReportFormat.getOneFormat(types[c], masks[c], Locale.getDefault());
			if (groupBy != null)
				groupCol = index(groupBy, "groupby");
			if (colIndex.containsKey(component) || component.equals("Page") || component.equals("Body")
					|| component.equals("PageHeader"))
				throw new IOException(name + ": component name " + component + " is taken");
		}

		private int index(String column, String key) throws IOException {
			Integer i = colIndex.get(column);
			if (i == null)
				throw new IOException(name + ": " + key + " names no data column: " + column);
			return i.intValue();
		}

		private static int sqlType(String typeName, String file) throws IOException {
			try {
				Field f = Types.class.getField(typeName.toUpperCase(Locale.ENGLISH));
				if (Modifier.isStatic(f.getModifiers()) && f.getType() == int.class)
					return f.getInt(null);
			} catch (Exception e) {
				// not a type name
			}
			throw new IOException(file + ": unknown column type " + typeName);
		}

		private static List<String> splitCsv(String line, String file, int lineNo) throws IOException {
			List<String> out = new ArrayList<String>();
			StringBuilder cur = new StringBuilder();
			boolean quoted = false;
			for (int i = 0; i < line.length(); i++) {
				char ch = line.charAt(i);
				if (quoted) {
					if (ch != '"')
						cur.append(ch);
					else if (i + 1 < line.length() && line.charAt(i + 1) == '"')
						cur.append(line.charAt(++i));
					else
						quoted = false;
				} else if (ch == '"')
					quoted = true;
				else if (ch == ',') {
					out.add(cur.toString());
					cur.setLength(0);
				} else
					cur.append(ch);
			}
			if (quoted)
				throw new IOException(file + " row " + lineNo + ": unclosed quote");
			out.add(cur.toString());
			return out;
		}

		/** An empty value of the type, with the column descriptor's type set. */
		static DbValue newValue(int type) {
			DbValue v;
			switch (type) {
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
				throw new IllegalArgumentException("unsupported column type " + type);
			}
			DbColDesc desc = new DbColDesc();
			desc.setSqlType(type);
			v.setColDesc(desc);
			return v;
		}

		private void buildTemplate() {
			template = new JetRptReport(withoutExtension(name));
			pageHeaderT = new JetRptSectionObject("PageHeader", template);
			for (String p : paramDefaults.keySet())
				if (colIndex.containsKey(p))
					headerFieldT.put(p, new JetRptDBField("PageHeader_" + p, pageHeaderT, p,
							masks[colIndex.get(p).intValue()]));
			bodyT = new JetRptSectionObject("Body", template);
			componentT = groupCol >= 0 ? new JetRptGroupPanel(component, bodyT, groupBy)
					: new JetRptDetailPanel(component, bodyT);
			labelT = new JetRptTextField[shown.length];
			fieldT = new JetRptDBField[shown.length];
			for (int i = 0; i < shown.length; i++) {
				String col = cols[shown[i]];
				labelT[i] = new JetRptTextField(col + "_label", componentT, col, col);
			}
			for (int i = 0; i < shown.length; i++)
				fieldT[i] = new JetRptDBField(cols[shown[i]], componentT, cols[shown[i]], masks[shown[i]]);
		}

		// ---- state ----

		/** The column's index; the component must be the report's (or null). */
		int column(String comp, String column) {
			if (comp != null && !comp.equals(component))
				throw new IllegalArgumentException(name + " has no component " + comp);
			Integer i = column == null ? null : colIndex.get(column);
			if (i == null)
				throw new IllegalArgumentException(name + " has no column " + column);
			return i.intValue();
		}

		/**
		 * Sets the given parameters over the current values (the defaults at first). All values
		 * are checked before any is set: one named after a column must parse in its type.
		 */
		synchronized void setParameters(Map<String, String> given) {
			Properties next = new Properties();
			for (Map.Entry<String, String> e : paramDefaults.entrySet())
				next.setProperty(e.getKey(), paramValues.getProperty(e.getKey(), e.getValue()));
			next.putAll(given);
			Map<String, DbValue> parsed = new LinkedHashMap<String, DbValue>();
			for (String p : paramDefaults.keySet()) {
				Integer c = colIndex.get(p);
				if (c != null)
					parsed.put(p, parse(c.intValue(), next.getProperty(p)));
			}
			paramValues.clear();
			paramValues.putAll(next);
			paramColumnValues.clear();
			paramColumnValues.putAll(parsed);
			page = null;
		}

		private DbValue parse(int col, String text) {
			DbValue v = newValue(types[col]);
			if (text.length() > 0) {
				try {
					v.setValue(text);
				} catch (RuntimeException e) {
					throw new IllegalArgumentException("parameter " + cols[col] + ": bad value " + text, e);
				}
			}
			return v;
		}

		/** Takes over the parameter values, sort and filters of the report this one re-reads. */
		void keep(OpenReport old) {
			Map<String, String> given = new LinkedHashMap<String, String>();
			Map<String, String[]> oldFilters = new LinkedHashMap<String, String[]>();
			String oldSort;
			int oldOrder;
			synchronized (old) {
				for (String p : paramDefaults.keySet())
					if (old.paramValues.containsKey(p))
						given.put(p, old.paramValues.getProperty(p));
				for (Map.Entry<Integer, String[]> f : old.filters.entrySet())
					oldFilters.put(old.cols[f.getKey().intValue()], f.getValue());
				oldSort = old.sortColumn < 0 ? null : old.cols[old.sortColumn];
				oldOrder = old.sortOrder;
			}
			setParameters(given);
			if (oldSort != null && colIndex.containsKey(oldSort))
				sort(colIndex.get(oldSort).intValue(), oldOrder);
			for (Map.Entry<String, String[]> f : oldFilters.entrySet())
				if (colIndex.containsKey(f.getKey()))
					filter(colIndex.get(f.getKey()).intValue(), f.getValue());
		}

		synchronized void sort(int col, int order) {
			if (order == NONE) {
				if (col == sortColumn) {
					sortColumn = -1;
					sortOrder = NONE;
				}
			} else {
				sortColumn = col;
				sortOrder = order;
			}
			page = null;
		}

		synchronized int getSortOrder(int col) {
			return col == sortColumn ? sortOrder : NONE;
		}

		synchronized void filter(int col, String[] values) {
			if (values == null)
				filters.remove(Integer.valueOf(col));
			else
				filters.put(Integer.valueOf(col), values.clone());
			page = null;
		}

		synchronized Vector getColumnValues(int col) {
			List<DbValue> values = new ArrayList<DbValue>();
			for (DbValue[] row : selectedRows())
				if (!row[col].isNull())
					values.add(row[col]);
			Collections.sort(values, VALUE_ORDER);
			Vector distinct = new Vector();
			for (DbValue v : values)
				if (distinct.isEmpty() || ((DbValue) distinct.lastElement()).compareTo(v) != 0)
					distinct.add(v);
			return distinct;
		}

		/** Rows kept by the parameters named after columns (an empty value keeps all). */
		private List<DbValue[]> selectedRows() {
			List<DbValue[]> out = new ArrayList<DbValue[]>();
			next: for (DbValue[] row : rows) {
				for (Map.Entry<String, DbValue> p : paramColumnValues.entrySet()) {
					if (p.getValue().isNull())
						continue;
					DbValue v = row[colIndex.get(p.getKey()).intValue()];
					if (v.isNull() || v.compareTo(p.getValue()) != 0)
						continue next;
				}
				out.add(row);
			}
			return out;
		}

		/** The selected rows that pass the column filters, sorted, and grouped for a group panel. */
		private List<DbValue[]> shownRows() {
			Map<Integer, Set<String>> keep = new LinkedHashMap<Integer, Set<String>>();
			for (Map.Entry<Integer, String[]> f : filters.entrySet())
				keep.put(f.getKey(), new HashSet<String>(Arrays.asList(f.getValue())));
			List<DbValue[]> out = new ArrayList<DbValue[]>();
			next: for (DbValue[] row : selectedRows()) {
				for (Map.Entry<Integer, Set<String>> f : keep.entrySet()) {
					int c = f.getKey().intValue();
					if (!f.getValue().contains(text(row[c], c)) && !f.getValue().contains(row[c].toString()))
						continue next;
				}
				out.add(row);
			}
			if (sortColumn >= 0)
				Collections.sort(out, rowOrder(sortColumn, sortOrder == DESCENDING));
			if (groupCol >= 0)
				Collections.sort(out, rowOrder(groupCol, groupCol == sortColumn && sortOrder == DESCENDING));
			return out;
		}

		private static final Comparator<DbValue> VALUE_ORDER = new Comparator<DbValue>() {
			public int compare(DbValue a, DbValue b) {
				return a.compareTo(b);
			}
		};

		private static Comparator<DbValue[]> rowOrder(final int col, final boolean descending) {
			return new Comparator<DbValue[]>() {
				public int compare(DbValue[] a, DbValue[] b) {
					int c = a[col].compareTo(b[col]);
					return descending ? -c : c;
				}
			};
		}

		private String text(DbValue v, int col) {
			if (v == null || v.isNull())
				return "";
			return formats[col] == null ? v.toString() : formats[col].format(v);
		}

		// ---- output ----

		synchronized DSPage getPage() {
			if (page != null)
				return page;
			DSPage p = new DSPage(template, "Page");
			DSSection header = new DSSection(pageHeaderT, "PageHeader", p, "PageHeader", -1);
			for (Map.Entry<String, JetRptDBField> f : headerFieldT.entrySet()) {
				new JRObjectResult(f.getValue(), "PageHeader_" + f.getKey(), header,
						text(paramColumnValues.get(f.getKey()), colIndex.get(f.getKey()).intValue()));
			}
			DSSection body = new DSSection(bodyT, "Body", p, "Body", -1);
			DSSection comp = new DSSection(componentT, component, body, component, -1);
			for (int i = 0; i < shown.length; i++)
				new JRObjectResult(labelT[i], component + "_h_" + cols[shown[i]], comp, cols[shown[i]]);
			List<DbValue[]> list = shownRows();
			int g = groupCol;       // -1 for a detail panel
			DSSection in = comp;
			int groups = 0;
			for (int r = 0; r < list.size(); r++) {
				DbValue[] row = list.get(r);
				if (g >= 0 && (r == 0 || row[g].compareTo(list.get(r - 1)[g]) != 0)) {
					in = new DSSection(componentT, component + "_g" + groups, comp, text(row[g], g), groups);
					groups++;
				}
				for (int i = 0; i < shown.length; i++) {
					int c = shown[i];
					new JRObjectResult(fieldT[i], component + "_" + r + "_" + cols[c], in, text(row[c], c));
				}
			}
			page = p;
			return p;
		}

		/** The shown columns, led by the group-by column for a group panel that does not show it. */
		synchronized String export() {
			int[] out = shown;
			if (groupCol >= 0 && !contains(shown, groupCol)) {
				out = new int[shown.length + 1];
				out[0] = groupCol;
				System.arraycopy(shown, 0, out, 1, shown.length);
			}
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < out.length; i++)
				sb.append(i == 0 ? "" : "\t").append(clean(cols[out[i]]));
			sb.append('\n');
			for (DbValue[] row : shownRows()) {
				for (int i = 0; i < out.length; i++)
					sb.append(i == 0 ? "" : "\t").append(clean(text(row[out[i]], out[i])));
				sb.append('\n');
			}
			return sb.toString();
		}

		private static boolean contains(int[] a, int v) {
			for (int i = 0; i < a.length; i++)
				if (a[i] == v)
					return true;
			return false;
		}

		private static String clean(String s) {
			return s.replace('\t', ' ').replace('\r', ' ').replace('\n', ' ');
		}
	}
}
