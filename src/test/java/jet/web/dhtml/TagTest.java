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

import jet.web.dhtml.taglib.Dhtml;

public class TagTest {

	static PageContext page(HttpServletRequest req, JspWriter out) throws Exception {
		HttpServletResponse resp = WebTest.response(new StringWriter());
		PageContext pc = mock(PageContext.class);
		when(pc.getRequest()).thenReturn(req);
		when(pc.getResponse()).thenReturn(resp);
		when(pc.getOut()).thenReturn(out);
		return pc;
	}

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
		Dhtml first = tag(pc, "sales-west", "sales.cls", "Region=West&jrs.cmd=jrs.try_vw");
		assertEquals(BodyTag.EVAL_BODY_BUFFERED, first.doStartTag());
		verify(pc).include("/dhtmljsp/taglib/taglib_dhtml.jsp");
		assertEquals(WebTest.sid(s), first.getSessionId());
		assertEquals("sales.cls", first.getRptName());
		assertEquals(3, RunReportTest.regions(first.getRptSetId()).size());
		DHTMLSession dses = DHTMLService.getInstance().getDHTMLSession(first.getSessionId());
		int sets = dses.getDHTMLRptSets().size();

		// the page again (a new request), its tag naming the same tag set
		Dhtml again = tag(page(WebTest.request(s), mock(JspWriter.class)), "sales-west", "sales.cls", null);
		assertEquals(BodyTag.EVAL_BODY_BUFFERED, again.doStartTag());
		assertEquals(first.getRptSetId(), again.getRptSetId());
		assertEquals(first.getRptName(), again.getRptName());
		assertEquals(sets, dses.getDHTMLRptSets().size());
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
		assertEquals(BodyTag.SKIP_BODY, d.doStartTag());
		assertTrue(String.valueOf(req.getAttribute("errorMsg")).startsWith("2910042"));
	}
}
