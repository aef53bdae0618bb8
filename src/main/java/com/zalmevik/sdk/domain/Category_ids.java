package com.zalmevik.sdk.domain;

import java.io.Serializable;

/**
 * A category reference of a facet. The app only carries it along and reads none of its fields.
 */
public class Category_ids implements Serializable {
}
