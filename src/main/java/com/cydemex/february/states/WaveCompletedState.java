package com.cydemex.february.states;

import org.newdawn.slick.Color;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.Input;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.state.BasicGameState;
import org.newdawn.slick.state.StateBasedGame;

/*******************************
 * 
 * Wave Completed State
 * 
 * This state is a menu that is a sub-state
 * to the GamePlayState.  It displays the ending
 * score at the end of the round.
 *
 */
public class WaveCompletedState extends BasicGameState {
	
	/** Static ID of this state. */
	public static final int ID = 8928;
	
	/** Cooldown of this state, counted in update ticks between
	 * the step transitions.  The first step waits twice as long
	 * as STEP_COOLDOWN. */
	private int stepCooldown = 60;
	
	/** Number of update ticks between the step transitions. */
	private static final int STEP_COOLDOWN = 30;
	
	/** Elapsed millis causes this state to update at 
	 * a rate of 1000/TARGET_MILLIS frames per second. */
	private long elapsedMillis = 0;
	/**
	 * With 34 ms per tick, STEP_COOLDOWN 30 is about one second per score line, and the first step
	 * waits about two seconds.
	 */
	public static final int TARGET_MILLIS = 34;
	
	/** Current step which determines what score is displayed. */
	private int step = 0;
	
	/** Total score of this wave. */
	private int waveScore = 0;

	/** Score of buildings. */
	private int buildingScore = 0;
	
	/** Score of silos. */
	private int siloScore = 0;
	
	/** Score of silo ammo. */
	private int ammoScore = 0;
	
	/** Difficulty multiplier. */
	private int difficultyScore = 0;
	
	/** Reference to the game play state. */
	private GamePlayState gameState = null;
	
	/** If the game is over. */
	private boolean isGameOver = false;
	
	
	@Override
	public void init(GameContainer gc, StateBasedGame sbg) throws SlickException {
		//get a reference to the current game state.
		gameState = (GamePlayState)sbg.getState(GamePlayState.ID);
	}

	@Override
	public void render(GameContainer gc, StateBasedGame sbg, Graphics g) throws SlickException {
		//re-render the game play state first
		gameState.render(gc, sbg, g);
		
		//dim the screen to gray
		g.setDrawMode(Graphics.MODE_COLOR_MULTIPLY);
		g.setColor(Color.darkGray);
		g.fillRect(0, 0, 800, 600);
		g.setDrawMode(Graphics.MODE_NORMAL);
		
		//display menu
		g.setColor(Color.black);
		g.fillRect(150, 150, 500, 300);
		g.setColor(Color.white);
		g.setLineWidth(2);
		g.drawRect(150, 150, 500, 300);
		g.setLineWidth(1);
		g.drawString(String.format("WAVE %2d COMPLETE!", gameState.getWaveCount()), 330, 180);
		if (step >= 1) {
			g.drawString(String.format("SILOS            :             %5d", buildingScore), 220, 240);
		}
		if (step >= 2) {
			g.drawString(String.format("LAUNCH PLATFORMS :             %5d", siloScore), 220, 270);
		}
		if (step >= 3) {
			g.drawString(String.format("AMMO             :             %5d", ammoScore), 220, 300);
		}
		if (step >= 4) {
			g.drawString(String.format("DIFFICULTY       :               %3d", difficultyScore), 220, 330);
		}
		g.drawString(String.format("TOTAL            :           %07d", waveScore), 220, 380);
		if (isGameOver) {
			g.drawString("GAME OVER", 370, 200);
			g.drawString("THANKS FOR PLAYING!", 320, 400);
		}
	}

	@Override
	public void update(GameContainer gc, StateBasedGame sbg, int delta) throws SlickException {
		//check if state transition is needed
		if (goBack) {
			// Pressing a key early runs the steps not yet reached at once, so waveScore is still
			// added to the game score at step 5 before the transition.
			goBack = false;
			while (step < 5) {
				stepCooldown = 0;
				elapsedMillis = TARGET_MILLIS;
				update(gc, sbg, 0);
			}
			sbg.enterState(GamePlayState.ID);
		}
		
		//check if an update should be performed
		elapsedMillis += delta;
		if (elapsedMillis >= TARGET_MILLIS) {
			elapsedMillis -= TARGET_MILLIS;
			
			//check if a step should be performed
			if (stepCooldown-- > 0)
				return;
			
			//move to the next step
			step++;
			stepCooldown = STEP_COOLDOWN;
			
			//check if the state should end
			if (step > 5) {
				goBack = true;
			}
			
			//update scores as needed
			if (step == 1) {
				// Example: 8 buildings at health 3 give 8*10*3 = 240.
				for (int i=0; i<GamePlayState.BUILDING_COUNT; i++) {
					buildingScore += 10*gameState.buildings[i].getHealth();
				}
				waveScore += buildingScore;
			} if (step == 2) {
				for (int i=0; i<GamePlayState.SILO_COUNT; i++) {
					siloScore += 25*gameState.silos[i].getHealth();
				}
				waveScore += siloScore;
			} if (step == 3) {
				for (int i=0; i<GamePlayState.SILO_COUNT; i++) {
					ammoScore += 7*gameState.silos[i].getAmmoCount();
				}
				waveScore += ammoScore;
			} if (step == 4) {
				if (gameState.getDifficulty() == 0) {
					difficultyScore = 1;
				} else if (gameState.getDifficulty() == 1) {
					difficultyScore = 2;
				} else {
					difficultyScore = 5;
				}
				// The multiplier scales every earlier part of the total. Example: 240+75+21 = 336
				// at difficulty 2 gives 1680.
				waveScore *= difficultyScore;
			} if (step == 5) {
				gameState.score += waveScore;
			}
		}
	}
	
	@Override
	public void enter(GameContainer gc, StateBasedGame sbg) throws SlickException {
		// This assumes StartMenuState is already registered under its ID and its cursor has been
		// loaded.
		gc.setMouseCursor(((StartMenuState)sbg.getState(StartMenuState.ID)).cursorSmall, 8, 8);
		
		//reset values
		goBack = false;
		// This doubled cooldown gives the longer first wait that the field comment describes.
		stepCooldown = STEP_COOLDOWN*2;
		elapsedMillis = 0;
		step = 0;
		waveScore = 0;
		buildingScore = 0;
		siloScore = 0;
		ammoScore = 0;
		difficultyScore = 0;
		
		//store if game is over
		isGameOver = gameState.isGameOver();
	}
	
	/** If this state is ending. */
	private boolean goBack = false;
	
	@Override
	public void keyPressed(int key, char c) {
		//check if this state is ending
		if (key == Input.KEY_ESCAPE || key == Input.KEY_SPACE) {
			goBack = true;
		}
	}

	@Override
	public int getID() {
		return ID;
	}
}
