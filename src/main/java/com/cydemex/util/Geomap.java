package com.cydemex.util;

import java.util.Collection;
import java.util.LinkedList;

import org.newdawn.slick.Color;
import org.newdawn.slick.tiled.TiledMap;

/*****************************
 * 
 * Geomap Stack
 * 
 * This class encapsulates a geometric split of the
 * game map and uses it to stratigically place our
 * props in such a way as it alleviates collision
 * detection steps.  This breaks collision detection
 * into several mapped areas to easily minimize the
 * number of checks per prop.  The only requirement
 * is that the properties have simple, unchanging bounding 
 * boxes. 
 *
 */
public class Geomap {

	/** These are the references to the individual map regions. */
	protected LinkedList<Prop>[] regions;
	
	/** This is a reusable internal list that is filled each time
	 * getAreaProps is called. */
	protected LinkedList<Prop> currentProps;
	
	/** This is the map reference that the prop stack is built from.  The map
	 * should be generated sparsely as possible. */
	protected TiledMap map;
	
	/** number of x and y divisions */
	protected int xDivisions;
	protected int yDivisions;
	
	/** dimesions of the map regions */
	protected float regionWidth;
	protected float regionHeight;
	
	
	/** Constructor.  Splits the paramter TiledMap into several geomap regions. 
	 * 
	 * @param map				TiledMap to Break stack based on
	 * @param xDivisions		number of geommap regions to generate along x
	 * @param yDivisions		number of geommap regions to generate along y
	 */
	public Geomap(TiledMap map, int xDivisions, int yDivisions) {
		//setup the map values
		this.map = map;
		this.xDivisions = xDivisions;
		this.yDivisions = yDivisions;
		// In Java the int/int division truncates before the value reaches the float, so any
		// leftover pixels fall into the last region through clamping. Example: 1000 px over 3
		// gives 333.
		regionWidth = map.getWidth()*map.getTileWidth()/xDivisions;
		regionHeight = map.getHeight()*map.getTileHeight()/yDivisions;
		
		//setup the geomap regions
		regions = new LinkedList[xDivisions*yDivisions];
		for (int i=0; i<xDivisions*yDivisions; i++) {
			regions[i] = new LinkedList<Prop>();
		}
		
		//create the internal prop list
		currentProps = new LinkedList<Prop>();
	}
	
	/** This manually adds a prop to the stack region.  This will not update
	 * the region's assigned in prop.  Must be valid region number. 
	 * 
	 * @param regionID			regionID of the geomap stack to add the prop to
	 * @param p					Prop to add to the stack region
	 */
	public void addToRegion(int regionID, Prop p) {
		if (regionID < 0 || regionID >= xDivisions * yDivisions) {
			throw new IllegalArgumentException("regionID is out of bounds. " + regionID + " :: [0, " + (xDivisions * yDivisions - 1) + "]");
		}
		regions[regionID].add(p);
	}
	
	/** This manually removes a prop to the stack region.  This will not update
	 * the region's assigned in prop.  Must be valid region number.
	 * 
	 * @param regionID			regionID of the geomap stack to remove the prop from
	 * @param p					Prop to remove from the stack region
	 */
	public void removeFromRegion(int regionID, Prop p) {
		if (regionID < 0 || regionID >= xDivisions * yDivisions) {
			throw new IllegalArgumentException("regionID is out of bounds.");
		}
		regions[regionID].remove(p);
	}
	
	/** Provides a region ID based on the parameter x, y location.
	 * The x,y is based on the game world coordinates; locations outside
	 * the map are clamped to the nearest region.
	 * 
	 * @param x					location in game worlds units along the x axis
	 * @param y					location in game worlds units along the y axis
	 * 
	 * @return					regionID of the geomap stack that contains this x,y pair
	 */
	public int getRegionID(float x, float y) {
		
		// Clamping keeps coordinates outside the map in the edge regions, so an id is always a
		// valid index.
		int xIndex = (int)(x/regionWidth);
		if (xIndex < 0) {
			xIndex = 0;
		} else if (xIndex >= xDivisions) {
			xIndex = xDivisions-1;
		}
		
		int yIndex = (int)(y/regionHeight);
		if (yIndex < 0) {
			yIndex = 0;
		} else if (yIndex >= yDivisions) {
			yIndex = yDivisions-1;
		}
		// Region ids are row-major. Example: with xDivisions 4, cell (x 1, y 2) is 2*4+1 = 9.
		return yIndex*xDivisions + xIndex;
	}
	
	/** Provides access to the linked list of props for a specific region id.
	 * 
	 * @param regionID			regionID of the geomap stack for the props you desire
	 * 
	 * @return					LinkedList containing props contained within the particular regionID.
	 */
	public LinkedList<Prop> getRegionProps(int regionID) {
		if (regionID < 0 || regionID >= xDivisions * yDivisions) {
			throw new IllegalArgumentException("regionID is out of bounds.");
		}		
		return regions[regionID];
	}
	
	/** Provides a list of props from all appropriate regions that are within the
	 * min min and max max boundries.  Collision can be tested using the resulting
	 * linked list of props.
	 * 
	 * @param left				left (min x) boudry of the search area
	 * @param top				top (min y) boundry of the search area
	 * @param right				right (max x) boundry of the search area
	 * @param bottom			bottom (max y) boundry of the search area
	 * 
	 * @return					A complete list of props that are within the parameter bounds
	 */
	public LinkedList<Prop> getAreaProps(float left, float top, float right, float bottom) {
		// currentProps is shared; the copy returned below means callers never hold the reused
		// list.
		currentProps.clear();
		int startX = (int)(left/regionWidth);
		if (startX < 0) {
			startX = 0;
		} else if (startX >= xDivisions) {
			startX = xDivisions-1;
		}
		int endX = (int)(right/regionWidth);
		if (endX < 0) {
			endX = 0;
		} else if (endX >= xDivisions) {
			endX = xDivisions-1;
		}
		int startY = (int)(top/regionHeight);
		if (startY < 0) {
			startY = 0;
		} else if (startY >= yDivisions) {
			startY = yDivisions-1;
		}
		int endY = (int)(bottom/regionHeight);
		if (endY < 0) {
			endY = 0;
		} else if (endY >= yDivisions) {
			endY = yDivisions-1;
		}
		
		for (int y=startY; y<=endY; y++) {
			for (int x=startX; x<=endX; x++) {
				int id = y*xDivisions + x;
				// A prop that spans several regions is added once for each region, so the result
				// can hold duplicates.
				currentProps.addAll(regions[id]);
			}
		}
		
		return new LinkedList<Prop>(currentProps);
	}
	
	/** Add props from all appropriate regions that are within the
	 * min min and max max boundries.  Collision can be tested using the resulting
	 * linked list of props.
	 * 
	 * @param list				List object to add the resulting props to, will call list.clear() before adding to it
	 * @param left				left (min x) boudry of the search area
	 * @param top				top (min y) boundry of the search area
	 * @param right				right (max x) boundry of the search area
	 * @param bottom			bottom (max y) boundry of the search area
	 */
	public void getAreaProps(Collection<Prop> list, float left, float top, float right, float bottom) {
		// The caller's collection is emptied first, so it cannot be used to gather several areas.
		list.clear();
		int startX = (int)(left/regionWidth);
		if (startX < 0) {
			startX = 0;
		} else if (startX >= xDivisions) {
			startX = xDivisions-1;
		}
		int endX = (int)(right/regionWidth);
		if (endX < 0) {
			endX = 0;
		} else if (endX >= xDivisions) {
			endX = xDivisions-1;
		}
		int startY = (int)(top/regionHeight);
		if (startY < 0) {
			startY = 0;
		} else if (startY >= yDivisions) {
			startY = yDivisions-1;
		}
		int endY = (int)(bottom/regionHeight);
		if (endY < 0) {
			endY = 0;
		} else if (endY >= yDivisions) {
			endY = yDivisions-1;
		}
		
		for (int y=startY; y<=endY; y++) {
			for (int x=startX; x<=endX; x++) {
				int id = y*xDivisions + x;
				list.addAll(regions[id]);
			}
		}
	}
	
	/** This method will generate a full prop list, populating the tilemap regions
	 * for the particular prop layer.  This uses Prop as the workhorse.
	 * 
	 * @param propLayerName		String name (id) of the TiledMap layer that contains the props.
	 * 
	 * @return					LinkedList containing the props.  This list can be saved and used for drawing
	 */
	public LinkedList<Prop> GenerateProps(String propLayerName) {
		int layerID = map.getLayerIndex(propLayerName);
		if (layerID == -1) {
			throw new IllegalArgumentException("Layer: " + propLayerName + " not found.");
		}
		
		int rows = map.getHeight();
		int cols = map.getWidth();
		int width = map.getTileWidth();
		int height = map.getTileHeight();
		
		LinkedList<Prop> allProps = new LinkedList<Prop>();
		
		for (int row = 0; row < rows; row++) {
			for (int col = 0; col < cols; col++) {
				int id = map.getTileId(col, row, layerID);
				
				//check if there is a prop available at this location
				if (id > 0) {
					Prop p = new Prop(Color.blue, width, height);
					p.boundingBox.fill = true;
					p.setPosition(col*width, row*height);
					allProps.add(p);
					
					//now, find out what map regions should hold it
					// The corner checks assume a prop spans at most two regions on each axis,
					// meaning it is no larger than one region.
					updateAreaRegions(p);
				}
			}
		}
		return allProps;
	}
	
	/** When a prop moves, we need to update the regions.  You will still need to 
	 * perform a collision check with any props you might intersect.
	 * 
	 * @param p				The updated prop to move on the region map
	 */
	public void updateAreaRegions(Prop p) {
		//tell the old ones we're leaving
		for (Integer index : p.mapIndexes) {
			removeFromRegion(index, p);
		}
		p.mapIndexes.clear();
		
		//figure out what regions our stuff lies in
		int topleftID = getRegionID(p.left(), p.top());
		int toprightID = getRegionID(p.right(), p.top());
		int botleftID = getRegionID(p.left(), p.bottom());
		int botrightID = getRegionID(p.right(), p.bottom());
		
		//update the appropriate ones
		
		if (topleftID == botrightID) {
			p.mapIndexes.add(topleftID);
		} else if (topleftID == botleftID) {
			p.mapIndexes.add(topleftID);
			p.mapIndexes.add(toprightID);
		} else if (topleftID == toprightID) {
			p.mapIndexes.add(topleftID);
			p.mapIndexes.add(botleftID);
		} else {
			p.mapIndexes.add(topleftID);
			p.mapIndexes.add(toprightID);
			p.mapIndexes.add(botleftID);
			p.mapIndexes.add(botrightID);
		}
		
		//tell the new ones we're arriving
		for (Integer index : p.mapIndexes) {
			addToRegion(index, p);
		}
	}
}
