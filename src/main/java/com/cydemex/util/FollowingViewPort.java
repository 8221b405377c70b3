package com.cydemex.util;

import org.newdawn.slick.tiled.TiledMap;

/***********************************
 * 
 * Following ViewPort
 * 
 * This class manages a viewport area that will follow
 * a character around in the map as a scrolling map.
 * Use the following to check viewport bounds:
 * -->getLeft(), getRight(), getTop(), and getBottom()
 * ---or---
 * -->getTileLeft(), getTileRight(), getTileTop(),
 * getTileBottom(), getTileLeftOffset(), getTileTopOffset()
 * 
 * These can be very effectively used with link lists
 * of the sort provided by the GeoMap class since the
 * viewport itself is basically a bounding box.
 *
 */
public class FollowingViewPort {
	
	/** game objects */
	private Prop player;
	private TiledMap map;
	
	/** dimesions */
	private int width;
	private int height;
	
	/** locations of the upper left corner */
	private int top = 0;
	private int left = 0;
	
	
	/** constructor
	 * 
	 * @param map		Map data
	 * @param player	Player being tracked
	 * @param width		Width of the viewport
	 * @param height	Height of the viewport
	 */
	public FollowingViewPort(TiledMap map, Prop player, int width, int height) {
		this.map = map;
		this.player = player;
		this.width = width;
		this.height = height;
		// The viewport must fit inside the map's pixel size, or clamping would push left or top
		// below zero. Note that the fields are already assigned before this check throws.
		if (width > map.getWidth()*map.getTileWidth()
				|| height > map.getHeight()*map.getTileHeight()) {
			throw new IllegalArgumentException("Viewport is larger than the map.");
		}
		update();
	}
	
	/* getter values */
	public int getLeft() {
		return left;
	}
	public int getRight() {
		return left + width;
	}
	public int getTop() {
		return top;
	}
	public int getBottom() {
		return top + height;
	}
	
	/** performs an update of the viewport, recalculating
	 * the corner positions. */
	public void update() {
		//get player position
		float worldPlayerX = player.position.x;
		float worldPlayerY = player.position.y;
		
		//calculate where this would be relative to the viewport
		float viewPlayerX = worldPlayerX - left;
		float viewPlayerY = worldPlayerY - top;
		
		// The player is kept between 30% and 70% of the view. Example: with width 800, scrolling
		// starts when the player is more than 560 pixels from left.
		if (viewPlayerX > .7f*width) {
			//check right side
			left = (int)(worldPlayerX - (int)(.7f*width));
			if (getRight() > map.getWidth()*map.getTileWidth()) {
				// The view is clamped to the map edge, so the player may move past 70% near the
				// far border.
				left = map.getWidth()*map.getTileWidth() - width;
			}
		} else if (viewPlayerX < .3f*width) {
			//check left side
			left = (int)(worldPlayerX - .3f*width);
			if (left < 0) {
				left = 0;
			}
		}
		if (viewPlayerY > .7f*height) {
			//check bottom side
			top = (int)(worldPlayerY - (int)(.7f*height));
			if (getBottom() > map.getHeight()*map.getTileHeight()) {
				top = map.getHeight()*map.getTileHeight() - height;
			}
		} else if (viewPlayerY < .3f*height) {
			//check top side
			top = (int)(worldPlayerY - .3f*height);
			if (top < 0) {
				top = 0;
			}
		}
	}
	
	/** Gets the viewport left factored down by the 
	 * tile size.  Use this with other tile functions to access
	 * the tiled map. */
	public int getTileLeft() {
		return left/map.getTileWidth();
	}
	
	/** The right pixel offset for viewport of the
	 * first displayable tile. */
	public int getTileLeftOffset() {
		return left%map.getTileWidth();
	}
	
	/** Gets the viewport right factored down 
	 * tile size.  Use this with other tile functions to access
	 * the tiled map. */
	public int getTileRight() {
		// The extra tile covers a partly visible tile at the edge. The result is capped at the
		// last valid column index.
		return Math.min(getRight()/map.getTileWidth() + 1, map.getWidth()-1);
	}
	
	
	/** Gets the viewport top factored down by the 
	 * tile size.  Use this with other tile functions to access
	 * the tiled map. */
	public int getTileTop() {
		return top/map.getTileHeight();
	}
	
	/** The right pixel top offset for viewport of the
	 * first displayable, top-most tile. */
	public int getTileTopOffset() {
		return top%map.getTileHeight();
	}
	
	/** Gets the viewport bottom factored down 
	 * tile size.  Use this with other tile functions to access
	 * the tiled map. */
	public int getTileBottom() {
		return Math.min(getBottom()/map.getTileHeight() + 1, map.getHeight()-1);
	}
	
	/** Returns the number of tiles that need to be accessed
	 * across the viewport width. */
	public int getTileWidth() {
		// One extra tile is needed because a view that does not start on a tile boundary spans
		// part of an extra tile.
		return width/map.getTileWidth() + 1;
	}
	
	/** Returns the number of tiles that need to be accessed
	 * across the viewport height. */
	public int getTileHeight() {
		return height/map.getTileHeight() + 1;
	}
}
