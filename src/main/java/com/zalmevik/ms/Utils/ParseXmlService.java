package com.zalmevik.ms.Utils;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.HashMap;

/**
 * Reads a flat XML document (e.g. the device avoid list) into a map of element name to its text.
 */
public class ParseXmlService {

    public HashMap<String, String> parseXml(InputStream inputStream) throws Exception {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(inputStream, "utf-8");
        int event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            if (event == XmlPullParser.START_TAG) {
                String name = parser.getName();
                if (parser.next() == XmlPullParser.TEXT) {
                    hashMap.put(name, parser.getText().trim());
                }
                event = parser.getEventType();
                continue;
            }
            event = parser.next();
        }
        return hashMap;
    }
}
