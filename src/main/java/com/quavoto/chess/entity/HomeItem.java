/*
 * One home list entry: an id plus the title that rows display.
 */
package com.quavoto.chess.entity;

public class HomeItem {

	private String id;
	private String title;

	public String getId() {
		return id;
	}

	// the list shows the title
	@Override
	public String toString() {
		return title;
	}

}
