// Stand-in (stubs/): for the server's exception for a failed report server request.
package jet.server.api;

public class RptServerException extends Exception {
}
