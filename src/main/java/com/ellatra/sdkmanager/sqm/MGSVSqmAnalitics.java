/*
 * Static entry point for quality reporting. init takes a context, an SDK version and an SDK token;
 * the two report methods take string-to-string maps, and reportSqmData also takes an event name.
 * Every method forwards its arguments directly to JniLib1555051300, and the class holds only
 * static state.
 */
package com.ellatra.sdkmanager.sqm;

import android.content.Context;

import com.bangcle.andJni.JniLib1555051300;

import java.util.Map;
import java.util.UUID;

public final class MGSVSqmAnalitics {

    private static final String TAG = MGSVSqmAnalitics.class.getSimpleName();

    private static final String DEVICE_ID_FILE_NAME = "deviceid4mgsvsdk.xml";
    private static final String DEVICE_ID_PREF_KEY = "deviceid4mgsvsdk";

    private static final String CIPHER_KEY_HEX = "9774d56d682e549c";
    private static final String PAYLOAD = "AMWPcBTK44BBf0uWVuV/BQgf9ZuUxLAgry0z7aWKqHCqy/CH++mpBe48GEVOLuX4OapQAQT9oe+5\nycatgs33oKc1q/NvaCpX8KTCFxzwnFrnrf4e62Mu8dpw6dsveZKU52KC0worGDTl6w8Fm2qxiZWR\nfNlh8NUe9Nb87p6GGAUxgBi0XD1APcIkosMp+S06qB7yJ2MD4GNdBx7ZyuOiyzyxMLve6t3OlPB6\nOhuviyZgS9gkeKgwvrh3GvirPdzZAqiBN2xIglDjeYGELr0xpkBCGfeF3AAioGS5IV293S1VS72W\ncDR231BcOgtNmNsX7QLCbzHPUbWCOnarNlzsHGPxKJqIDDSjhH/wXOPyUH823pMfVGorCsZq8E8t\n9j/DlkCOlsyNBTXlEM/kyMDJ7zfGBiiaDGZK0/Q/9MvnCscyC3GMcYR2+dcQ79EAFGwk2hSjRAQP\nPzc6itSjK5BVQejzb2nmszxJCh+xTOxpOLNaHrh4D8UeM0qCjggcMMJH";
    /**
     * A static field, so at most one device identifier is held per process.
     */
    private static UUID deviceUuid;

    public static void init(Context context, String sdkVersion, String sdkToken) {
        JniLib1555051300.cV(context, sdkVersion, sdkToken, 14);
    }

    public static void reportPlayerQualityData(Map<String, String> values) {
        JniLib1555051300.cV(values, 15);
    }

    public static void reportSqmData(final String eventName, final Map<String, String> values) {
        JniLib1555051300.cV(eventName, values, 16);
    }

}
