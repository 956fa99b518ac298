package com.game.candy.tale.mania.free;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
