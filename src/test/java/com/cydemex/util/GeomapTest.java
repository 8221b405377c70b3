package com.cydemex.util;

import static org.junit.Assert.*;

import java.util.LinkedList;

import org.junit.Test;
import org.newdawn.slick.Color;
import org.newdawn.slick.tiled.TiledMap;

/** res/map.tmx is 8x6 tiles of 16 pixels, with props at 1,1, 3,1 and 6,4 (tile 2) and at 0,5 (tile 1). */
public class GeomapTest {
	
	static TiledMap map() throws Exception {
		return new TiledMap("res/map.tmx", false);
	}

	@Test
	public void generatePropsPutsEachTileInTheRegionsItTouches() throws Exception {
		// Four regions of 64x48.
		Geomap geomap = new Geomap(map(), 2, 2);
		LinkedList<Prop> props = geomap.GenerateProps("props");
		assertEquals(4, props.size());
		// The props come in tile order, row by row.
		Prop inside = props.get(0), onTheLine = props.get(1), far = props.get(2);
		// Tile 1,1 is at 16,16 in pixels.
		assertEquals(16, inside.left(), 0);
		assertEquals(16, inside.top(), 0);
		assertTrue(geomap.getRegionProps(0).contains(inside));
		// The tile at 3,1 ends on x 64, the first column of region 1.
		assertTrue(geomap.getRegionProps(0).contains(onTheLine));
		assertTrue(geomap.getRegionProps(1).contains(onTheLine));
		// The tile on the line is the only prop in region 1.
		assertEquals(1, geomap.getRegionProps(1).size());
		// Tile 6,4 is at 96,64, in region 3.
		assertEquals(far, geomap.getRegionProps(3).getFirst());
		// Tile 1 is a prop too.
		assertEquals(props.get(3), geomap.getRegionProps(2).getFirst());
		
		// A generated prop that moves leaves the regions it was made in.
		onTheLine.setPosition(100, 70);
		geomap.updateAreaRegions(onTheLine);
		assertFalse(geomap.getRegionProps(0).contains(onTheLine));
		assertFalse(geomap.getRegionProps(1).contains(onTheLine));
		assertTrue(geomap.getRegionProps(3).contains(onTheLine));
	}
	
	@Test(expected = IllegalArgumentException.class)
	public void generatePropsRefusesAnUnknownLayer() throws Exception {
		new Geomap(map(), 2, 2).GenerateProps("walls");
	}
	
	@Test
	public void regionIdPastTheLastRegionIsRefused() throws Exception {
		Geomap geomap = new Geomap(map(), 2, 2);
		Prop p = new Prop(Color.blue, 10, 10);
		try {
			geomap.addToRegion(4, p);
			fail();
		} catch (IllegalArgumentException e) {
			// The message gives the valid ids, 0 to 3 for 4 regions.
			assertTrue(e.getMessage().endsWith("[0, 3]"));
		}
		try {
			geomap.removeFromRegion(4, p);
			fail();
		} catch (IllegalArgumentException e) {}
		try {
			geomap.getRegionProps(4);
			fail();
		} catch (IllegalArgumentException e) {}
	}
	
	@Test
	public void regionIdsAreRowMajorAndClampedToTheMap() throws Exception {
		Geomap geomap = new Geomap(map(), 2, 2);
		// The id is row times 2 plus column. 70,10 is column 1 of row 0, and 10,50 is column 0 of
		// row 1.
		assertEquals(1, geomap.getRegionID(70, 10));
		assertEquals(2, geomap.getRegionID(10, 50));
		// Points outside the map go to the nearest region.
		assertEquals(0, geomap.getRegionID(-10, -10));
		assertEquals(3, geomap.getRegionID(1000, 1000));
		// An area past every edge covers the whole map; the prop on the line is there twice.
		geomap.GenerateProps("props");
		// The result is 4 props, with the one on the line counted twice.
		assertEquals(5, geomap.getAreaProps(-100, -100, 1000, 1000).size());
	}
	
	@Test
	public void movedPropIsFoundAtItsNewPlaceOnly() throws Exception {
		Geomap geomap = new Geomap(map(), 2, 2);
		Prop p = new Prop(Color.blue, 10, 10);
		p.setPosition(5, 5);
		geomap.updateAreaRegions(p);
		assertTrue(geomap.getAreaProps(0, 0, 20, 20).contains(p));
		
		p.setPosition(100, 70);
		geomap.updateAreaRegions(p);
		assertFalse(geomap.getAreaProps(0, 0, 20, 20).contains(p));
		LinkedList<Prop> near = new LinkedList<Prop>();
		// This form adds to a list the caller gives.
		geomap.getAreaProps(near, 90, 60, 120, 90);
		assertEquals(1, near.size());
		assertSame(p, near.getFirst());
		
		// Across the middle it stands in all four regions, once each.
		p.setPosition(60, 44);
		geomap.updateAreaRegions(p);
		assertEquals(4, geomap.getAreaProps(0, 0, 127, 95).size());
		// mapIndexes holds one entry per region the prop is in.
		assertEquals(4, p.mapIndexes.size());
	}
}
