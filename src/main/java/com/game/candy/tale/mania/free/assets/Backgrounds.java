/*
 * Keeps full-screen background textures in a map keyed by image number and draws one of them under
 * an eased black mask. The textures load straight from file, not through the Assets manager. load
 * chooses the image for the eased draw and initMask seeds the mask. The three-argument draw does
 * the drawing and records the image last drawn, which disposeOldResources keeps. A 1x1 white
 * texture, made on first need, is tinted into the mask.
 */
package com.game.candy.tale.mania.free.assets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.IntMap;

/**
 * Full-screen 480x800 images, backgrounds/bgN.png, loaded on first draw: 0 for the menu and the
 * loading screen, 5 for the frame screens, 11 to 15 for the Arcade packs. A black mask dims them.
 */
public class Backgrounds {
	private static final IntMap<Texture> textures = new IntMap<Texture>();
	private static Texture white;
	/**
	 * -1 means no image: the eased draw shows only the mask until load is called.
	 */
	private static int loaded = -1, current = -1;
	private static float mask;

	public static int Arcade(int pack) {
		// Pack 1 gives image 11, that is backgrounds/bg11.png.
		return 10 + pack;
	}

	/** Picks the image that draw(batch, dimming) shows and loads it now. */
	public static void load(int image) {
		loaded = image;
		texture(image);
	}

	/** The loading screen's mask starts here and eases to the dimming it is drawn with. */
	public static void initMask(float mask) {
		Backgrounds.mask = mask;
	}

	public static void draw(Batch batch, float dimming) {
		float step = Gdx.graphics.getDeltaTime();
		// The mask moves toward dimming by at most one unit per second. At 60 fps it goes from 0
		// to 0.5 in 30 frames, about 0.5 s.
		mask += MathUtils.clamp(dimming - mask, -step, step);
		draw(batch, loaded, mask);
	}

	/** image -1 draws no image, only the mask. */
	public static void draw(Batch batch, int image, float mask) {
		if (image >= 0) {
			current = image;
			batch.draw(texture(image), 0, 0, 480, 800);
		}
		if (mask > 0) {
			if (white == null) {
				// Made on first need, and again after disposeWhite, so a mask drawn after pause
				// works.
				Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
				pixmap.setColor(1, 1, 1, 1);
				pixmap.fill();
				white = new Texture(pixmap);
				pixmap.dispose();
			}
			// The batch tint is saved packed and restored, so the tint the caller set survives the
			// mask.
			float color = batch.getPackedColor();
			batch.setColor(0, 0, 0, mask);
			batch.draw(white, 0, 0, 480, 800);
			batch.setPackedColor(color);
		}
	}

	/**
	 * Called on pause: keeps only the image last drawn, the others load again when drawn. The mask
	 * texture is made from a pixmap, which a lost GL context would not restore, so it goes too.
	 */
	public static void disposeOldResources() {
		IntMap.Entries<Texture> entries = textures.entries();
		for (IntMap.Entry<Texture> entry : entries) {
			// Removal goes through the iterator, which IntMap.Entries allows during the loop.
			if (entry.key != current) {
				entry.value.dispose();
				entries.remove();
			}
		}
		disposeWhite();
	}

	static void dispose() {
		for (Texture texture : textures.values()) {
			texture.dispose();
		}
		textures.clear();
		disposeWhite();
	}

	private static void disposeWhite() {
		if (white != null) {
			white.dispose();
			white = null;
		}
	}

	private static Texture texture(int image) {
		Texture texture = textures.get(image);
		if (texture == null) {
			// Read from file without the Assets manager, so these textures are freed only by
			// dispose or disposeOldResources here.
			texture = new Texture(Gdx.files.internal("backgrounds/bg" + image + ".png"));
			textures.put(image, texture);
		}
		return texture;
	}
}
