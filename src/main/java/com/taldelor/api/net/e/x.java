/*
 * Message class extending d_2 that reads rather than writes. f() first lets the superclass run,
 * then fills five fields using inherited readers. The other members are getters and setters;
 * several override superclass methods, so callers holding a d_2 or e_2 reach these values.
 */
package com.taldelor.api.net.e;

import com.taldelor.api.net.d_2;
import com.taldelor.api.net.e_2;

public final class x extends d_2 {
    private int a;
    private String b;
    private int c;
    private byte[] d;
    private String e;

    public x(int commandId, int encryptType, com.taldelor.api.net.a.e algorithm,
	    boolean compress) {
        super(15001, 15000, algorithm, false);
    }

    public x() {
    }

    @SuppressWarnings("unused")
    private x(int commandId, com.taldelor.api.net.a.e algorithm, boolean compress,
	    int pos, int len, byte[] b) {
        super(commandId, algorithm, compress, pos, len, b);
    }

    @SuppressWarnings("unused")
    private x(int commandId, com.taldelor.api.net.a.e algorithm, boolean compress) {
        super(commandId, algorithm, compress);
    }

    /**
     * Calls super.f() first, then fills a, b, c, d and e in that order from i().get(), e(16), l(),
     * d(32) and n(), and returns this as an e_2.
     */
    @Override
    public final e_2 f() {
        super.f();

        a = i().get();
        b = e(16);
        c = l();
        d = d(32);
        e = n();
        return this;
    }

    /**
     * The only setter for a is the private g, so outside code can change a only through f().
     */
    public final int w() {
        return a;
    }

    @SuppressWarnings("unused")
    private void g(int value) {
        this.a = value;
    }

    /**
     * u and a(String) read and write b; v and f(int) do the same for c, and p and a(byte[]) for d.
     */
    @Override
    public final String u() {
        return b;
    }

    @Override
    public final void a(String s) {
        this.b = s;
    }

    @Override
    public final int v() {
        return c;
    }

    @Override
    public final void f(int i) {
        this.c = i;
    }

    @Override
    public final byte[] p() {
        return d;
    }

    @Override
    public final void a(byte[] bs) {
        this.d = bs;
    }

    /**
     * Like a, e has only a private setter, b(String), so f() is the public way to set it.
     */
    public final String x() {
        return e;
    }

    @SuppressWarnings("unused")
    private void b(String value) {
        this.e = value;
    }
}
