package com.zalmevik.sdk.domain;

import java.io.Serializable;

/**
 * A filter of a facet or media. The app only carries it along and reads none of its fields.
 */
public class FilterCell implements Serializable {
}
