package com.ellalin.android.componentlib.xmlparser;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;

/**
 * Reads the reply of a DataWebService.asmx call, an XML document whose root element holds the
 * (encrypted) result as text, e.g. {@code <string xmlns="http://tempuri.org/">...</string>}.
 */
public class WebServiceXmlParser {

    /**
     * Returns the text of the root element, with entities resolved, or null when the body is empty
     * or not XML.
     */
    public String parseXml(String xml) {
        if (xml == null || xml.trim().isEmpty()) {
            return null;
        }
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(xml));
            StringBuilder text = new StringBuilder();
            int depth = 0;
            boolean rootSeen = false;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    depth++;
                    rootSeen = true;
                } else if (event == XmlPullParser.END_TAG) {
                    depth--;
                } else if (event == XmlPullParser.TEXT && depth == 1) {
                    text.append(parser.getText());
                }
            }
            return rootSeen ? text.toString().trim() : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
