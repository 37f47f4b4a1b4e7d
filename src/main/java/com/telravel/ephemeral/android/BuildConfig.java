package com.telravel.ephemeral.android;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
