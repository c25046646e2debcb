package epic.mychart.android.library.utilities;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import epic.mychart.android.library.custominterfaces.MutablePatient;
import epic.mychart.android.library.customobjects.WebServerResult;

/**
 * Helpers to read the XML answers of the organization's web server (legacy MyChart services) and
 * to write the small XML fragments of its requests.
 * <p>
 * Element names are compared without regard to case and without their namespace prefix, so
 * {@code <a:OrgID>} and {@code <orgid>} are the same element.
 */
public final class XmlParserUtil {

    private XmlParserUtil() {
    }

    // region reading

    /**
     * Creates a pull parser positioned before the first event of the given XML text.
     *
     * @param xml the XML text (null reads as an empty document)
     * @return the parser
     * @throws XmlPullParserException when no parser can be made
     */
    public static XmlPullParser createParser(String xml) throws XmlPullParserException {
        XmlPullParser parser = android.util.Xml.newPullParser();
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
        parser.setInput(new StringReader(xml == null ? "" : xml));
        return parser;
    }

    /**
     * The name of the current element without its namespace prefix ("" when there is none).
     */
    @NonNull
    public static String getTagName(XmlPullParser parser) {
        String name = parser.getName();
        if (name == null) {
            return "";
        }
        int colon = name.indexOf(':');
        return colon >= 0 ? name.substring(colon + 1) : name;
    }

    /**
     * Whether the event ends the document or is the end tag of the named element.
     */
    private static boolean isEnd(XmlPullParser parser, int event, String endTag) {
        if (event == XmlPullParser.END_DOCUMENT) {
            return true;
        }
        return event == XmlPullParser.END_TAG && (endTag == null || getTagName(parser).equalsIgnoreCase(endTag));
    }

    /**
     * Whether parsing is still inside the element named endTag: false on its end tag or at the
     * end of the document.
     */
    public static boolean isInsideElement(XmlPullParser parser, int event, String endTag) {
        return !isEnd(parser, event, endTag);
    }

    /**
     * The text of the first element named tag in the XML text ("" when there is none).
     */
    @NonNull
    public static String getTagValue(String xml, String tag) {
        try {
            XmlPullParser parser = createParser(xml);
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG && getTagName(parser).equalsIgnoreCase(tag)) {
                    String text = readText(parser, getTagName(parser));
                    return text == null ? "" : text.trim();
                }
                event = parser.next();
            }
        } catch (XmlPullParserException | IOException e) {
            AppLogger.getInstance().logMessage("getTagValue " + tag + ": " + e);
        }
        return "";
    }

    /**
     * Whether the current start tag is written as an empty element ({@code <a/>}).
     */
    public static boolean isEmptyElement(XmlPullParser parser) {
        try {
            return parser.getEventType() == XmlPullParser.START_TAG && parser.isEmptyElementTag();
        } catch (XmlPullParserException e) {
            return false;
        }
    }

    /**
     * Creates an object of the given type and lets it read the element the parser stands on.
     */
    private static <T extends MutablePatient> T readItem(XmlPullParser parser, String itemTag, Class<T> type)
            throws XmlPullParserException, IOException {
        T item = newInstance(type);
        item.parseXml(parser, itemTag);
        return item;
    }

    private static <T> T newInstance(Class<T> type) {
        try {
            java.lang.reflect.Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot create " + type.getName(), e);
        }
    }

    /**
     * Reads the items of a list element. The parser stands on the list's start tag (or before
     * it); every child element named itemTag becomes an object of the given type, and reading
     * stops at the end tag named listTag. Other child elements are kept as properties of the
     * result (their text).
     *
     * @param parser  the parser
     * @param itemTag the name of the item elements
     * @param listTag the name of the list element
     * @param type    the type of the items
     * @return the items and the properties
     */
    @NonNull
    public static <T extends MutablePatient> WebServerResult<T> parseList(XmlPullParser parser, String itemTag, String listTag, Class<T> type)
            throws XmlPullParserException, IOException {
        WebServerResult<T> result = new WebServerResult<>();
        int event = parser.getEventType();
        if (event == XmlPullParser.START_TAG && getTagName(parser).equalsIgnoreCase(listTag)) {
            if (parser.isEmptyElementTag()) {
                parser.next();
                return result;
            }
            event = parser.next();
        } else if (event == XmlPullParser.START_DOCUMENT) {
            event = parser.next();
        }
        while (!isEnd(parser, event, listTag)) {
            if (event == XmlPullParser.START_TAG) {
                String name = getTagName(parser);
                if (name.equalsIgnoreCase(itemTag)) {
                    result.getItems().add(readItem(parser, itemTag, type));
                } else if (!name.equalsIgnoreCase(listTag)) {
                    String text = readText(parser, name);
                    if (text != null) {
                        result.getProperties().put(name, text);
                    }
                }
            }
            event = parser.next();
        }
        return result;
    }

    /**
     * Reads a whole document holding a list (for example the phonebook's ArrayOfWebServer).
     *
     * @throws XmlPullParserException when the XML is malformed or cannot be read
     */
    @NonNull
    public static <T extends MutablePatient> WebServerResult<T> parseArray(XmlPullParser parser, String itemTag, String listTag, Class<T> type)
            throws XmlPullParserException {
        try {
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT
                    && !(event == XmlPullParser.START_TAG && (getTagName(parser).equalsIgnoreCase(listTag) || getTagName(parser).equalsIgnoreCase(itemTag)))) {
                event = parser.next();
            }
            return parseList(parser, itemTag, listTag, type);
        } catch (IOException e) {
            throw new XmlPullParserException(e.getMessage());
        }
    }

    /**
     * Reads the items named itemTag anywhere in the XML text.
     *
     * @return the items read (empty when the text cannot be parsed)
     */
    @NonNull
    public static <T extends MutablePatient> WebServerResult<T> parseList(String xml, String itemTag, Class<T> type) {
        WebServerResult<T> result = new WebServerResult<>();
        try {
            XmlPullParser parser = createParser(xml);
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG && getTagName(parser).equalsIgnoreCase(itemTag)) {
                    result.getItems().add(readItem(parser, itemTag, type));
                }
                event = parser.next();
            }
        } catch (XmlPullParserException | IOException e) {
            AppLogger.getInstance().logMessage("parseList " + itemTag + ": " + e);
        }
        return result;
    }

    /**
     * Reads one object from the first element named tagName in the XML text.
     *
     * @return the object, or null when the element is missing or the text cannot be parsed
     */
    @Nullable
    public static <T extends MutablePatient> T parseObject(String xml, String tagName, Class<T> type) {
        try {
            XmlPullParser parser = createParser(xml);
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG && getTagName(parser).equalsIgnoreCase(tagName)) {
                    return readItem(parser, tagName, type);
                }
                event = parser.next();
            }
        } catch (XmlPullParserException | IOException e) {
            AppLogger.getInstance().logMessage("parseObject " + tagName + ": " + e);
        }
        return null;
    }

    /**
     * Reads the text of the element the parser stands on; a child element ends the text and is
     * skipped with its content.
     *
     * @return the text, or null when the element holds elements
     */
    @Nullable
    private static String readText(XmlPullParser parser, String tag) throws XmlPullParserException, IOException {
        StringBuilder text = new StringBuilder();
        boolean nested = false;
        int depth = 0;
        int event = parser.next();
        while (event != XmlPullParser.END_DOCUMENT) {
            if (event == XmlPullParser.START_TAG) {
                depth++;
                nested = true;
            } else if (event == XmlPullParser.END_TAG) {
                if (depth == 0 && getTagName(parser).equalsIgnoreCase(tag)) {
                    break;
                }
                depth--;
            } else if ((event == XmlPullParser.TEXT || event == XmlPullParser.CDSECT) && depth == 0) {
                text.append(parser.getText());
            }
            event = parser.next();
        }
        return nested ? null : text.toString();
    }

    /**
     * Adds the text of every child element of the list element (the parser stands on its start
     * tag) to the collection, up to the end tag named endTag.
     */
    public static void parseStringList(XmlPullParser parser, int event, Collection<String> list, String endTag)
            throws XmlPullParserException, IOException {
        if (event == XmlPullParser.START_TAG && parser.isEmptyElementTag()) {
            parser.next();
            return;
        }
        event = parser.next();
        while (!isEnd(parser, event, endTag)) {
            if (event == XmlPullParser.START_TAG) {
                String text = readText(parser, getTagName(parser));
                if (text != null) {
                    list.add(text);
                }
            }
            event = parser.next();
        }
    }

    /**
     * Reads an array of key/value pairs ({@code <arrayTag><x><key>k</key><value>v</value></x>...})
     * into the map. The parser stands on the array's start tag.
     */
    public static void readKeyValueArray(String arrayTag, String keyTag, String valueTag, XmlPullParser parser, Map<String, String> map)
            throws XmlPullParserException, IOException {
        String key = null;
        int event = parser.next();
        while (!isEnd(parser, event, arrayTag)) {
            if (event == XmlPullParser.START_TAG) {
                String name = getTagName(parser);
                if (name.equalsIgnoreCase(keyTag)) {
                    key = readText(parser, name);
                } else if (name.equalsIgnoreCase(valueTag)) {
                    String value = readText(parser, name);
                    if (key != null) {
                        map.put(key, value == null ? "" : value);
                        key = null;
                    }
                }
            }
            event = parser.next();
        }
    }

    /**
     * Reads a dictionary ({@code <dict><key>k</key><string>v</string>...</dict>}) from the XML
     * text into the map. Nothing is read when the text cannot be parsed.
     */
    public static void parseDictionary(String dictTag, String keyTag, String valueTag, String xml, Map<String, String> map) {
        if (map == null) {
            return;
        }
        try {
            XmlPullParser parser = createParser(xml);
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG && getTagName(parser).equalsIgnoreCase(dictTag)) {
                    readKeyValueArray(dictTag, keyTag, valueTag, parser, map);
                }
                event = parser.next();
            }
        } catch (XmlPullParserException | IOException e) {
            AppLogger.getInstance().logMessage("parseDictionary: " + e);
        }
    }

    /**
     * Reads a metadata element: its child elements' names and texts, or its key/value pairs when
     * they are written as {@code <Key>}/{@code <Value>} children.
     */
    @NonNull
    public static Map<String, String> parseMetadata(XmlPullParser parser, String endTag) throws XmlPullParserException, IOException {
        Map<String, String> map = new HashMap<>();
        if (parser.getEventType() == XmlPullParser.START_TAG && parser.isEmptyElementTag()) {
            parser.next();
            return map;
        }
        String key = null;
        int event = parser.next();
        while (!isEnd(parser, event, endTag)) {
            if (event == XmlPullParser.START_TAG) {
                String name = getTagName(parser);
                if (name.equalsIgnoreCase("key")) {
                    key = readText(parser, name);
                } else if (name.equalsIgnoreCase("value") && key != null) {
                    String value = readText(parser, name);
                    map.put(key, value == null ? "" : value);
                    key = null;
                } else {
                    String text = readText(parser, name);
                    if (text != null) {
                        map.put(name, text);
                    }
                }
            }
            event = parser.next();
        }
        return map;
    }

    /**
     * Undoes the escaping of a text the server escaped once more inside an element (for example
     * "&amp;lt;b&amp;gt;" read as "&lt;b&gt;").
     *
     * @param text     the element's text
     * @param trimText whether to trim the result
     */
    public static String decodeText(String text, boolean trimText) {
        if (text == null) {
            return null;
        }
        String decoded = text.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                .replace("&apos;", "'").replace("&#39;", "'").replace("&amp;", "&");
        return trimText ? decoded.trim() : decoded;
    }

    // endregion

    // region writing

    /**
     * Escapes the text for an XML element; with keepWhitespace false, line breaks and tabs are
     * written as character references so the server keeps them.
     */
    public static String escapeXml(String text, boolean keepWhitespace) {
        String escaped = escape(text);
        if (!keepWhitespace) {
            escaped = escaped.replace("\r", "&#13;").replace("\n", "&#10;").replace("\t", "&#9;");
        }
        return escaped;
    }

    /**
     * {@code <name>}
     */
    public static String openTag(String name) {
        return "<" + name + ">";
    }

    /**
     * {@code <name xmlns="...">} with the namespace of the given service version.
     */
    public static String openTagWithNamespace(String name, CustomAsyncTask.Namespace namespace) {
        return "<" + name + " xmlns=\"" + namespace.getUrn() + "\">";
    }

    /**
     * {@code </name>}
     */
    public static String closeTag(String name) {
        return "</" + name + ">";
    }

    /**
     * {@code <name>value</name>}; the value is written as given (callers escape it or wrap it in
     * CDATA). A null value gives an empty element.
     */
    public static String createElement(String name, Object value) {
        return openTag(name) + (value == null ? "" : String.valueOf(value)) + closeTag(name);
    }

    /**
     * Escapes the characters XML text cannot hold.
     */
    public static String escape(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder out = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '<': out.append("&lt;"); break;
                case '>': out.append("&gt;"); break;
                case '&': out.append("&amp;"); break;
                case '"': out.append("&quot;"); break;
                case '\'': out.append("&apos;"); break;
                default: out.append(c);
            }
        }
        return out.toString();
    }

    // endregion
}
