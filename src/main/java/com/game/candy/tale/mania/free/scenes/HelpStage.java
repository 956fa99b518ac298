/*
 * Builds a help screen of pageable pages inside the frame that AbstractFrameStage provides. A
 * PageRoller holds one HelpPage for each entry of xy, and a PageIndicator bound to the same roller
 * follows its current page. Each HelpPage draws its atlas regions at fixed offsets taken from xy.
 */
package com.game.candy.tale.mania.free.scenes;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.game.candy.tale.mania.free.assets.Assets;
import com.game.candy.tale.mania.free.scenes.ui.PageIndicator;
import com.game.candy.tale.mania.free.scenes.ui.PageRoller;

public class HelpStage extends AbstractFrameStage {
	
	public HelpStage() {
		setBackgroundImage(5);
		
		roller = new PageRoller(390, 472);
		roller.setClip(true);
		roller.setLoop(false);
		
		// The roller gets one page for each outer entry of xy, which makes four pages indexed 0 to
		// 3. A new page needs both an xy entry and matching help_page_N regions.
		for (int i = 0; i < xy.length; i++)
			roller.addPage(new HelpPage(i));
		
		addContent(roller);
		
		indicator = new PageIndicator(roller);
		indicator.setPosition(195, 16);
		addContent(indicator);
	}
	
	@Override
	protected String getName() {
		return "help";
	}
	
	public void setPage(int page) {
		roller.setCurrent(page);
	}
	
	/**
	 * The array is indexed [page][region][x or y], and each pair is a region's offset from the
	 * page origin: page 1 region 0 sits at (20, 346). The inner length also sets how many regions
	 * a page loads.
	 */
	private static int[][][] xy = {
		{{37, 312}, {44, 132}},
		{{20, 346}, {10,  40}},
		{{15, 334}, {25,  92}},
		{{ 6, 117}}
	};
	
	private PageRoller roller;
	private PageIndicator indicator;
	
	private static class HelpPage extends Actor {
		
		private final int page;
		private final TextureRegion[] regions;
		
		public HelpPage(int page) {
			this.page = page;
			this.regions = new TextureRegion[xy[page].length];
			
			TextureAtlas atlas = Assets.help();
			String name = "help_page_" + page;
			
			for (int i = 0; i < regions.length; i++) {
				// findRegion(name, i) looks up the region named help_page_N with index i, and a
				// missing index leaves null in the array.
				regions[i] = atlas.findRegion(name, i);
			}
		}
		
		@Override
		public void draw(Batch batch, float parentAlpha) {
			float x = getX();
			float y = getY();
			
			for (int i = 0; i < regions.length; i++) {
				batch.draw(regions[i], xy[page][i][0] + x, xy[page][i][1] + y);
			}
		}
		
	}

}
