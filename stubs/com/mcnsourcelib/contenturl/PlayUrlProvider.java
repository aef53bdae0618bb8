// Stand-in for a content partner's play-URL SDK (not served by any registry): only the members this app calls.
package com.mcnsourcelib.contenturl;

import com.galnemex.controller.net.MGSVGetPlayUrlHandler;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalmevik.hicloud.edca.mobile.JniUtils;
import com.zalmevik.hitv.hicloud.service.InMemoryAccountService;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.Map;

/**
 * Asks the partner for the play address of a program (programId) at a rate (mediaUsageCode).
 * The partner's programme list is partner-programs.json on the class path, else under stubs/:
 * each programme's path per rate on the portal's /media CDN, whose host is the portal domain
 * (system property edu.portal.domain). A known programme and rate is answered with its address,
 * signed for the CDN (wsSecret, wsTime); any other request fails with the reason.
 */
public class PlayUrlProvider {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    public static void getVideoPlayUrl(Map<String, String> params, MGSVGetPlayUrlHandler handler) {
        String prog = params.get("programId");
        String rate = params.get("mediaUsageCode");
        String domain = System.getProperty(InMemoryAccountService.DOMAIN_PROPERTY);
        try {
            JsonElement rates = programs().get(prog);
            JsonElement path = rates == null || !rates.isJsonObject() ? null : rates.getAsJsonObject().get(rate);
            if (path == null) {
                handler.onFail(prog, rate, rates == null ? "no such program" : "no such rate");
            } else if (domain == null) {
                handler.onFail(prog, rate, "no CDN");
            } else {
                String time = Long.toHexString(JniUtils.getNowInSeconds());
                String address = new URL(new URL(domain), path.getAsString()).toString();
                handler.onSuccess(prog, rate, address + "?wsSecret=" + JniUtils.md5(path.getAsString() + time) + "&wsTime=" + time);
            }
        } catch (Exception e) {
            handler.onFail(prog, rate, String.valueOf(e));
        }
    }

    private static JsonObject programs() throws Exception {
        InputStream in = PlayUrlProvider.class.getResourceAsStream("/partner-programs.json");
        if (in == null) {
            in = new FileInputStream(new File("stubs", "partner-programs.json"));
        }
        try {
            return JsonParser.parseReader(new InputStreamReader(in, UTF8)).getAsJsonObject();
        } finally {
            in.close();
        }
    }
}
