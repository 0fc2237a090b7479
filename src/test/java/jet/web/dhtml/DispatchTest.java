/*
 * Drives DHTMLService.dispatch through ActionParam with request tables, using the shared service
 * instance and the demo sales report. Each test opens its own report set under a distinct session
 * id, then calls ops by number and checks the answer table or Table1's rows read back from the
 * report page. Tests that replace svc.ds or svc.property put them back in finally, since every
 * test shares the service.
 */
package jet.web.dhtml;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;

import java.io.File;
import java.io.FileWriter;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;

import jet.JDException;
import jet.datastream.DSPage;
import jet.rptservice.RptService;
import jet.server.ServerEnv;
import jet.web.dhtml.util.ActionParam;

public class DispatchTest {

	/**
	 * The one shared service instance; any field replaced here has to be restored.
	 */
	static DHTMLService svc = DHTMLService.getInstance();

	/**
	 * Every request names the session, the report set and sales.cls; kv adds key-value pairs in
	 * order and must have even length.
	 */
	static Hashtable req(String sid, String rs, Object... kv) {
		Hashtable h = new Hashtable();
		h.put("sessionid", sid);
		h.put("rptsetid", rs);
		h.put("rptname", "sales.cls");
		for (int i = 0; i < kv.length; i += 2)
			h.put(kv[i], kv[i + 1]);
		return h;
	}

	static Hashtable run(Hashtable h) throws JDException {
		return svc.dispatch(new ActionParam(h));
	}

	static String open(String sid) throws Exception {
		return (String) ServiceTest.open(sid, "sales.cls", null).get("rptsetid");
	}

	/** The shown texts of a column, top down. */
	static Vector column(String rs, String col) {
		Vector v = new Vector();
		DSPage page = svc.ds.getPage(rs);
		// Rows are read until the first missing object named Table1_<row>_<column>, so rows hidden
		// by a filter shorten the list.
		for (int r = 0; page.getObject("Table1_" + r + "_" + col) != null; r++)
			v.add(page.getObject("Table1_" + r + "_" + col).getText());
		return v;
	}

	/** A form as SortTag/FilterTag and ColumnTag write it: form f, column c bound to Region. */
	static Hashtable form(String rs, String taglibOp, String chosen) {
		// Op 124 with taglib_op 0 sorts and with 1 filters; the f.c.* entries bind field c to
		// Region at index 0, and the entry "c" carries the chosen value.
		return req("d-form", rs, "op", "124", "taglib_op", taglibOp, "id", "f", "f.c.id", "c", "f.c.bind_column",
				"Region", "f.c.idx", "0", "c", chosen, DHTMLConstant.URI_COMPONENT, "Table1", "forward", "/page.jsp");
	}

	@Test
	public void taglibFormsSortAndFilterTheBoundColumn() throws Exception {
		String rs = open("d-form");
		// The answer passes on the form's forward page; descending puts West first and ascending
		// puts East first.
		Hashtable res = run(form(rs, "0", "DESCENDING"));
		assertEquals("/page.jsp", res.get("forward"));
		assertEquals("West", column(rs, "Region").get(0));
		run(form(rs, "0", "ASCENDING"));
		assertEquals("East", column(rs, "Region").get(0));
		// An empty choice is accepted and leaves getSortOrder at 2 for Region.
		run(form(rs, "0", ""));
		assertEquals(2, svc.ds.getSortOrder(rs, "Table1", "Region"));

		// Filtering on North leaves 3 rows, and an empty choice brings all 12 back.
		run(form(rs, "1", "North"));
		assertEquals(3, column(rs, "Region").size());
		run(form(rs, "1", ""));
		assertEquals(12, column(rs, "Region").size());
		try {
			// An unknown direction is refused with the given value in the message.
			run(form(rs, "0", "SIDEWAYS"));
			fail();
		} catch (JDException e) {
			assertTrue(e.getMessage().indexOf("SIDEWAYS") > 0);
		}
	}

	@Test
	public void aSortFormAppliesOnlyTheColumnWhoseOrderChanged() throws Exception {
		String rs = open("d-form2");
		// Field a binds Region with no order and field b binds Amount descending.
		Hashtable h = req("d-form2", rs, "op", "124", "taglib_op", "0", "id", "f", "f.a.bind_column", "Region",
				"f.a.idx", "0", "a", "", "f.b.bind_column", "Amount", "f.b.idx", "1", "b", "DESCENDING",
				DHTMLConstant.URI_COMPONENT, "Table1");
		run(h);
		// Only b carries an order, so Amount is sorted descending and shows 2,750 at the top.
		assertEquals("2,750", column(rs, "Amount").get(0));
		h.put("a", "ASCENDING"); // Amount's select still shows Descending
		run(h);
		// On the second run only a's value differs from the first run, so Region alone is sorted
		// ascending and reports sort order 0; b's unchanged Descending is not applied again.
		assertEquals("East", column(rs, "Region").get(0));
		assertEquals(0, svc.ds.getSortOrder(rs, "Table1", "Region"));
	}

	@Test
	public void refreshReadsTheDataAgainWithTheParametersSortAndFilters() throws Exception {
		// Works on a copy of the demo data so that the CSV can be appended to; svc.ds reads that
		// copy until finally restores it.
		File root = WebTest.demoCopy();
		RptService oldDs = svc.ds;
		try {
			svc.ds = new RptService(root.getPath());
			Properties p = new Properties();
			p.setProperty("Region", "East");
			Hashtable extra = new Hashtable();
			extra.put("param_properties", p);
			String rs = (String) ServiceTest.open("d-ref", "sales.cls", extra).get("rptsetid");
			svc.ds.sort(rs, "Table1", "Amount", 1);
			svc.ds.filter(rs, "Table1", "Product", new String[] { "Apples", "Plums" });
			// Of the three appended rows only East, Plums, 3000 passes both the Region parameter
			// and the Product filter; the page still shows the old two amounts until op 83 reads
			// the data again and puts 3,000 first, so parameters, sort and filter all survive the
			// refresh.
			FileWriter w = new FileWriter(new File(root, "demo/sales.csv"), true);
			w.write("East,Plums,3000,2024-01-20\nEast,Pears,9000,2024-01-20\nWest,Apples,5000,2024-01-20\n");
			w.close();
			assertEquals(Arrays.asList("2,750", "1,200"), column(rs, "Amount"));
			run(req("d-ref", rs, "op", "83"));
			assertEquals(Arrays.asList("3,000", "2,750", "1,200"), column(rs, "Amount"));
		} finally {
			svc.ds = oldDs;
		}
	}

	@Test
	public void parameterWebActionOnItselfAndOnAnotherReport() throws Exception {
		String rs = open("d-wa");
		// Op 301 runs the web action named by actionid: "east" sets a parameter on this report and
		// answers the refresh page with 3 rows, while "westOrders" answers the page that runs
		// another report, naming its report, catalog and Region West.
		Hashtable res = run(req("d-wa", rs, "op", "301", "actionid", "east"));
		assertEquals("actionjsp/refresh.jsp", res.get("targeturi"));
		assertEquals(3, column(rs, "Region").size());

		res = run(req("d-wa", rs, "op", "301", "actionid", "westOrders"));
		assertEquals("actionjsp/webaction_runreport.jsp", res.get("targeturi"));
		assertEquals("/demo/orders.cls", res.get("jrs.report"));
		assertEquals("/demo/demo.cat", res.get("jrs.catalog"));
		assertEquals("West", ((Hashtable) res.get("param_properties")).get("Region"));
		try {
			run(req("d-wa", rs, "op", "301", "actionid", "nosuch"));
			fail();
		} catch (JDException e) {
			assertTrue(e.getMessage().indexOf("nosuch") > 0);
		}
	}

	@Test
	public void otherOpsAndUnknownOp() throws Exception {
		String rs = open("d-ops");
		// Op 26 answers dhtml.jsp, op 83 the refresh page, and op 304 marks the answer as a
		// resource.
		assertEquals("dhtml.jsp", run(req("d-ops", rs, "op", "26")).get("targeturi"));
		assertEquals("actionjsp/refresh.jsp", run(req("d-ops", rs, "op", "83")).get("targeturi"));
		assertEquals("true", run(req("d-ops", rs, "op", "304", "dynamicSrcName", "a.js")).get("resource"));

		// Op 303 pages the values of Amount: starting at index 10 with at most one value, the xml
		// reports 12 in total and next="11", and 2210 is shown through the pattern as 2,210.
		String xml = (String) run(req("d-ops", rs, "op", "303", "applyto", "Table1", "bindColumn", "Amount", "columnId", "c",
				"displayPattern", "#,##0", "startIdx", "10", "maxSize", "1")).get("xml");
		assertTrue(xml, xml.indexOf("total=\"12\"") > 0 && xml.indexOf("next=\"11\"") > 0);
		assertTrue(xml, xml.indexOf("<option value=\"2210\">2,210</option>") > 0);
		// Starting at index 11 with room for 5, only the last value, 2,750, is left, so no next
		// attribute is written.
		xml = (String) run(req("d-ops", rs, "op", "303", "applyto", "Table1", "bindColumn", "Amount", "startIdx", "11",
				"maxSize", "5")).get("xml");
		assertTrue(xml, xml.indexOf("next=") < 0 && xml.indexOf(">2,750<") > 0);

		try {
			// An op that no action has and a report set the service does not hold both throw
			// JDException.
			run(req("d-ops", rs, "op", "999"));
			fail();
		} catch (JDException e) {
			assertEquals("unknown action op: 999", e.getMessage());
		}
		try {
			run(req("d-ops", "nosuch", "op", "26"));
			fail();
		} catch (JDException e) {
			assertTrue(e.getMessage().indexOf("no report set") >= 0);
		}
	}

	@Test(timeout = 20000)
	public void restrictedActionsWaitForASlotAndTooManyWaitingAreRefused() throws Exception {
		final String rs = open("d-q");
		// A fresh server home whose dhtml.properties allows one running and one pending queued
		// action; pointing ServerEnv.homePath at it and making a new DHTMLProperty makes the
		// service read those limits.
		File home = new File(System.getProperty("java.io.tmpdir"), "dhtml-q-" + System.nanoTime());
		new File(home, "bin").mkdirs();
		FileWriter w = new FileWriter(new File(home, "bin/dhtml.properties"));
		w.write("queue.actions.max.concurrent=1\nqueue.actions.max.pending=1\nqueue.actions.init=true\n");
		w.close();
		String oldHome = ServerEnv.homePath;
		DHTMLProperty oldProp = svc.property;
		RptService oldDs = svc.ds;
		final CountDownLatch entered = new CountDownLatch(1), release = new CountDownLatch(1);
		try {
			ServerEnv.homePath = home.getPath() + File.separator;
			svc.property = new DHTMLProperty();
			// The spy blocks getReportName for this report set until release counts down, so the
			// first op 26 holds the only slot; entered signals that it got that far.
			svc.ds = spy(oldDs);
			doAnswer(inv -> {
				entered.countDown();
				release.await();
				return inv.callRealMethod();
			}).when(svc.ds).getReportName(rs);
			final Hashtable[] results = new Hashtable[2];
			Thread[] t = new Thread[2];
			for (int i = 0; i < 2; i++) {
				final int n = i;
				t[i] = new Thread(() -> {
					try {
						results[n] = run(req("d-q", rs, "op", "26"));
					} catch (JDException e) {
						throw new RuntimeException(e);
					}
				});
			}
			t[0].start();
			entered.await();
			t[1].start();
			// Polls until the second call is parked waiting for a slot, which fills the single
			// pending place.
			while (t[1].getState() != Thread.State.WAITING)
				Thread.sleep(10);
			try {
				// A third op 26 then finds both the slot and the pending place taken and is
				// refused.
				run(req("d-q", rs, "op", "26"));
				fail();
			} catch (JDException e) {
				assertTrue(e.getMessage().indexOf("refused") > 0);
			}
			// Op 304 still answers while the queue is full, so it is not held to the limit.
			assertEquals("true", run(req("d-q", rs, "op", "304")).get("resource"));
			// Releasing the first call lets it and the waiting call both finish with the normal
			// answer.
			release.countDown();
			t[0].join();
			t[1].join();
			assertEquals("dhtml.jsp", results[0].get("targeturi"));
			assertEquals("dhtml.jsp", results[1].get("targeturi"));
		} finally {
			// Counting down again in finally means a failed assertion cannot leave the threads
			// blocked.
			release.countDown();
			svc.ds = oldDs;
			svc.property = oldProp;
			ServerEnv.homePath = oldHome;
			new File(home, "bin/dhtml.properties").delete();
		}
	}
}
