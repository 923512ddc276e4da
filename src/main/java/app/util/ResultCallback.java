/*
 * Keeps the ClientCallback passed at construction in a final field and adds no behaviour of its
 * own.
 */
package app.util;

public class ResultCallback implements c.b.b.a.a.g.b<c.b.b.a.a.k.d_2> {
    public final ClientHolder.ClientCallback callback;

    public ResultCallback(ClientHolder clientHolder, ClientHolder.ClientCallback clientCallback) {
        this.callback = clientCallback;
    }
}
