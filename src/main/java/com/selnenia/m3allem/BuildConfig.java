package com.selnenia.m3allem;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
