/*
 * Tests the DHTML JSP tags against mocked page contexts built on WebTest requests. A Dhtml tag
 * runs its report, records the session, report set and report name, and includes the taglib JSP. A
 * later tag that names the same tag set id reuses that report set instead of running the report
 * again. Sort and filter sub-tags print forms whose forward field is the current request's path
 * info. A tag page keeps waiting when a run outlasts the run servlet's wait, and a failing report
 * publishes its error and skips the tag body.
 */
package jet.web.dhtml;

import static org.junit.Assert.*;
import static org.mockito.ArgumentMatchers.*;
import static org.mockito.Mockito.*;

import java.io.StringWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.BodyTag;
import javax.servlet.http.HttpSession;

import org.junit.Test;
import org.mockito.ArgumentCaptor;

import jet.web.dhtml.taglib.Dhtml;
import jet.web.dhtml.taglib.FilterTag;
import jet.web.dhtml.taglib.SortTag;
import jet.web.dhtml.taglib.SubTag;

public class TagTest {

	static PageContext page(HttpServletRequest req, JspWriter out) throws Exception {
		HttpServletResponse resp = WebTest.response(new StringWriter());
		PageContext pc = mock(PageContext.class);
		when(pc.getRequest()).thenReturn(req);
		when(pc.getResponse()).thenReturn(resp);
		when(pc.getOut()).thenReturn(out);
		return pc;
	}

	/**
	 * Builds a Dhtml tag on the demo catalog; params is the report_params string and may be null.
	 */
	static Dhtml tag(PageContext pc, String tagsetid, String report, String params) {
		Dhtml d = new Dhtml();
		d.setPageContext(pc);
		d.setTagsetid(tagsetid);
		d.setCatalog(WebTest.CAT);
		d.setReport(report);
		d.setReport_params(params);
		return d;
	}

	@Test
	public void dhtmlTagRunsTheReportOnceAndReusesItByTagSetId() throws Exception {
		HttpSession s = WebTest.signIn("admin");
		PageContext pc = page(WebTest.request(s), mock(JspWriter.class));
		// The Region parameter limits the run to the 3 West rows.
		Dhtml first = tag(pc, "sales-west", "sales.cls", "Region=West&jrs.cmd=jrs.try_vw");
		assertEquals(BodyTag.EVAL_BODY_BUFFERED, first.doStartTag());
		verify(pc).include("/dhtmljsp/taglib/taglib_dhtml.jsp");
		assertEquals(WebTest.sid(s), first.getSessionId());
		assertEquals("sales.cls", first.getRptName());
		assertEquals(3, RunReportTest.regions(first.getRptSetId()).size());
		// a second tag on the page, of another report, includes its own ids
		Dhtml east = tag(pc, "sales-east", "sales.cls", "Region=East");
		assertEquals(BodyTag.EVAL_BODY_BUFFERED, east.doStartTag());
		assertFalse(east.getRptSetId().equals(first.getRptSetId()));
		// The request attribute holds the ids of the latest tag, so each tag's include sees its
		// own report set.
		assertEquals(east.getRptSetId(), pc.getRequest().getAttribute("rptsetid"));
		DHTMLSession dses = DHTMLService.getInstance().getDHTMLSession(first.getSessionId());
		int sets = dses.getDHTMLRptSets().size();

		// the page again (a new request), its tag naming the same tag set
		Dhtml again = tag(page(WebTest.request(s), mock(JspWriter.class)), "sales-west", "sales.cls", null);
		assertEquals(BodyTag.EVAL_BODY_BUFFERED, again.doStartTag());
		assertEquals(first.getRptSetId(), again.getRptSetId());
		assertEquals(first.getRptName(), again.getRptName());
		assertEquals(sets, dses.getDHTMLRptSets().size());
	}

	@Test
	public void sortAndFilterFormsForwardToThePathInfoOfEachRequest() throws Exception {
		HttpSession s = WebTest.signIn("admin");
		JspWriter out = mock(JspWriter.class);
		HttpServletRequest first = WebTest.request(s);
		when(first.getPathInfo()).thenReturn("/first.jsp");
		PageContext pc = page(first, out);
		Dhtml d = tag(pc, "forms", "sales.cls", null);
		d.doStartTag();
		SubTag[] forms = { new SortTag(), new FilterTag() };
		for (int i = 0; i < forms.length; i++) {
			forms[i].setParent(d);
			forms[i].setPageContext(pc);
			forms[i].doStartTag();
			// the same tag on a later request of a JSP, which has no path info
			forms[i].setPageContext(page(WebTest.request(s), out));
			forms[i].doStartTag();
		}
		ArgumentCaptor<String> printed = ArgumentCaptor.forClass(String.class);
		// Two sub-tags on two requests make four prints; even indexes come from the request with
		// path /first.jsp and odd ones from the request without path info, whose forward value is
		// empty.
		verify(out, times(4)).print(printed.capture());
		for (int i = 0; i < 4; i++)
			assertTrue(printed.getAllValues().get(i), printed.getAllValues().get(i)
					.contains("name=\"forward\" value=\"" + (i % 2 == 0 ? "/first.jsp" : "") + "\""));
	}

	@Test(timeout = 20000)
	public void aTagPageWaitsForARunThatOutlastsTheRunServletsWait() throws Exception {
		java.io.File root = WebTest.demoCopy();
		java.nio.file.Files.write(new java.io.File(root, "demo/wait.cls").toPath(),
				"data=sales.csv\ncomponent=Table1\ncolumns=Region\ndelay=100\n".getBytes("UTF-8"));
		DHTMLService svc = DHTMLService.getInstance();
		jet.rptservice.RptService oldDs = svc.ds;
		try {
			svc.ds = new jet.rptservice.RptService(root.getPath());
			// The run servlet waits only 200 ms here, less than this report's run, so the tag has
			// to wait on its own; 30000 is put back afterwards.
			DHTMLUtil.runWaitMillis = 200;
			Dhtml d = tag(page(WebTest.request(WebTest.signIn("admin")), mock(JspWriter.class)), "wait", "wait.cls", null);
			assertEquals(BodyTag.EVAL_BODY_BUFFERED, d.doStartTag());
			assertEquals("wait.cls", d.getRptName());
		} finally {
			svc.ds = oldDs;
			DHTMLUtil.runWaitMillis = 30000;
		}
	}

	@Test
	public void aFailingReportPublishesItsErrorAndSkipsTheContent() throws Exception {
		HttpServletRequest req = WebTest.request(WebTest.signIn("admin"));
		Dhtml d = tag(page(req, mock(JspWriter.class)), "broken", "nosuch.cls", null);
		// The missing report gives SKIP_BODY and puts message id 2910042 at the start of the
		// request's errorMsg attribute.
		assertEquals(BodyTag.SKIP_BODY, d.doStartTag());
		assertTrue(String.valueOf(req.getAttribute("errorMsg")).startsWith("2910042"));
	}
}
