/*
 * Keeps its own typed reference to the HelpStage given to FrameScreen, so show can reset it to
 * page 0 before input is routed to it.
 */
package com.game.candy.tale.mania.free.screens;

import com.game.candy.tale.mania.free.scenes.HelpStage;

/**
 * Help pages; each showing starts at the first page.
 */
public class HelpScreen extends FrameScreen {

	private final HelpStage stage;

	public HelpScreen() {
		this(new HelpStage());
	}

	private HelpScreen(HelpStage stage) {
		super(stage);
		this.stage = stage;
	}

	@Override
	public void show() {
		stage.setPage(0);
		super.show();
	}
}
