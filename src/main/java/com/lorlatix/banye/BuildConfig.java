package com.lorlatix.banye;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
