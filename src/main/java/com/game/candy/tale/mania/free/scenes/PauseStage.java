/*
 * Pause overlay for GameScreen, made of a mask, three large buttons for resume, restart and menu,
 * three small buttons for help, settings and leaderboard, and a restart confirmation dialog.
 * Button clicks are routed by id, and restart goes through the dialog when a score would be lost.
 * The dialog reports back through the Dialog.Listener methods. onShow rearranges the small buttons
 * for the game mode and runs each time the overlay appears.
 */
package com.game.candy.tale.mania.free.scenes;

import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.game.candy.tale.mania.free.Jewels;
import com.game.candy.tale.mania.free.assets.Assets;
import com.game.candy.tale.mania.free.assets.Audios;
import com.game.candy.tale.mania.free.scenes.ui.FontButton;
import com.game.candy.tale.mania.free.scenes.ui.SimpleButton;
import com.game.candy.tale.mania.free.screens.GameScreen;
import com.game.candy.tale.mania.free.utils.InputUtils;

public class PauseStage extends JewelsStage implements EventListener, Dialog.Listener {

	public static final int ID_RESUME = 4096;
	public static final int ID_RESTART = 4097;
	public static final int ID_MENU = 4098;
	public static final int ID_HELP = 4112;
	public static final int ID_SETTINGS = 4113;
	public static final int ID_LEADERBOARD = 4114;
	
	public final GameScreen screen;
	
	public PauseStage(GameScreen screen) {
		this.screen = screen;
		addListener(this);
		
		mask = new Mask(0.8f);
		addActor(mask);
		
		btn_resume = Buttons.common(ID_RESUME, "resume", 585);
		addActor(btn_resume);
		
		btn_restart = Buttons.common(ID_RESTART, "restart", 485);
		addActor(btn_restart);
		
		btn_menu = Buttons.common(ID_MENU, "menu", 385);
		addActor(btn_menu);
		
		// These x values match the Arcade row, and onShow moves the buttons for Classic and Time.
		btn_help = Buttons.small(ID_HELP, "btn_help", 134, 257);
		addActor(btn_help);
		
		btn_settings = Buttons.small(ID_SETTINGS, "btn_settings", 280, 257);
		addActor(btn_settings);
		
		btn_leaderboard = Buttons.small(ID_LEADERBOARD, "btn_leaderboard", 207, 257);
		addActor(btn_leaderboard);
		
		dialog = new Dialog();
		// The dialog is added last so it draws above the buttons.
		addActor(dialog);
		
		dialog.setMask(Assets.maskOpacity2);
		dialog.addContent(FontActor.create("Restart ?", 20, 91, 84));
		dialog.addContent(FontActor.create("Your current progress", 14, 39, 36));
		dialog.addContent(FontActor.create("will be lost !", 14, 39, 8));
		// Button order sets the index passed to select: Restart is 0 and Cancel is 1.
		dialog.addButton("Restart");
		dialog.addButton("Cancel");
		dialog.setListener(this);
	}
	
	@Override
	public boolean handle(Event event) {
		return event instanceof ClickEvent ? handleClick((ClickEvent) event) : 
			event instanceof InputEvent ? handleInput((InputEvent) event) :
			false;
	}
	
	private boolean handleClick(ClickEvent event) {
		if (event.getTarget() instanceof SimpleButton) {
			Audios.playSound(16);
			
			SimpleButton button = (SimpleButton) event.getTarget();
			switch (button.id) {
			
			case ID_RESUME:
				screen.getGameStage().resume();
				break;
				
			case ID_RESTART:
				// A zero score restarts at once, because there is no progress to confirm losing.
				if (Jewels.state.getScore() > 0) {
					dialog.show();
				} else {
					restart();
				}
				break;
				
			case ID_MENU:
				screen.exit();
				break;
				
			case ID_HELP:
				Jewels.game.showHelpScreen();
				break;
				
			case ID_SETTINGS:
				Jewels.game.showSettingsScreen();
				break;
				
			case ID_LEADERBOARD:
				Jewels.game.showLeaderboardScreen();
				// This case returns false after switching screens, so the event is not reported as
				// handled.
				return false;
				
			default:
				return false;
			}
			
			return true;
		} else {
			return false;
		}
	}
	
	private boolean handleInput(InputEvent event) {
		// The back key resumes play here, whereas in LoseStage it exits.
		if (InputUtils.isBackKey(event)) {
			Audios.playSound(16);
			
			screen.getGameStage().resume();
			
			return true;
		} else {
			return false;
		}
	}
	
	public void onShow() {
		switch (Jewels.state.getMode()) {
		case Classic:
		case Time:
			// With the leaderboard button shown, the three small buttons sit 93 apart at 114, 207
			// and 300. In Arcade the two remaining buttons go back to 134 and 280.
			btn_leaderboard.setVisible(true);
			btn_leaderboard.setX(114);
			btn_help.setX(207);
			btn_settings.setX(300);
			break;
		case Arcade:
			btn_leaderboard.setVisible(false);
			btn_help.setX(134);
			btn_settings.setX(280);
			break;
		}
	}
	
	private void restart() {
		// The state records the loss before the game stage restarts the round.
		Jewels.state.lose();
		screen.getGameStage().restart();
	}
	
	@Override
	public void select(int index) {
		// Only Restart acts: Cancel at index 1 and cancel() leave the game as it is.
		if (index == 0) {
			restart();
		}
	}
	
	@Override
	public void cancel() {}
	
	@Override
	public void show() {
		// While the dialog is open, the stage mask uses the same Assets.maskOpacity2 that the
		// dialog's own mask uses.
		mask.setOpacity(Assets.maskOpacity2);
	}
	
	@Override
	public void hide() {
		// Once the dialog closes, the mask returns to the 0.8 set in the constructor.
		mask.setOpacity(0.8f);
	}
	
	private Mask mask;
	private FontButton btn_resume, btn_restart, btn_menu;
	private SimpleButton btn_help, btn_settings, btn_leaderboard;
	private Dialog dialog;
	
}
