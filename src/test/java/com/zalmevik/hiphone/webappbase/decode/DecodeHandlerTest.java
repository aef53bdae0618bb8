/*
 * Robolectric test class whose setUp initialises BaseAppManage and drives CaptureActivity through
 * create, start, resume and visible. It then builds a POSSIBLE_FORMATS hint from AZTEC, PDF_417
 * and DecodeFormatManager's bar-code and QR-code formats, and constructs a DecodeHandler with it.
 * The test methods are empty, so each passes if setUp completes.
 */
package com.zalmevik.hiphone.webappbase.decode;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.zalmevik.hiphone.webappbase.BaseAppManage;
import com.zalmevik.hicloud.edca.mobile.zxing.android.CaptureActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class DecodeHandlerTest {

    public static final int QRCODE_MODE = 0x0200;
    public static final int BARCODE_MODE = 0x0100;
    /**
     * Equals QRCODE_MODE | BARCODE_MODE, that is 0x0200 | 0x0100 = 0x0300.
     */
    public static final int ALL_MODE = 0x0300;

    private ActivityController<CaptureActivity> activityController;

    private CaptureActivity mActivity;


    @Before
    public void setUp() throws Exception {
        BaseAppManage.getInstance().init(RuntimeEnvironment.application);
        handleMessage();
        buildLuminanceSource();
        // Robolectric runs the lifecycle steps in the listed order, and get then returns the
        // created activity.
        activityController = Robolectric.buildActivity(CaptureActivity.class).create().start().resume().visible();
        mActivity = activityController.get();

        Map<DecodeHintType, Object> hints = new HashMap<DecodeHintType, Object>();
        Map<DecodeHintType, Object> vector = new EnumMap<DecodeHintType, Object>(
                DecodeHintType.class);

        // An ArrayList keeps duplicates, so a format returned by more than one source appears more
        // than once.
        Collection<BarcodeFormat> decodeFormats = new ArrayList<BarcodeFormat>();
        decodeFormats.addAll(EnumSet.of(BarcodeFormat.AZTEC));
        decodeFormats.addAll(EnumSet.of(BarcodeFormat.PDF_417));
        decodeFormats.addAll(DecodeFormatManager.getBarCodeFormats());
        decodeFormats.addAll(DecodeFormatManager.getQrCodeFormats());

        // Only the EnumMap receives the format list and goes to DecodeHandler.
        vector.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        // The handler is not kept or asserted on. The test relies only on construction not
        // throwing.
        DecodeHandler decodeHandler = new DecodeHandler(mActivity, vector);
    }

    @Test
    public void buildLuminanceSource() throws Exception {
    }

    @Test
    public void handleMessage() throws Exception {
    }

    @After
    public void tearDown() throws Exception {
    }

}
