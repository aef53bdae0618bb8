/*
 * Supplies the fixed format sets that DecodeThread puts into the reader's POSSIBLE_FORMATS hint:
 * one set of one-dimensional formats, and one set holding only QR_CODE.
 */
package com.zalmevik.hiphone.webappbase.decode;

import com.google.zxing.BarcodeFormat;

import java.util.Collection;
import java.util.EnumSet;

/**
 * The barcode formats the decoder can be asked to look for.
 */
public final class DecodeFormatManager {
    /**
     * Each getter returns this same set every time, not a copy. DecodeThread only copies the
     * elements into a set of its own.
     */
    private static final Collection<BarcodeFormat> BAR_CODE_FORMATS = EnumSet.of(
            BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.EAN_13, BarcodeFormat.EAN_8,
            BarcodeFormat.RSS_14, BarcodeFormat.CODE_39, BarcodeFormat.CODE_93,
            BarcodeFormat.CODE_128, BarcodeFormat.ITF, BarcodeFormat.CODABAR);
    private static final Collection<BarcodeFormat> QR_CODE_FORMATS = EnumSet.of(
            BarcodeFormat.QR_CODE);

    private DecodeFormatManager() {
    }

    /**
     * The one-dimensional barcode formats.
     */
    public static Collection<BarcodeFormat> getBarCodeFormats() {
        return BAR_CODE_FORMATS;
    }

    public static Collection<BarcodeFormat> getQrCodeFormats() {
        return QR_CODE_FORMATS;
    }
}
