package com.cydemex.util;

import static org.junit.Assert.*;

import org.junit.Test;
import org.newdawn.slick.Color;
import org.newdawn.slick.tiled.TiledMap;

public class FollowingViewPortTest {

	@Test
	public void viewFollowsThePropBetweenThirtyAndSeventyPercentAndStaysOnTheMap() throws Exception {
		// The map is 128x96 pixels; the view is 64x48.
		TiledMap map = GeomapTest.map();
		Prop player = new Prop(Color.blue, 8, 8);
		FollowingViewPort view = new FollowingViewPort(map, player, 64, 48);
		assertEquals(0, view.getLeft());
		
		// Past 70% of the width, 44 pixels, the view scrolls along.
		player.setPosition(60, 20);
		view.update();
		// The view is placed so the player sits 44 pixels into it: 60 - 44 = 16, and the right
		// edge is 16 + 64 = 80.
		assertEquals(16, view.getLeft());
		assertEquals(80, view.getRight());
		assertEquals(0, view.getTop());
		// A left of 16 falls on the start of tile 1, so the offset is 0.
		assertEquals(1, view.getTileLeft());
		assertEquals(0, view.getTileLeftOffset());
		assertEquals(6, view.getTileRight());
		
		// Near the far corner the view stops at the map's edges.
		player.setPosition(125, 93);
		view.update();
		// The view stops at the map's edges: 128 - 64 = 64 and 96 - 48 = 48.
		assertEquals(64, view.getLeft());
		assertEquals(48, view.getTop());
		assertEquals(7, view.getTileRight());
		assertEquals(5, view.getTileBottom());
		
		// Back under 30% it scrolls the other way, no further than 0.
		player.setPosition(70, 93);
		view.update();
		assertEquals(50, view.getLeft());
		// 50 is 3 tiles of 16 plus 2 pixels.
		assertEquals(2, view.getTileLeftOffset());
		player.setPosition(2, 2);
		view.update();
		assertEquals(0, view.getLeft());
		assertEquals(0, view.getTop());
	}
	
	@Test(expected = IllegalArgumentException.class)
	public void viewLargerThanTheMapIsRefused() throws Exception {
		// The view is 200 pixels wide on a 128-pixel map.
		new FollowingViewPort(GeomapTest.map(), new Prop(Color.blue, 8, 8), 200, 48);
	}
}
