/*
 * STAND-IN (part of the backend stand-in, see Backend): the endpoints of ...
 */
package standin;

public final class CompanyApi {
    private CompanyApi() {
    }

    static void register(final Backend b) {
    }
}
