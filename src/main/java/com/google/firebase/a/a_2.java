package com.google.firebase.a;

import com.google.android.gms.internal.ax;

public final class a_2 {
    private final ax a;

    public a_2(ax delegate) {
        com.google.android.gms.common.internal.c.a(delegate);
        this.a = delegate;
    }

    public static class c {
    }

    public static class b_2 {
    }

    public static class a_3 {
    }
}
