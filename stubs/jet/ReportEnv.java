// Stand-in for the report engine's environment check (jet.ReportEnv) that jet.api.XMLConverter calls.
package jet;

public class ReportEnv {
    /** Checks the report environment; it is always ready here, so this passes. */
    public static boolean checkEnv(Object owner, String licence, int mode) {
        return Env.checkEnv(owner);
    }
}
