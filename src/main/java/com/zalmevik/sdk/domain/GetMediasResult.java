package com.zalmevik.sdk.domain;

import java.io.Serializable;

/**
 * Reply of the media list request. No caller reads its fields yet.
 */
public class GetMediasResult implements Serializable {
}
