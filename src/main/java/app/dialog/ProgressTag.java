/*
 * Pairs an UpdateDialog with a text string and adds no methods of its own.
 */
package app.dialog;

public class ProgressTag implements g.a.a.c.i_2<Integer> {
    public final UpdateDialog owner;
    public final String text;

    public ProgressTag(UpdateDialog owner, String text) {
        this.owner = owner;
        this.text = text;
    }
}
