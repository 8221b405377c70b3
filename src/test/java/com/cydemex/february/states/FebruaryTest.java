/*
 * Drives the whole game in the shared GameWindow one fixed frame at a time, handing mouse and key
 * events straight to February and then checking the states' fields, private ones through
 * GameWindow.field. Each test enters the start menu and clicks a difficulty button, so the window
 * and the game's high score carry over from earlier tests; tests that check the high score set it
 * to 0 first. Every waiting loop has a frame cap and is followed by an assertion, so a game that
 * never reaches the expected point fails instead of hanging.
 */
package com.cydemex.february.states;

import static org.junit.Assert.*;

import com.cydemex.february.Explosion;
import com.cydemex.february.Projectile;
import com.cydemex.february.Silo;
import com.cydemex.february.Structure;
import com.cydemex.february.Wave;
import com.cydemex.util.Prop;

import java.util.LinkedList;

import org.junit.Test;
import org.newdawn.slick.Color;
import org.newdawn.slick.Input;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.geom.Vector2f;

/**
 * The game's jobs, played in a real window through February and its four states: the mouse and
 * keys are handed to the game as Slick's Input hands them on.
 */
public class FebruaryTest {
	
	/**
	 * Heights of the three start menu buttons; start and the menu test click them at x 400.
	 */
	private static final int EASY = 226, NORMAL = 306, HARD = 386;
	
	/**
	 * Set by start or by the menu test; every other helper reads it, so calling one first throws a
	 * NullPointerException.
	 */
	private GameWindow w;
	
	private GamePlayState start(int button) throws SlickException {
		w = GameWindow.get();
		return w.start(button);
	}
	
	/**
	 * The pointer moves before the press, as with a real click, and one frame runs so the game
	 * acts on the click before the caller checks it.
	 */
	private void click(int x, int y) throws SlickException {
		w.game.mouseMoved(0, 0, x, y);
		w.game.mousePressed(Input.MOUSE_LEFT_BUTTON, x, y);
		w.game.mouseReleased(Input.MOUSE_LEFT_BUTTON, x, y);
		w.frames(1);
	}
	
	/**
	 * Only a press is sent, with a space as its character; no release follows.
	 */
	private void key(int key) {
		w.game.keyPressed(key, ' ');
	}
	
	/**
	 * Read by name through reflection, so renaming the field fails here at run time with
	 * NoSuchFieldException, not at compile time.
	 */
	private LinkedList<Explosion> explosions() throws Exception {
		return GameWindow.field(w.play(), "explosions");
	}
	
	private Wave wave() throws Exception {
		return GameWindow.field(w.play(), "currentWave");
	}
	
	/** Runs frames until the first explosion, and gives all that are there then. */
	private LinkedList<Explosion> firstExplosions() throws Exception {
		// Stops after 200 frames even with no explosion, so callers assert the size they get.
		for (int i = 0; i < 200 && explosions().isEmpty(); i++)
			w.frames(1);
		return explosions();
	}
	
	/** Plays on, shooting every meteor down the moment it is launched, until the state is id. */
	private void clearWaveUntil(int id) throws Exception {
		// While in play, every launched meteor is marked dead before each frame, so none reaches a
		// structure and the wave can end once all are launched; the cap is 3000 frames.
		for (int i = 0; i < 3000 && w.state() != id; i++) {
			if (w.state() == GamePlayState.ID)
				for (Projectile p : wave().getProjectiles())
					if (p.isActive())
						p.setAlive(false);
			w.frames(1);
		}
		// Turns a loop that ran out of frames into a failure showing the state actually reached.
		assertEquals(id, w.state());
	}
	
	private static int health(GamePlayState play) {
		int health = 0;
		for (Structure s : play.buildings)
			health += s.getHealth();
		for (Structure s : play.silos)
			health += s.getHealth();
		return health;
	}
	
	/**
	 * Same wait as clearWaveUntil without shooting anything, capped at 1000 frames.
	 */
	private void runUntil(int id) throws SlickException {
		for (int i = 0; i < 1000 && w.state() != id; i++)
			w.frames(1);
		assertEquals(id, w.state());
	}

	@Test
	public void startMenuOutlinesHoveredButtonAndStartsItsDifficulty() throws Exception {
		w = GameWindow.get();
		StartMenuState menu = (StartMenuState) w.game.getState(StartMenuState.ID);
		// Each row holds the button's height, the expected difficulty and the expected first wave
		// level: Easy 0 and 1, Normal 1 and 10, Hard 2 and 15.
		int[][] buttons = { {EASY, 0, 1}, {NORMAL, 1, 10}, {HARD, 2, 15} };
		int meteors = 0;
		for (int[] b : buttons) {
			// The previous pass left the game in play, so the menu is entered again.
			w.game.enterState(StartMenuState.ID);
			w.frames(2);
			// Hovering the button is expected to turn it white and leave the other two gray.
			w.game.mouseMoved(0, 0, 400, b[0]);
			// A click beside the buttons does nothing.
			w.game.mousePressed(Input.MOUSE_LEFT_BUTTON, 100, 100);
			w.frames(2);
			assertEquals(StartMenuState.ID, w.state());
			Prop[] props = {menu.easyButton, menu.normalButton, menu.hardButton};
			for (int i = 0; i < props.length; i++)
				assertEquals(i == b[1] ? Color.white : Color.gray, props[i].boundingBox.color);
			
			w.game.mousePressed(Input.MOUSE_LEFT_BUTTON, 400, b[0]);
			w.frames(2);
			assertEquals(GamePlayState.ID, w.state());
			assertEquals(b[1], w.play().getDifficulty());
			assertEquals(b[2], w.play().getWaveLevel());
			// A higher level brings more meteors.
			assertTrue(wave().getProjectiles().size() > meteors);
			// Rows go from low to high level, so each must bring more meteors than the row before.
			meteors = wave().getProjectiles().size();
		}
	}
	
	@Test
	public void clickFiresTheSelectedSiloAtTheCrosshairThenSelectsTheNext() throws Exception {
		GamePlayState play = start(EASY);
		// Below the silos: the crosshair stays 5 pixels above their tops.
		click(200, 590);
		assertEquals(Silo.MAX_AMMO - 1, play.silos[0].getAmmoCount());
		LinkedList<Explosion> explosions = firstExplosions();
		assertEquals(1, explosions.size());
		// The explosion centre may be up to 3 pixels off the aim point.
		assertEquals(200, explosions.getFirst().center().x, 3);
		// The explosion appears 5 above the silo top, not at the clicked y of 590.
		assertEquals(play.silos[0].top() - 5, explosions.getFirst().center().y, 3);
		
		// The second shot is expected from silos[1], so the selection has moved on.
		click(200, 300);
		assertEquals(Silo.MAX_AMMO - 1, play.silos[1].getAmmoCount());
		// A destroyed silo does not fire, and the selection moves past it.
		play.silos[2].damage(Structure.MAX_HEALTH);
		click(200, 300);
		// silos[2] keeps its full ammo.
		assertEquals(Silo.MAX_AMMO, play.silos[2].getAmmoCount());
		// An empty silo does not fire.
		for (int i = 0; i < Silo.MAX_AMMO; i++) {
			// Key 1 selects silos[0] before every click; it has 9 left, so 9 clicks fire and the
			// tenth finds it empty, leaving 0 rather than -1.
			key(Input.KEY_1);
			click(200, 300);
		}
		assertEquals(0, play.silos[0].getAmmoCount());
	}
	
	@Test
	public void numberKeysSelectASiloSkippingDestroyedOnes() throws Exception {
		GamePlayState play = start(EASY);
		// Number keys count from 1, so key 3 selects silos[2].
		key(Input.KEY_3);
		click(400, 300);
		assertEquals(Silo.MAX_AMMO - 1, play.silos[2].getAmmoCount());
		
		play.silos[1].damage(Structure.MAX_HEALTH);
		// With silos[1] destroyed, key 2 is expected to pick silos[2], taking it from 9 to 8.
		key(Input.KEY_2);
		click(400, 300);
		assertEquals(Silo.MAX_AMMO - 2, play.silos[2].getAmmoCount());
		
		play.silos[2].damage(Structure.MAX_HEALTH);
		// With silos[1] and silos[2] both destroyed, key 3 is expected to come round to silos[0].
		key(Input.KEY_3);
		click(400, 300);
		assertEquals(Silo.MAX_AMMO - 1, play.silos[0].getAmmoCount());
	}
	
	@Test
	public void volleyFiresEverySiloAtThreePointsThatAreHitTogether() throws Exception {
		GamePlayState play = start(EASY);
		key(Input.KEY_SPACE);
		assertTrue(play.allFire);
		click(430, 280);
		// One click spends the volley and clears the flag.
		assertFalse(play.allFire);
		for (Silo s : play.silos)
			assertEquals(Silo.MAX_AMMO - 1, s.getAmmoCount());
		
		LinkedList<Explosion> explosions = firstExplosions();
		assertEquals(3, explosions.size());
		float[] x = new float[3];
		for (Explosion e : explosions) {
			assertEquals(280, e.center().y, 3);
			// The expected centres 326, 430 and 534 are 104 apart, so this rounds each to slot 0,
			// 1 or 2 even when it is 3 pixels off, whatever the list's order.
			int i = Math.round((e.center().x - 326) / 104);
			x[i] = e.center().x;
		}
		assertArrayEquals(new float[] {326, 430, 534}, x, 3);
	}
	
	@Test
	public void meteorsDamageStructuresAndExplosionsChainWithAScoreMultiplier() throws Exception {
		GamePlayState play = start(EASY);
		// The game outlives earlier tests, so its high score is cleared here.
		w.game.highScore = 0;
		Projectile meteor = null;
		// Waits for the first launched meteor to fall to y 100, leaving the missile time to meet
		// it.
		for (int i = 0; i < 1000 && (meteor == null || meteor.center().y < 100); i++) {
			w.frames(1);
			for (Projectile p : wave().getProjectiles())
				if (meteor == null && p.isActive())
					meteor = p;
		}
		// Aim where the meteor will be a little after the missile gets there.
		Vector2f v = new Vector2f(meteor.getVelocityX(), meteor.getVelocityY());
		Vector2f aim = new Vector2f();
		// The meteor's centre after steps frames at constant velocity is taken once the missile's
		// flight, its distance over MISSILE_SPEED, plus 8 frames is less than steps; aim.y stays 0
		// until then, which ends the loop.
		for (int steps = 1; aim.y == 0; steps++) {
			Vector2f at = new Vector2f(meteor.center()).add(new Vector2f(v).scale(steps));
			// The missile starts at the silo's top centre, as Silo.shoot launches it.
			if (at.distance(new Vector2f(play.silos[0].center().x, play.silos[0].top())) / Silo.MISSILE_SPEED + 8 < steps)
				aim = at;
		}
		click((int) aim.x, (int) aim.y);
		for (int i = 0; i < 300 && meteor.isAlive(); i++)
			w.frames(1);
		assertFalse(meteor.isAlive());
		assertEquals("the first explosion's chain level doubles the points", 2 * Projectile.SCORE, play.score);
		// Two explosions: the missile's and one more after the meteor was hit.
		assertEquals(2, explosions().size());
		assertEquals(1, explosions().getFirst().getChainLevel());
		assertEquals(0, explosions().getLast().getChainLevel());
		// One more frame, after which the high score is expected to match the score.
		w.frames(1);
		assertEquals(play.score, w.game.highScore);
		
		// The next meteor falls on a building or silo.
		int full = (GamePlayState.BUILDING_COUNT + GamePlayState.SILO_COUNT) * Structure.MAX_HEALTH;
		// No structure has been hit yet.
		assertEquals(full, health(play));
		for (int i = 0; i < 3000 && health(play) == full; i++)
			w.frames(1);
		// The loop stops at the first change in health, so exactly one hit of 50 is seen.
		assertEquals(full - Projectile.DAMAGE, health(play));
	}
	
	@Test
	public void waveCompletedTalliesTheScoreThenTheNextWaveRepairsAndRefills() throws Exception {
		GamePlayState play = start(EASY);
		// Damage is done before the wave ends so that the tally and the repairs show.
		play.buildings[0].damage(Structure.MAX_HEALTH);
		play.buildings[1].damage(50);
		play.silos[1].damage(50);
		// One shot leaves 29 of the 30 missiles for the tally.
		click(200, 300);
		clearWaveUntil(WaveCompletedState.ID);
		runUntil(GamePlayState.ID);
		// (6 * 100 + 50) * 10 for buildings, (100 + 50 + 100) * 25 for silos, 29 * 7 for ammo, Easy
		// multiplies by 1.
		assertEquals(6500 + 6250 + 203, play.score);
		// The second wave is now in play, at level 2.
		assertEquals(2, play.getWaveCount());
		assertEquals(2, play.getWaveLevel());
		// A normal wave does not raise a destroyed building.
		assertTrue(play.buildings[0].isDead());
		// 50 health plus a repair of 10 gives 60; silos[1] below goes the same way.
		assertEquals(60, play.buildings[1].getHealth());
		assertEquals(Structure.MAX_HEALTH, play.buildings[2].getHealth());
		assertEquals(60, play.silos[1].getHealth());
		for (Silo s : play.silos)
			assertEquals(Silo.MAX_AMMO, s.getAmmoCount());
	}
	
	@Test
	public void skippedTallyLeadsToATenthWaveThatRebuilds() throws Exception {
		GamePlayState play = start(EASY);
		// Level 9 makes the wave after this one the tenth.
		play.setWaveLevel(9);
		play.buildings[0].damage(Structure.MAX_HEALTH);
		// A meteor on a destroyed building takes nothing more off.
		play.buildings[0].damage(Projectile.DAMAGE);
		play.silos[1].damage(Structure.MAX_HEALTH);
		clearWaveUntil(WaveCompletedState.ID);
		// Space during the tally skips straight to the next wave.
		key(Input.KEY_SPACE);
		w.frames(2);
		assertEquals(GamePlayState.ID, w.state());
		// The steps that the key skipped still score: 7 buildings, 2 silos and 30 ammo.
		assertEquals(7 * 100 * 10 + 2 * 100 * 25 + 30 * 7, play.score);
		assertEquals(10, play.getWaveLevel());
		// The tenth wave raises the destroyed building to 20 and fully repairs the destroyed silo.
		assertEquals(20, play.buildings[0].getHealth());
		assertFalse(play.buildings[0].isDead());
		assertEquals(Structure.MAX_HEALTH, play.silos[1].getHealth());
	}
	
	@Test
	public void escapePausesAndResumesWherePlayStopped() throws Exception {
		GamePlayState play = start(NORMAL);
		// 200 frames of 16 or so milliseconds let meteors launch and fall.
		w.frames(200);
		Wave wave = wave();
		// Wave launches the first inactive meteor in its list each time, so the first one is
		// already flying.
		Projectile meteor = wave.getProjectiles().getFirst();
		key(Input.KEY_ESCAPE);
		w.frames(2);
		assertEquals(PauseState.ID, w.state());
		Vector2f at = new Vector2f(meteor.getPosition());
		assertEquals("NORMAL", GameWindow.field(w.game.getState(PauseState.ID), "difficultyText"));
		w.frames(100);
		// 100 paused frames leave the meteor where it was.
		assertEquals(at, meteor.getPosition());
		
		key(Input.KEY_ESCAPE);
		w.frames(2);
		assertEquals(GamePlayState.ID, w.state());
		// Resuming keeps the same wave and wave count, so play continues rather than restarting.
		assertSame(wave, wave());
		assertEquals(1, play.getWaveCount());
		assertNotEquals(at, meteor.getPosition());
	}
	
	@Test
	public void gameOverReturnsToTheMenuAndKeepsTheHighScore() throws Exception {
		GamePlayState play = start(EASY);
		w.game.highScore = 0;
		// With every building destroyed, the end of this wave is expected to be game over.
		for (Structure s : play.buildings)
			s.damage(Structure.MAX_HEALTH);
		clearWaveUntil(WaveCompletedState.ID);
		assertTrue(GameWindow.<Boolean>field(w.game.getState(WaveCompletedState.ID), "isGameOver"));
		runUntil(StartMenuState.ID);
		// Only the silos and their ammo are left to score.
		long high = 3 * 100 * 25 + 3 * Silo.MAX_AMMO * 7;
		assertEquals(high, w.game.highScore);
		
		play = start(EASY);
		// A new game starts at 0 while the high score survives.
		assertEquals(0, play.score);
		assertEquals(high, w.game.highScore);
	}
}
