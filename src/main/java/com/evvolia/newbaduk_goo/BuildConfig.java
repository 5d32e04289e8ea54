package com.evvolia.newbaduk_goo;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
