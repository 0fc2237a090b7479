// Stand-in (stubs/): for the dispatcher to remote report servers. There is no remote server here:
// every request is dispatched to the one local server.
package jet.server.api.rmi;

import javax.servlet.http.HttpServletRequest;

import jet.server.api.http.HttpRptServer;
import jet.server.api.http.HttpUtil;

public class RemoteDispatcherFactory {
    private static final RemoteDispatcherFactory instance = new RemoteDispatcherFactory();

    public static RemoteDispatcherFactory getInstance() {
        return instance;
    }

    public HttpRptServer getDispatchedServer(HttpServletRequest request) {
        return HttpUtil.getHttpRptServer();
    }
}
