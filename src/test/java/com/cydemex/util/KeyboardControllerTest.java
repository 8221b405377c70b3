package com.cydemex.util;

import static org.junit.Assert.*;

import java.awt.Canvas;
import java.awt.event.KeyEvent;

import org.junit.Test;

public class KeyboardControllerTest {
	
	/**
	 * A KeyEvent needs a component as its source, so a new Canvas is used.
	 */
	private static KeyEvent key(int id, int code) {
		return new KeyEvent(new Canvas(), id, 0, 0, code, KeyEvent.CHAR_UNDEFINED);
	}

	@Test
	public void keysSetTheirFlagsUntilReleasedAndRebindingKeepsTheOldKeyAsAlternate() {
		KeyboardController keys = new KeyboardController();
		keys.keyPressed(key(KeyEvent.KEY_PRESSED, KeyEvent.VK_LEFT));
		assertTrue(keys.Left());
		assertFalse(keys.Right());
		// Releasing A clears Left set by the arrow, so both keys drive one flag.
		keys.keyReleased(key(KeyEvent.KEY_RELEASED, KeyEvent.VK_A));
		assertFalse(keys.Left());
		
		keys.UpdateKeyUp(KeyEvent.VK_I);
		keys.keyPressed(key(KeyEvent.KEY_PRESSED, KeyEvent.VK_UP));
		assertFalse(keys.Up());
		keys.keyPressed(key(KeyEvent.KEY_PRESSED, KeyEvent.VK_W));
		assertTrue(keys.Up());
		keys.keyReleased(key(KeyEvent.KEY_RELEASED, KeyEvent.VK_I));
		assertFalse(keys.Up());
		
		keys.UpdateKeyBlink(KeyEvent.VK_SPACE);
		keys.keyPressed(key(KeyEvent.KEY_PRESSED, KeyEvent.VK_SPACE));
		assertTrue(keys.Blink());
		assertFalse(keys.Grab());
	}
}
