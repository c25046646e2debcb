/*
 * Reads a LoginConfiguration XML element from an XmlPullParser into an info banner and two
 * LoginSectionConfig sections, Features and LoginMethods. parse must be called with the parser on
 * the LoginConfiguration start tag. It walks the direct children, hands each known child to the
 * parse of a new config object, and skips any other subtree by counting depth. Element names are
 * matched ignoring case, and a repeated element replaces the earlier result. readText is a static
 * helper for reading the text of a simple element.
 */
package com.brivitra.patientengagement.authentication.login.models;

import com.brivitra.patientengagement.authentication.login.models.login.InfoBannerConfig;
import com.brivitra.patientengagement.authentication.login.models.login.LoginSectionConfig;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class LoginConfigParser {

    /**
     * Expects the parser on the start tag of name and leaves it on the matching end tag. An empty
     * element such as <Name/> yields the empty string. An element with a child element fails the
     * final require and throws XmlPullParserException.
     */
    public static String readText(XmlPullParser parser, String name) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, null, name);
        String result = "";
        if (parser.next() == XmlPullParser.TEXT) {
            result = parser.getText();
            parser.nextTag();
        }
        parser.require(XmlPullParser.END_TAG, null, name);
        return result;
    }

    private InfoBannerConfig infoBanner;
    private LoginSectionConfig features;
    private LoginSectionConfig loginMethods;

    public LoginSectionConfig getFeatures() {
        return features;
    }

    public void parse(XmlPullParser parser) throws IOException, XmlPullParserException {

        parser.require(XmlPullParser.START_TAG, null, "LoginConfiguration");

        // The loop stops at the LoginConfiguration end tag only if each child's handling leaves
        // the parser on that child's own end tag.
        while (parser.next() != XmlPullParser.END_TAG) {

            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }

            String name = parser.getName();

            if (name.equalsIgnoreCase("InfoBanner")) {
                infoBanner = new InfoBannerConfig();
                infoBanner.parse(parser);

            } else if (name.equalsIgnoreCase("Features")) {
                features = new LoginSectionConfig("Features");
                features.parse(parser);

            } else if (name.equalsIgnoreCase("LoginMethods")) {
                loginMethods = new LoginSectionConfig("LoginMethods");
                loginMethods.parse(parser);

            } else {
                // Skip an unrecognised element so the loop stays positioned on its end tag.
                int depth = 1;
                // depth starts at 1 for the start tag already read. For <A><B/></A>, depth becomes
                // 2 at B, 1 at B's end and 0 at A's end.
                while (depth != 0) {
                    int event = parser.next();
                    if (event == XmlPullParser.START_TAG) {
                        depth++;
                    } else if (event == XmlPullParser.END_TAG) {
                        depth--;
                    }
                }
            }
        }
    }

    public InfoBannerConfig getInfoBanner() {
        return infoBanner;
    }

    public LoginSectionConfig getLoginMethods() {
        return loginMethods;
    }
}
