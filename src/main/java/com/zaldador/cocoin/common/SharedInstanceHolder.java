package com.zaldador.cocoin.common;

/**
 * One instance of com.a.a.b, created eagerly and shared by every caller.
 */
public final class SharedInstanceHolder {
    private static final com.a.a.b instance = new com.a.a.b();

    public static com.a.a.b getInstance() {
        return instance;
    }
}
