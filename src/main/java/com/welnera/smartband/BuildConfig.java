package com.welnera.smartband;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
