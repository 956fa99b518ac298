/*
 * Runs one round on screen: it builds the HUD, the board, five effect layers and two buttons,
 * turns touches into queued swaps, and each frame advances swaps, scoring and the mode's end
 * checks. Banners borrow input by taking a lock from lockInput and return it through a callback
 * that either unlocks or hands over to another stage. Once a round ends, over stops the checks
 * until start resets it.
 */
package com.game.candy.tale.mania.free.scenes;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.game.candy.tale.mania.free.Jewels;
import com.game.candy.tale.mania.free.assets.Assets;
import com.game.candy.tale.mania.free.assets.Audios;
import com.game.candy.tale.mania.free.assets.Backgrounds;
import com.game.candy.tale.mania.free.assets.Fonts;
import com.game.candy.tale.mania.free.assets.Numbers;
import com.game.candy.tale.mania.free.entities.Board;
import com.game.candy.tale.mania.free.entities.Cell;
import com.game.candy.tale.mania.free.entities.Cells;
import com.game.candy.tale.mania.free.graphics.GraphicsUtils;
import com.game.candy.tale.mania.free.rules.Rules;
import com.game.candy.tale.mania.free.rules.Swaps;
import com.game.candy.tale.mania.free.rules.goal.FlipGoal;
import com.game.candy.tale.mania.free.rules.goal.ObjectGoal;
import com.game.candy.tale.mania.free.rules.goal.ScoreGoal;
import com.game.candy.tale.mania.free.rules.score.Score;
import com.game.candy.tale.mania.free.scenes.banners.Banners;
import com.game.candy.tale.mania.free.scenes.ui.SimpleButton;
import com.game.candy.tale.mania.free.scenes.ui.SimpleImage;
import com.game.candy.tale.mania.free.screens.GameScreen;
import com.game.candy.tale.mania.free.states.ArcadeState;
import com.game.candy.tale.mania.free.states.JewelsState;
import com.game.candy.tale.mania.free.utils.InputUtils;
import com.game.candy.tale.mania.free.utils.StringUtils;

/**
 * The round in play: board, swaps by touch, score, the Arcade goal, banners, effect layers and the
 * HUD. Every banner holds an input token, and touches reach the board only while none is out.
 */
public class GameStage extends JewelsStage implements EventListener {

	public static final int ID_PAUSE = 1024;
	public static final int ID_HYPER = 1025;

	private static GameStage instance;

	/** Rules, banners and effects reach the one game stage from anywhere. */
	public static GameStage get() {
		return instance;
	}

	public final GameScreen screen;

	public GameStage(GameScreen screen) {
		// The most recently constructed stage is the one get() returns.
		instance = this;
		this.screen = screen;
		// Listening on the stage itself catches events that bubble up from every actor, including
		// the buttons' clicks.
		addListener(this);

		SimpleImage hud = new SimpleImage(Assets.game(), "hud");
		hud.setBounds(0, hudY, 480, 130);
		hud.setTouchable(Touchable.disabled);
		addActor(hud);

		Actor info = new Info();
		info.setTouchable(Touchable.disabled);
		addActor(info);

		board = new Board();
		board.setPosition(0, boardY);
		addActor(board);

		// Effects draw over the board in layer order and use its coordinates.
		for (int i = 0; i < layers.length; i++) {
			layers[i] = new Group();
			layers[i].setBounds(0, boardY, 480, 480);
			layers[i].setTouchable(Touchable.disabled);
			addActor(layers[i]);
		}

		addActor(button(ID_PAUSE, "btn_pause", 20));
		addActor(button(ID_HYPER, "btn_hyper", 394));

		// Swaps and the goals take the board's cells and walls, so they must be built after the
		// board.
		swaps = new Swaps(board.getCells(), board.getWall());
		flipGoal = new FlipGoal(board.getCells());
		objectGoal = new ObjectGoal(board);
	}

	private SimpleButton button(int id, String region, int x) {
		SimpleButton button = new SimpleButton(id);
		button.setTexture(Assets.game(), region);
		button.setBounds(x, 50, 66, 68);
		button.setTouchableEdge(5);
		return button;
	}

	public Board getBoard() {
		return board;
	}

	public void addEffect(Actor effect, int layer) {
		// layer must be 0 to 4; the layers were added in index order, so a higher layer draws on
		// top.
		layers[layer].addActor(effect);
	}

	/**
	 * Sets up a new round. Arcade expects ArcadeState.setLevel to have run already.
	 */
	public void start(Rules.Mode mode, boolean arcade) {
		if (mode == Rules.Mode.Time) {
			Jewels.state.startTime();
			setBackgroundImage(0);
		} else {
			// Classic and Arcade take their background from the level's pack, so level 23 gets
			// pack (23 - 1) / 20 + 1 = 2.
			Jewels.state.setMode(mode);
			// Packs hold 20 levels each.
			setBackgroundImage(Backgrounds.Arcade((ArcadeState.level - 1) / 20 + 1));
		}
		Score.reset();
		board.start(arcade);
		if (Jewels.state.isArcadeMode()) {
			// One goal runs per round: MovesScore and MovesObject each have their own, and every
			// other type, the flip levels, uses the flip goal.
			switch (ArcadeState.type) {
			case MovesScore: scoreGoal.start(); break;
			case MovesObject: objectGoal.start(); break;
			default: flipGoal.start(); break;
			}
		}
		over = false;
		// Removed banners never call back, so their tokens are dropped with them.
		banners.removeAll();
		// Resetting locks after the banners are dropped leaves readyGo's token as the only one
		// out.
		locks = 0;
		// Input stays off until readyGoCallback returns this token.
		banners.readyGo(lockInput());
	}

	public void restart() {
		Rules.Mode mode = Jewels.state.getMode();
		if (mode == Rules.Mode.Arcade) {
			// Rebuilds the level's Arcade state before start, which needs it.
			ArcadeState.setLevel(ArcadeState.level);
		}
		start(mode, mode == Rules.Mode.Arcade);
		screen.showGameStage();
	}

	public void resume() {
		screen.showGameStage();
	}

	public void swapped() {
		if (Jewels.state.isArcadeMode() && ArcadeState.type.limit == Rules.Arcade.LimitType.Moves) {
			// Only move-limited Arcade levels count swaps; every other mode ignores this call.
			ArcadeState.moves++;
		}
	}

	public void flipped(Cell cell) {
		flipGoal.flipped(cell);
	}

	public boolean isInputEnabled() {
		return locks == 0;
	}

	/** Input is off until the banner gives this token back. Queued swaps and a selection are dropped. */
	private int lockInput() {
		locks++;
		// Dropping queued swaps here keeps a swap made just before a banner from landing under it.
		swaps.clear();
		selected = false;
		return ++inputToken;
	}

	private void unlockInput(int inputToken) {
		// Any token frees one lock, so each banner must call back exactly once.
		locks--;
	}

	public void readyGoCallback(int inputToken) {
		unlockInput(inputToken);
		// The first game ever shows one possible swap.
		if (!Jewels.state.guideShown && board.findSwap() != null) {
			// onShow must run before showGuideStage so the mask can read a swap, and the findSwap
			// check above makes sure one exists.
			screen.getGuideStage().onShow();
			screen.showGuideStage();
		}
	}

	public void levelUpCallback(int inputToken) {
		JewelsState.Time time = Jewels.state.time;
		time.level++;
		// The next level starts half full, so level 2 begins at 2500 / 2 = 1250 points of
		// progress.
		time.levelProgress = Rules.Time.levelScore(time.level) / 2f;
		unlockInput(inputToken);
	}

	public void levelCompleteCallback(int inputToken) {
		// Win and lose callbacks keep their lock, so input stays off behind the overlay until
		// start resets locks.
		screen.showWinStage();
	}

	public void noMoreMatchesCallback(int inputToken) {
		// The board is shuffled only after the banner, then input comes back; act checks again
		// next frame for a board with no moves.
		board.shuffle();
		unlockInput(inputToken);
	}

	public void outOfMovesCallback(int inputToken) {
		screen.showLoseStage();
	}

	public void outOfTimeCallback(int inputToken) {
		screen.showLoseStage();
	}

	@Override
	public void act(float delta) {
		// The screen acts every visible stage; the round holds still under an overlay.
		if (screen.getCurrentStage() != this) {
			return;
		}
		super.act(delta);

		if (isInputEnabled()) {
			// Queued swaps are carried out only while no banner holds input.
			swaps.update();
		}
		// Runs while banners do too: cascades still count, and the combo timeout checks input itself.
		Score.update(delta);

		if (over) {
			return;
		}
		if (Jewels.state.isArcadeMode()) {
			actArcade(delta);
		} else {
			actTime(delta);
		}
		// Runs after the mode's own step, so a round that has just ended is not also reported as
		// stuck. It waits for a stable board, so falling gems are not judged yet.
		if (!over && isInputEnabled() && board.isStable() && board.findSwap() == null) {
			banners.noMoreMatches(lockInput());
		}
	}

	private void actTime(float delta) {
		// The bar freezes while any banner is up, including ready-go and level-up.
		if (!isInputEnabled()) {
			return;
		}
		JewelsState.Time time = Jewels.state.time;
		int levelScore = Rules.Time.levelScore(time.level);
		time.totalTime += delta;
		// A full bar drains in a minute, so from the half a level starts at it lasts 30 s without
		// a match.
		time.levelProgress -= levelScore / 60f * delta;
		// Reaching the target locks input for the level-up banner, whose callback raises the level
		// and resets progress.
		if (time.levelProgress >= levelScore) {
			banners.levelUp(lockInput());
		} else if (time.levelProgress <= 0) {
			// Clamped so the stored progress never goes below zero.
			time.levelProgress = 0;
			over = true;
			// Records the game before the lose overlay shows its time and score.
			Jewels.state.update();
			banners.outOfTime(lockInput());
		}
	}

	private void actArcade(float delta) {
		switch (ArcadeState.type) {
		// Goals update even while a banner holds input, so their counts keep up with cascades.
		case MovesScore: scoreGoal.update(delta); break;
		case MovesObject: objectGoal.update(delta); break;
		default: flipGoal.update(delta); break;
		}
		if (!isInputEnabled()) {
			return;
		}
		// A met goal wins once the board settles, even with no moves left.
		if (ArcadeState.achieve) {
			if (board.isStable()) {
				end();
				banners.levelComplete(lockInput());
			}
		} else if (ArcadeState.type.limit == Rules.Arcade.LimitType.Moves) {
			// Waits for a stable board so the last move's cascades can still meet the goal, which
			// the achieve branch then catches first.
			if (ArcadeState.moves >= ArcadeState.limitMoves && board.isStable()) {
				end();
				banners.outOfMoves(lockInput());
			}
		} else {
			// Time-limited levels lose time only while input is free, so banners pause the clock.
			ArcadeState.remainingTime -= delta;
			if (ArcadeState.remainingTime <= 0) {
				ArcadeState.remainingTime = 0;
				end();
				banners.outOfTime(lockInput());
			}
		}
	}

	private void end() {
		over = true;
		// ArcadeState.end makes the store's back button return to the lose overlay.
		ArcadeState.end = true;
	}

	/**
	 * A swap needs free input, and in Arcade a goal not yet met and a move left.
	 */
	private boolean canSwap() {
		return isInputEnabled() && !(Jewels.state.isArcadeMode() && (ArcadeState.achieve
				|| ArcadeState.type.limit == Rules.Arcade.LimitType.Moves && ArcadeState.moves >= ArcadeState.limitMoves));
	}

	@Override
	public boolean handle(Event event) {
		// Clicks go to the buttons and other input events to the board; anything else is left
		// unhandled.
		return event instanceof ClickEvent ? handleClick((ClickEvent) event) :
			event instanceof InputEvent ? handleInput((InputEvent) event) :
			false;
	}

	private boolean handleClick(ClickEvent event) {
		if (!(event.getTarget() instanceof SimpleButton)) {
			return false;
		}
		Audios.playSound(16);
		switch (((SimpleButton) event.getTarget()).id) {
		case ID_PAUSE:
			screen.showPauseStage();
			return true;
		case ID_HYPER:
			if (Jewels.state.hyperCount <= 0) {
				// With no hypers left, the button opens the store instead, whatever state the
				// round is in.
				screen.showStoreStage();
			} else if (canSwap()) {
				// A hyper is spent only when a swap would be allowed, so none are used under a
				// banner or after the goal is met.
				Jewels.state.hyperCount--;
				board.hyper();
			}
			return true;
		}
		return false;
	}

	/**
	 * Touching a gem selects it. Dragging it half a cell, or touching a neighbour next, swaps the
	 * two. Touches outside the board fall through to the buttons.
	 */
	private boolean handleInput(InputEvent event) {
		if (InputUtils.isBackKey(event)) {
			Audios.playSound(16);
			screen.showPauseStage();
			return true;
		}
		// Stage coordinates are shifted into the board's, where 0 to 480 covers the 8 cells of 60
		// pixels.
		float x = event.getStageX() - board.getX(), y = event.getStageY() - board.getY();
		switch (event.getType()) {
		case touchDown:
			if (x < 0 || y < 0 || x >= 480 || y >= 480 || !canSwap()) {
				return false;
			}
			int u = Cells.u(x), v = Cells.v(y);
			// A touch on an orthogonal neighbour of the selected cell swaps the two; any other
			// cell, including the selected one again, becomes the new selection.
			if (selected && Math.abs(u - selectedU) + Math.abs(v - selectedV) == 1) {
				swap(u, v);
			} else {
				selected = true;
				selectedU = u;
				selectedV = v;
				downX = x;
				downY = y;
			}
			// The stage sends drags only to touch focuses, which plain listeners must add themselves.
			addTouchFocus(this, getRoot(), event.getTarget(), event.getPointer(), event.getButton());
			return true;
		case touchDragged:
			float dx = x - downX, dy = y - downY;
			// 30 pixels is half a cell, and the larger axis picks the direction, so a drag of (40,
			// 20) swaps to the right.
			if (selected && Math.max(Math.abs(dx), Math.abs(dy)) >= 30) {
				if (Math.abs(dx) > Math.abs(dy)) {
					swap(selectedU + (dx > 0 ? 1 : -1), selectedV);
				} else {
					swap(selectedU, selectedV + (dy > 0 ? 1 : -1));
				}
			}
			return true;
		default:
			return false;
		}
	}

	private void swap(int u, int v) {
		// Clearing the selection first means a drag swaps only once, and a target off the board
		// still ends the selection.
		selected = false;
		if (u >= 0 && u < 8 && v >= 0 && v < 8 && canSwap()) {
			swaps.add(selectedU, selectedV, u, v);
		}
	}

	/**
	 * Time: the level's progress towards its score target. Arcade: the moves or time left.
	 */
	private float progress() {
		float p;
		if (Jewels.state.isArcadeMode()) {
			// For example, a limit of 20 with 5 moves made gives 15 / 20 = 0.75.
			p = ArcadeState.type.limit == Rules.Arcade.LimitType.Moves
					? (ArcadeState.limitMoves - ArcadeState.moves) / (float) ArcadeState.limitMoves
					: ArcadeState.remainingTime / ArcadeState.limitTime;
		} else {
			p = Jewels.state.time.levelProgress / Rules.Time.levelScore(Jewels.state.time.level);
		}
		// Clamped because moves can pass the limit and Time progress can pass its target for a
		// frame.
		return Math.max(0, Math.min(1, p));
	}

	/** The end of the bar, where the clock particle lands, in board coordinates. */
	public float getProgressX() {
		return barX + barWidth * progress() - board.getX();
	}

	public float getProgressY() {
		return barY + barHeight / 2 - board.getY();
	}

	/** Green when full, through yellow to red when nearly empty. */
	public Color getProgressColor() {
		float p = progress();
		// At p = 0.75 the colour is (0.5, 1, 0.2), and at p = 0.25 it is (1, 0.5, 0.2).
		return progressColor.set(Math.min(1, 2 - 2 * p), Math.min(1, 2 * p), 0.2f, 1);
	}

	/**
	 * Score, level or what is left, the Arcade goal, the progress bar and the hyper count.
	 */
	private class Info extends Actor {

		private final TextureRegion bar = Assets.game().findRegion("progress");
		private final StringBuilder text = new StringBuilder(12);

		@Override
		public void draw(Batch batch, float parentAlpha) {
			boolean arcade = Jewels.state.isArcadeMode();
			// Arcade shows the round's own score; the other modes show the state's.
			column(batch, 24, "Score", StringUtils.toString(arcade ? ArcadeState.score : Jewels.state.getScore()));
			if (!arcade) {
				column(batch, 184, "Level", StringUtils.toString(Jewels.state.time.level));
			} else if (ArcadeState.type.limit == Rules.Arcade.LimitType.Moves) {
				// Swaps queued before the last move was spent can still land, so it stops at 0.
				column(batch, 184, "Moves", StringUtils.toString(Math.max(0, ArcadeState.limitMoves - ArcadeState.moves)));
			} else {
				// For example, 65.2 seconds left shows "1:06".
				int time = (int) Math.ceil(ArcadeState.remainingTime);
				text.setLength(0);
				text.append(time / 60).append(time % 60 < 10 ? ":0" : ":").append(time % 60);
				column(batch, 184, "Time", text);
			}
			if (arcade) {
				text.setLength(0);
				switch (ArcadeState.type) {
				case MovesScore:
					column(batch, 320, "Goal", text.append(ArcadeState.goalScore));
					break;
				case MovesObject:
					// Objects fallen and objects wanted, each summed over both kinds.
					text.append(ArcadeState.fellObject1 + ArcadeState.fellObject2).append('/')
						.append(ArcadeState.goalObject1 + ArcadeState.goalObject2);
					column(batch, 320, "Stars", text);
					break;
				default:
					column(batch, 320, "Bricks", text.append(ArcadeState.currentFlip).append('/').append(ArcadeState.goalFlip));
					break;
				}
			}

			GraphicsUtils.pushColor(batch);
			batch.setColor(getProgressColor());
			batch.draw(bar, barX, barY, barWidth * progress(), barHeight);
			GraphicsUtils.popColor(batch);

			Numbers.draw(batch, StringUtils.toString(Jewels.state.hyperCount), 388, 72, 22, Numbers.Align.Right);
		}

		private void column(Batch batch, float x, CharSequence label, CharSequence value) {
			Fonts.draw(batch, label, x, hudY + 96, 16);
			Numbers.draw(batch, value, x, hudY + 48, 28);
		}

	}

	/**
	 * The board fills y 170 to 650 under the 130-high HUD at 670; the bar lies along the HUD's foot.
	 */
	private static final int boardY = 170;
	private static final int hudY = 670;
	private static final float barX = 24, barY = hudY + 14, barWidth = 432, barHeight = 16;

	private final Board board;
	private final Swaps swaps;
	private final Banners banners = new Banners();
	private final ScoreGoal scoreGoal = new ScoreGoal();
	private final FlipGoal flipGoal;
	private final ObjectGoal objectGoal;
	private final Group[] layers = new Group[5];
	private final Color progressColor = new Color();

	/** Banners running, each holding an input token, and the last token given out. */
	private int locks, inputToken;
	/** The round has ended; only its last banner and overlay are to come. */
	private boolean over;

	/**
	 * The selected cell and where its touch began, used to measure drags.
	 */
	private boolean selected;
	private int selectedU, selectedV;
	private float downX, downY;

}
