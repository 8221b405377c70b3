/*
 * Unit tests for Prop's box and circle collisions, its movement against walls and a floor,
 * BoundingBox's size rule and Factory's growth, with props placed by the box helper.
 */
package com.cydemex.util;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.newdawn.slick.Color;

public class PropTest {
	
	private static Prop box(float x, float y, float w, float h) {
		Prop p = new Prop(Color.blue, w, h);
		p.setPosition(x, y);
		return p;
	}

	@Test
	public void boxesCollideWhenTheyOverlapOrTouchButCirclesMustOverlap() {
		Prop a = box(0, 0, 10, 10);
		// Boxes touching only at the corner 10, 10 collide; a gap of 0.5 does not.
		assertTrue(a.checkSingleCollision(box(10, 10, 10, 10)));
		assertFalse(a.checkSingleCollision(box(10.5f, 0, 10, 10)));
		assertFalse(a.checkSingleCollision(box(0, 10.5f, 10, 10)));
		assertTrue(a.checkSingleCollision(5, 5, 6, 6));
		assertTrue(a.checkCollisions(Arrays.asList(box(50, 50, 1, 1), box(9, 9, 1, 1))));
		assertFalse(a.checkCollisions(Arrays.asList(box(50, 50, 1, 1))));
		
		// The radius comes from the smaller side: 5 for a 10x30 box.
		assertEquals(5, box(0, 0, 10, 30).getRadius(), 0);
		// Two radius 5 circles with centres 10 apart only touch and do not collide; at 9.9 they
		// overlap.
		assertFalse(a.checkRadialCollision(box(10, 0, 10, 10)));
		assertTrue(a.checkRadialCollision(box(9.9f, 0, 10, 10)));
	}
	
	@Test
	public void movingPropStopsAgainstAWallAndLandsOnAFloor() {
		List<Prop> walls = Arrays.asList(box(20, 0, 10, 10), box(0, 30, 40, 10));
		Prop p = box(5, 0, 10, 10);
		p.setVelocity(8, 0);
		// Moving 8 from x 5 would put the right edge at 23, inside the wall at 20, so it stops at
		// 10 and reports a hit.
		assertTrue(p.updatePositionX(walls));
		assertEquals(10, p.getPosition().x, 0);
		p.setVelocity(-8, 0);
		// Moving back 8 reaches 2 without hitting anything, so it reports false.
		assertFalse(p.updatePositionX(walls));
		assertEquals(2, p.getPosition().x, 0);
		
		p.setOffGround();
		p.setVelocity(0, 25);
		// Falling 25 would put the bottom at 35, past the floor's top at 30, so it stops at 20 and
		// is on the ground.
		assertTrue(p.updatePositionY(walls));
		assertEquals(20, p.getPosition().y, 0);
		assertTrue(p.isOnGround());
		assertEquals(0, p.getVelocityY(), 0);
		
		// Gravity is cancelled while it stands on the floor.
		p.setAcceleration(0, 1);
		p.update();
		assertEquals(20, p.getPosition().y, 0);
		p.setOffGround();
		p.update();
		assertEquals(21, p.getPosition().y, 0);
	}
	
	@Test
	public void propWithAnOffsetBoxStopsWithItsEdgeOnTheOtherProp() {
		Prop p = box(8, 20, 16, 16);
		// The box is inset from the position, so left() and not the position is what meets the
		// wall.
		p.boundingBox = new BoundingBox(16, 16, 4, 4);
		p.setVelocity(-4, 0);
		assertTrue(p.updatePositionX(Arrays.asList(box(0, 0, 10, 100))));
		assertEquals(10, p.left(), 0);
		
		p.setPosition(50, 20);
		p.setVelocity(0, -8);
		assertTrue(p.updatePositionY(Arrays.asList(box(0, 0, 200, 20))));
		assertEquals(20, p.top(), 0);
		
		p.setPosition(50, 170);
		p.setVelocity(0, 16);
		assertTrue(p.updatePositionY(Arrays.asList(box(0, 200, 200, 10))));
		assertEquals(200, p.bottom(), 0);
	}
	
	@Test(expected = IllegalArgumentException.class)
	public void boundingBoxMustHaveASize() {
		new BoundingBox(0, 10);
	}
	
	@Test
	public void factoryGrowsPastItsCapacity() {
		// A capacity of 1 still takes a second prop.
		Factory<Prop> props = new Factory<Prop>(1);
		props.add(box(0, 0, 1, 1));
		props.add(box(0, 0, 1, 1));
		assertEquals(2, props.size());
	}
}
