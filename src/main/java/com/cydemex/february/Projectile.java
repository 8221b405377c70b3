package com.cydemex.february;

import com.cydemex.util.Prop;

import org.newdawn.slick.Animation;
import org.newdawn.slick.Color;
import org.newdawn.slick.geom.Vector2f;

/*****************************
 * 
 * Projectile
 * 
 * Something that flies in a straight line toward a
 * destination: the player's missiles and the meteors.
 * A meteor waits inactive until its wave launches it.
 *
 */
public class Projectile extends Prop {
	
	/** points for shooting a meteor down. */
	public static final int SCORE = 25;
	
	/** health a meteor takes off a structure it hits. */
	public static final int DAMAGE = 50;
	
	/** where this is headed, the same size as this. */
	private Prop destination;
	
	/** if this has been launched. */
	private boolean active = false;
	
	/** false once this has hit something or the ground. */
	private boolean alive = true;
	
	public Projectile(Color c, float width, float height, Animation animation) {
		super(c, width, height, animation);
		// The destination has this projectile's own size, so its position is offset from the
		// target point just as this one's is. That lets atTarget compare positions directly.
		destination = new Prop(c, width, height);
		// Prop.update() zeroes the vertical speed while on the ground, and a new Prop starts there.
		setOffGround();
	}
	
	/** Sends this from x, y toward targetX, targetY at speed pixels a step.  Both points are centres. */
	public void launch(float x, float y, float targetX, float targetY, float speed) {
		// Positions are top-left corners, so half the size is taken off to put the centre on x, y.
		setPosition(x - boundingBox.getWidth() / 2, y - boundingBox.getHeight() / 2);
		destination.setPosition(targetX - boundingBox.getWidth() / 2, targetY - boundingBox.getHeight() / 2);
		Vector2f v = new Vector2f(targetX - x, targetY - y);
		// The direction is made unit length before scaling, so the speed is the same in every
		// direction.
		setVelocity(v.normalise().scale(speed));
		active = true;
	}
	
	public Prop getDestination() {
		return destination;
	}
	
	/** Moves one step, and ends the last one on the destination rather than short of it or past it. */
	@Override
	public void update() {
		// Within one step of the destination it lands exactly on it. For example, with 3 pixels
		// left at speed 5 it does not overshoot by 2. This exact landing is what lets atTarget's
		// equality ever hold.
		if (position.distance(destination.getPosition()) <= velocity.length())
			position.set(destination.getPosition());
		else
			super.update();
	}
	
	public boolean atTarget() {
		// This is an exact float comparison. It only comes true through the snap in update.
		return position.equals(destination.getPosition());
	}
	
	public boolean isActive() {
		return active;
	}
	
	public boolean isAlive() {
		return alive;
	}
	
	public void setAlive(boolean alive) {
		this.alive = alive;
	}
	
	public int getScore() {
		return SCORE;
	}
	
	public int damage() {
		return DAMAGE;
	}
}
