/*
 * Handles the download tap on an UpdateDialog: it hides buttonLayout, shows contentLayout and
 * hands a DownloadCallback to a chain built from a ProgressTag that holds the dialog and its hint.
 */
package app.dialog;

import android.view.View;

public class DownloadClickListener implements View.OnClickListener {
    public final UpdateDialog owner;

    public DownloadClickListener(UpdateDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.buttonLayout.setVisibility(View.GONE);
        owner.contentLayout.setVisibility(View.VISIBLE);
        ProgressTag source = new ProgressTag(owner, owner.hint);
        g.a.a.c.f_2 observable = new g.a.a.g.e.c.b<>(source).h(g.a.a.i.a.a_4);
        g.a.a.c.m_2 scheduler = g.a.a.a.a.b.a();
        int bufferSize = g.a.a.c.d_2.a;
        g.a.a.g.b.b.a(bufferSize, "bufferSize");
        DownloadCallback callback = new DownloadCallback(owner);
        try {
            // A k_2 scheduler gets the callback directly; any other scheduler gets it wrapped with
            // a worker from scheduler.a() and the checked bufferSize.
            if (scheduler instanceof g.a.a.g.g.k_2) {
                observable.e(callback);
            } else {
                g.a.a.c.m_2.b worker = scheduler.a();
                observable.e(new g.a.a.g.e.c.e_2.a<>(callback, worker, false, bufferSize));
            }
        } catch (NullPointerException e) {
            throw e;
        } catch (Throwable e) {
            d.a.a.b.g.e_2.w0(e);
            d.a.a.b.g.e_2.n0(e);
            NullPointerException npe = new NullPointerException("Actually not, but can't throw other exceptions due to RS");
            npe.initCause(e);
            throw npe;
        }
    }
}
