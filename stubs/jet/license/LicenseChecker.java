// Stand-in for the product's licence service, asked by jet.api.Designer.checkUser(). No licence is installed
// in this build, so every user and key is refused.
package jet.license;

public final class LicenseChecker {
    private LicenseChecker() {
    }

    /** Whether the user holds a designer licence under the key: never, as no licence is installed. */
    public static boolean isLicensed(String uid, String key) {
        return false;
    }
}
