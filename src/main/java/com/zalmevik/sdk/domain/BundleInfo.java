package com.zalmevik.sdk.domain;

import java.io.Serializable;

/**
 * A bundle entry of the centralized play parameters. The app reads none of its fields.
 */
public class BundleInfo implements Serializable {
}
