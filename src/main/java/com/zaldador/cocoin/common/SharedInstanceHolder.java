package com.zaldador.cocoin.common;

/**
 * One Otto Bus, created eagerly and shared by every caller.
 */
public final class SharedInstanceHolder {
    private static final com.squareup.otto.Bus instance = new com.squareup.otto.Bus();

    public static com.squareup.otto.Bus getInstance() {
        return instance;
    }
}
