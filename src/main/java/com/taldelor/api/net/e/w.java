/*
 * Message class extending d_2 that only writes. a(...) records a session id, timestamp, type and a
 * slice of a byte array, and e() appends these through i() before returning super.e().
 */
package com.taldelor.api.net.e;

import com.taldelor.api.net.d_2;

public final class w extends d_2 {
    private long a;
    private int b;
    private byte[] c;
    private int d;
    private int e;
    private long f;

    @SuppressWarnings("unused")
    private w(int commandId, int encryptType, com.taldelor.api.net.a.e algorithm, boolean compress) {
        super(commandId, encryptType, algorithm, compress);
    }

    public w() {
    }

    @SuppressWarnings("unused")
    private w(int commandId, com.taldelor.api.net.a.e algorithm, boolean compress, int pos, int len,
	    byte[] b) {
        super(commandId, algorithm, compress, pos, len, b);
    }

    public w(int commandId, com.taldelor.api.net.a.e algorithm, boolean compress) {
        super(15506, algorithm, false);
    }

    /**
     * Keeps a reference to data, not a copy, so changes to the array before e() change the bytes
     * that get written.
     */
    public final void a(long sessionId, long timestamp, int type, byte[] data,
	    int pos, int len) {
        this.a = sessionId;
        this.b = type;
        this.d = pos;
        this.e = len;
        this.c = data;
        this.f = timestamp;
    }

    /**
     * Writes the type and the length as single bytes, then len bytes starting at pos, then the
     * timestamp as a long, and finally the session id cast to int. a(...) must run first, or the
     * array field is still null.
     */
    @Override
    public final byte[] e() {
        i().put((byte) b);
        i().put((byte) e);
        i().put(c, d, e);
        i().putLong(f);
        i().putInt((int) a);
        return super.e();
    }
}
