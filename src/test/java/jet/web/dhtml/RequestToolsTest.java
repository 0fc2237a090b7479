package jet.web.dhtml;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import jet.server.api.UserSession;
import jet.server.api.http.HttpUtil;

import org.junit.After;
import org.junit.Test;
import org.mockito.ArgumentCaptor;

public class RequestToolsTest {
    @After
    public void clearSettings() {
        System.clearProperty("jrs.url.encoding");
        System.clearProperty("jet.session.timeout");
    }

    @Test
    public void dhtmlRequestReadsParametersFromTheTableAndTheRestFromTheRequest() throws Exception {
        HttpServletRequest request = mock(HttpServletRequest.class);
        when(request.getHeader("User-Agent")).thenReturn("agent");
        Hashtable table = new Hashtable();
        table.put("one", "1");
        table.put("many", new String[] { "a", "b" });
        table.put("none", new String[0]);
        table.put("odd", Integer.valueOf(3));
        DHTMLRequest r = new DHTMLRequest(request, table);
        assertEquals("1", r.getParameter("one"));
        assertEquals("a", r.getParameter("many"));
        assertNull(r.getParameter("none"));
        assertNull(r.getParameter("odd"));
        assertArrayEquals(new String[] { "1" }, r.getParameterValues("one"));
        assertSame(table.get("many"), r.getParameterValues("many"));
        assertNull(r.getParameterValues("odd"));
        assertNull(r.getParameterValues("missing"));
        assertSame(table, r.getParameterMap());
        assertEquals("agent", r.getHeader("User-Agent"));
        verify(request, never()).getParameter(anyString());
    }

    @Test
    public void dhtmlRequestNeedsBothTheRequestAndTheTable() {
        assertThrows(Exception.class, () -> new DHTMLRequest(null, new Hashtable()));
        assertThrows(Exception.class, () -> new DHTMLRequest(mock(HttpServletRequest.class), null));
    }

    @Test
    public void urlEncoderUsesTheConfiguredEncoding() {
        System.setProperty("jrs.url.encoding", "ISO-8859-1");
        assertEquals("caf%E9+%26", URLEncoder.encode("caf\u00e9 &"));
        System.setProperty("jrs.url.encoding", "UTF-8");
        assertEquals("caf%C3%A9+%26", URLEncoder.encode("caf\u00e9 &"));
    }

    @Test
    public void urlEncoderFallsBackToThePlatformEncodingWhenNoneOrAnUnknownOneIsSet() {
        assertEquals("a+b%26c", URLEncoder.encode("a b&c"));
        System.setProperty("jrs.url.encoding", "no-such-charset");
        assertEquals("a+b%26c", URLEncoder.encode("a b&c"));
    }

    @Test
    public void simpleDhtmlletDeregistersWhenTheUserSessionExpires() throws Exception {
        HttpServletRequest request = mock(HttpServletRequest.class);
        HttpSession httpSession = mock(HttpSession.class);
        when(request.getParameter("jrs.user_name")).thenReturn("guest");
        when(request.getParameter("jrs.password")).thenReturn("guest");
        when(request.getSession(true)).thenReturn(httpSession);
        assertTrue(HttpUtil.checkLogin(request, mock(HttpServletResponse.class)));
        ArgumentCaptor<UserSession> signedIn = ArgumentCaptor.forClass(UserSession.class);
        verify(httpSession).setAttribute(anyString(), signedIn.capture());
        UserSession session = signedIn.getValue();
        SimpleDHTMLlet servlet = spy(new SimpleDHTMLlet());
        session.addExpiryListener(servlet);

        System.setProperty("jet.session.timeout", "0");
        HttpUtil.getHttpRptServer().getHttpUserSessionManager().removeExpiredUserSessions(request);
        assertTrue(session.isExpired());
        verify(servlet).expire(session);

        UserSession watched = mock(UserSession.class);
        servlet.expire(watched);
        verify(watched).removeExpiryListener(servlet);
    }
}
