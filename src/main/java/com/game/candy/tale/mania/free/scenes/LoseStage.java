/*
 * Game-over overlay for GameScreen. The constructor builds a dimming mask, frame and title images,
 * a reason image, animated time and score counters and four buttons, adding them in back-to-front
 * draw order. onShow must run each time the overlay appears: it picks the reason, lays out the
 * counters and buttons for the game mode and restarts the counting animations. Clicks on
 * SimpleButtons are routed by button id to the game stage, the screen or Jewels.game, and the back
 * key leaves the game.
 */
package com.game.candy.tale.mania.free.scenes;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.IntAction;
import com.game.candy.tale.mania.free.Jewels;
import com.game.candy.tale.mania.free.assets.Assets;
import com.game.candy.tale.mania.free.assets.Audios;
import com.game.candy.tale.mania.free.assets.Numbers;
import com.game.candy.tale.mania.free.scenes.ui.FontButton;
import com.game.candy.tale.mania.free.scenes.ui.SimpleButton;
import com.game.candy.tale.mania.free.scenes.ui.SimpleImage;
import com.game.candy.tale.mania.free.screens.GameScreen;
import com.game.candy.tale.mania.free.states.ArcadeState;
import com.game.candy.tale.mania.free.utils.InputUtils;

public class LoseStage extends JewelsStage implements EventListener {

	/**
	 * These are the button ids that handleClick compares with SimpleButton.id.
	 */
	public static final int ID_RESTART = 8192;
	public static final int ID_LEADERBOARD = 8193;
	public static final int ID_MENU = 8194;
	public static final int ID_ADD_DIAMONDS = 8195;
	
	public final GameScreen screen;
	
	public LoseStage(GameScreen screen) {
		this.screen = screen;
		addListener(this);
		
		mask = new Mask(0.7f);
		// The mask is added first so it sits behind every other actor of the stage.
		addActor(mask);
		
		TextureAtlas atlas = Assets.ui();
		SimpleImage img;
		
		img = new SimpleImage(atlas, "lose_frame_left");
		img.setBounds(frameX, frameY2, vWidth, vHeight);
		addActor(img);
		
		img = new SimpleImage(atlas, "lose_frame_right");
		img.setBounds(frameX2, frameY2, vWidth, vHeight);
		addActor(img);
		
		img = new SimpleImage(atlas, "lose_frame_top");
		img.setBounds(frameX, frameY3, hWidth, hHeight);
		addActor(img);
		
		img = new SimpleImage(atlas, "lose_frame_bottom");
		img.setBounds(frameX, frameY, hWidth, hHeight);
		addActor(img);
		
		img = new SimpleImage(atlas, "lose_title");
		img.setBounds(titleX, titleY, titleWidth, titleHeight);
		addActor(img);
		
		// The reason image starts with no region, and onShow assigns one of the three reason
		// regions.
		reason = new SimpleImage(null, false);
		reason.setBounds(reasonX, reasonY, reasonWidth, reasonHeight);
		addActor(reason);
		
		reason_no_more_matches = atlas.findRegion("lose_reason_no_more_matches");
		reason_out_of_moves = atlas.findRegion("lose_reason_out_of_moves");
		reason_out_of_time = atlas.findRegion("lose_reason_out_of_time");
		
		time = new TimeActor();
		addActor(time);
		
		score = new ScoreActor();
		addActor(score);
		
		btn_restart = Buttons.label(ID_RESTART, "restart");
		addActor(btn_restart);
		
		btn_leaderboard = Buttons.label(ID_LEADERBOARD, "leaderboard");
		addActor(btn_leaderboard);
		
		btn_menu = Buttons.label(ID_MENU, "menu");
		addActor(btn_menu);
		
		btn_add_diamonds = Buttons.label(ID_ADD_DIAMONDS, "add diamonds");
		addActor(btn_add_diamonds);
	}
	
	@Override
	public boolean handle(Event event) {
		// ClickEvent is tested before InputEvent, and any other event is left unhandled.
		return event instanceof ClickEvent ? handleClick((ClickEvent) event) :
			event instanceof InputEvent ? handleInput((InputEvent) event) :
			false;
	}
	
	private boolean handleClick(ClickEvent event) {
		if (event.getTarget() instanceof SimpleButton) {
			// The sound plays for any SimpleButton target, even one whose id matches no case.
			Audios.playSound(16);
			
			SimpleButton button = (SimpleButton) event.getTarget();
			switch (button.id) {
			
			case ID_RESTART:
				screen.getGameStage().restart();
				break;
				
			// Leaderboard and add diamonds act but return false, so the event is not reported as
			// handled, while restart and menu return true.
			case ID_LEADERBOARD:
				Jewels.game.showLeaderboardScreen();
				return false;
				
			case ID_ADD_DIAMONDS:
				screen.showStoreStage();
				return false;
			
			case ID_MENU:
				screen.exit();
				break;
				
			default:
				return false;
			}
			
			return true;
		} else {
			return false;
		}
	}
	
	private boolean handleInput(InputEvent event) {
		// The back key calls the same screen.exit() as the menu button.
		if (InputUtils.isBackKey(event)) {
			Audios.playSound(16);
			
			screen.exit();
			
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Call this before the stage is drawn: the visible counters read the IntAction created here in
	 * TimeActor.onShow and ScoreActor.onShow.
	 */
	public void onShow() {
		switch (Jewels.state.getMode()) {
		case Classic:
			reason.setRegion(reason_no_more_matches);
			
			time.setVisible(false);
			
			score.setVisible(true);
			score.onShow();
			// The Classic slots from buttonY_Classic are menu at 225, restart at 305, leaderboard
			// at 385 and the score at 475 (slot 3 plus 10).
			score.setY(buttonY_Classic(3) + 10);
			
			btn_leaderboard.setVisible(true);
			btn_leaderboard.setY(buttonY_Classic(2));
			
			btn_restart.setY(buttonY_Classic(1));
			btn_menu.setY(buttonY_Classic(0));
			
			btn_add_diamonds.setVisible(false);
			break;
		case Time:
			reason.setRegion(reason_out_of_time);
			
			time.setVisible(true);
			time.onShow();
			// In Time mode the time goes at 500 and the score at 465, both above the leaderboard
			// button at 385.
			time.setY(buttonY_Classic(3) + 35);
			
			score.setVisible(true);
			score.onShow();
			score.setY(buttonY_Classic(3));
			
			btn_leaderboard.setVisible(true);
			btn_leaderboard.setY(buttonY_Classic(2));
			
			btn_restart.setY(buttonY_Classic(1));
			btn_menu.setY(buttonY_Classic(0));
			
			btn_add_diamonds.setVisible(false);
			break;
		case Arcade:
			switch (ArcadeState.type.limit) {
			case Moves:
				reason.setRegion(reason_out_of_moves);
				break;
			case Time:
				reason.setRegion(reason_out_of_time);
				break;
			}
			
			time.setVisible(false);
			
			score.setVisible(false);
			
			btn_leaderboard.setVisible(false);
			
			// Arcade uses the wider steps of buttonY_Arcade, with add diamonds at 255, menu at 340
			// and restart at 425. The counters and the leaderboard button are hidden.
			btn_restart.setY(buttonY_Arcade(2));
			btn_menu.setY(buttonY_Arcade(1));
			
			btn_add_diamonds.setVisible(true);
			btn_add_diamonds.setY(buttonY_Arcade(0));
			break;
		}
		
		Audios.playMusic(4);
		// The extra sound plays only in Classic and Time mode, where the score counter is visible.
		if (score.isVisible()) {
			Audios.playSound(20);
		}
	}
	
	/**
	 * The vertical sides are 22 wide and 448 tall at x 84 and 374, so the right side ends at 396,
	 * the edge of the 312-wide top and bottom. The bottom is at y 164 and is 20 tall, so the sides
	 * start at 184 and run up to the top at 632.
	 */
	private static final int frameX  =  84;
	private static final int frameX2 = 374;
	private static final int frameY  = 164;
	private static final int frameY2 = 184;
	private static final int frameY3 = 632;
	private static final int vWidth  =  22;
	private static final int vHeight = 448;
	private static final int hWidth  = 312;
	private static final int hHeight =  20;
	
	private static final int titleX  =  65;
	private static final int titleY  = 540;
	private static final int titleWidth  = 350;
	private static final int titleHeight = 173;
	
	private static final int reasonX  = 86;
	private static final int reasonY  = 100;
	private static final int reasonWidth  = 308;
	private static final int reasonHeight = 107;
	
	/**
	 * Slot y for the Classic and Time layouts, spaced 80 apart from 225, so index 3 gives 465.
	 */
	private static int buttonY_Classic(int index) {
		return 225 + 80 * index;
	}
		
	/**
	 * Slot y for the Arcade layout, spaced 85 apart from 255, so index 2 gives 425.
	 */
	private static int buttonY_Arcade(int index) {
		return 255 + 85 * index;
	}
	
	private Mask mask;
	private SimpleImage reason;
	private TextureRegion reason_no_more_matches;
	private TextureRegion reason_out_of_moves;
	private TextureRegion reason_out_of_time;
	private TimeActor time;
	private ScoreActor score;
	private FontButton btn_restart, btn_leaderboard, btn_menu, btn_add_diamonds;
	
	/**
	 * Draws the time label and an m:ss counter that counts up from 0 to the round's total time
	 * over 0.7 seconds.
	 */
	private static class TimeActor extends Actor {
		
		private IntAction intAction;
		private TextureRegion title;
		
		{
			title = Assets.ui().findRegion("time");
		}
		
		public TimeActor() {}
		
		public void onShow() {
			// A finished action is detached from its actor, so this check removes the previous
			// count only while it is still running on this actor.
			if (intAction != null && intAction.getActor() == this) {
				removeAction(intAction);
			}
			
			intAction = Actions.action(IntAction.class);
			
			intAction.setStart(0);
			// Adding 0.5 before the int cast rounds a non-negative time to the nearest second, so
			// 65.6 becomes 66.
			intAction.setEnd((int) (Jewels.state.time.totalTime + 0.5f));
			intAction.setDuration(0.7f);
			intAction.setInterpolation(Interpolation.sineOut);
			
			addAction(intAction);
		}
		
		@Override
		public void draw(Batch batch, float parentAlpha) {
			batch.draw(title, getX() + 120, getY());
			
			int time = intAction.getValue();
			// 66 seconds gives minutes 1 and seconds 6, and the ":0" branch pads it to 1:06.
			int minutes = time / 60, seconds = time % 60;
			String s = minutes + (seconds < 10 ? ":0" : ":") + seconds;
			
			Numbers.draw(batch, s, getX() + 250, getY() + 4, 22);
		}
		
	}
	
	/**
	 * Runs the same count-up as TimeActor, but it ends at the current score and is drawn as a
	 * plain number.
	 */
	private static class ScoreActor extends Actor {
		
		private IntAction intAction;
		private TextureRegion title;
		
		{
			title = Assets.ui().findRegion("score");
		}
		
		public ScoreActor() {}
		
		public void onShow() {
			if (intAction != null && intAction.getActor() == this) {
				removeAction(intAction);
			}
			
			intAction = Actions.action(IntAction.class);
			
			intAction.setStart(0);
			intAction.setEnd(Jewels.state.getScore());
			intAction.setDuration(0.7f);
			intAction.setInterpolation(Interpolation.sineOut);
			
			addAction(intAction);
		}
		
		@Override
		public void draw(Batch batch, float parentAlpha) {
			batch.draw(title, getX() + 124, getY());
			
			Numbers.draw(batch, String.valueOf(intAction.getValue()), getX() + 250, getY() + 4, 22);
		}
		
	}
	
}
