// Stand-in for the report engine's chart result: a chart over an X (category) group and a Z
// (series) group; a chart node is named by its group value's plain text.
package jet.datastream;

import jet.connect.DbValue;
import jet.report.JetRptObject;

public class DSChartPlatform extends JRObjectResult {

	private final int xGroupIndex;
	private final DbValue[] xGroupValues;
	private final int zGroupIndex;
	private final DbValue[] zGroupValues;
	private final boolean swapGroup;

	/**
	 * @param xGroupValues the values of the X group's nodes
	 * @param zGroupValues the values of the Z group's nodes
	 * @param swapGroup    whether the chart shows the two groups swapped
	 */
	public DSChartPlatform(JetRptObject template, String instName, DSSection parent,
			int xGroupIndex, DbValue[] xGroupValues, int zGroupIndex, DbValue[] zGroupValues,
			boolean swapGroup) {
		super(template, instName, parent, instName);
		this.xGroupIndex = xGroupIndex;
		this.xGroupValues = xGroupValues == null ? new DbValue[0] : xGroupValues;
		this.zGroupIndex = zGroupIndex;
		this.zGroupValues = zGroupValues == null ? new DbValue[0] : zGroupValues;
		this.swapGroup = swapGroup;
	}

	public boolean isSwapGroup() {
		return swapGroup;
	}

	/**
	 * The values behind an X node and a Z node: {X value, Z value}, each null when no node of the
	 * group has that name.
	 */
	public DbValue[] getGroupNodeValues(String xNode, String zNode) {
		return new DbValue[] { node(xGroupValues, xNode), node(zGroupValues, zNode) };
	}

	private static DbValue node(DbValue[] values, String name) {
		if (name == null)
			return null;
		for (int i = 0; i < values.length; i++)
			if (values[i] != null && name.equals(values[i].toString()))
				return values[i];
		return null;
	}

	public int getXGroupIndex() {
		return xGroupIndex;
	}

	public int getZGroupIndex() {
		return zGroupIndex;
	}
}
