// Stand-in (stubs/): for the base class of the report server's servlets; a plain HttpServlet.
package jet.server.servlets;

import javax.servlet.http.HttpServlet;

public class JRServlet extends HttpServlet {
}
