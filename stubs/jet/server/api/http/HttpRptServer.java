// Stand-in (stubs/): for the report server as the web module sees it: one local server in this
// JVM that holds its user sessions, resource permissions, user preferences and on-demand reports,
// and hands out the DHTML client service of this web module.
package jet.server.api.http;

import jet.server.api.ResourceManager;
import jet.server.api.UserDHTMLPreferenceManager;
import jet.server.jrserver.JROndemandReportManager;
import jet.web.dhtml.DHTMLClientService;
import jet.web.dhtml.DHTMLServiceFactory;

public class HttpRptServer {
    private final HttpUserSessionManager sessions = new HttpUserSessionManager();
    private final ResourceManager resources = new ResourceManager();
    private final UserDHTMLPreferenceManager preferences = new UserDHTMLPreferenceManager();
    private final JROndemandReportManager ondemand = new JROndemandReportManager();

    HttpRptServer() {
    }

    public HttpUserSessionManager getHttpUserSessionManager() {
        return sessions;
    }

    public DHTMLClientService getDHTMLClientService() {
        return DHTMLServiceFactory.getDHTMLClientService();
    }

    public JROndemandReportManager getOndemandReportManager() {
        return ondemand;
    }

    public ResourceManager getResourceManager() {
        return resources;
    }

    public UserDHTMLPreferenceManager getUserDHTMLPreferenceManager() {
        return preferences;
    }
}
