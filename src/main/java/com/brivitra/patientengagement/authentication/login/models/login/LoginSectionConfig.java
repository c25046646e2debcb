/*
 * Parses one list section of the XML login configuration, whose element name is fixed at
 * construction, into entries of label, URL and image URL, then turns them into LoginFeature or
 * LoginMethod objects in the same order. parse appends to the list the instance holds, and
 * getEntries hands out that list itself. skip is also used by InfoBannerConfig to pass over
 * unknown elements.
 */
package com.brivitra.patientengagement.authentication.login.models.login;

import com.brivitra.patientengagement.authentication.login.models.LoginConfigParser;
import com.brivitra.patientengagement.authentication.login.models.methods.LoginFeature;
import com.brivitra.patientengagement.authentication.login.models.methods.LoginMethod;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A list section of the XML login configuration (Features or LoginMethods): entries of the form
 * {@code <Item><Label/><Url/><ImageUrl/></Item>}, whatever the entry element is called.
 */
public class LoginSectionConfig {
    public static class Entry {
        private String label;
        private String url;
        private String imageUrl;

        public String getLabel() {
            return label;
        }

        public String getUrl() {
            return url;
        }

        public String getImageUrl() {
            return imageUrl;
        }
    }

    private final String sectionName;
    private final List<Entry> entries = new ArrayList<>();

    public LoginSectionConfig(String sectionName) {
        this.sectionName = sectionName;
    }

    public String getSectionName() {
        return sectionName;
    }

    public List<Entry> getEntries() {
        return entries;
    }

    /**
     * Builds a new list on each call; an entry's null fields carry over as nulls, and toMethods
     * does the same conversion, so one section can be read either way.
     */
    public List<LoginFeature> toFeatures() {
        List<LoginFeature> features = new ArrayList<>();
        for (Entry entry : entries) {
            features.add(new LoginFeature(entry.label, entry.url, entry.imageUrl));
        }
        return features;
    }

    public List<LoginMethod> toMethods() {
        List<LoginMethod> methods = new ArrayList<>();
        for (Entry entry : entries) {
            methods.add(new LoginMethod(entry.label, entry.url, entry.imageUrl));
        }
        return methods;
    }

    public void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, null, sectionName);
        // Every child start tag counts as an item whatever its name, and text between items is
        // passed over; a self-closing item such as <Item/> ends the inner loop at once and still
        // adds an empty entry.
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String itemName = parser.getName();
            Entry entry = new Entry();
            while (parser.next() != XmlPullParser.END_TAG) {
                if (parser.getEventType() != XmlPullParser.START_TAG) {
                    continue;
                }
                String name = parser.getName();
                // Names match case-insensitively, and two fields take an alias: Name for Label and
                // Icon for ImageUrl.
                if (name.equalsIgnoreCase("Label") || name.equalsIgnoreCase("Name")) {
                    entry.label = LoginConfigParser.readText(parser, name);
                } else if (name.equalsIgnoreCase("Url")) {
                    entry.url = LoginConfigParser.readText(parser, name);
                } else if (name.equalsIgnoreCase("ImageUrl") || name.equalsIgnoreCase("Icon")) {
                    entry.imageUrl = LoginConfigParser.readText(parser, name);
                } else {
                    skip(parser);
                }
            }
            // Checks that the inner loop stopped on this item's own end tag and throws
            // XmlPullParserException otherwise.
            parser.require(XmlPullParser.END_TAG, null, itemName);
            entries.add(entry);
        }
    }

    /**
     * Skips the element the parser stands on, with everything inside it.
     */
    static void skip(XmlPullParser parser) throws IOException, XmlPullParserException {
        // Counts nesting from the start tag the parser stands on: for <X><A/></X>, A's start makes
        // 2, A's end makes 1 and X's end makes 0, so the parser stops on X's end tag and the
        // caller's next() moves past it.
        int depth = 1;
        while (depth != 0) {
            switch (parser.next()) {
                case XmlPullParser.END_TAG:
                    depth--;
                    break;
                case XmlPullParser.START_TAG:
                    depth++;
                    break;
                default:
                    break;
            }
        }
    }
}
