/*
 * Deprecated pass-through that gives a parameter map and a result handler straight to
 * PlayUrlProvider.getVideoPlayUrl.
 */
package com.galnemex.controller.contentprovider;

import com.mcnsourcelib.contenturl.PlayUrlProvider;
import com.galnemex.controller.net.MGSVGetPlayUrlHandler;

import java.util.Map;

@Deprecated
public class MGSVContentProvider {
    private static final String TAG = "MGSVContentProvider";

    public static void getVideoPlayUrl(Map<String,String> aMCNParams, MGSVGetPlayUrlHandler aHandler) {
        PlayUrlProvider.getVideoPlayUrl(aMCNParams, aHandler);
    }
}
