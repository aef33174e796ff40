package com.priridor.comment;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
