/*
 * Read-only holder for the handed-over vodParam: typeCode picks the screen, id and title name the
 * content, and filters narrow a list. Values absent from the JSON stay null, and backToMain stays
 * false.
 */
package com.zalmevik.sdk.domain;

import java.io.Serializable;

/**
 * The vodParam JSON handed over by a push or another app: which screen to open and for what.
 */
public class ThirdPartnerEntry implements Serializable {
	private String typeCode;
	private String id;
	private String title;
	private FilterCell[] filters;
	private boolean backToMain;

	public String getTypeCode() {
		return typeCode;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public FilterCell[] getFilters() {
		// Returns the stored array itself, which is null when no filters were given.
		return filters;
	}

	/**
	 * True to open the main screen instead of the screen the type code names.
	 */
	public boolean isBackToMain() {
		return backToMain;
	}
}
