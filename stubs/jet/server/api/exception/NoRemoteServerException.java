// Stand-in (stubs/): for the server's exception for a missing remote server; HttpUtil.checkLogin declares it, this local server does not throw it.
package jet.server.api.exception;

public class NoRemoteServerException extends Exception {
}
