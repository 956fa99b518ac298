/*
 * A scene2d actor that carries a gem's type, colour and board state, and draws itself from the gem
 * atlas. Board reads its flags to decide falling, matching and removal. refs counts delayed work
 * still to run, and stay counts down in act, so sweep removes a matched gem only after both are
 * done. split and trigger work through actions the gem runs in its own act, so even a delay of 0
 * takes effect on the gem's next act, not at once.
 */
package com.game.candy.tale.mania.free.entities;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.game.candy.tale.mania.free.assets.Assets;
import com.game.candy.tale.mania.free.rules.Swap;
import com.game.candy.tale.mania.free.rules.effects.Effects;
import com.game.candy.tale.mania.free.scenes.effects.FragmentEffect;

/**
 * A gem. Type 0 is ordinary; 1 flame, 2 and 3 lightning along a row or column, 4 hyper, 8 clock,
 * 9 cracker, 14 and 15 objects. The board removes a matched gem once no reference holds it and its
 * stay is over, so pending splits and triggers still find it on the board.
 */
public class Gem extends Actor
{
	/** The link lets other effects find and abort the swap this gem is in. */
	public Swap swap;
	/**
	 * refs goes up when delayed work is scheduled and down when it runs or is released.
	 */
	int type, color, refs;
	/**
	 * Seconds left to hold still; it goes below zero while the gem is free.
	 */
	float stay;
	Cell cell;
	/**
	 * swapped marks a gem moved by the player's swap; clear uses it to place the new special and
	 * for the swap bonus.
	 */
	private boolean matched, moving, swapped;

	Gem(int type, int color)
	{
		this.type = type;
		this.color = color;
		setSize(60, 60);
		setOrigin(30, 30);
	}

	public int type()
	{
		return type;
	}

	public void setType(int type)
	{
		this.type = type;
	}

	/** 0 to 6; hyper and object gems have no colour and give 7, the white of ScoreEffect. */
	public int color()
	{
		return type == 4 || isObject() ? 7 : color;
	}

	public boolean isObject()
	{
		return type == 14 || type == 15;
	}

	public boolean isMatched()
	{
		return matched;
	}

	public void setMatched(boolean matched)
	{
		this.matched = matched;
	}

	public boolean isMoving()
	{
		return moving;
	}

	public void setMoving(boolean moving)
	{
		this.moving = moving;
	}

	public boolean isSwapped()
	{
		return swapped;
	}

	public void setSwapped(boolean swapped)
	{
		this.swapped = swapped;
	}

	/** Settled in its cell: not moving, matched, staying or in a swap. */
	public boolean movable()
	{
		return !moving && !matched && stay <= 0 && swap == null;
	}

	/** Holds still for t seconds: it neither falls nor matches. */
	public void stay(float t)
	{
		// The longer hold wins: a stay of 0.3 s is not cut short by stay(0.2).
		stay = Math.max(stay, t);
	}

	public void addRef()
	{
		refs++;
	}

	public void releaseRef(float delay)
	{
		// The reference is held until delay seconds after this call, so each addRef needs one
		// releaseRef.
		addAction(Actions.delay(delay, Actions.run(() -> refs--)));
	}

	/** Sets off this gem's effect after delay seconds; the gem stays on the board until then. */
	public void trigger(float delay, Gem other)
	{
		// The count goes up now, so sweep cannot remove the gem before the effect fires.
		refs++;
		addAction(Actions.delay(delay, Actions.run(() -> {
			Effects.trigger(this, other);
			refs--;
		})));
	}

	/**
	 * After delay seconds the gem vanishes and throws count pieces cut from its image (-1 for 9).
	 */
	public void split(float delay, int count)
	{
		refs++;
		addAction(Actions.delay(delay, Actions.run(() -> {
			burst(count < 0 ? 9 : count);
			refs--;
		})));
	}

	private void burst(int count)
	{
		// The gem stays on the board, invisible, until sweep removes it.
		setVisible(false);
		TextureRegion region = region();
		// The image is cut into a grid just big enough for count pieces: 9 gives 3 by 3, and 5
		// gives 3 columns by 2 rows with the last slot unused.
		int cols = (int) Math.ceil(Math.sqrt(count)), rows = (count + cols - 1) / cols;
		int w = region.getRegionWidth() / cols, h = region.getRegionHeight() / rows;
		for (int i = 0; i < count; i++)
		{
			int c = i % cols, r = i / cols;
			// Region rows run downwards, board y upwards.
			FragmentEffect.create(new TextureRegion(region, c * w, r * h, w, h),
					getX() + (c + 0.5f) * 60 / cols, getY() + 60 - (r + 0.5f) * 60 / rows);
		}
	}

	public Board board()
	{
		// Null once the gem has been removed from the board.
		return (Board) getParent();
	}

	/** The cell the gem belongs to, which it may still be falling or swapping towards. */
	public Cell cell()
	{
		return cell;
	}

	public int u()
	{
		return cell.u();
	}

	public int v()
	{
		return cell.v();
	}

	public float getCenterX()
	{
		return getX() + 30;
	}

	public float getCenterY()
	{
		return getY() + 30;
	}

	@Override
	public void act(float delta)
	{
		super.act(delta);
		// Runs after the actions, so a stay set by one of them counts from the next frame.
		stay -= delta;
	}

	@Override
	public void draw(Batch batch, float parentAlpha)
	{
		Color c = getColor();
		// The actor's tint, such as a fade, is scaled by the parent's alpha.
		batch.setColor(c.r, c.g, c.b, c.a * parentAlpha);
		draw(batch, region());
		// Coloured specials are the gem with their mark on top.
		if (type != 0 && color() < 7)
			draw(batch, Assets.gem().findRegion("special", type));
	}

	private void draw(Batch batch, TextureRegion region)
	{
		// The origin set in the constructor is the centre, so scale and rotation pivot about the
		// middle of the gem.
		batch.draw(region, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
	}

	private TextureRegion region()
	{
		TextureAtlas atlas = Assets.gem();
		// Ordinary and coloured special gems use the "gem" region indexed by colour; hyper and the
		// two object types have images of their own.
		return type == 4 ? atlas.findRegion("hyper") : type == 14 ? atlas.findRegion("object1")
				: type == 15 ? atlas.findRegion("object2") : atlas.findRegion("gem", color);
	}
}
