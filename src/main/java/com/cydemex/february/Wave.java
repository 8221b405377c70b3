package com.cydemex.february;

import com.cydemex.february.states.GamePlayState;

import java.util.LinkedList;
import java.util.Random;

import org.newdawn.slick.Animation;
import org.newdawn.slick.Color;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.state.StateBasedGame;

/*****************************
 * 
 * Wave
 * 
 * One wave of meteors.  They are launched one at a time
 * from above the top edge toward the buildings and silos,
 * and the wave is completed once all of them are gone.
 *
 */
public class Wave {
	
	/** the animation the meteors are drawn with. */
	public Animation meteor;
	
	/** all meteors of this wave, launched or not. */
	private LinkedList<Projectile> projectiles = new LinkedList<Projectile>();
	
	/** pixels a meteor falls in one step. */
	private float speed;
	
	/** millis between two launches, and until the next one. */
	private int launchDelay;
	private int launchMillis;
	
	/** frame time not yet spent on a step, as in GamePlayState. */
	private int ellapsedMillis;
	
	private Random random = new Random();
	
	/** Sets up a new wave for level.  A higher level has more meteors, launched sooner and falling faster. */
	public void init(GameContainer gc, StateBasedGame game, int level) {
		projectiles.clear();
		// There are 6 meteors at level 1 and 15 at level 10.
		for (int i = 0; i < 5 + level; i++)
			projectiles.add(new Projectile(Color.red, 16, 16, meteor));
		// Meteors fall at 0.6 pixels a step at level 1 and 1.5 at level 10.
		speed = 0.5f + 0.1f * level;
		// The delay is 2400 ms at level 1. It reaches the 400 ms floor at level 21 and stays
		// there.
		launchDelay = Math.max(400, 2500 - 100 * level);
		// The first launch waits a full delay.
		launchMillis = launchDelay;
		ellapsedMillis = 0;
	}
	
	public void update(GameContainer gc, StateBasedGame game, int delta) {
		GamePlayState state = (GamePlayState) game.getState(GamePlayState.ID);
		
		launchMillis -= delta;
		if (launchMillis <= 0) {
			// Adding the delay rather than resetting keeps the overshoot, so launches keep their
			// pace. Even so, only one meteor goes per update, however long the frame.
			launchMillis += launchDelay;
			for (Projectile p : projectiles) {
				if (!p.isActive()) {
					// Each meteor falls toward the centre of a building or silo picked at random.
					int i = random.nextInt(GamePlayState.BUILDING_COUNT + GamePlayState.SILO_COUNT);
					Structure s = i < GamePlayState.BUILDING_COUNT ? state.buildings[i] : state.silos[i - GamePlayState.BUILDING_COUNT];
					// The meteor starts at a random x, one meteor height above the top edge, so it
					// slides into view.
					p.launch(random.nextInt(gc.getWidth()), -p.boundingBox.getHeight(), s.center().x, s.center().y, speed);
					// Only the first meteor not yet launched goes.
					break;
				}
			}
		}
		
		ellapsedMillis += delta;
		// At most one step is taken per update; the rest of a long frame is carried into the next.
		if (ellapsedMillis >= GamePlayState.TARGET_MILLIS) {
			ellapsedMillis -= GamePlayState.TARGET_MILLIS;
			for (Projectile p : projectiles) {
				if (p.isActive() && p.isAlive()) {
					p.update();
					// A meteor that reaches the ground has missed everything.
					if (p.bottom() >= gc.getHeight())
						p.setAlive(false);
				}
			}
		}
	}
	
	public void render(GameContainer gc, StateBasedGame game, Graphics g) {
		for (Projectile p : projectiles) {
			if (p.isActive() && p.isAlive())
				p.drawSelf(g, 0, 0);
		}
	}
	
	public LinkedList<Projectile> getProjectiles() {
		return projectiles;
	}
	
	/** True once every meteor has been launched and is gone. */
	public boolean waveCompleted() {
		for (Projectile p : projectiles) {
			// A meteor not yet launched keeps the wave going, even when every launched one is
			// gone.
			if (!p.isActive() || p.isAlive())
				return false;
		}
		return true;
	}
}
