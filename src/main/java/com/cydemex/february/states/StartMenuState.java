package com.cydemex.february.states;

import com.cydemex.util.Prop;

import org.newdawn.slick.Color;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.Image;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.state.BasicGameState;
import org.newdawn.slick.state.StateBasedGame;

/****************************
 * 
 * Start Menu State
 * 
 * This state renders the text for the start menu, along
 * with an intelligent button selector.  This implementation
 * is hard coded to the specific input for this
 * game.
 *
 */
public class StartMenuState extends BasicGameState {
	
	/** the static ID for this state. */
	public static final int ID = 8896;
	
	/** Enum values for the buttons on the start screen. */
	public enum Buttons {
		NONE, EASY, NORMAL, HARD
	}
	
	/** current state of the selected button. */
	private Buttons selectedButton = Buttons.NONE;
	
	/** the button that was clicked at to end the state. */
	private Buttons startState = Buttons.NONE;

	/** the cursor to display on this state. */
	public Image cursorSmall;
	
	/** the props used as visual representations of the buttons. */
	Prop easyButton;
	Prop normalButton;
	Prop hardButton;	
	
	
	@Override
	public void init(GameContainer gc, StateBasedGame sbg) throws SlickException {
		//load the cursor
		try {
			// A missing cursor image is only logged, so cursorSmall can stay null. enter() and
			// WaveCompletedState.enter() both pass it on.
			cursorSmall = new Image("res/cursor.png");
		} catch (SlickException e) {
			e.printStackTrace();
		}
		
		//generate the props for the buttons
		easyButton = new Prop(Color.gray, 360, 52);
		easyButton.boundingBox.fill = true;
		easyButton.setPosition(220, 200);
    	normalButton = new Prop(Color.gray, 360, 52);
		normalButton.boundingBox.fill = true;
		normalButton.setPosition(220, 280);
    	hardButton = new Prop(Color.gray, 360, 52);
		hardButton.boundingBox.fill = true;
		hardButton.setPosition(220, 360);		
	}

	@Override
	public void render(GameContainer gc, StateBasedGame sbg, Graphics g) throws SlickException {
		//clear and set white drawing colors
		g.setBackground(Color.black);
		g.clear();
		g.setColor(Color.white);
		
		//display the game title
		g.drawString("Missile Command 0213", 320, 160);
		// The line width is raised only for the button outlines and restored afterwards, so later
		// drawing keeps a width of 1.
		g.setLineWidth(3);
		
		//draw and label the buttons
		easyButton.drawSelf(g, 0, 0);
		// The label coordinates are fixed by hand inside each 360x52 box at x 220; moving a button
		// means moving its label too.
		g.drawString("Easy", 390, 220);
		normalButton.drawSelf(g, 0, 0);
		g.drawString("Normal", 380, 300);
    	hardButton.drawSelf(g, 0, 0);
		g.drawString("Hard", 390, 380);
		
		g.setLineWidth(1);
	}

	@Override
	public void update(GameContainer gc, StateBasedGame sbg, int delta) throws SlickException {
		//check if a button has been pressed to enter this state
		switch (startState) {
		//start the game using this difficulty rating
		case EASY:
			// The cast fails if GamePlayState.ID is registered to another class. The difficulty is
			// set before init so that init runs with it.
			GamePlayState state = (GamePlayState)sbg.getState(GamePlayState.ID);
			state.setDifficulty(0);
			state.init(gc, sbg);
			// startState stays set after this break, so it must be cleared in enter(); otherwise
			// returning to this menu would start a game at once.
			sbg.enterState(GamePlayState.ID);
			break;
			
		// Difficulty numbers follow button order: EASY 0, NORMAL 1, HARD 2. WaveCompletedState
		// maps them to score multipliers 1, 2 and 5.
		case NORMAL:
			state = (GamePlayState)sbg.getState(GamePlayState.ID);
			state.setDifficulty(1);
			state.init(gc, sbg);
			sbg.enterState(GamePlayState.ID);
			break;
			
		case HARD:
			state = (GamePlayState)sbg.getState(GamePlayState.ID);
			state.setDifficulty(2);
			state.init(gc, sbg);
			sbg.enterState(GamePlayState.ID);
			break;
		}

		//set the colors of the buttons based on which is selected.
		easyButton.boundingBox.color = Color.gray;
    	normalButton.boundingBox.color = Color.gray;
    	hardButton.boundingBox.color = Color.gray;
		switch (selectedButton) {
		case EASY:
			easyButton.boundingBox.color = Color.white;
			break;
		case NORMAL:
			normalButton.boundingBox.color = Color.white;
			break;
		case HARD:
			hardButton.boundingBox.color = Color.white;
			break;
		}
	}
	
	@Override
	public void enter(GameContainer gc, StateBasedGame sbg) throws SlickException {
		gc.setMouseCursor(cursorSmall, 8, 8);
		// Both fields are cleared on every entry, so a hover or click left over from an earlier
		// visit cannot carry into this one.
		selectedButton = Buttons.NONE;
		startState = Buttons.NONE;
	}
	
	@Override
	public void mouseMoved(int oldx, int oldy, int newx, int newy) {
		//check to see if a button is selected, using mouse offset to the center
		if (easyButton.checkSingleCollision(newx, newy, newx+4, newy+4)) {
			selectedButton = Buttons.EASY;
		} else if (normalButton.checkSingleCollision(newx, newy, newx+4, newy+4)) {
			selectedButton = Buttons.NORMAL;
		} else if (hardButton.checkSingleCollision(newx, newy, newx+4, newy+4)) {
			selectedButton = Buttons.HARD;
		} else {
			selectedButton = Buttons.NONE;
		}
	}
	
	@Override
	public void mouseDragged(int oldx, int oldy, int newx, int newy) {
		//check to see if a button is selected, using mouse offset to the center
		if (easyButton.checkSingleCollision(newx, newy, newx+4, newy+4)) {
			selectedButton = Buttons.EASY;
		} else if (normalButton.checkSingleCollision(newx, newy, newx+4, newy+4)) {
			selectedButton = Buttons.NORMAL;
		} else if (hardButton.checkSingleCollision(newx, newy, newx+4, newy+4)) {
			selectedButton = Buttons.HARD;
		} else {
			selectedButton = Buttons.NONE;
		}
	}
	
	/**
	 * A press outside every button leaves startState unchanged, and the mouse button number is
	 * ignored, so any button can start a game.
	 */
	@Override
	public void mousePressed(int button, int x, int y) {
		//check if a button was clicked, if so begin the game using that difficulty
		if (easyButton.checkSingleCollision(x, y, x+4, y+4)) {
			startState = Buttons.EASY;
		} else if (normalButton.checkSingleCollision(x, y, x+4, y+4)) {
			startState = Buttons.NORMAL;
		} else if (hardButton.checkSingleCollision(x, y, x+4, y+4)) {
			startState = Buttons.HARD;
		}
	}

	@Override
	public int getID() {
		return ID;
	}

}
