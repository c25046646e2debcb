/*
 * Holds a name/value pair that can be filled from Name and Value XML children, turned into an
 * encoded query string, and moved through a Parcel by the base class. toQueryString joins each
 * parameter's encoded pair with "&", and getDecodedValue undoes percent-escapes in the stored
 * value.
 */
package epic.mychart.android.library.webapp;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import epic.mychart.android.library.custominterfaces.IParcelable;
import epic.mychart.android.library.utilities.XmlParserUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class Parameter extends com.brivitra.patientengagement.core.mychartweb.Parameter implements IParcelable {

    /**
     * Starts with an empty name and value so parseXml can fill them in afterwards.
     */
    public Parameter() {
        super("","");
    }

    private String encodeName() {
        return Uri.encode(getName());
    }

    public String encodeValue() {
        return Uri.encode(getValue());
    }

    /**
     * A null or empty list gives "". For example [("a","1"), ("b c","x&y")] gives
     * "a=1&b%20c=x%26y".
     */
    public static String toQueryString(List<Parameter> params) {
        if (params != null && params.size() > 0) {
            List<String> pairs = new ArrayList<>(params.size());
            for (Parameter param : params) {
                pairs.add(param.toQueryPair());
            }
            return TextUtils.join("&", pairs);
        }
        return "";
    }

    /**
     * @return the value with its %-escapes decoded (values arrive encoded in deep links)
     */
    public String getDecodedValue() {
        // A null value is returned as null; otherwise, for example, "a%20b" becomes "a b".
        return getValue() == null ? null : Uri.decode(getValue());
    }

    public String toQueryPair() {
        // Both halves are percent-encoded, so "=" or "&" inside a name or value cannot split the
        // pair; toString, by contrast, joins the raw text.
        return encodeName() + "=" + encodeValue();
    }

    @Override
    public String toString() {
        return this.getName() + "=" + this.getValue();
    }

    /**
     * name and value are fields of the base class, read and set directly here.
     */
    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getValue() {
        return value;
    }

    private void setParamName(String name) {
        this.name = name;
    }

    /**
     * Same as {@link #setParamValue(String)}.
     */
    public void setValue(String value) {
        setParamValue(value);
    }

    public void setParamValue(String value) {
        this.value = value;
    }

    @Override
    public void parseXml(@NonNull XmlPullParser parser, @Nullable String namespace) throws XmlPullParserException, IOException {
        // The parser is expected to sit on the Parameter start tag; children other than Name and
        // Value are passed over by moving to the next event.
        int eventType = parser.next();
        while (XmlParserUtil.isInsideElement(parser, eventType, namespace)) {
            if (eventType == XmlPullParser.START_TAG) {
                String parserTag = XmlParserUtil.getTagName(parser).toLowerCase(Locale.US);
                switch (parserTag) {
                    case "name": {
                        String name = parser.nextText();
                        setParamName(name);
                        break;
                    }
                    case "value": {
                        String value = parser.nextText();
                        setParamValue(value);
                        break;
                    }
                }
            }
            eventType = parser.next();
        }
    }

    public Parameter(String name, String value) {
        super(name, value);
    }

    /**
     * The fields are read by the base class's Parcel constructor, which CREATOR below relies on.
     */
    public Parameter(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<Parameter> CREATOR = new Parcelable.Creator<Parameter>() {
        @Override
        public Parameter createFromParcel(Parcel source) {
            return new Parameter(source);
        }

        @Override
        public Parameter[] newArray(int size) {
            return new Parameter[size];
        }

    };
}
