package com.cydemex.util;

import java.util.LinkedList;

/*********************************
 * 
 * Factory
 * 
 * This generic class provides a cheap solution for
 * object factory management.  It may be self or publically
 * managed as needed.
 *
 */
public class Factory<T> extends LinkedList<T> {
	
	/** The capacity is ignored; the list grows as needed. */
	public Factory(int capacity) {
		
	}

	private static final long serialVersionUID = -5219596882651265948L;
	
}
