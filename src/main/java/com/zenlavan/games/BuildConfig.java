package com.zenlavan.games;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("true");
}
