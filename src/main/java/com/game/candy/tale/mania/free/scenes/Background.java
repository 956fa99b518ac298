/*
 * Touch-disabled actor that draws a full background through Backgrounds.draw, passing its current
 * image index and mask value; setBackground sets both at once.
 */
package com.game.candy.tale.mania.free.scenes;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.game.candy.tale.mania.free.assets.Backgrounds;

public class Background extends Actor
{
	private int image;
	private float mask;
	
	public Background()
	{
		// -1 is the image index handed to Backgrounds.draw until setImage is called.
		image = -1;
		mask = 0;
		
		setTouchable(Touchable.disabled);
	}
	
	public void setImage(int image)
	{
		this.image = image;
	}
	
	public void setMask(float mask)
	{
		this.mask = mask;
	}
	
	public void setBackground(int image, float mask)
	{
		setImage(image);
		setMask(mask);
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha)
	{
		Backgrounds.draw(batch, image, mask);
	}
}
