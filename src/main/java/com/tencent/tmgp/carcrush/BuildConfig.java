package com.tencent.tmgp.carcrush;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
