/*
 * Exercises DHTMLlet, DHTMLUtil and WebActLogic.buildView against Mockito mocks of the servlet
 * API. The helpers build a session whose attributes live in a map, a GET request whose parameters
 * and attributes live in maps and which records each dispatcher path under the attribute
 * "#dispatch", and a response whose body goes into a StringWriter. signIn logs in through
 * HttpUtil.checkLogin, and open runs sales.cls, returning the ids that later requests send back as
 * parameters. Each test then checks a redirect URL, the recorded dispatch path, request attributes
 * or the written body.
 */
package jet.web.dhtml;

import static org.junit.Assert.*;
import static org.mockito.ArgumentMatchers.*;
import static org.mockito.Mockito.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.security.KeyStore;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.junit.Test;
import org.mockito.ArgumentCaptor;

import jet.server.ServerEnv;
import jet.server.api.http.HttpUtil;
import jet.web.dhtml.task.Action;
import jet.web.dhtml.task.Worker;
import jet.web.dhtml.util.ActionParam;

public class WebTest {

	/**
	 * The catalog that open passes as jrs.catalog.
	 */
	static final String CAT = "/demo/demo.cat";

	/** A new report root holding a copy of home/reports/demo, for tests that change its files. */
	static File demoCopy() throws java.io.IOException {
		// The returned temp root holds demo/, so callers use it as a report root.
		File demo = new File(java.nio.file.Files.createTempDirectory("reports").toFile(), "demo");
		demo.mkdir();
		for (File f : new File(ServerEnv.homePath, "reports/demo").listFiles())
			java.nio.file.Files.copy(f.toPath(), new File(demo, f.getName()).toPath());
		return demo.getParentFile();
	}

	/** An HTTP session keeping its attributes. */
	static HttpSession session() {
		// Both answers share this map, so a setAttribute is seen by later getAttribute calls; an
		// unset name gives null, and other session methods give Mockito defaults.
		final Map attrs = new HashMap();
		HttpSession s = mock(HttpSession.class);
		when(s.getAttribute(anyString())).thenAnswer(i -> attrs.get(i.getArgument(0)));
		doAnswer(i -> attrs.put(i.getArgument(0), i.getArgument(1))).when(s).setAttribute(anyString(), any());
		return s;
	}

	/** A GET with the parameters (name, value, ...) in the HTTP session s (null: none); "#dispatch" records a dispatch. */
	static HttpServletRequest request(HttpSession s, String... kv) {
		// Each value is wrapped in a one-element array, the form of a servlet parameter map:
		// request(s, "op", "26") gives {op=[26]}, so getParameter("op") is "26". A repeated name
		// keeps its last value, and an odd count of arguments throws at kv[i + 1].
		final Map params = new HashMap();
		for (int i = 0; i < kv.length; i += 2)
			params.put(kv[i], new String[] { kv[i + 1] });
		final Map attrs = new HashMap();
		HttpServletRequest r = mock(HttpServletRequest.class);
		when(r.getMethod()).thenReturn("GET");
		when(r.getParameter(anyString())).thenAnswer(i -> {
			String[] v = (String[]) params.get(i.getArgument(0));
			return v == null ? null : v[0];
		});
		when(r.getParameterMap()).thenReturn(params);
		// thenAnswer builds a fresh enumeration on each call, so the map's keys can be read more
		// than once.
		when(r.getParameterNames()).thenAnswer(i -> Collections.enumeration(params.keySet()));
		// Both forms return s even when it is null, so getSession(true) never makes a session
		// here.
		when(r.getSession(anyBoolean())).thenReturn(s);
		when(r.getSession()).thenReturn(s);
		when(r.getAttribute(anyString())).thenAnswer(i -> attrs.get(i.getArgument(0)));
		doAnswer(i -> attrs.put(i.getArgument(0), i.getArgument(1))).when(r).setAttribute(anyString(), any());
		final RequestDispatcher rd = mock(RequestDispatcher.class);
		// Each lookup overwrites "#dispatch", so tests see only the last path; rd is a mock, so
		// forward and include do nothing.
		when(r.getRequestDispatcher(anyString())).thenAnswer(i -> {
			attrs.put("#dispatch", i.getArgument(0));
			return rd;
		});
		return r;
	}

	/** A response whose body is written into out. */
	static HttpServletResponse response(StringWriter out) throws Exception {
		HttpServletResponse r = mock(HttpServletResponse.class);
		// The same writer is returned on every call, so all the code writes ends up in out.
		when(r.getWriter()).thenReturn(new PrintWriter(out, true));
		return r;
	}

	/** An HTTP session signed in as that user (password = name, as in bin/users.properties). */
	static HttpSession signIn(String user) throws Exception {
		HttpSession s = session();
		// The assertion fails the test if checkLogin returns false; whatever it stores stays in s.
		assertTrue(HttpUtil.checkLogin(request(s, "jrs.user_name", user, "jrs.password", user), response(new StringWriter())));
		return s;
	}

	static String sid(HttpSession s) {
		return DHTMLUtil.getUserSession(request(s)).getID();
	}

	/** Runs sales.cls in the session: {sessionid, rptsetid, rptname}. */
	static String[] open(HttpSession s) {
		// An errorMsg entry means the run failed; the three ids identify the open report in later
		// requests.
		Map r = DHTMLUtil.runReport(request(s, "jrs.catalog", CAT, "jrs.report", "sales.cls"), new Hashtable());
		assertNull(r.get("errorMsg"));
		return new String[] { (String) r.get("sessionid"), (String) r.get("rptsetid"), (String) r.get("rptname") };
	}

	static DHTMLlet servlet() throws Exception {
		// The context is a bare mock, so its methods return Mockito defaults during init.
		DHTMLlet d = new DHTMLlet();
		ServletConfig c = mock(ServletConfig.class);
		when(c.getServletContext()).thenReturn(mock(ServletContext.class));
		d.init(c);
		return d;
	}

	@Test
	public void actionServletSendsAnUnsignedRequestToCloseReport() throws Exception {
		HttpServletResponse resp = response(new StringWriter());
		// A null session means the request is not signed in.
		servlet().doGet(request(null, "op", "26"), resp);
		// verify fails unless sendRedirect was called exactly once; the URL is used as the failure
		// message.
		ArgumentCaptor<String> url = ArgumentCaptor.forClass(String.class);
		verify(resp).sendRedirect(url.capture());
		assertTrue(url.getValue(), url.getValue().endsWith("/actionjsp/closereport.jsp?isUnLoginClose=true"));
	}

	@Test
	public void threadedActionsAndOp148BringTheResultBack() throws Exception {
		HttpSession guest = signIn("guest"); // bin/preferences/guest.properties: actions on worker threads
		String[] ids = open(guest);
		// Worker.workers is static and shared by all tests, so the count is compared before and
		// after rather than against zero.
		int workers = Worker.workers.size();
		HttpServletRequest req = request(guest, "op", "83", "sessionid", ids[0], "rptsetid", ids[1], "rptname", ids[2]);
		servlet().doGet(req, response(new StringWriter()));
		assertEquals("/dhtmljsp/actionjsp/refresh.jsp", req.getAttribute("#dispatch"));
		assertEquals(workers, Worker.workers.size());

		// The Action is started directly; its task id is then sent as actiontaskid with op 148,
		// which must dispatch to dhtml.jsp, set rptsetid and leave no worker under that id.
		Hashtable t = new Hashtable();
		t.put("op", "26");
		t.put("sessionid", ids[0]);
		t.put("rptsetid", ids[1]);
		Action a = new Action(DHTMLService.getInstance(), new ActionParam(t));
		a.start();
		req = request(guest, "op", "148", "actiontaskid", a.getTaskId(), "sessionid", ids[0]);
		servlet().doGet(req, response(new StringWriter()));
		assertEquals("/dhtmljsp/dhtml.jsp", req.getAttribute("#dispatch"));
		assertEquals(ids[1], req.getAttribute("rptsetid"));
		assertNull(Worker.getWorker(a.getTaskId()));
	}

	/** A multipart POST of the file and the password, as a browser's form sends it. */
	static HttpServletRequest multipart(HttpSession s, byte[] file, String password) throws Exception {
		// Parts start with "--" plus the boundary and the body ends with it plus "--", with CRLF
		// line ends; ISO-8859-1 gives one byte per character, so body.size() is the true content
		// length.
		String b = "----b0undary";
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		body.write(("--" + b + "\r\nContent-Disposition: form-data; name=\"password\"\r\n\r\n" + password + "\r\n--" + b
				+ "\r\nContent-Disposition: form-data; name=\"idfile\"; filename=\"id.p12\"\r\n"
				+ "Content-Type: application/x-pkcs12\r\n\r\n").getBytes("ISO-8859-1"));
		body.write(file);
		body.write(("\r\n--" + b + "--\r\n").getBytes("ISO-8859-1"));
		final ByteArrayInputStream in = new ByteArrayInputStream(body.toByteArray());
		// Built on request(s) so the session and attributes still work; the later stubbing of
		// getMethod replaces "GET".
		HttpServletRequest r = request(s);
		when(r.getMethod()).thenReturn("POST");
		when(r.getContentType()).thenReturn("multipart/form-data; boundary=" + b);
		when(r.getContentLength()).thenReturn(body.size());
		// Reads byte by byte from in, giving -1 at its end; the stream is consumed once, so each
		// POST needs a new request.
		when(r.getInputStream()).thenReturn(new ServletInputStream() {
			public int read() {
				return in.read();
			}
		});
		return r;
	}

	@Test
	public void multipartPostChecksThePkcs12FileWithItsPassword() throws Exception {
		// load(null, null) makes an empty PKCS12 store, which is then saved under the password
		// "secret".
		KeyStore ks = KeyStore.getInstance("PKCS12");
		ks.load(null, null);
		ByteArrayOutputStream p12 = new ByteArrayOutputStream();
		ks.store(p12, "secret".toCharArray());

		HttpSession admin = signIn("admin");
		StringWriter ok = new StringWriter();
		// A new servlet and request for each POST, since the body stream cannot be reread.
		servlet().doPost(multipart(admin, p12.toByteArray(), "secret"), response(ok));
		assertTrue(ok.toString(), ok.toString().contains("valid=\"true\""));
		StringWriter bad = new StringWriter();
		servlet().doPost(multipart(admin, p12.toByteArray(), "wrong"), response(bad));
		assertTrue(bad.toString(), bad.toString().contains("valid=\"false\""));
	}

	@Test
	public void buildViewReturnsToTheFormsPageOrShowsTheReport() throws Exception {
		// With an empty "forward", a Referer header leads to a redirect there, and without one
		// (the mock gives null) to a dispatch to refresh.jsp.
		ActionParam p = new ActionParam(new Hashtable());
		Hashtable result = new Hashtable();
		result.put("forward", "");
		HttpServletRequest req = request(null);
		when(req.getHeader("Referer")).thenReturn("http://host/page.jsp");
		HttpServletResponse resp = response(new StringWriter());
		WebActLogic.buildView(p, result, null, req, resp);
		verify(resp).sendRedirect("http://host/page.jsp");

		req = request(null);
		WebActLogic.buildView(p, result, null, req, response(new StringWriter()));
		assertEquals("/dhtmljsp/actionjsp/refresh.jsp", req.getAttribute("#dispatch"));

		// An "xml" result is written as the body; assertEquals shows nothing else, not even a line
		// end, is written.
		result = new Hashtable();
		result.put("xml", "<a/>");
		StringWriter out = new StringWriter();
		resp = response(out);
		WebActLogic.buildView(p, result, null, request(null), resp);
		verify(resp).setContentType("text/xml; charset=UTF-8");
		assertEquals("<a/>", out.toString());
	}
}
