package com.cyralix.popgems.n;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
