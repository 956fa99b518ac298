/*
 * Declares the single callback through which Assets.dispose reaches every registered holder.
 */
package com.game.candy.tale.mania.free.assets;

/**
 * A holder that keeps regions taken from the atlases. Assets.dispose tells it to drop them, since
 * their textures are gone; it looks them up again on next use.
 */
public interface AssetUsage {
	void disposeAssets();
}
