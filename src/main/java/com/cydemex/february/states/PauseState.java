/*
 * Shows a pause overlay over the frozen play screen. render redraws the play state without
 * updating it, dims it, and draws a panel with difficulty, score and waves completed. Escape sets
 * unPause, and update then returns to play.
 */
package com.cydemex.february.states;

import org.newdawn.slick.Color;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.Input;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.state.BasicGameState;
import org.newdawn.slick.state.StateBasedGame;

public class PauseState extends BasicGameState
{

	public static final int ID = 70360;
	private GamePlayState gameState;
	private String difficultyText = "";
	
	@Override
	public void init(GameContainer gc, StateBasedGame game) throws SlickException {
		// Fetched once by ID; the cast requires that ID to map to a GamePlayState.
		gameState = (GamePlayState) game.getState(GamePlayState.ID);
	}

	@Override
	public void render(GameContainer gc, StateBasedGame game, Graphics g)
			throws SlickException {
		
		gameState.render(gc, game, g);
		
		// Multiplying by dark gray dims the whole 800x600 frame before the panel is drawn.
		g.setDrawMode(Graphics.MODE_COLOR_MULTIPLY);
		g.setColor(Color.darkGray);
		g.fillRect(0,0,800,600);
		g.setDrawMode(Graphics.MODE_NORMAL);
		g.setColor(Color.black);
		g.fillRect(150,150,500,300);
		g.setColor(Color.white);
		g.setLineWidth(2);
		g.drawRect(150,150,500,300);
		g.setLineWidth(1);
		g.drawString("GAME PAUSED", 350, 180);
		g.drawString(String.format("DIFFICULTY      :            %7s", difficultyText), 210, 220);
		g.drawString(String.format("SCORE           :            %07d", gameState.score), 210, 240);
		// waveCount includes the wave in progress, so wave 3 shows 2 completed.
		g.drawString(String.format("WAVES COMPLETED :            %7d", gameState.getWaveCount() - 1), 210, 260);
		
		g.drawRect(150,430,70,20);
		g.drawString("<< ESC", 155, 432);
		g.drawString("Missile Command 0213 by Jordan Smith",300,430);
	}

	@Override
	public void update(GameContainer gc, StateBasedGame game, int delta)
			throws SlickException {
		if (unPause)
			game.enterState(GamePlayState.ID);
		
		// Refreshed on each update; any difficulty other than 0 or 1 shows as HARD.
		if (gameState.getDifficulty() == 0)
			difficultyText = "EASY";
		else if (gameState.getDifficulty() == 1)
			difficultyText = "NORMAL";
		else
			difficultyText = "HARD";
	}
	
	@Override
	public void enter(GameContainer gc, StateBasedGame game) throws SlickException {
		// Shows the start menu's cursor with an 8,8 hotspot, since play hid the system cursor, and
		// clears any stale unpause request.
		gc.setMouseCursor(((StartMenuState) game.getState(StartMenuState.ID)).cursorSmall,8,8);
		unPause = false;
	}
	
	public boolean unPause = false;
	public void keyPressed(int key, char c)
	{
		if (key == Input.KEY_ESCAPE)
			unPause = true;
	}
	
	@Override
	public int getID() {
		return ID;
	}

}
