package com.cydemex.util;

import org.newdawn.slick.Color;
import org.newdawn.slick.Graphics;

/*************************
 * 
 * Bounding Boxes
 * 
 * This provides the logical components involved in
 * manipulating a bounding box so that it may be checked
 * for collision.
 *
 */
public class BoundingBox {
	/** lengths of the bounding box. */
	protected float width = 16;
	protected float height = 16;
	
	/** offests for the bounding box. */
	protected float offsetX = 0;
	protected float offsetY = 0;
	
	/** color used to draw this box. */
	public Color color = Color.green;
	
	/** if true, then fills in the box using the transparent
	 * color. */
	public boolean fill = false;
	
	/** This is used to draw a transparent fill of the rectangle. */
	public Color transparentColor = null;
	
	
	public BoundingBox(float width, float height) {
		//check input
		if (width <= 0 || height <= 0) {
			throw new IllegalArgumentException("Bounding Box width and height must be > 0.");
		}
		
		//set values
		this.width = width;
		this.height = height;
		// The fill colour is worked out from color only here. Setting color directly later, as the
		// menu buttons do, leaves the fill in its old colour.
		this.transparentColor = new Color(color.r, color.g, color.b, 0.2f);
	}
	
	public BoundingBox(float width, float height, float x, float y) {
		this(width, height);
		this.offsetX = x;
		this.offsetY = y;
	}
	
	public BoundingBox(float width, float height, float x, float y, Color color) {
		this(width, height, x, y);
		this.color = color;
		// This rebuilds the fill from the given colour, with 0.2 alpha, because the chained
		// constructor built it from the default green.
		this.transparentColor = new Color(this.color.r, this.color.g, this.color.b, 0.2f);
	}

	/** Provides the bounding box width */
	public float getWidth() {
		return width;
	}

	/** Provides the bounding box height */
	public float getHeight() {
		return height;
	}

	/** Provides the bounding box offset in the X. */
	public float getOffsetX() {
		return offsetX;
	}

	/** Provides the bounding box offset in the Y. */
	public float getOffsetY() {
		return offsetY;
	}
	
	/**
	 * Draws a rectangle in the size of this bounding box
	 * at the specified x, y with an outline color of this.color
	 * and shading for this.transparentColor. 
	 */
	public void drawSelf(Graphics g, float x, float y) {
		// The caller's colour is saved and put back so drawing a box leaves the Graphics state as
		// it was.
		Color old = g.getColor();
		if (fill) {
			g.setColor(transparentColor);
			g.fillRect(x+offsetX, y+offsetY, width, height);
		}
		g.setColor(color);
		g.drawRect(x+offsetX, y+offsetY, width, height);
		g.setColor(old);
	}
}
