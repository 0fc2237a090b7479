/*
 * Tests DHTMLService directly, without servlets: opening reports into DHTML sessions, reuse of a
 * report set by tag set id, and the session scan that drops sessions whose server user session is
 * gone or timed out. It also covers the taglib queries of handleDHTMLRunTimeInfo and the style
 * sheet and page a report is served with. signIn logs guest in through the HTTP user session
 * manager and captures the user session that is stored, so a DHTML session can be tied to a live
 * server session. DHTMLSourceFile output is read back through a response whose writer and stream
 * share one buffer.
 */
package jet.web.dhtml;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;

import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.junit.Test;
import org.mockito.ArgumentCaptor;

import jet.server.api.UserSession;
import jet.server.api.http.HttpUtil;

public class ServiceTest {

	static DHTMLService svc() {
		return DHTMLService.getInstance();
	}

	/** Opens a report of home/reports/demo in session sid as DHTMLUtil.runReport does. */
	static Map open(String sid, String report, Hashtable extra) throws Exception {
		Hashtable rp = new Hashtable();
		rp.put("sessionid", sid);
		rp.put("username", "guest");
		rp.put("rpt_set_id", svc().ds.getReportId());
		rp.put("jrs.catalog", "/demo/demo.cat");
		rp.put("report_name", report);
		rp.put("param_properties", new Properties());
		if (extra != null)
			rp.putAll(extra);
		return svc().openReport(rp);
	}

	/** A live server user session of guest; answers its id. */
	static String signIn() {
		HttpServletRequest req = mock(HttpServletRequest.class);
		HttpSession hs = mock(HttpSession.class);
		when(req.getSession(anyBoolean())).thenReturn(hs);
		Properties p = new Properties();
		p.setProperty("jrs.user_name", "guest");
		p.setProperty("jrs.password", "guest");
		// checkLogin stores the new user session on the mocked HTTP session, and capturing that
		// attribute gives its id.
		assertTrue(HttpUtil.getHttpRptServer().getHttpUserSessionManager().checkLogin(req, "r", p));
		ArgumentCaptor<Object> c = ArgumentCaptor.forClass(Object.class);
		verify(hs).setAttribute(anyString(), c.capture());
		return ((UserSession) c.getValue()).getID();
	}

	@Test
	public void openReportAddsReportSetAndFailedRunsThrowTheirMessageId() throws Exception {
		Hashtable extra = new Hashtable();
		extra.put("user_agent", "Mozilla/4.0 (compatible; MSIE 8.0)");
		extra.put("DHTML_Taglib_Component_ID", "tags1");
		Map r = open("s-open", "sales.cls", extra);
		assertEquals("s-open", r.get("sessionid"));
		assertEquals("sales.cls", r.get("rptname"));
		// A successful open answers a CheckCode of "0".
		assertEquals("0", r.get("CheckCode"));
		String rs = (String) r.get("rptsetid");
		DHTMLRptSet drs = svc().getDHTMLSession("s-open").getDHTMLRptSet(rs);
		assertEquals("/demo/demo.cat", drs.getCatalogName());
		assertEquals("tags1", drs.getTagsetid());
		assertEquals("Table1", drs.getDHTMLRptSheet("sales.cls").getCellName("Table1"));
		assertEquals("sales.cls", svc().getCurReportId(rs));
		// With the MSIE 8 user agent given at open, getBrowserType answers 0 for this report.
		assertEquals(0, svc().getBrowserType("s-open", rs, "sales.cls"));

		// Each message id pairs with the catalog and report at the same index of names: 2910042
		// for a missing report in a known catalog, 2910041 for a missing catalog.
		int[][] cases = { { 2910042 }, { 2910041 } };
		String[][] names = { { "/demo/demo.cat", "none.cls" }, { "/demo/none.cat", "sales.cls" } };
		for (int i = 0; i < cases.length; i++) {
			Hashtable bad = new Hashtable();
			bad.put("jrs.catalog", names[i][0]);
			try {
				open("s-open", names[i][1], bad);
				fail();
			} catch (JDErrorMsgException e) {
				assertEquals(cases[i][0], e.getMsgId());
				assertTrue(e.getMessage().startsWith(String.valueOf(cases[i][0])));
			}
		}
		// The failed opens add no report set, so only the first one remains in the session.
		assertEquals(1, svc().getDHTMLSession("s-open").getDHTMLRptSets().size());
	}

	@Test
	public void aRunWithAKnownTagSetIdReusesItsReportSet() throws Exception {
		String first = null;
		for (int i = 0; i < 2; i++) {
			Hashtable rp = new Hashtable();
			rp.put("sessionid", "s-reuse");
			rp.put("rpt_set_id", svc().ds.getReportId());
			rp.put("jrs.catalog", "/demo/demo.cat");
			rp.put("report_name", "sales.cls");
			// The same tag set id on both runs makes the second run find and reuse the first run's
			// report set.
			rp.put("DHTML_Taglib_Component_ID", "T");
			RunTimeReportInfo info = new RunTimeReportInfo(rp);
			info.run();
			// The first run's id is kept so the second pass of the loop can compare against it.
			first = first == null ? info.getRptSetId() : first;
			assertEquals(first, info.getRptSetId());
			assertTrue(info.getOpenUri().endsWith("&rptname=sales.cls"));
		}
		assertEquals(1, svc().getDHTMLSession("s-reuse").getDHTMLRptSets().size());
	}

	@Test
	public void scanDropsSessionsWhoseUserSessionExpiredOrIsUnknown() throws Exception {
		String live = signIn();
		open(live, "sales.cls", null);
		String rs = (String) open("s-unknown", "sales.cls", null).get("rptsetid");
		// checkSession answers 1 when the user name matches the live session's user and 0
		// otherwise.
		assertEquals(1, svc().checkSession(live, "guest"));
		assertEquals(0, svc().checkSession(live, "admin"));
		// The scan keeps the session tied to a live user session, drops the one whose id belongs
		// to no user session, and removes that session's report from the report service.
		svc().scan();
		assertNotNull(svc().getDHTMLSession(live));
		assertNull(svc().getDHTMLSession("s-unknown"));
		assertNull(svc().ds.getReportName(rs));

		// A session timeout of 0 makes the live user session count as expired on the next scan;
		// the property is cleared in finally so later tests keep the default.
		System.setProperty("jet.session.timeout", "0");
		try {
			svc().scan();
		} finally {
			System.clearProperty("jet.session.timeout");
		}
		assertNull(svc().getDHTMLSession(live));
		assertEquals(0, svc().checkSession(live, "guest"));
	}

	@Test
	public void taglibActions() throws Exception {
		Map r = open("s-tag", "sales.cls", null);
		Hashtable q = new Hashtable();
		q.put("for", "taglib");
		q.put("sessionid", "s-tag");
		q.put("action", "getThreeIDs");
		q.put("tagsetID", "page1");
		// Before any report set carries tag set page1, getThreeIDs answers nothing.
		assertNull(svc().handleDHTMLRunTimeInfo(q));
		// setTagsetid marks the report set named by rptsetid with tagsetID, after which
		// getThreeIDs finds it.
		q.put("action", "setTagsetid");
		q.put("rptsetid", r.get("rptsetid"));
		svc().handleDHTMLRunTimeInfo(q);
		q.put("action", "getThreeIDs");
		Hashtable ids = svc().handleDHTMLRunTimeInfo(q);
		assertEquals(r.get("rptsetid"), ids.get("rptsetid"));
		assertEquals("sales.cls", ids.get("rptname"));

		q.put("action", "getButton");
		q.put("buttonid", "refresh");
		// The button item holds its id, its caption and a number, in that order.
		assertArrayEquals(new String[] { "refresh", "Refresh", "83" }, (String[]) svc().handleDHTMLRunTimeInfo(q).get("item"));
		q.put("buttonid", "nosuch");
		// An unknown button id comes back as an errorMsg naming that id instead of an item.
		assertTrue(((String) svc().handleDHTMLRunTimeInfo(q).get("errorMsg")).indexOf("nosuch") > 0);

		q.put("action", "ColumnTag");
		q.put("rptname", "sales.cls");
		q.put("applyto", "Table1");
		q.put("bindColumn", "Amount");
		// After Amount is sorted first, ColumnTag reports an order of "1" for that column.
		svc().ds.sort((String) r.get("rptsetid"), "Table1", "Amount", 1);
		Hashtable col = svc().handleDHTMLRunTimeInfo(q);
		assertEquals("1", col.get("order"));
		assertNull(col.get("subRptKey"));
		assertTrue(col.get("local") instanceof Locale);
	}

	/** DHTMLSourceFile's answer for the parameters, read through a mocked response. */
	static String serve(Hashtable params, HttpServletRequest req) throws Exception {
		final java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		HttpServletResponse resp = mock(HttpServletResponse.class);
		when(resp.getWriter()).thenReturn(new java.io.PrintWriter(out));
		when(resp.getOutputStream()).thenReturn(new ServletOutputStream() {
			// Bytes written to the servlet stream go into the same buffer the writer wraps, so the
			// returned text holds the answer whichever of the two the source file writes to.
			public void write(int b) {
				out.write(b);
			}
		});
		new DHTMLSourceFile(req, resp, svc(), params).flush();
		return out.toString("UTF-8");
	}

	@Test
	public void theReportStyleSheetAndPage() throws Exception {
		Hashtable p = new Hashtable();
		p.put("username", "guest");
		Map r = open("s-css", "sales.cls", null);
		HttpServletRequest req = mock(HttpServletRequest.class);
		for (String k : new String[] { "sessionid", "rptsetid", "rptname" })
			when(req.getParameter(k)).thenReturn((String) r.get(k));
		// isDynamic with dynamicSrcName report.css asks for the generated style sheet of the
		// report named by the request's parameters.
		p.put("dynamicSrcName", "report.css");
		p.put("isDynamic", "true");
		String css = serve(p, req);
		assertTrue(css, css.indexOf(".jro_Amount { border: 1px solid #ccc; padding: 2px 6px; text-align: right; }") > 0);
		assertTrue(css.indexOf(".jro_Region_label {") > 0);
		// The page of the same report set uses the style classes, jro_ followed by the column
		// name.
		String page = svc().getDHTMLWriter("s-css", (String) r.get("rptsetid")).getReportBrowser("s-css", 0, 0, "sales.cls",
				(String) r.get("rptsetid"), false, null, null);
		assertTrue(page.indexOf("<td id=\"Table1_0_Amount\" class=\"jro_Amount\">1,200</td>") > 0);
	}
}
