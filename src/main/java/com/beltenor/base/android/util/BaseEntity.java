/*
 * Marker superclass that gives the shared records Java serialization under one fixed version id.
 */
package com.beltenor.base.android.util;

import java.io.Serializable;

/**
 * Base of the plain records (devices, EPG services and bouquets) handed between the service's
 * parts.
 */
public class BaseEntity implements Serializable {

	private static final long serialVersionUID = 1L;
}
