package com.cydemex.february;

import org.newdawn.slick.Animation;
import org.newdawn.slick.Color;
import org.newdawn.slick.geom.Vector2f;

/*****************************
 * 
 * Silo
 * 
 * A structure that launches the player's missiles from
 * its top centre while it has ammo.
 *
 */
public class Silo extends Structure {
	
	/** missiles in a full silo. */
	public static final int MAX_AMMO = 10;
	
	/** pixels a player missile flies in one step. */
	public static final float MISSILE_SPEED = 5;
	
	/** the animation the missiles are drawn with. */
	public Animation missile;
	
	private int ammoCount = MAX_AMMO;
	
	public Silo(Color c, float width, float height, Animation animation) {
		super(c, width, height, animation);
	}
	
	/** Launches one missile toward target and uses one ammo.  The caller checks the ammo first. */
	public Projectile shoot(Vector2f target) {
		// Nothing here stops at 0, so the count goes below 0 if the caller skips the check.
		ammoCount--;
		Projectile p = new Projectile(Color.yellow, 4, 4, missile);
		// The missile's centre starts on the silo's top edge, above its middle.
		p.launch(center().x, top(), target.x, target.y, MISSILE_SPEED);
		return p;
	}
	
	public int getAmmoCount() {
		return ammoCount;
	}
	
	public void fullRepair() {
		// repair stops at MAX_HEALTH, so a full repair also brings a destroyed silo back.
		repair(MAX_HEALTH);
	}
	
	public void fullAmmoRefill() {
		ammoCount = MAX_AMMO;
	}
}
