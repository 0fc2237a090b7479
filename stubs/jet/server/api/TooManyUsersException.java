// Stand-in (stubs/): for the server's exception for a sign-in past the user limit; HttpUtil.checkLogin declares it, this local server does not throw it.
package jet.server.api;

public class TooManyUsersException extends Exception {
}
