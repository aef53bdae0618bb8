package com.zalmevik.sdk.domain;

import java.io.Serializable;

/**
 * A search filter of the init data. The app only keeps the list and reads none of its fields.
 */
public class SearchFilter implements Serializable {
}
