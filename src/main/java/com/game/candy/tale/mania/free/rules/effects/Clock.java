/*
 * Turns a clock gem into extra time or progress. trigger spawns a pooled image at the gem's centre
 * that flies to the stage's progress display while spinning. When the flight finishes, a one-shot
 * action applies the bonus for the current mode, and the image frees itself. Nothing is spawned
 * once an arcade game has ended.
 */
package com.game.candy.tale.mania.free.rules.effects;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;
import com.game.candy.tale.mania.free.Jewels;
import com.game.candy.tale.mania.free.assets.Assets;
import com.game.candy.tale.mania.free.assets.Audios;
import com.game.candy.tale.mania.free.entities.Gem;
import com.game.candy.tale.mania.free.rules.Rules;
import com.game.candy.tale.mania.free.scenes.GameStage;
import com.game.candy.tale.mania.free.scenes.actions.FreeAction;
import com.game.candy.tale.mania.free.scenes.actions.OnceAction;
import com.game.candy.tale.mania.free.scenes.ui.SimpleImage;
import com.game.candy.tale.mania.free.states.ArcadeState;
import com.game.candy.tale.mania.free.states.JewelsState;

class Clock
{
	public static void trigger(Gem gem)
	{
        // Skipped only when both arcade mode is on and the arcade game is over; in every other
        // mode the effect always plays.
        if (!(Jewels.state.isArcadeMode() && ArcadeState.end))
        {
            float centerX = gem.getCenterX();
            float centerY = gem.getCenterY();

            ClockEffect effect = Pools.obtain(ClockEffect.class);
            effect.setup(centerX, centerY);
            GameStage.get().addEffect(effect, 2);

            Audios.playSound(57);
        }
	}
	
	private static class ClockAction extends OnceAction
	{
		@Override
		public void act()
		{
			switch (Jewels.state.getMode())
			{
			case Arcade:
				// Checked again on arrival because the game can end during the 0.7s flight.
				if (!ArcadeState.end)
				{
					// Adds five to the remaining time, capped at the limit: with 58 remaining and
					// a limit of 60, the sum 63 is cut to 60.
					ArcadeState.remainingTime += 5;
					if (ArcadeState.remainingTime > ArcadeState.limitTime)
						ArcadeState.remainingTime = ArcadeState.limitTime;
				}
				break;

			case Time:
	            JewelsState.Time time = Jewels.state.time;
		        // Adds one fifth of the current level's score target to the level progress; for a
		        // target of 1000 that is 200.
		        time.levelProgress += Rules.Time.levelScore(time.level) * 0.2f;
				break;
			}
		}
	}
	
	private static class ClockEffect extends SimpleImage implements Pool.Poolable
	{
		/**
		 * The origin is half of the 36 by 36 size, so setup centres the image on the given point
		 * and the rotation turns about its middle.
		 */
		private static final float originX = 18, originY = 18;
		private static final float width = 36, height = 36;
		
		@Override
		public void reset()
		{
			this.setRegion(null);
		}
		
		public void setup(float x, float y)
		{
			this.setPosition(x - originX, y - originY);
			this.setSize(width, height);
			this.setOrigin(originX, originY);
			this.setAutoResize(false);
			this.setRegion(Assets.effect().findRegion("clock_particle"));
			
			this.addAction(Actions.sequence(
				Actions.parallel(
					Actions.moveTo(GameStage.get().getProgressX() - originX,
							GameStage.get().getProgressY() - originY, 0.7f, Interpolation.sine),
					Actions.rotateBy(480, 0.7f)),
				Actions.action(ClockAction.class),
				FreeAction.free()));
		}
		
		@Override
		public void draw(Batch batch, float parentAlpha)
		{
			// The tint is read again every frame, so the particle follows any change of the
			// progress display's colour during its flight.
			this.setColor(GameStage.get().getProgressColor());
			super.draw(batch, parentAlpha);
		}
	}
}
