package com.dranora.arworkbook;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
