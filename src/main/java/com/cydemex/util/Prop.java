package com.cydemex.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;

import org.newdawn.slick.Animation;
import org.newdawn.slick.Color;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.geom.Vector2f;

//TODO create new extended prop to not do collision
//TODO convert animationState to an overloaded class :(
public class Prop {
	
	///holds the static and dynamic boundary information on the physical object
	public BoundingBox boundingBox;
	///Holds a list of indexes of mapElements that this has found collision with in a given frame
	///This is used by the map to determine which collision method it should use
	public LinkedList<Integer> mapIndexes;
	
	///holds the animations that should be used to animate the object.
	///for animations, should be just a set, but various objects can have different sets
	///because they are stored in an array and your index does not need to correspond to the state
	///you can have similar states between objects without them looking the same
	protected ArrayList<Animation> animations;
	///holds the current index
	protected int animationState = 0;
	
	///the position of the object in 2D space
	protected Vector2f position;
	///the current velocity of the object
	protected Vector2f velocity;
	///the current acceleration of the object
	protected Vector2f acceleration;
	///if the object is on the ground
	protected boolean onGround = true;
	///To store the center of the object as often as possible as I think that might be useful
	protected Vector2f center;
	
	//define some directions
	///define what the left direction is (yeah, like that's distinguishing enough)
	public static final int DIRECTION_LEFT = 0;
	///define what right is as well
	public static final int DIRECTION_RIGHT = 1;
	///define the current direction of the object
	protected int currentDirection = DIRECTION_RIGHT;
	
	///defines the gravity to be applied to the object.  -1 will give us an inversely proportional to the map.
	///you can pick about anything you want though.  Defaults as 0 which you would so that later if you set
	///this to an inversely proportional value, it will make something reverse gravity
	protected float gravity;
	
	/**
	 * Instantiates an empty slate sort of object.  This is good to do full extension for granular control
	 */
	public Prop() {
		// This constructor leaves boundingBox null, so top(), bottom(), collision checks and
		// drawSelf with no animation throw until a subclass assigns it.
		animations = new ArrayList<Animation>(1);
		
		position = new Vector2f();
		velocity = new Vector2f();
		acceleration = new Vector2f();
		
		// Every constructor builds its own vectors and list because center() and update() mutate
		// them in place; sharing one instance between Props would couple their motion.
		mapIndexes = new LinkedList<Integer>();
		
		center = new Vector2f();
	}
		
	/**
	 * Construct a simple Prop that uses a static width/height and color instead of an animation
	 * @param c Color to draw the Prop.
	 * @param width of the area.
	 * @param height of the area.
	 */
	public Prop(Color c, float width, float height) {
		animations = new ArrayList<Animation>(1);
		
		boundingBox = new BoundingBox(width, height, 0, 0, c);
		
		position = new Vector2f();
		velocity = new Vector2f();
		acceleration = new Vector2f();
		
		mapIndexes = new LinkedList<Integer>();
		
		center = new Vector2f();
	}
	
	/**
	 * Creates a multiple animation Prop based on the animation passed in
	 * @param animation All the animations for the Prop in 'states'
	 */
	public Prop(ArrayList<Animation> animation) {
		// The caller's list is kept, not copied, so later changes to it change this Prop's
		// animations. An empty list throws here on get(0).
		this.animations = animation;
		
		boundingBox = new BoundingBox(animation.get(0).getWidth(), 
				animation.get(0).getHeight());
		
		position = new Vector2f();
		velocity = new Vector2f();
		acceleration = new Vector2f();
		
		mapIndexes = new LinkedList<Integer>();
		
		center = new Vector2f();
	}
	
	/**
	 * Creates a single animation Prop with the width/height of the animation for the area
	 * @param animation This object's to use for animation
	 */
	public Prop(Animation animation) {
		animations = new ArrayList<Animation>(1);
		animations.add(0, animation);
		
		boundingBox = new BoundingBox(animation.getWidth(), animation.getHeight());
		
		position = new Vector2f();
		velocity = new Vector2f();
		acceleration = new Vector2f();
		
		mapIndexes = new LinkedList<Integer>();
		
		center = new Vector2f();
	}
	
	/**
	 * Full constructor for multiple animation Prop with colored area or to debug area size
	 * @param c
	 * @param width
	 * @param height
	 * @param animation
	 */
	public Prop(Color c, float width, float height, ArrayList<Animation> animation) {
		this.animations = animation;
		boundingBox = new BoundingBox(width, height, 0, 0, c);
		
		position = new Vector2f();
		velocity = new Vector2f();
		acceleration = new Vector2f();
		
		mapIndexes = new LinkedList<Integer>();
		
		center = new Vector2f();
	}
	
	/**
	 * Constructor for single animation object with area to debug, be colored, etc.
	 * @param c
	 * @param width
	 * @param height
	 * @param animation
	 */
	public Prop(Color c, float width, float height, Animation animation) {
		animations = new ArrayList<Animation>(1);
		animations.add(animation);
		boundingBox = new BoundingBox(width, height, 0, 0, c);
		
		position = new Vector2f();
		velocity = new Vector2f();
		acceleration = new Vector2f();
		
		mapIndexes = new LinkedList<Integer>();
		
		center = new Vector2f();
	}
	
	/**
	 * Used to set what animation to be using for drawing
	 * @param state
	 */
	public void setAnimation(int state) {
		// No range check is made; a state outside the list's size throws on the next drawSelf
		// while animations is non-empty.
		animationState = state;
	}
	
	/**
	 * 
	 * @return the top y coordinate in 2D space
	 */
	public float top() {return position.getY() + boundingBox.offsetY;}
	
	/**
	 * 
	 * @return the bottom y coordinate in 2D space
	 */
	public float bottom() {return position.getY() + boundingBox.height + boundingBox.offsetY;}
	
	/**
	 * 
	 * @return the left x coordinate in 2D space
	 */
	public float left() {return position.getX() + boundingBox.offsetX;}
	
	/**
	 * 
	 * @return the right x coordinate in 2D space
	 */
	public float right() {return position.getX() + boundingBox.width + boundingBox.offsetX;}
	
	/**
	 * Reuses the stored center vector rather than allocating a new one.
	 * @return the center of the object in 2D space
	 */
	public Vector2f center() {
		// Written as left plus half the span so the offsets in boundingBox apply; e.g. left 10,
		// right 30 gives x 20.
		center.x = left() + (right() - left())/2;
		center.y = top() + (bottom() - top())/2;
		
		// The same instance is returned on every call, so a caller holding it sees it change on
		// the next call.
		return center;
	}
	
	/**
	 * very box dependent.  For circlular collisions.
	 * @return	The radius of the object
	 */
	public float getRadius() {
		// Uses the smaller side, so a 20 by 40 box gets radius 10 and a circle fits inside the
		// box.
		float diameter = (boundingBox.width>boundingBox.height)?boundingBox.height:boundingBox.width;
		return 0.5f*diameter;
	}
	
	/**
	 * Sets the absolute location of the animation.
	 * @param x x position into the map
	 * @param y y position into the map
	 */
	public void setPosition(float x, float y) {
		position.x = x;
		position.y = y;
	}
	
	/**
	 * 
	 * @return The current position of the Prop in 2D space
	 */
	public Vector2f getPosition() {return position;}
	
	/**
	 * Sets the absolute velocity of the object
	 * It is assumed that this will be negative when heading left
	 * or up, negative values will make it go up
	 * @param x
	 * @param y
	 */
	public void setVelocity(float x, float y) {
		velocity.x = x;
		velocity.y = y;
	}
	
	/**
	 * Set the velocity along the X axis, essentially a 'run' velocity.  
	 * Here negative is 'left' positive is 'right'
	 * @param x
	 */
	public void setVelocityX(float x) {velocity.x = x;}
	
	/**
	 * Set the velocity along the Y axis. Essentially a 'jump' velocity
	 * Here negative is 'up', positive is 'down'
	 * @param y
	 */
	public void setVelocityY(float y) {velocity.y = y;}
	
	/**
	 * Return the x velocity
	 * @return the x velocity
	 */
	public float getVelocityX() {return velocity.getX();}
	/**
	 * Return the y velocity
	 * @return the y velocity
	 */
	public float getVelocityY() {return velocity.getY();}
	
	/**
	 * Sets the absolute velocity of the object
	 * @param v
	 */
	public void setVelocity(Vector2f v) {velocity.set(v);}
	
	/**
	 * Sets the absolute acceleration of the object
	 * It is assumed that this will be negative when heading left
	 * or up, negative value will put force upwards
	 * @param x
	 * @param y
	 */
	public void setAcceleration(float x, float y) {
		acceleration.x = x;
		acceleration.y = y;
	}
	
	public void setAcceleration(Vector2f v) {acceleration.set(v);}
	
	/**
	 * Member boolean intended so that it can be reset during collision (assumed off ground)
	 * @return
	 */
	public boolean isOnGround() {return onGround;}
	
	/**
	 * Set this boolean
	 * The onGround boolean is here to support set Y velocity to 0 when it was set onto the ground.
	 * It is intended to be called from the Map during a collision check
	 */
	public void setOffGround() {onGround = false;}
	
	/**
	 * Intended use like a set XVelocity and set YVelocity that the map gives to the Prop
	 * @param gravity
	 */
	public void setGravity(float gravity) {this.gravity = gravity;}
	
	/**
	 * Returns the gravity value stored on the Prop.
	 * @return
	 */
	public float getGravity() {return gravity;}
		
	/**
	 * This does not update collision, just moves the object based on its velocity
	 */
	public void update() {
		// Acceleration is applied once per call, so its units are per update, not per second.
		velocity.add(acceleration);
		// Zeroing after the add cancels gravity while grounded; the flag only changes through
		// setOffGround or updatePositionY.
		if(onGround) velocity.y = 0;
		position.add(velocity);
	}

	
	/**
	 * simply draws the Prop's current animation, if it has one assigned, to the simple built in offsets.
	 * Falls back to drawing the bounding box when there is nothing to animate.
	 * @param g
	 * @param offsetX x offset of the map relative to the screen
	 * @param offsetY y offset of the map relative to the screen
	 */
	public void drawSelf(Graphics g, int offsetX, int offsetY) {
		// The size check only guards the empty list; an index past the end still throws.
		if(animations.size()!=0 && animations.get(animationState) != null) {
			if (currentDirection == DIRECTION_RIGHT) {
				animations.get(animationState).draw(
						position.x - offsetX,
						position.y - offsetY);
			}
			else {
				// The flipped copy is drawn as a still image, so updateNoDraw keeps the animation
				// advancing for the left-facing case.
				animations.get(animationState).getCurrentFrame().getFlippedCopy(true, false).draw(
						position.x - offsetX,
						position.y - offsetY);
				animations.get(animationState).updateNoDraw();
			}
		} else {
			// Drawn at the position only; boundingBox is expected to apply its own offsets.
			boundingBox.drawSelf(g,
					position.x - offsetX,
					position.y - offsetY);
		}
	}
	
	
	
	/**
	 * Can be called for individual element collision. kinda deprecated.
	 * Returns true if it collided into any of the other entities.
	 * @param list
	 * @return
	 */
	public boolean checkCollisions(Collection<Prop> list) {
		for(Prop p:list) {
			if(checkSingleCollision(p) == true)
				return true;
		}
		return false;
	};
	
	/**
	 * Checks collision versus a single other Prop.
	 * Uses simple rectangular collision
	 * @param check The Prop to check against
	 * @return True if there was a collision. False otherwise.
	 */
	public boolean checkSingleCollision(Prop check) {
		// Comparisons are strict, so edges that exactly touch still count as a collision.
		if ((right() < check.left()) || (left() > check.right()))
			return false;

		if ((bottom() < check.top()) || (top() > check.bottom()))
			return false;

		return true;
	}
	
	/**
	 * x1,y1 is the upper-left and x2,y2 the lower-right corner; swapped corners give wrong
	 * results.
	 */
	public boolean checkSingleCollision(float x1, float y1, float x2, float y2) {
		if ((right() < x1) || (left() > x2))
			return false;

		if ((bottom() < y1) || (top() > y2))
			return false;

		return true;
	}
	
	
	/**
	 * Checks using Pythagorean theorem if the radius of these objects intersect.
	 * The idea here is that knowing the pixel distance between the two object and their dimensions
	 * you can understand if they intersect.
	 * @param check The Prop to check against
	 * @return True if there is an intersection using circular collision
	 */
	public boolean checkRadialCollision(Prop check) {
		// Strictly less than, so circles that just touch do not collide.
		if (center().distance(check.center()) < (this.getRadius() + check.getRadius()))
			return true;
		return false;
	}
	
	/**
	 * Update the standard Cartesian position in a predictable fashion.
	 * It is expected that this is called repetitively for a pixel by pixel update until something collides.
	 * @param relevant A list of potential objects to collide into
	 */
	public boolean updatePositionX(Collection<Prop> relevant) {
		// Zero x velocity moves nothing and reports no collision even when overlapping.
		boolean collision = false;
		position.x += velocity.x;
		for(Prop p: relevant) {
			// Boxes sitting exactly on top of or below p are skipped so resting on a floor does
			// not block sideways motion.
			if (checkSingleCollision(p) && bottom()!=p.top() && top()!=p.bottom()) {
				// moving right
				if(velocity.getX() > 0) {
					// Only entry from p's left side counts; a Prop already past p's right edge is
					// left alone.
					if(right() >= p.left() && right() <= p.right()) {
						// Puts the right edge on p's left edge, allowing for the box's width and x
						// offset.
						position.x = p.left() - boundingBox.getWidth() - boundingBox.getOffsetX();
						collision = true;
					}
				}
				// moving left
				else if(velocity.getX() < 0) {
					if(left() <= p.right() && left() >= p.left()) {
						// Puts the left edge on p's right edge, allowing for the box's x offset.
						position.x = p.right() - boundingBox.getOffsetX();
						collision = true;
					}
				}
			}
		}
		return collision;
	}
	
	/**
	 * Update the standard Cartesian position in a predictable fashion.
	 * It is expected that this is called repetitively for a pixel by pixel update until something collides.
	 * @param relevant A list of potential objects to collide into
	 */
	public boolean updatePositionY(Collection<Prop> relevant) {
		boolean collision = false;
		position.y += velocity.y;
		//TODO can this be made a 'pure' function?
		onGround = false;
		for(Prop p: relevant) {
			// Side-touching neighbours are skipped so standing beside a wall does not count as
			// floor or ceiling.
			if(checkSingleCollision(p) && left()!=p.right() && right()!=p.left()) {
				//moving up
				if(velocity.getY() < 0) {
					if(top() <= p.bottom() && top() >= p.top()) {
						position.y = p.bottom() - boundingBox.getOffsetY();
						velocity.y = 0;
						collision = true;
					}
				//moving down
				} else if(velocity.getY() > 0) {
					if(bottom() >= p.top() && bottom() <= p.bottom()) {
						// Puts the bottom edge on p's top edge, allowing for the box's height and
						// y offset.
						position.y = p.top() - boundingBox.getHeight() - boundingBox.getOffsetY();
						velocity.y = 0;
						onGround = true;
						collision = true;
					}
				//we aren't moving vertically
				} else {
					// Exact float equality; a resting Prop stays grounded only if earlier snapping
					// placed it exactly on p.top().
					if(bottom() == p.top())
						onGround = true;
				}
			}
		}
		return collision;
	}
	
}
