/*
 * Drives the run-report servlet and DHTMLUtil end to end on the demo catalog, with requests,
 * sessions and responses built by WebTest. A successful run answers with a redirect to the DHTML
 * page, whose query carries the session id, report set id, open task id and report name. The
 * helpers capture that redirect, the text printed by a failed run, or the Region column read back
 * from a report set's data page. The tests cover sign-in, parameters, one report set per run,
 * error messages, and the background, restart and stop life cycle of a RunTimeReportInfo.
 */
package jet.web.dhtml;

import static org.junit.Assert.*;
import static org.mockito.ArgumentMatchers.*;
import static org.mockito.Mockito.*;

import java.io.StringWriter;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.junit.Test;
import org.mockito.ArgumentCaptor;

import jet.datastream.DSPage;

public class RunReportTest {

	/**
	 * The service is a shared singleton, so sessions and report sets made by one test stay visible
	 * to later ones.
	 */
	static final DHTMLService svc = DHTMLService.getInstance();

	/**
	 * The groups are, in order, sessionid, rptsetid, the numeric opentaskid and rptname, which
	 * takes the rest of the URL.
	 */
	static final Pattern TARGET = Pattern
			.compile("/dhtmljsp/dhtml\\.jsp\\?sessionid=([^&]+)&rptsetid=([^&]+)&isreopen=true&opentaskid=(\\d+)&rptname=(.+)");

	/** The run-report servlet's redirect for the request: groups sessionid, rptsetid, opentaskid, rptname. */
	static Matcher run(HttpServletRequest req) throws Exception {
		HttpServletResponse resp = WebTest.response(new StringWriter());
		new DHTMLRunReportlet().doGet(req, resp);
		ArgumentCaptor<String> url = ArgumentCaptor.forClass(String.class);
		verify(resp).sendRedirect(url.capture());
		Matcher m = TARGET.matcher(url.getValue());
		// The URL is the failure message, so a redirect that does not match shows up in the
		// report.
		assertTrue(url.getValue(), m.matches());
		return m;
	}

	/** What the servlet printed instead of a redirect. */
	static String printed(HttpSession s, String... kv) throws Exception {
		StringWriter out = new StringWriter();
		HttpServletResponse resp = WebTest.response(out);
		new DHTMLRunReportlet().doGet(WebTest.request(s, kv), resp);
		verify(resp, never()).sendRedirect(anyString());
		return out.toString();
	}

	/** The Region texts of the report set's rows. */
	static Vector regions(String rptSetId) {
		Vector v = new Vector();
		DSPage page = svc.ds.getPage(rptSetId);
		// Rows are numbered from 0 and read until the first index with no Region object; for a
		// report of 3 rows, objects 0, 1 and 2 are read and the loop stops at 3.
		for (int r = 0; page.getObject("Table1_" + r + "_Region") != null; r++)
			v.add(page.getObject("Table1_" + r + "_Region").getText());
		return v;
	}

	@Test
	public void notSignedInAnswers401() throws Exception {
		HttpServletResponse resp = WebTest.response(new StringWriter());
		// A null session stands for a client that has not signed in.
		new DHTMLRunReportlet().doGet(WebTest.request(null, "jrs.catalog", WebTest.CAT, "jrs.report", "sales.cls"), resp);
		verify(resp).sendError(401);
		verify(resp, never()).sendRedirect(anyString());
	}

	@Test
	public void runsTheReportWithItsParametersAndEachRunGetsItsOwnReportSet() throws Exception {
		HttpSession s = WebTest.session();
		// The first request carries credentials and signs in, and its Region parameter limits the
		// sales data to East, giving 3 rows that are all East.
		Matcher first = run(WebTest.request(s, "jrs.user_name", "admin", "jrs.password", "admin", "jrs.catalog",
				WebTest.CAT, "jrs.report", "sales.cls", "jrs.param$Region", "East"));
		assertEquals("sales.cls", first.group(4));
		Vector rows = regions(first.group(2));
		assertEquals(3, rows.size());
		assertEquals(3, Collections.frequency(rows, "East"));

		// The same session without credentials or parameters reuses the sign-in, gets a fresh
		// report set, and the unfiltered report has 12 rows.
		Matcher second = run(WebTest.request(s, "jrs.catalog", WebTest.CAT, "jrs.report", "sales.cls"));
		assertEquals(first.group(1), second.group(1));
		assertFalse(first.group(2).equals(second.group(2)));
		assertEquals(12, regions(second.group(2)).size());
		Hashtable sets = svc.getDHTMLSession(first.group(1)).getDHTMLRptSets();
		assertTrue(sets.containsKey(first.group(2)) && sets.containsKey(second.group(2)));
		// The open task id from the second redirect looks up the run that owns the second report
		// set.
		assertEquals(second.group(2), svc.getRunTimeReportInfo(second.group(3)).getRptSetId());
	}

	@Test
	public void aMissingReportOrCatalogPrintsTheErrorMessage() throws Exception {
		HttpSession s = WebTest.signIn("admin");
		// The printed texts start with the message ids for a missing report and for a missing
		// catalog.
		assertTrue(printed(s, "jrs.catalog", WebTest.CAT, "jrs.report", "nosuch.cls").startsWith("2910042"));
		assertTrue(printed(s, "jrs.catalog", "/demo/nosuch.cat", "jrs.report", "sales.cls").startsWith("2910041"));
		assertEquals("no catalog (jrs.catalog)", printed(s, "jrs.report", "sales.cls"));
	}

	static void waitFor(RunTimeReportInfo info, String status) throws InterruptedException {
		// This polls with no limit of its own; the enclosing test's timeout ends a run that never
		// reaches the status.
		while (!status.equals(info.getStatus()))
			Thread.sleep(50);
	}

	@Test(timeout = 60000)
	public void aRunGoesToTheBackgroundComesBackRestartsAndStops() throws Exception {
		HttpSession s = WebTest.signIn("admin");
		String sid = WebTest.sid(s);
		Map r = DHTMLUtil.runReport(WebTest.request(s, "jrs.catalog", WebTest.CAT, "jrs.report", "sales.cls",
				"jrs.param$Region", "North"), new Hashtable());
		Matcher m = TARGET.matcher((String) r.get("targeturi"));
		assertTrue(m.matches());
		RunTimeReportInfo info = svc.getRunTimeReportInfo(m.group(3));
		assertEquals("completed", info.getStatus());
		assertEquals("Region=North ", info.getParameters());
		String rs = info.getRptSetId();
		DHTMLSession dses = svc.getDHTMLSession(sid);

		// Sending the run to the background takes its report set out of the DHTML session, and
		// bringing it back restores it with the same 3 North rows.
		info.switchReportBackgroundRunStatus(sid, true);
		assertNull(dses.getDHTMLRptSet(rs));
		info.switchReportBackgroundRunStatus(sid, false);
		assertNotNull(dses.getDHTMLRptSet(rs));
		assertEquals(3, regions(rs).size());

		// the same run restarted over the slow report, so that it can be caught running
		info.getRunRptParameter().put("report_name", "slow.cls");
		info.reStart();
		assertFalse(rs.equals(info.getRptSetId()));
		waitFor(info, "in progress");
		// While the run is in progress its open URI does not yet name the report.
		assertFalse(info.getOpenUri().contains("rptname"));
		info.switchReportBackgroundRunStatus(sid, true);
		// Stopping a background run leaves it stopped, with an empty open URI and no report set in
		// the session.
		DHTMLUtil.stopRun(info);
		assertEquals("stopped", info.getStatus());
		assertTrue(info.isStoped());
		assertEquals("", info.getOpenUri());
		assertNull(dses.getDHTMLRptSet(info.getRptSetId()));

		// a background run of a session that has expired (here: no user session at all)
		Hashtable rp = new Hashtable();
		rp.put("sessionid", "s-expired");
		rp.put("rpt_set_id", svc.ds.getReportId());
		rp.put("jrs.catalog", WebTest.CAT);
		rp.put("report_name", "sales.cls");
		// The run is built straight from its parameters instead of through the servlet, and its
		// sessionid names no user session.
		info = new RunTimeReportInfo(rp);
		info.setBackground(true);
		info.run();
		assertEquals("completed", info.getStatus());
		// The run completes, but its report set is not added to the DHTML session.
		assertNull(svc.getDHTMLSession("s-expired").getDHTMLRptSet(info.getRptSetId()));
	}
}
