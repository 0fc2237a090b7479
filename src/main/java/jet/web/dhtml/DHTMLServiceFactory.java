/*
 * Supplies the DHTML client service and the API view of it, holding both in static fields that are
 * filled on first use. The no-argument lookup loads DHTMLService by reflection and calls its
 * static getInstance. The request-based lookup instead takes the service from an HTTP report
 * server and does session housekeeping on the way.
 */
package jet.web.dhtml;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.servlet.http.HttpServletRequest;

import jet.server.api.UserSession;
import jet.server.api.http.HttpRptServer;
import jet.server.api.http.HttpUtil;
import jet.server.api.rmi.RemoteDispatcherFactory;

public class DHTMLServiceFactory {
	
	private static DHtmlAPI dhtmlAPI = null;
	
	private static DHTMLClientService clientService = null;	
	
	/**
	 * The API is the same cached client service object, cast; the cast fails if the service does
	 * not implement DHtmlAPI.
	 */
	public static DHtmlAPI getDHTMLAPI() {
		if (dhtmlAPI == null) {			
			if (clientService == null)
				clientService = getDHTMLClientService();
			dhtmlAPI = (DHtmlAPI) clientService;
		}		
		return dhtmlAPI;
	}
	
	
	public final static DHTMLClientService getDHTMLClientService(HttpServletRequest request) throws Exception{
		HttpRptServer server = null;
		// Setting the jrs.remote.dispatcher system property, to any value, selects a dispatched
		// remote server instead of the local one.
		if (System.getProperty("jrs.remote.dispatcher") != null) {
			server = RemoteDispatcherFactory.getInstance().getDispatchedServer(request);
		}
		else {
			server = HttpUtil.getHttpRptServer();
		}
		// Expired sessions are cleared before the lookup, so a stale session is not found and
		// refreshed.
		server.getHttpUserSessionManager().removeExpiredUserSessions(request);
		UserSession userSession = server.getHttpUserSessionManager().getUserSession(request);
		if (userSession != null)
			server.getHttpUserSessionManager().refreshLastAccessTime(userSession.getID());		
		return server.getDHTMLClientService();
	}
	
	
	public final static DHTMLClientService getDHTMLClientService(){
		if (clientService == null) {			
			Class serviceClass = null;
			try {
				serviceClass = Class.forName("jet.web.dhtml.DHTMLService");
				Method clientServiceMethod = serviceClass.getMethod("getInstance", null);
				// The target is static, so the class object is passed as receiver and null as the
				// empty argument list.
				clientService = (DHTMLClientService) clientServiceMethod.invoke(serviceClass, null);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}
		// After any reflection failure this is null, and the next call tries the lookup again.
		return clientService;
	}	

}
