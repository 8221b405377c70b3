package com.cydemex.february;

import com.cydemex.february.states.GamePlayState;
import com.cydemex.february.states.PauseState;
import com.cydemex.february.states.StartMenuState;
import com.cydemex.february.states.WaveCompletedState;

import org.newdawn.slick.AppGameContainer;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.state.StateBasedGame;

/*****************************
 * 
 * February
 * 
 * The start of the game.  It holds the four states,
 * beginning with the start menu, and the high score
 * that outlives each game.
 *
 */
public class February extends StateBasedGame {
	
	/** highest score reached since the program started. */
	public long highScore = 0;
	
	public February() {
		super("Missile Command 0213");
	}

	@Override
	public void initStatesList(GameContainer gc) throws SlickException {
		// The first state added is the one shown first. Every state is added before any init runs,
		// because the states look each other up by ID.
		addState(new StartMenuState());
		addState(new GamePlayState());
		addState(new WaveCompletedState());
		addState(new PauseState());
	}
	
	public static void main(String[] args) throws SlickException {
		// The window is 800x600 and not full screen. The tests' GameWindow opens the same size.
		AppGameContainer app = new AppGameContainer(new February());
		app.setDisplayMode(800, 600, false);
		// Frames are capped at 60 a second. The play state still steps by its own fixed millis.
		app.setTargetFrameRate(60);
		app.start();
	}
}
