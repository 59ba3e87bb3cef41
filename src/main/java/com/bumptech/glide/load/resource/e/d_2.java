/*
 * Registry of c_2 instances keyed by a pair of classes. a() stores or replaces an entry. h()
 * answers identical classes with the shared e_2 instance without touching the map, and throws
 * IllegalArgumentException for a pair that was never registered.
 */
package com.bumptech.glide.load.resource.e;

import com.bumptech.glide.h.g;

import java.util.HashMap;
import java.util.Map;

public class d_2 {
    private static final g RP = new g();
    private final Map<g, c_2<?, ?>> RQ = new HashMap<>();

    public <Z, R> void a(Class<Z> fromClass, Class<R> toClass, c_2<Z, R> transcoder) {
        this.RQ.put(new g(fromClass, toClass), transcoder);
    }

    public <Z, R> c_2<Z, R> h(Class<Z> fromClass, Class<R> toClass) {
        c_2 transcoder;
        if (fromClass.equals(toClass)) {
            transcoder = e_2.Hj();
        } else {
            // RP is one static object reused for every lookup, so j() and get() must run under the
            // same lock; otherwise another thread could change RP between them.
            synchronized (RP) {
                RP.j(fromClass, toClass);
                transcoder = this.RQ.get(RP);
            }
            if (transcoder == null) {
                throw new IllegalArgumentException("No transcoder registered for " + fromClass + " and " + toClass);
            }
        }
        return transcoder;
    }
}
