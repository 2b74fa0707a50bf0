package com.mideno;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
