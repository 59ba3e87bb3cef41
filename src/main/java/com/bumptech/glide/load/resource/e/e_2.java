/*
 * Identity conversion: d() returns the same k it was given, and Hj() hands out one shared instance
 * cast to any type.
 */
package com.bumptech.glide.load.resource.e;

import com.bumptech.glide.load.b.k;

public class e_2<Z> implements c_2<Z, Z> {
    private static final e_2<?> RR = new e_2<>();

    public static <Z> c_2<Z, Z> Hj() {
        return (c_2<Z, Z>) RR;
    }

    @Override
    public k<Z> d(k<Z> resource) {
        return resource;
    }

    @Override
    public String getId() {
        return "";
    }
}
