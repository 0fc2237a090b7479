// Stand-in (stubs/): for the server's exception for too many sign-in attempts; HttpUtil.checkLogin declares it, this local server does not throw it.
package jet.server.api.http;

public class TooManyTimesException extends Exception {
}
