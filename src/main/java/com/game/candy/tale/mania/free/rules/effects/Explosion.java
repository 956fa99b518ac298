/*
 * Handles an exploding gem. trigger plays an explosion animation near the gem and adds a one-shot
 * action to the board. When that action runs, it matches gems in three columns within a vertical
 * band around the gem, matches the 3 by 3 block of cells around it, and then tells the board to
 * explode at the gem's centre. Matched gems are split, held in place and triggered in turn with
 * the exploding gem as their source, so their own effects can chain.
 */
package com.game.candy.tale.mania.free.rules.effects;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.game.candy.tale.mania.free.assets.AssetUsage;
import com.game.candy.tale.mania.free.assets.Assets;
import com.game.candy.tale.mania.free.assets.Audios;
import com.game.candy.tale.mania.free.entities.Board;
import com.game.candy.tale.mania.free.entities.Cell;
import com.game.candy.tale.mania.free.entities.Cells;
import com.game.candy.tale.mania.free.entities.Gem;
import com.game.candy.tale.mania.free.scenes.actions.OnceAction;
import com.game.candy.tale.mania.free.scenes.effects.AnimationEffect;

class Explosion
{
	public static void trigger(Gem gem)
	{
		float x = gem.getCenterX();
		float y = gem.getCenterY();
		
		AnimationEffect.create(ExplosionAssets.getExplosionAnimation(), 0.8f, x, y - 58.5f, 0);
		
		ExplosionAction action = Actions.action(ExplosionAction.class);
		action.gem = gem;
		gem.board().addAction(action);
		
		Audios.playSound(56);
	}
	
	private static class ExplosionAction extends OnceAction
	{
		Gem gem;

		@Override
		public void reset() 
		{
			super.reset();
			this.gem = null;
		}
		
		@Override
		public void act() 
		{
			this.match();
			this.flip();
			((Board)this.actor).explode(this.gem.getCenterX(), this.gem.getCenterY());
		}
		
		private void match()
		{
			gem.stay(0.25f);
			// The column comes from the gem's drawn centre, not its cell, and neighbours are
			// clamped to columns 0 to 7.
			int u = Cells.u(gem.getCenterX());
			explodeGem(u);
			if (u > 0) explodeGem(u - 1);
			if (u + 1 < 8) explodeGem(u + 1);
		}
		
		private void explodeGem(int u)
		{
			// A half-open band 90 above and below the exploding gem's bottom edge; a gem whose y
			// equals yHigh is left alone.
			float yLow = this.gem.getY() - 90;
			float yHigh = this.gem.getY() + 90;
			
			Board board = (Board)this.actor;
			
			for (int v = 0; v < 8; v++)
			{
				Cell cell = board.cell(u, v);
				Gem gem = cell.gem(); 
				float y;
				// A gem that is moving is judged by its destination cell's y rather than its
				// position in the animation.
				if (gem != null && !gem.isMatched() && !gem.isObject() && (y = (gem.isMoving() ? gem.cell().getY() : gem.getY())) >= yLow && y < yHigh)
				{
					// A gem caught in a different swap has that swap aborted so it is snapped back
					// to its cell; a swap shared with the exploding gem is left running.
					if (gem.swap != null && gem.swap != this.gem.swap)
						gem.swap.abort();

					gem.setMatched(true);

					gem.split(0.1F, 20);
					gem.stay(0.25F);
					
					gem.trigger(0.1f, this.gem);
				}
			}
		}

		private void flip()
		{
			int u = Cells.u(gem.getCenterX());
			int v = Cells.v(gem.getCenterY());
			
			// Clamped at the board edges, so a gem in a corner matches only a 2 by 2 block.
			int uLow = Math.max(u - 1, 0), uHigh = Math.min(u + 1, 7);
			int vLow = Math.max(v - 1, 0), vHigh = Math.min(v + 1, 7);
			
			Board board = (Board)this.actor;
			for (u = uLow; u <= uHigh; u++)
			for (v = vLow; v <= vHigh; v++)
			{
				board.cell(u, v).match(0.4f);
			}
		}
	}
	
	private static class ExplosionAssets implements AssetUsage
	{
		/**
		 * Registration runs the first time the class is used, which is the first animation
		 * request, so the cache is always registered before it is filled.
		 */
		static
		{
			Assets.registerUsage(new ExplosionAssets());
		}

		private static Animation<TextureRegion> explosionAnimation;
		
		public static Animation<TextureRegion> getExplosionAnimation()
		{
			if (explosionAnimation == null)
			{
				explosionAnimation = new Animation<TextureRegion>(0.05f, Assets.effect().findRegions("explosion"));
			}
			
			return explosionAnimation;
		}
		
		@Override
		public void disposeAssets()
		{
			// Clearing the cache makes the next request rebuild the animation from the current
			// atlas.
			explosionAnimation = null;
		}
	}
}
