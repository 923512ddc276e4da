/*
 * Holds a client slot that starts null, a static instance slot and the empty ClientCallback marker
 * interface.
 */
package app.util;

public class ClientHolder {
    public c.b.b.a.a.d_2 client = null;
    public static ClientHolder instance;

    public interface ClientCallback {
    }
}
