/*
 * Modal dialog covering the 480x800 screen with a mask, a nine-patch background, a content group
 * and a row of buttons. Buttons get ids in the order they are added; show spaces them across the
 * content width, makes the dialog visible and takes keyboard and scroll focus. A click or the back
 * key hides it, then tells the listener select(id) or cancel(). handle stops and consumes every
 * event it receives.
 */
package com.game.candy.tale.mania.free.scenes;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;
import com.game.candy.tale.mania.free.assets.Assets;
import com.game.candy.tale.mania.free.scenes.ui.FontButton;
import com.game.candy.tale.mania.free.scenes.ui.NinePatchImage;
import com.game.candy.tale.mania.free.scenes.ui.SimpleButton;
import com.game.candy.tale.mania.free.utils.InputUtils;

public class Dialog extends Group implements EventListener
{
	private static final int dialogWidth = 384;
	private static final int dialogHeight = 215;
	private static final float dialogX = 48;
	private static final float dialogY = 360;
	
	public static final int contentWidth = 340;
	public static final int contentHeight = 110;
	/**
	 * Content sits 22 right of and 83 above the dialog's corner, at (70, 443).
	 */
	private static final float contentX = dialogX + 22;
	private static final float contentY = dialogY + 83;
	
	private static final int buttonWidth = 92;
	private static final int buttonHeight = 39;
	/**
	 * Buttons sit at y 382, 22 above the dialog's bottom edge.
	 */
	private static final float buttonY = dialogY + 22;
	
	private static final int padding = 22;
	
	protected Mask mask;
	protected NinePatchImage bg;
	protected Group content;
	
	protected Array<FontButton> buttons;
	
	public Dialog()
	{
		setSize(480, 800);
		setVisible(false);
		addListener(this);
		
		mask = new Mask();
		addActor(mask);
		
		bg = new NinePatchImage(Assets.ui().findRegion("dialog"), 24);
		bg.setBounds(dialogX, dialogY, dialogWidth, dialogHeight);
		addActor(bg);
		
		content = new Group();
		content.setBounds(contentX, contentY, contentWidth, contentHeight);
		addActor(content);
		
		buttons = new Array<FontButton>(2);
	}
	
	public void setMask(float opacity)
	{
		mask.setOpacity(opacity);
	}
	
	public void addContent(Actor content)
	{
		this.content.addActor(content);
	}
	
	public void addButton(String label)
	{
		// The id is the button's index, so the first button added has id 0.
		FontButton button = new FontButton(buttons.size, label, 12);
		button.setY(buttonY);
		button.setSize(buttonWidth, buttonHeight);
		button.setOrigin(buttonWidth / 2.0f, buttonHeight / 2.0f);
		button.setTexture(Assets.ui(), "dialog_button");
		
		buttons.add(button);
		addActor(button);
		
		// Clicks on the button reach this dialog's handle, which reads the id from the event
		// target.
		button.addListener(this);
	}
	
	protected Listener listener;
	
	public void setListener(Listener listener)
	{
		this.listener = listener;
	}
	
	public void show()
	{
		if (buttons.size > 0)
		{
			// spread the buttons evenly across the content width
			float dx = (contentWidth - buttonWidth * buttons.size) / buttons.size;
			for (int i = 0; i < buttons.size; i++)
			{
				// dx uses integer division; with two buttons dx = (340 - 184) / 2 = 78, putting
				// them at x 70 + 39 = 109 and 109 + 170 = 279.
				buttons.get(i).setX(contentX + dx / 2 + (buttonWidth + dx) * i);
			}
		}
		setVisible(true);
		
		// The dialog must be on a stage before show or hide is called.
		getStage().setKeyboardFocus(this);
		getStage().setScrollFocus(this);
		
		if (listener != null)
			listener.show();
	}
	
	public void hide()
	{
		setVisible(false);
		
		getStage().setKeyboardFocus(null);
		getStage().setScrollFocus(null);
		
		if (listener != null)
			listener.hide();
	}
	
	@Override
	public boolean handle(Event event)
	{
		if (event instanceof ClickEvent)
		{
			// Hiding first means listener callbacks run with the dialog already hidden and focus
			// released.
			hide();
			if (listener != null)
				listener.select(((SimpleButton) event.getTarget()).id);
		}
		else if (InputUtils.isBackKey(event))
		{
			hide();
			if (listener != null)
				listener.cancel();
		}
		event.stop();
		return true;
	}
	
	/**
	 * show and hide fire on every show and hide; select or cancel follows the hide.
	 */
	public interface Listener
	{
		void show();
		void hide();
		
		void select(int id);
		void cancel();
	}
}
