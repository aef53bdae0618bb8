/*
 * Enumerates the barcode format selections, from ALL through CUSTOM.
 */
package com.zalmevik.hiphone.webappbase.decode;

public enum BarcodeType {
    ALL, ONE_DIMENSION, TWO_DIMENSION, ONLY_QR_CODE, ONLY_CODE_128, ONLY_EAN_13, HIGH_FREQUENCY, CUSTOM
}
