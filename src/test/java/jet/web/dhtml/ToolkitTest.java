/*
 * Tests the DToolkit lookups that map object names on a rendered report sheet to their column,
 * component and instance names, and that find the subreport key of objects inside a subreport. It
 * also tests ToDetailInfo built from a result cell or from a chart point. Sheets come from reports
 * opened through ServiceTest.open. The subreport and chart cases are built by hand from report,
 * page and value objects.
 */
package jet.web.dhtml;

import static org.junit.Assert.*;

import java.util.Map;

import org.junit.Test;

import jet.connect.DbChar;
import jet.connect.DbValue;
import jet.datastream.DSChartPlatform;
import jet.datastream.DSPage;
import jet.datastream.DSSubReport;
import jet.datastream.JRObjectResult;
import jet.report.JetRptDBField;
import jet.report.JetRptSubReport;
import jet.reportset.JetRptReport;

public class ToolkitTest {

	static DHTMLRptSheet sheet(String sid, String report) throws Exception {
		Map r = ServiceTest.open(sid, report, null);
		return DHTMLService.getInstance().getDHTMLSession(sid).getDHTMLRptSet((String) r.get("rptsetid"))
				.getDHTMLRptSheet(report);
	}

	@Test
	public void sheetFunctionsForGroupPanelSectionAndDetailPanel() throws Exception {
		DHTMLRptSheet orders = sheet("t-sheet", "orders.cls");
		// group panel: a field, a column title, the group container
		assertEquals("Product", DToolkit.getColName(orders, "Orders_0_Product"));
		assertEquals("Amount", DToolkit.getColName(orders, "Orders_h_Amount"));
		assertNull(DToolkit.getColName(orders, "Orders_g0"));
		assertEquals("Orders", DToolkit.getCompName(orders, "Orders_0_Product"));
		assertEquals("Product", DToolkit.getInstanceName(orders, "Orders_0_Product"));
		// section: the parameter field of the page header
		assertEquals("Region", DToolkit.getColName(orders, "PageHeader_Region"));
		assertEquals("PageHeader", DToolkit.getCompName(orders, "PageHeader_Region"));
		assertEquals("PageHeader_Region", DToolkit.getInstanceName(orders, "PageHeader_Region"));
		// detail panel
		DHTMLRptSheet sales = sheet("t-sheet", "sales.cls");
		assertEquals("Day", DToolkit.getColName(sales, "Table1_3_Day"));
		assertEquals("Day", DToolkit.getColName(sales, "Table1_h_Day"));
		assertEquals("Table1", DToolkit.getCompName(sales, "Table1_3_Day"));
		// Neither an unknown name nor the page itself has a component.
		assertNull(DToolkit.getCompName(sales, "nosuch"));
		assertNull(DToolkit.getCompName(sales, "Page"));
	}

	@Test
	public void subReportKeyInsideAndOutsideASubReport() throws Exception {
		DHTMLRptSheet sales = sheet("t-sub", "sales.cls");
		// Objects outside any subreport have no key, whether they are a cell or a component.
		assertNull(DToolkit.getSubReportKey(sales, "Table1_0_Region"));
		assertNull(DToolkit.getSubReportKey(sales, "Table1"));

		JetRptReport rpt = new JetRptReport("r");
		JetRptSubReport subT = new JetRptSubReport("Sub1", rpt);
		JetRptDBField f = new JetRptDBField("Region", subT, "Region", null);
		DSPage page = new DSPage(rpt, "Page");
		DSSubReport sub = new DSSubReport(subT, "Sub1", page, "key-1");
		JRObjectResult cell = new JRObjectResult(f, "Sub1_0_Region", sub, "East");
		// A cell whose parent is the subreport answers that subreport's key, as does the subreport
		// object itself.
		assertEquals("key-1", DToolkit.getSubReportKey(sales, cell));
		assertEquals("key-1", DToolkit.getSubReportKey(sales, sub));
	}

	static DbValue v(String s) {
		DbChar c = new DbChar();
		c.setValue(s);
		return c;
	}

	@Test
	public void toDetailInfoFromResultObjectAndChartPoint() throws Exception {
		DHTMLRptSheet orders = sheet("t-detail", "orders.cls");
		ToDetailInfo cell = new ToDetailInfo(orders.getResultObject("Orders_0_Product"));
		assertEquals("Product", cell.getObjectName());
		assertEquals(0, cell.getGroupTreeIndex());
		// A plain detail cell carries no values.
		assertTrue(cell.getValues().isEmpty());

		JetRptReport rpt = new JetRptReport("r");
		DSPage page = new DSPage(rpt, "Page");
		DbValue[] xs = { v("East"), v("West") }, zs = { v("2024") };
		// Chart1 has two x values and one z value; asking for West and 2024 gives group indexes
		// [2, 1] and lists the values as 2024,West.
		ToDetailInfo plain = new ToDetailInfo(new DSChartPlatform(rpt, "Chart1", page, 1, xs, 2, zs, false), "West", "2024");
		assertEquals("[2, 1]", plain.getGroupIndexes().toString());
		assertEquals("2024,West", plain.toString().substring(plain.toString().indexOf("values=") + 7, plain.toString().indexOf(", groupIndexes")));
		// With the swapped flag set, the two arguments come in the opposite order and give the
		// same two indexes.
		ToDetailInfo swapped = new ToDetailInfo(new DSChartPlatform(rpt, "Chart2", page, 1, xs, 2, zs, true), "2024", "East");
		assertEquals("[2, 1]", swapped.getGroupIndexes().toString());
		assertEquals(2, swapped.getValues().size());
		// North is not among the x values, so only group index 2 remains, values holds just 2024,
		// and the group tree index is -1.
		ToDetailInfo missing = new ToDetailInfo(new DSChartPlatform(rpt, "Chart3", page, 1, xs, 2, zs, false), "North", "2024");
		assertEquals("[2]", missing.getGroupIndexes().toString());
		assertTrue(missing.toString().endsWith(":objname=r, groupTreeIndex=-1, values=2024, groupIndexes=2"));
	}
}
