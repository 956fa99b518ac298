/*
 * Base for full-screen framed menu stages. The constructor dims the background, lays out left,
 * right, bottom and title images from the ui atlas, an inner content group and a back button.
 * Clicks on that button and the back key play sound 16 and call back(), which goes through
 * Jewels.game.back(). Subclasses pick the title image through getName and place their widgets with
 * addContent, in coordinates relative to the content group.
 */
package com.game.candy.tale.mania.free.scenes;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.game.candy.tale.mania.free.Jewels;
import com.game.candy.tale.mania.free.assets.Assets;
import com.game.candy.tale.mania.free.assets.Audios;
import com.game.candy.tale.mania.free.scenes.ui.SimpleButton;
import com.game.candy.tale.mania.free.scenes.ui.SimpleImage;
import com.game.candy.tale.mania.free.utils.InputUtils;

public abstract class AbstractFrameStage extends JewelsStage implements EventListener
{
	public static final int ID_BACK = 0;
	
	protected static final int contentWidth = 390;
	protected static final int contentHeight = 472;
	
	private Group content;
	private SimpleButton btn_back;
	
	/**
	 * Called from this constructor before the subclass constructor body runs, so it must not rely
	 * on subclass fields set there.
	 */
	protected abstract String getName();
	
	public AbstractFrameStage()
	{
		// The stage is its own listener, so handle receives clicks and key events.
		addListener(this);
		
		setBackgroundMask(0.7f);
		
		TextureAtlas atlas = Assets.ui();
		
		SimpleImage left = new SimpleImage(atlas, "frame_left");
		left.setBounds(frameX, frameY, vWidth, vHeight);
		addActor(left);
		
		SimpleImage right = new SimpleImage(atlas, "frame_right");
		right.setBounds(frameX3, frameY, vWidth, vHeight);
		addActor(right);
		
		SimpleImage bottom = new SimpleImage(atlas, "frame_bottom");
		bottom.setBounds(frameX2, frameY, hWidth, hHeight);
		addActor(bottom);
		
		// The title region is named from getName, e.g. a name of options loads
		// frame_title_options.
		SimpleImage title = new SimpleImage(atlas, "frame_title_" + getName());
		title.setBounds(titleX, titleY, titleWidth, titleHeight);
		addActor(title);
		
		content = new Group();
		// The content box spans x 45 to 435 and y 129 to 601, just inside the left piece (ending
		// at 44), the right piece (starting at 436), the bottom piece (ending at 128) and the
		// title (starting at 602).
		content.setBounds(contentX, contentY, contentWidth, contentHeight);
		addActor(content);
		
		btn_back = Buttons.back(ID_BACK, backX, backY);
		addActor(btn_back);
	}
	
	public void addContent(Actor actor)
	{
		content.addActor(actor);
	}
	
	@Override
	public boolean handle(Event event)
	{
		if (event instanceof ClickEvent)
		{
			if (event.getTarget() == btn_back)
			{
				Audios.playSound(16);
				back();
			}
		}
		else if (InputUtils.isBackKey(event))
		{
			Audios.playSound(16);
			back();
		}
		// Returning false reports the event as unhandled, so it is not consumed here.
		return false;
	}
	
	public void back()
	{
		Jewels.game.back();
	}
	
	/**
	 * The bottom piece starts at x 44 and spans 392, ending where the right piece begins at 436.
	 */
	private static final int frameX = 24;
	private static final int frameY = 108;
	
	private static final int frameX2 = 44;
	private static final int frameX3 = 436;
	
	private static final int vHeight = 565;
	private static final int vWidth = 20;
	
	private static final int hWidth = 392;
	private static final int hHeight = 20;
	
	private static final int titleX = 12;
	private static final int titleY = 602;
	private static final int titleWidth = 456;
	private static final int titleHeight = 156;
	
	private static final int contentX = 45; 
	private static final int contentY = 129;
	
	private static final int backX = 24;
	private static final int backY = 28;
}
