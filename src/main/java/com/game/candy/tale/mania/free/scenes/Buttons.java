/*
 * Factory methods for the standard buttons, each setting a ui-atlas texture, size and origin. The
 * overloads that take a position build the button with the base factory, then place it.
 */
package com.game.candy.tale.mania.free.scenes;

import com.game.candy.tale.mania.free.assets.Assets;
import com.game.candy.tale.mania.free.scenes.ui.FontButton;
import com.game.candy.tale.mania.free.scenes.ui.SimpleButton;

public class Buttons
{
	public static FontButton common(int id, String label)
	{
		FontButton button = new FontButton(id, label, 18);
		
		button.setTexture(Assets.ui(), "btn_common");
		// 96 + 288 = 384 leaves 96 on each side of a 480-wide screen, centering the button.
		button.setX(96);
		button.setSize(288, 69);
		button.setOrigin(144, 33);
		return button;
	}
	
	public static FontButton common(int id, String label, int y)
	{
		FontButton button = common(id, label);
		button.setY(y);
		return button;
	}
	
	private static final int labelPadding = 38;
	
	public static FontButton label(int id, String label)
	{
		FontButton button = new FontButton(id, label, 18);
		
		button.setTexture(Assets.ui(), "btn_label");
		// 145 + 190 = 335 leaves 145 on each side of a 480-wide screen.
		button.setX(145);
		button.setSize(190, 60);
		button.setOrigin(190 / 2, 58 / 2);
		// Label text may use at most 190 - 38 = 152 units of width.
		button.setMaxWidth(button.getWidth() - labelPadding);
		return button;
	}
	
	public static FontButton label(int id, String label, int y)
	{
		FontButton button = label(id, label);
		button.setY(y);
		return button;
	}
	
	public static SimpleButton small(int id, String texture)
	{
		SimpleButton button = new SimpleButton(id);
		button.setTexture(Assets.ui(), texture);
		button.setSize(66, 68);
		button.setTouchableEdge(5);
		return button;
	}
	
	public static SimpleButton small(int id, String texture, int x, int y)
	{
		SimpleButton button = small(id, texture);
		button.setPosition(x, y);
		return button;
	}
	
	public static SimpleButton back(int id)
	{
		SimpleButton button = new SimpleButton(id);
		button.setTexture(Assets.ui(), "btn_back");
		button.setSize(111, 60);
		button.setOrigin(55, 30);
		button.setTouchableEdge(20);
		return button;
	}
	
	public static SimpleButton back(int id, int x, int y)
	{
		SimpleButton button = back(id);
		button.setPosition(x, y);
		return button;
	}
}
