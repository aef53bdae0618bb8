/*
 * Read-only holder for one course episode: its id, its title and the Play_ways entries that tell
 * how it can be played.
 */
package com.zalmevik.sdk.domain;

import java.io.Serializable;

/**
 * One episode of a course, with the ways it can be played.
 */
public class Videos implements Serializable {
	private String id;
	private String title;
	private Play_ways[] play_ways;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * Returns the stored array itself, null when the reply has none.
	 */
	public Play_ways[] getPlay_ways() {
		return play_ways;
	}
}
