package com.zalmevik.hitv.util;

import java.util.Date;

/**
 * Date helpers for the download records.
 */
public class CalculateDate {

    /**
     * @return the current moment; callers use getTime() for a millisecond stamp
     */
    public static Date today() {
        return new Date();
    }
}
