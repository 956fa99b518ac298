package com.game.candy.tale.mania.free.debug;

/**
 * Holder for debug tools; Jewels keeps a field of this type, and the release build has none.
 */
public class JewelsDebug {
}
