/*
 * Step formulas for motion: displacement with or without constant acceleration, and the velocity
 * after one step, with all speeds in units per second.
 */
package com.game.candy.tale.mania.free.physics;

/**
 * Motion over one step of dt seconds.
 */
public class Physics {

	public static float s(float v, float dt) {
		return v * dt;
	}

	/**
	 * Displacement under constant acceleration, with v the velocity at the start of the step.
	 */
	public static float s(float v, float a, float dt) {
		return v * dt + a * dt * dt / 2;
	}

	public static float v(float v, float a, float dt) {
		return v + a * dt;
	}
}
