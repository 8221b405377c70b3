package com.cydemex.february.states;

import com.cydemex.february.February;

import java.lang.reflect.Field;

import org.lwjgl.opengl.Display;
import org.newdawn.slick.AppGameContainer;
import org.newdawn.slick.SlickException;

/**
 * The game in a real 800x600 window, as February.main opens it, but stepped one frame at a time
 * by the test in place of AppGameContainer.start()'s loop. One window serves every test.
 */
public class GameWindow extends AppGameContainer {
	
	/** milliseconds a frame, one fixed step of GamePlayState. */
	public static final int FRAME = GamePlayState.TARGET_MILLIS;
	
	/**
	 * LWJGL's Display is one static window, so every test shares this container.
	 */
	private static GameWindow open;
	public final February game;
	
	public static GameWindow get() throws SlickException {
		if (open == null)
			open = new GameWindow(new February());
		return open;
	}
	
	private GameWindow(February game) throws SlickException {
		super(game, 800, 600, false);
		this.game = game;
		// Slick draws only while its window has focus, and no window manager gives it focus here.
		setAlwaysRender(true);
		// setup() opens the display and runs every state's init without entering start()'s loop.
		setup();
	}
	
	/** Runs n frames of delta milliseconds each. */
	public void frames(int n, int delta) throws SlickException {
		for (int i = 0; i < n; i++) {
			// A fixed delta makes each frame one play step, whatever the wall time.
			updateAndRender(delta);
			// This swaps the buffers and takes in the window's messages, as start()'s loop does
			// each frame.
			Display.update();
		}
	}
	
	public void frames(int n) throws SlickException {
		frames(n, FRAME);
	}
	
	public int state() {
		return game.getCurrentStateID();
	}
	
	public GamePlayState play() {
		return (GamePlayState) game.getState(GamePlayState.ID);
	}
	
	/** Clicks the start menu button at height y and leaves the game in play. */
	public GamePlayState start(int y) throws SlickException {
		game.enterState(StartMenuState.ID);
		// Entering a state takes effect over the next frames, so two are run before and after the
		// click.
		frames(2);
		// Button 0 is the left mouse button.
		game.mousePressed(0, 400, y);
		frames(2);
		return play();
	}
	
	/** Reads a private field of the game's own code, such as the play state's explosions. */
	@SuppressWarnings("unchecked")
	public static <T> T field(Object o, String name) throws Exception {
		// getDeclaredField finds only fields declared on the object's own class, not inherited
		// ones.
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return (T) f.get(o);
	}
}
