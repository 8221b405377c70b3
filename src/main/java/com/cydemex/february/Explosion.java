package com.cydemex.february;

import com.cydemex.util.BoundingBox;
import com.cydemex.util.Prop;

import org.newdawn.slick.Color;
import org.newdawn.slick.Graphics;

/*****************************
 * 
 * Explosion
 * 
 * A circle that grows about its centre, one step at a
 * time, up to MAX_SIZE and then ends.  Anything inside
 * its radius is hit.
 *
 */
public class Explosion extends Prop {
	
	/** diameter at which the explosion ends. */
	public static final float MAX_SIZE = 64;
	
	/** pixels the diameter grows in one step. */
	public static final float GROWTH = 2;
	
	/** how many explosions led to this one; it multiplies the score. */
	private int chainLevel = 0;
	
	public Explosion(Color c, float width, float height) {
		super(c, width, height);
	}
	
	/** Grows by GROWTH, keeping the centre where it is. */
	@Override
	public void update() {
		// A dead explosion no longer grows. Starting 4 pixels wide, it dies after 30 steps, at 64.
		if (isDead())
			return;
		float size = boundingBox.getWidth() + GROWTH;
		// The box is rebuilt with offsets 0, 0, so the position stays the top-left corner of the
		// circle.
		boundingBox = new BoundingBox(size, size, 0, 0, boundingBox.color);
		// Half the growth goes to each side, so the centre stays put: a 10-pixel explosion at 100
		// grows to 12 at 99, and its centre stays at 105.
		position.x -= GROWTH / 2;
		position.y -= GROWTH / 2;
	}
	
	public boolean isDead() {
		return boundingBox.getWidth() >= MAX_SIZE;
	}
	
	public int getChainLevel() {
		return chainLevel;
	}
	
	public void setChainLevel(int chainLevel) {
		this.chainLevel = chainLevel;
	}
	
	@Override
	public void drawSelf(Graphics g, int offsetX, int offsetY) {
		g.setColor(boundingBox.color);
		g.fillOval(left() - offsetX, top() - offsetY, boundingBox.getWidth(), boundingBox.getHeight());
	}
}
