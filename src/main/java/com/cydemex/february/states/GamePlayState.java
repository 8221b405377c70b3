/*
 * Runs the play screen as a Slick state. init builds eight buildings, three silos and the first
 * wave. update advances the simulation in fixed 17 ms steps, and render draws the scene under a
 * status bar. Input callbacks only set the cursor and the fire, allFire and pause flags, and the
 * next fixed step consumes them by launching player projectiles from the silos. Those projectiles
 * burst into explosions that destroy wave projectiles and can chain. Wave projectiles that touch
 * silos or buildings damage them. A cleared wave sets progressWave and switches to the
 * wave-completed state, and enter then raises the level and repairs and refills on return.
 */
package com.cydemex.february.states;

import com.cydemex.february.Explosion;
import com.cydemex.february.February;
import com.cydemex.february.Projectile;
import com.cydemex.february.Silo;
import com.cydemex.february.Structure;
import com.cydemex.february.Wave;
import com.cydemex.util.Prop;

import java.util.LinkedList;

import org.newdawn.slick.Animation;
import org.newdawn.slick.Color;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.Image;
import org.newdawn.slick.Input;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.SpriteSheet;
import org.newdawn.slick.geom.Vector2f;
import org.newdawn.slick.state.BasicGameState;
import org.newdawn.slick.state.StateBasedGame;

public class GamePlayState extends BasicGameState {
		
	public static final int ID = 8904;
	/**
	 * Length of one simulation step in milliseconds; update runs at most one step per frame and
	 * carries the remainder, e.g. a delta of 20 runs one step and leaves 3.
	 */
	public static final int TARGET_MILLIS = 17;
	public static final int SILO_COUNT = 3;
	public static final int BUILDING_COUNT = 8;
	
	@Override
	public int getID() {
		return ID;
	}

	private int ellapsedMillis = 0;
	/**
	 * Slot 0 follows the mouse; slots 1 and 2 are only filled while an all-silo volley is being
	 * fired.
	 */
	private Vector2f[] cursor = new Vector2f[SILO_COUNT];
	private Image blankImage;
	private Image cursorSmall;
	private Image cursorBig;
	private Image background;
	
	public Structure[] buildings = new Structure[BUILDING_COUNT];
	public Silo[] silos = new Silo[SILO_COUNT];
	/**
	 * Highlight box behind the selected silo, 10 px larger than a silo and placed 5 px up and left
	 * of it.
	 */
	private Prop selectedSilo;
	public Animation siloAnimation = null;
	public Animation buildingAnimation = null;
	public Animation missileAnimation = null;
	public Animation meteorAnimation = null;
	private Wave currentWave = new Wave();
	private LinkedList<Projectile> projectiles = new LinkedList<Projectile>();
	/**
	 * Finished items are gathered here during iteration and removed afterwards, so the main lists
	 * are not changed while they are being walked.
	 */
	private LinkedList<Projectile> removeProjectiles = new LinkedList<Projectile>();
	private LinkedList<Explosion> explosions = new LinkedList<Explosion>();
	private LinkedList<Explosion> removeExplosions = new LinkedList<Explosion>();
	
	
	private int currentSilo = 0;
	private int waveCount = 1;
	private int waveLevel = 1;
	public long score = 0;
	private int difficulty = 0;
	
	/**
	 * Set when a wave is cleared; enter reads it on the way back to start the next wave.
	 */
	private boolean progressWave = false;

	@Override
	public void init(GameContainer gc, StateBasedGame game) throws SlickException {

		ellapsedMillis = 0;
		cursor = new Vector2f[SILO_COUNT];
		buildings = new Structure[BUILDING_COUNT];
		silos = new Silo[SILO_COUNT];
		currentWave = new Wave();
		projectiles = new LinkedList<Projectile>();
		removeProjectiles = new LinkedList<Projectile>();
		explosions = new LinkedList<Explosion>();
		removeExplosions = new LinkedList<Explosion>();
		currentSilo = 0;
		waveCount = 1;
		score = 0;
		mouseReady = true;
		fire = false;
		allFire = false;
		progressWave = false;
		
		try {
			blankImage = new Image(1,1);
			cursorSmall = new Image("res/cursor.png");
			cursorBig = new Image("res/cursor_all.png");
			background = new Image("res/background.png");
			Image i = new Image("res/missile.png");
			SpriteSheet ss = new SpriteSheet(i,4,4);
			missileAnimation = new Animation(ss, 250);
			i = new Image("res/incoming.png");
			ss = new SpriteSheet(i,16,16);
			meteorAnimation = new Animation(ss,110);
			i = new Image("res/silo.png");
			ss = new SpriteSheet(i,128,128);
			siloAnimation = new Animation(ss,250);
			i = new Image("res/building.png");
			ss = new SpriteSheet(i,64,64);
			buildingAnimation = new Animation(ss,250);
		} catch (SlickException e) {
			e.printStackTrace();
		}
		
		
		// A blank 1x1 image hides the system cursor, since render draws its own crosshair.
		gc.setMouseCursor(blankImage, 0, 0);
		
		for (int i = 0; i < BUILDING_COUNT; i++)
		{
			buildings[i] = new Structure(Color.green, 30, 50, buildingAnimation);
			buildings[i].boundingBox.fill = true;
			// Buildings stand in two groups of four at y 550: the left group at x 120, 186, 252
			// and 318, and the right group from 455 to 653 in steps of 66 (i = 4 gives 455).
			if (i < BUILDING_COUNT / 2)
				buildings[i].setPosition(120 + 66 * i, 550);
			else
				buildings[i].setPosition(455 + 66 * (i - BUILDING_COUNT / 2), 550);
		}
		
		for (int i = 0; i < SILO_COUNT; i++)
		{
			silos[i] = new Silo(Color.red, 70, 70, siloAnimation);
			silos[i].missile = missileAnimation;
			silos[i].boundingBox.fill = true;
			// Silos go at x 30, 365 and 700 with y 530.
			silos[i].setPosition(30 + 335 * i, 530);
			cursor[i] = new Vector2f();
		}
		
		selectedSilo = new Prop(Color.orange, 80, 80);
		selectedSilo.boundingBox.fill = true;
		// Starts on silo 0 with the same 5 px offset that selectSilo applies.
		selectedSilo.setPosition(25, 525);
		
		// Starting level is 1 for easy, 10 for normal and 15 for hard; any other value falls back
		// to 1.
		switch (difficulty) {
		case 0:
			waveLevel = 1;
			break;
		case 1:
			waveLevel = 10;
			break;
		case 2:
			waveLevel = 15;
			break;
		default:
			waveLevel = 1;
			break;
		}
		currentWave.meteor = meteorAnimation;
		currentWave.init(gc, game, waveLevel);
		
		gc.setShowFPS(false);
	}

	@Override
	public void render(GameContainer gc, StateBasedGame game, Graphics g)
			throws SlickException {
		g.setBackground(Color.black);
		g.clear();
		
		// Draw order puts explosions above the wave and the status bar last, so nothing covers it.
		background.draw(0, 0);
		
		g.setColor(Color.darkGray);
		// Crosshair lines span the 800x600 screen, leaving an 8 px gap on each side of the cursor.
		g.drawLine(cursor[0].x, 0, cursor[0].x, cursor[0].y - 8);
		g.drawLine(cursor[0].x, cursor[0].y + 8, cursor[0].x, 600);
		g.drawLine(0, cursor[0].y, cursor[0].x - 8, cursor[0].y);
		g.drawLine(cursor[0].x + 8, cursor[0].y, 800, cursor[0].y);
		
		// The big cursor is centred on the aim point and then shifted 8 px left; the small one has
		// its corner 8 px up and left of the point.
		if (allFire)
			cursorBig.draw(cursor[0].x - cursorBig.getWidth() / 2 - 8, cursor[0].y - cursorBig.getHeight() / 2);
		else
			cursorSmall.draw(cursor[0].x - 8, cursor[0].y - 8);
		
		selectedSilo.drawSelf(g, 0, 0);

		for (Silo s : silos)
		{
			s.drawSelf(g, 0, 0);
		}
		
		for (Structure s : buildings)
			s.drawSelf(g, 0, 0);
		
		for (Projectile p : projectiles)
		{
			p.drawSelf(g, 0, 0);
		}
		
		currentWave.render(gc, game, g);
		
		for (Explosion e : explosions)
		{
			e.drawSelf(g, 0, 0);
		}
		
		g.setColor(Color.black);
		g.fillRect(0, 0, 800, 24);
		g.setColor(Color.gray);
		String dif = "";
		switch (difficulty) {
		case 0:
			dif= "Easy";
			break;
		case 1:
			dif= "Normal";
			break;
		case 2:
			dif= "Hard";
			break;
		}
		g.drawString(dif, 10, 2);
		g.drawString("Wave: " + waveCount, 120, 2);
		// Scores are zero-padded to seven digits, e.g. 42 shows as 0000042.
		g.drawString(String.format("Score: %07d", score), 350, 2);
		g.drawString(String.format("High: %07d", ((February) game).highScore), 620, 2);
	}

	@Override
	public void update(GameContainer gc, StateBasedGame game, int delta)
			throws SlickException {
		
		// Escape sets pause; the state switch is requested here, and the rest of this update still
		// runs because nothing returns early.
		if (pause)
			game.enterState(PauseState.ID);
		
		if (score > ((February) game).highScore)
			((February) game).highScore = score;
		
		// The wave is updated every frame with the raw delta, outside the fixed step.
		currentWave.update(gc, game, delta);
		
		ellapsedMillis += delta;
		if(ellapsedMillis >= TARGET_MILLIS)
		{
			removeProjectiles.clear();
			removeExplosions.clear();
			
			// A pending click is only consumed while the wave is unfinished; otherwise fire stays
			// set.
			if (fire && !currentWave.waveCompleted())
				fireWeapons();
			
			for (Structure s : buildings)
				s.update();
			
			for (Silo s : silos)
				s.update();
			
			for (Projectile p : projectiles)
			{
				p.update();
				// A player projectile ends when it reaches its target, rises to or above its
				// destination's y, or leaves the 800x600 area; each ending leaves an explosion
				// where it stopped.
				if (p.atTarget() || p.getPosition().y <= p.getDestination().getPosition().y || p.getPosition().y < 0 
						|| p.getPosition().y > 600 || p.getPosition().x < 0 || p.getPosition().x > 800)
				{
					removeProjectiles.add(p);
					Explosion e = new Explosion(Color.white,1,1);
					e.setPosition(p.getPosition().x, p.getPosition().y);
					explosions.add(e);
				}
			}
			
			for (Projectile p: removeProjectiles)
				projectiles.remove(p);
			
			for (Explosion e:explosions)
			{
				e.update();
				if (e.isDead())
					removeExplosions.add(e);
			}
			
			for (Explosion e: removeExplosions)
				explosions.remove(e);
			
			// Hits are tested after explosions have advanced and dead ones are gone.
			checkForHits();
			
			// Subtracting rather than zeroing carries leftover time into the next frame.
			ellapsedMillis -= TARGET_MILLIS;
			
			// A wave counts as finished only once every player projectile and explosion is gone,
			// so late chain hits can still score.
			if (currentWave.waveCompleted() && explosions.size() == 0 && projectiles.size() == 0)
			{
				progressWave = true;
				game.enterState(WaveCompletedState.ID);
			}
		}
	}

	@Override
	public void enter(GameContainer gc, StateBasedGame game)
			throws SlickException {
		// Runs on every entry, including returns from the pause and wave-completed screens.
		if (score > ((February) game).highScore)
			((February) game).highScore = score;
		
		// The switch to the start menu is requested, but the rest of this method still runs.
		if(isGameOver())
			game.enterState(StartMenuState.ID);
		
		gc.setMouseCursor(blankImage, 0, 0);
		pause = false;
		
		if (progressWave)
		{
			progressWave = false;
			waveLevel++;
			waveCount++;
			currentWave.init(gc, game, waveLevel);
			
			for (int i = 0; i < SILO_COUNT; i++)
			{
				// On every fifth level each silo, dead or alive, is fully repaired; otherwise only
				// living silos gain 10. All silos get full ammo either way.
				if (waveLevel % 5 == 0)
					silos[i].fullRepair();
				else if (!silos[i].isDead())
					silos[i].repair(10);
				silos[i].fullAmmoRefill();
			}
			for (int i = 0; i < BUILDING_COUNT; i++)
			{
				// On every tenth level each building, dead or alive, gains 20; otherwise only
				// living buildings gain 10.
				if (waveLevel % 10 == 0)
					buildings[i].repair(20);
				else if (!buildings[i].isDead())
					buildings[i].repair(10);
			}
		}
	}
	
	/**
	 * Wraps an index past the last silo to 0, then steps forward past up to two dead silos,
	 * wrapping each time. For example, index 1 with silos 1 and 2 dead ends on 0. If all three are
	 * dead, it ends on a dead silo. Finally it moves the highlight 5 px up and left of the chosen
	 * silo.
	 */
	public void selectSilo(int index)
	{
		currentSilo = index;
		if (currentSilo >= SILO_COUNT)
			currentSilo = 0;
		if (silos[currentSilo].isDead())
		{
			currentSilo++;
			if (currentSilo >= SILO_COUNT)
				currentSilo = 0;
		}
		if (silos[currentSilo].isDead())
		{
			currentSilo++;
			if (currentSilo >= SILO_COUNT)
				currentSilo = 0;
		}
		selectedSilo.setPosition(silos[currentSilo].getPosition().x - 5, silos[currentSilo].getPosition().y - 5);
	}
	
	private void fireWeapons()
	{
		if (allFire)
		{
			// Spreads the volley: silo 1 aims at the cursor, silo 2 at 104 px right of it, and
			// silo 0 at 104 px left.
			cursor[1].set(cursor[0]);
			cursor[2].set(cursor[0].x + 104, cursor[0].y);
			cursor[0].x -= 104;
			float[] d = new float[SILO_COUNT];
			// Distance from each silo's top centre to its own target.
			Vector2f v0 = new Vector2f(cursor[0].x - silos[0].center().x, cursor[0].y - silos[0].top());
			Vector2f v1 = new Vector2f(cursor[1].x - silos[1].center().x, cursor[1].y - silos[1].top());
			Vector2f v2 = new Vector2f(cursor[2].x - silos[2].center().x, cursor[2].y - silos[2].top());
			d[0] = v0.length();
			d[1] = v1.length();
			d[2] = v2.length();
			float min;
			if (d[0] <= d[1] && d[0] <= d[2])
				min = d[0];
			else if (d[1] <= d[0] && d[1] <= d[2])
				min = d[1];
			else
				min = d[2];
			
			Vector2f velocity = new Vector2f();
			for (int i = 0; i < SILO_COUNT; i++)
			{
				if (silos[i].getAmmoCount() > 0 && !silos[i].isDead())
				{
					Projectile p = silos[i].shoot(cursor[i]);
					velocity.set(p.getVelocityX(), p.getVelocityY());
					// Each shot's velocity is scaled by its distance over the shortest one, so a
					// target twice as far gets twice the speed, e.g. distances 200 and 400 give
					// scales 1 and 2.
					velocity.scale(d[i] / min);
					p.setVelocity(velocity);
					projectiles.add(p);
				}
			}
			
			fire = false;
			allFire = false;
			// Reselecting the current silo moves the highlight off it if that silo has died.
			selectSilo(currentSilo);
			// Restores cursor[0] to the aim point after the leftward shift above.
			cursor[0].x += 104;
			
		}
		else
		{
			// A single shot comes from the current silo; selection then moves to the next silo, so
			// shots rotate even when this one could not fire.
			if (silos[currentSilo].getAmmoCount() > 0 && !silos[currentSilo].isDead())
				projectiles.add(silos[currentSilo].shoot(cursor[0]));
			fire = false;
			selectSilo(currentSilo + 1);
		}
	}
	
	/**
	 * For each active, live wave projectile, the first explosion touching it destroys it and
	 * spawns a chain explosion at double that explosion's level. The hitting explosion's level
	 * then rises by one, and the score gains the projectile's value times (1 + new level), e.g.
	 * level 1 makes the chain 2, the explosion 2 and the score ×3.
	 */
	private void checkForHits()
	{
		for (Projectile p : currentWave.getProjectiles())
		{
			if (p.isActive() && p.isAlive())
			{
				for (Explosion e : explosions)
				{
					if (p.checkRadialCollision(e))
					{
						p.setAlive(false);
						Explosion chain = new Explosion(Color.white,1,1);
						chain.setPosition(p.getPosition().x, p.getPosition().y);
						chain.setChainLevel(e.getChainLevel() * 2);
						e.setChainLevel(e.getChainLevel() + 1);
						score += (p.getScore() * (1 + e.getChainLevel()));
						explosions.add(chain);
						// Stops at the first explosion, which also avoids walking the list just
						// grown by the add.
						break;
					}
				}
				
				// Every silo and building touched by the projectile takes its damage.
				for(Silo s : silos)
				{
					if (s.checkSingleCollision(p))
					{
						s.damage(p.damage());
						p.setAlive(false);
					}
				}
				
				for(Structure s : buildings)
				{
					if (s.checkSingleCollision(p))
					{
						s.damage(p.damage());
						p.setAlive(false);
					}
				}
			}
		}
	}
	
	public int getDifficulty()
	{
		return difficulty;
	}
	
	public void setDifficulty(int value)
	{
		difficulty = value;
	}
	
	public int getWaveCount()
	{
		return waveCount;
	}
	
	public void setWaveCount(int value)
	{
		waveCount = value;
	}
	
	public int getWaveLevel()
	{
		return waveLevel;
	}
	
	public void setWaveLevel(int value)
	{
		waveLevel = value;
	}
	
	public int getBuildingCount()
	{
		int count = 0;
		for (int i = 0; i < BUILDING_COUNT; i++)
		{
			if (!buildings[i].isDead())
				count++;
		}
		return count;
	}
	
	/**
	 * The game ends when no building or no silo is left alive.
	 */
	public boolean isGameOver()
	{
		boolean result = false;
		if (getBuildingCount() == 0)
			result = true;
		int siloCount = 0;
		for (int i = 0; i < SILO_COUNT; i++)
		{
			if (!silos[i].isDead())
				siloCount++;
		}
		if (siloCount == 0)
			result = true;
		
		return result;
	}
	
	/**
	 * Written by the input callbacks and consumed by update on the next step.
	 */
	public boolean mouseReady = true;
	public boolean fire = false;
	public boolean allFire = false;
	public boolean pause = false;
	
	
	/**
	 * Clamps the aim to no lower than 5 px above silo 0's top, so shots can't be aimed into the
	 * ground row.
	 */
	public void mouseMoved(int oldx, int oldy, int newx, int newy)
	{
		int y = newy;
		if (y > silos[0].top() - 5)
			y = ((int)silos[0].top()-5);
		cursor[0].set(newx, y);
	}
	
	public void mouseDragged(int oldx, int oldy, int newx, int newy)
	{
		int y = newy;
		if (y > silos[0].top() - 5)
			y =  ((int)silos[0].top() - 5);
		cursor[0].set(newx, y);
	}
	
	/**
	 * A left press queues one shot; fireWeapons clears the flag after handling it.
	 */
	public void mousePressed(int button, int x, int y)
	{
		if (button == Input.MOUSE_LEFT_BUTTON)
		{
			fire = true;
			mouseReady = false;
		}
	}
	
	public void mouseReleased(int button, int x, int y)
	{
		if (button == Input.MOUSE_LEFT_BUTTON)
			mouseReady = true;
	}
	
	/**
	 * Keys 1 to 3 pick a silo, space toggles volley mode for the next shot, and escape asks for
	 * the pause screen.
	 */
	public void keyPressed(int key, char c)
	{
		if (key == Input.KEY_1)
			selectSilo(0);
		else if (key == Input.KEY_2)
			selectSilo(1);
		else if (key == Input.KEY_3)
			selectSilo(2);
		else if (key == Input.KEY_SPACE)
			allFire = !allFire;
		else if (key == Input.KEY_ESCAPE)
			pause = true;
	}
}
