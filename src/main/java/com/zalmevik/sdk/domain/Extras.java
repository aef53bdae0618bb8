package com.zalmevik.sdk.domain;

import java.io.Serializable;

/**
 * An intent extra of the centralized play parameters. The app reads none of its fields.
 */
public class Extras implements Serializable {
}
