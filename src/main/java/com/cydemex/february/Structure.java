package com.cydemex.february;

import com.cydemex.util.Prop;

import org.newdawn.slick.Animation;
import org.newdawn.slick.Color;
import org.newdawn.slick.Graphics;

/*****************************
 * 
 * Structure
 * 
 * A building or silo on the ground.  It has health that
 * meteors take away and waves give back; at 0 it is
 * destroyed and no longer drawn.
 *
 */
public class Structure extends Prop {
	
	/** health of a whole structure. */
	public static final int MAX_HEALTH = 100;
	
	/** current health, between 0 and MAX_HEALTH. */
	private int health = MAX_HEALTH;
	
	public Structure(Color c, float width, float height, Animation animation) {
		super(c, width, height, animation);
	}
	
	/** Takes amount off the health, stopping at 0. */
	public void damage(int amount) {
		// The health is held at 0 or more: 30 health less 50 damage is 0, not -20. A hit on a
		// destroyed structure changes nothing.
		health = Math.max(0, health - amount);
	}
	
	/** Adds amount to the health, stopping at MAX_HEALTH.  This also raises a destroyed structure. */
	public void repair(int amount) {
		// 60 health plus 50 gives 100, not 110.
		health = Math.min(MAX_HEALTH, health + amount);
	}
	
	public boolean isDead() {
		// This needs exactly 0, which the clamp in damage always reaches.
		return health == 0;
	}
	
	public int getHealth() {
		return health;
	}
	
	@Override
	public void drawSelf(Graphics g, int offsetX, int offsetY) {
		if (!isDead())
			super.drawSelf(g, offsetX, offsetY);
	}
}
