/*
 * Robolectric shadow that reports GL 2.0 as present and turns destroy into a no-op, so
 * AndroidGraphics never reaches EGL.
 */
package com.game.candy.tale.mania.free;

import com.badlogic.gdx.backends.android.AndroidGraphics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Stands in for the phone's GPU: the JVM has no EGL, so AndroidApplication.initialize is let through. */
@Implements(AndroidGraphics.class)
public class ShadowAndroidGraphics {
	@Implementation
	protected boolean checkGL20() {
		return true;
	}

	@Implementation
	protected void destroy() {
	}
}
