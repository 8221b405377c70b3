/*
 * Tracks which of six game actions are held, using AWT key events where each action answers to a
 * primary or an alternate key code. A press sets the action's flag, a release clears it, and the
 * getters let game logic poll the flags.
 */
package com.cydemex.util;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

public class KeyboardController implements KeyListener {

	public boolean right, left, down, up, grab, blink;
	public int keyRight = KeyEvent.VK_D;
	public int keyLeft = KeyEvent.VK_A;
	public int keyDown = KeyEvent.VK_S;
	public int keyUp = KeyEvent.VK_W;
	public int keyGrab = KeyEvent.VK_N;
	public int keyBlink = KeyEvent.VK_M;
	public int altKeyRight = KeyEvent.VK_RIGHT;
	public int altKeyLeft = KeyEvent.VK_LEFT;
	public int altKeyDown = KeyEvent.VK_DOWN;
	public int altKeyUp = KeyEvent.VK_UP;
	public int altKeyGrab = KeyEvent.VK_Z;
	public int altKeyBlink = KeyEvent.VK_X;
	
	/**
	 * Rebinding moves the current primary into the alternate slot and drops the old alternate. For
	 * example, UpdateKeyUp(VK_I) sets keyUp to VK_I and altKeyUp to VK_W, so the up arrow stops
	 * working. The other Update methods work the same way.
	 */
	public void UpdateKeyUp(int key) {
		altKeyUp = keyUp;
		keyUp = key;
	}
	
	public void UpdateKeyDown(int key) {
		altKeyDown = keyDown;
		keyDown = key;
	}
	
	public void UpdateKeyLeft(int key) {
		altKeyLeft = keyLeft;
		keyLeft = key;
	}
	
	public void UpdateKeyRight(int key) {
		altKeyRight = keyRight;
		keyRight = key;
	}
	
	public void UpdateKeyGrab(int key) {
		altKeyGrab = keyGrab;
		keyGrab = key;
	}
	
	public void UpdateKeyBlink(int key) {
		altKeyBlink = keyBlink;
		keyBlink = key;
	}
	
	public void keyPressed(KeyEvent e) {
		int key = e.getKeyCode();
			// The else-if chain sets at most one flag per event. A code bound to two actions
			// triggers only the earlier branch, in the order left, right, up, down, grab, blink.
			if(key==keyLeft || key == altKeyLeft)
				left = true;
			else if(key==keyRight || key == altKeyRight)
				right = true;
			else if(key==keyUp || key == altKeyUp)
				up = true;
			else if(key==keyDown || key == altKeyDown)
				down = true;
			else if(key == keyGrab || key == altKeyGrab)
				grab = true;
			else if(key == keyBlink || key == altKeyBlink)
				blink = true;
	}

	public void keyReleased(KeyEvent e) {
		int key = e.getKeyCode();
			if(key==keyLeft || key == altKeyLeft)
				left = false;
			else if(key==keyRight || key == altKeyRight)
				right = false;
			else if(key==keyUp || key == altKeyUp)
				up = false;
			else if(key==keyDown || key == altKeyDown)
				down = false;
			else if(key == keyGrab || key == altKeyGrab)
				grab = false;
			else if(key == keyBlink || key == altKeyBlink)
				blink = false;
	}

	public void keyTyped(KeyEvent e) {}
	
	public boolean Up() {return up;}
	public boolean Down() {return down;}
	public boolean Left() {return left;}
	public boolean Right() {return right;}
	public boolean Grab() {return grab;}
	public boolean Blink() {return blink;}
}
