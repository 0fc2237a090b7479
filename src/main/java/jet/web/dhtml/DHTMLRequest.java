/*
 * Presents a servlet request whose parameters come from a caller-built Hashtable instead of the
 * real request. Every other method, covering headers, session, attributes, body and addressing,
 * forwards unchanged to the wrapped request. Values in the table may be a String or a String[].
 * The parameter methods convert between the two forms so that callers see servlet-style results.
 */
package jet.web.dhtml;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.Principal;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletInputStream;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class DHTMLRequest implements HttpServletRequest {
	HttpServletRequest request = null;
	Hashtable parameters = null;

	/**
	 * Both arguments are required; a null for either fails here rather than on the first later
	 * call.
	 */
	public DHTMLRequest(HttpServletRequest request, Hashtable parameters)
			throws Exception {
		if (request==null || parameters==null)
			throw new Exception("parameters has null value");
		this.request = request;
		this.parameters = parameters;
	}

	/**
	 * Everything from here down to the parameter methods forwards to the wrapped request, so state
	 * set on it remains visible through this object.
	 */
	public String getAuthType() {
		return request.getAuthType();
	}

	public String getContextPath() {
		return request.getContextPath();
	}

	public Cookie[] getCookies() {
		return request.getCookies();
	}

	public long getDateHeader(String name) {
		return request.getDateHeader(name);
	}

	public String getHeader(String name) {
		return request.getHeader(name);
	}

	public Enumeration getHeaderNames() {
		return request.getHeaderNames();
	}

	public Enumeration getHeaders(String name) {
		return request.getHeaders(name);
	}

	public int getIntHeader(String name) {
		return request.getIntHeader(name);
	}

	public String getMethod() {
		return request.getMethod();
	}

	public String getPathInfo() {
		return request.getPathInfo();
	}

	public String getPathTranslated() {
		return request.getPathTranslated();
	}

	public String getQueryString() {
		return request.getQueryString();
	}

	public String getRemoteUser() {
		return request.getRemoteUser();
	}

	public String getRequestURI() {
		return request.getRequestURI();
	}

	public StringBuffer getRequestURL() {
		return request.getRequestURL();
	}

	public String getRequestedSessionId() {
		return request.getRequestedSessionId();
	}

	public String getServletPath() {
		return request.getServletPath();
	}

	public HttpSession getSession() {
		return request.getSession();
	}

	public HttpSession getSession(boolean create) {
		return request.getSession(create);
	}

	public Principal getUserPrincipal() {
		return request.getUserPrincipal();
	}

	public boolean isRequestedSessionIdFromCookie() {
		return request.isRequestedSessionIdFromCookie();
	}

	public boolean isRequestedSessionIdFromURL() {
		return request.isRequestedSessionIdFromURL();
	}

	public boolean isRequestedSessionIdFromUrl() {
		return request.isRequestedSessionIdFromUrl();
	}

	public boolean isRequestedSessionIdValid() {
		return request.isRequestedSessionIdValid();
	}

	public boolean isUserInRole(String role) {
		return request.isUserInRole(role);
	}

	public Object getAttribute(String name) {
		return request.getAttribute(name);
	}

	public Enumeration getAttributeNames() {
		return request.getAttributeNames();
	}

	public String getCharacterEncoding() {
		return request.getCharacterEncoding();
	}

	public int getContentLength() {
		return request.getContentLength();
	}

	public String getContentType() {
		return request.getContentType();
	}

	public ServletInputStream getInputStream() throws IOException {
		return request.getInputStream();
	}

	public Locale getLocale() {
		return request.getLocale();
	}

	public Enumeration getLocales() {
		return request.getLocales();
	}

	/**
	 * A String value is returned as is; for a String[] the first element is returned, so {"a","b"}
	 * gives "a" and an empty array gives null. Values of any other type read as absent.
	 */
	public String getParameter(String name) {
		Object obj = parameters.get(name);
		if (obj == null)
			return null;
		if (obj instanceof String)
			return (String) obj;
		if (obj instanceof String[]) {
			String[] tmp = (String[]) obj;
			return (tmp.length > 0) ? tmp[0] : null;
		}
		return null;
	}

	/**
	 * Hands back the supplied table itself, not a copy, so changes through either reference are
	 * shared and values may be plain Strings.
	 */
	public Map getParameterMap() {
		return parameters;
	}

	/**
	 * The names are the table's keys, including any whose values getParameter would treat as
	 * absent because of their type.
	 */
	public Enumeration getParameterNames() {
		return parameters.keys();
	}

	/**
	 * A single String is wrapped in a one-element array, so "x" becomes {"x"}; an existing array
	 * is returned without copying.
	 */
	public String[] getParameterValues(String name) {
		Object obj = parameters.get(name);
		if (obj == null)
			return null;
		if (obj instanceof String)
			return new String[] { (String) obj };
		if (obj instanceof String[])
			return (String[]) obj;
		else
			return null;
	}

	/**
	 * The remaining methods again forward to the wrapped request.
	 */
	public String getProtocol() {
		return request.getProtocol();
	}

	public BufferedReader getReader() throws IOException {
		return request.getReader();
	}

	public String getRealPath(String path) {
		return request.getRealPath(path);
	}

	public String getRemoteAddr() {
		return request.getRemoteAddr();
	}

	public String getRemoteHost() {
		return request.getRemoteHost();
	}

	public RequestDispatcher getRequestDispatcher(String path) {
		return request.getRequestDispatcher(path);
	}

	public String getScheme() {
		return request.getScheme();
	}

	public String getServerName() {
		return request.getServerName();
	}

	public int getServerPort() {
		return request.getServerPort();
	}

	public boolean isSecure() {
		return request.isSecure();
	}

	public void removeAttribute(String name) {
		request.removeAttribute(name);
	}

	public void setAttribute(String name, Object o) {
		request.setAttribute(name, o);
	}

	public void setCharacterEncoding(String env)
			throws UnsupportedEncodingException {
		request.setCharacterEncoding(env);
	}
}
