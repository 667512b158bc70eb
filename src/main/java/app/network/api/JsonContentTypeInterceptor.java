package app.network.api;

import k.r.c.h_2;

import m.d0;
import m.g0;
import m.l0.e.g_2;
import m.x;

/**
 * Adds a JSON Content-Type header to every outgoing request.
 */
public final class JsonContentTypeInterceptor implements x {
    /**
     * Needs the concrete g_2 chain; any other chain type fails this cast with a
     * ClassCastException.
     */
    @Override
    public g0 a(x.a chain) {
        if (chain == null) {
            h_2.a("chain");
            throw null;
        }
        g_2 realChain = (g_2) chain;
        d0.a builder = realChain.f.c();
        builder.c_4.a("Content-Type", "application/json");
        return realChain.a(builder.a());
    }
}
