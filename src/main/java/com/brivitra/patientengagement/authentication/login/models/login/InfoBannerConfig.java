/*
 * Fills a banner's type, short and long texts, HTML flag and URL from the InfoBanner element of
 * the XML login configuration; parse needs the parser on that start tag, and anything with no
 * matching child keeps its default (INFORMATION, false or null).
 */
package com.brivitra.patientengagement.authentication.login.models.login;

import com.brivitra.patientengagement.authentication.login.models.Banner;
import com.brivitra.patientengagement.authentication.login.models.LoginConfigParser;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

/**
 * The InfoBanner section of the XML login configuration:
 * {@code <InfoBanner><Type>Warning</Type><ShortText/><LongText/><IsHtml/><Url/></InfoBanner>}.
 */
public class InfoBannerConfig {
    private Banner.BannerType type = Banner.BannerType.INFORMATION;
    private String shortText;
    private String longText;
    private boolean html;
    private String url;

    public void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, null, "InfoBanner");
        // readText consumes each child through its end tag and unknown children are skipped whole,
        // so the END_TAG that ends this loop is the one closing InfoBanner; a repeated child
        // overwrites the earlier value.
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if (name.equalsIgnoreCase("Type")) {
                String value = LoginConfigParser.readText(parser, name);
                // The text is trimmed first: "Warning" in any case, or "1", gives WARNING, and
                // anything else, such as "0" or "Information", gives INFORMATION.
                type = "warning".equalsIgnoreCase(value.trim()) || "1".equals(value.trim()) ? Banner.BannerType.WARNING : Banner.BannerType.INFORMATION;
            } else if (name.equalsIgnoreCase("ShortText")) {
                shortText = LoginConfigParser.readText(parser, name);
            } else if (name.equalsIgnoreCase("LongText")) {
                longText = LoginConfigParser.readText(parser, name);
            } else if (name.equalsIgnoreCase("IsHtml")) {
                // parseBoolean is true only for "true" in any case, so "1" or "yes" leave the long
                // text as plain text.
                html = Boolean.parseBoolean(LoginConfigParser.readText(parser, name).trim());
            } else if (name.equalsIgnoreCase("Url")) {
                url = LoginConfigParser.readText(parser, name);
            } else {
                LoginSectionConfig.skip(parser);
            }
        }
    }

    public Banner.BannerType getType() {
        return type;
    }

    public String getShortText() {
        return shortText;
    }

    public String getLongText() {
        return longText;
    }

    public boolean isHtml() {
        return html;
    }

    public String getUrl() {
        return url;
    }
}
