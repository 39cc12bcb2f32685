/*
 * STAND-IN (part of the backend stand-in, see Backend): the endpoints of ...
 */
package standin;

public final class OrderApi {
    private OrderApi() {
    }

    static void register(final Backend b) {
    }
}
