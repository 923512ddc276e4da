/*
 * Implements k_2 by passing g.a.a.i.a.a_4 to upstream.h, then wrapping the result in an e_2 with
 * the mainThread value and a checked bufferSize.
 */
package app.network;

import g.a.a.c.j_2;
import g.a.a.c.k_2;
import g.a.a.c.m_2;

public final class IoMainTransformer implements k_2 {

  @Override public j_2 a(g.a.a.c.f_2 upstream) {
    g.a.a.c.f_2 subscribed = upstream.h(g.a.a.i.a.a_4);
    m_2 mainThread = g.a.a.a.a.b.a();
    int bufferSize = g.a.a.c.d_2.a;
    g.a.a.g.b.b.a(bufferSize, "bufferSize");
    return new g.a.a.g.e.c.e_2<>(subscribed, mainThread, false, bufferSize);
  }
}
