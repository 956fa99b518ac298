/*
 * Runs the goal of bringing object gems (types 14 and 15) down to the bottom of the board. start
 * records, for each column, the lowest enabled row as its destination and turns one gem into
 * whichever object is most needed. update checks those destination cells each frame; every movable
 * object found there is counted, marked matched and removed with a delayed effect. When both fell
 * counts reach their goals the shared achieve flag is set; otherwise another object is requested
 * from the board after half a second.
 */
package com.game.candy.tale.mania.free.rules.goal;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.game.candy.tale.mania.free.assets.Audios;
import com.game.candy.tale.mania.free.entities.Board;
import com.game.candy.tale.mania.free.entities.Cell;
import com.game.candy.tale.mania.free.entities.Gem;
import com.game.candy.tale.mania.free.scenes.actions.OnceAction;
import com.game.candy.tale.mania.free.scenes.effects.ObjectEffect;
import com.game.candy.tale.mania.free.states.ArcadeState;
import com.game.candy.tale.mania.free.utils.ArrayUtils;

public class ObjectGoal
{
	private final Board board;
	private final int[] dest;
	private final int[] indices;
	
	public ObjectGoal(Board board)
	{
		this.board = board;
		dest = new int[8];
		indices = new int[8];
		for (int u = 0; u < 8; u++)
			indices[u] = u;
	}
	
	public void start()
	{
		for (int u = 0; u < 8; u++)
		{
			// A column with no enabled cell keeps destination row 0.
			dest[u] = 0;
			for (int v = 0; v < 8; v++)
			{
				if (board.cell(u, v).enabled())
				{
					dest[u] = v;
					break;
				}
			}
		}
		
		int type = nextObject();
		
		// Level 10 always places the first object at column 2, row 7 instead of a random spot.
		if (ArcadeState.level != 10)
		{
			// place the object on the topmost row that has a usable gem, at a random column
			for (int v = 8; --v >= 0;)
			{
				// Reshuffling for each row makes the chosen column random among that row's usable
				// cells.
				ArrayUtils.shuffle(indices, MathUtils.random);
				for (int i = 0; i < indices.length; i++)
				{
					Cell cell = board.cell(indices[i], v);
					
					Gem gem = cell.gem();
					// Cells without a gem and cells with prop 1 cannot hold the object.
					if (gem == null || cell.prop() == 1)
						continue;
					
					gem.setType(type);
					return;
				}
			}
		}
		else
		{
			board.cell(2, 7).gem().setType(type);
		}
	}
	
	public void update(float delta)
	{
		for (int u = 0; u < 8; u++)
		{
			Cell cell = board.cell(u, dest[u]);
			Gem gem = cell.gem();
			if (gem == null)
				continue;
			if (gem.isObject() && gem.movable())
			{
				fell(gem.type());
				gem.setMatched(true);
				
				// This reference is released by ObjectFellAction once the delayed effect has
				// played.
				gem.addRef();
				gem.addAction(Actions.delay(0.15f, Actions.action(ObjectFellAction.class)));
			}
		}
	}
	
	/**
	 * Type 14 counts toward the first object goal; any other type counts toward the second.
	 */
	private void fell(int type)
	{
		if (type == 14)
			ArcadeState.fellObject1++;
		else
			ArcadeState.fellObject2++;
		
		if (ArcadeState.fellObject1 >= ArcadeState.goalObject1 && ArcadeState.fellObject2 >= ArcadeState.goalObject2)
		{
			ArcadeState.achieve = true;
		}
		else
		{
			RequireAction action = Actions.action(RequireAction.class);
			action.board = board;
			action.type = nextObject();
			board.addAction(Actions.delay(0.5f, action));
		}
	}
	
	/**
	 * Picks the object with more still to go, ties going to 14; e.g. goals 3 and 5 with 1 of each
	 * fallen leaves 2 against 4, so 15.
	 */
	private int nextObject()
	{
		int object1 = ArcadeState.goalObject1 - ArcadeState.fellObject1;
		int object2 = ArcadeState.goalObject2 - ArcadeState.fellObject2;
		return object1 >= object2 ? 14 : 15;
	}
	
	/**
	 * Pooled delayed action that asks the board for a new object; reset drops the board reference
	 * before the action goes back to the pool.
	 */
	static private class RequireAction extends OnceAction
	{
		public Board board;
		
		public int type;
		
		@Override
		public void act()
		{
			board.require(type);
		}
		
		@Override
		public void reset()
		{
			super.reset();
			
			board = null;
		}
	}
	
	/**
	 * Runs on the fallen gem after its delay: spawns the object effect at the gem's position,
	 * releases the reference taken in update and plays sound 45.
	 */
	static private class ObjectFellAction extends OnceAction
	{
		@Override
		public void act()
		{
			Gem gem = (Gem) actor;
			ObjectEffect.create(gem.type(), gem.getX(), gem.getY());
			
			gem.releaseRef(0.1f);
			Audios.playSound(45);
		}
	}
}
