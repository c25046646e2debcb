/*
 * Holds a parsed login-token reply. parseXml walks the children of the response element and fills
 * the redirect URL, SSO parameters, SSO-post flag, allowed hosts and organization info, which the
 * JumpTokenResponse getters then return. The object also passes through a Parcel, where
 * writeToParcel and the Parcel constructor must keep the same field order.
 */
package epic.mychart.android.library.webapp;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import epic.mychart.android.library.custominterfaces.IParcelable;
import epic.mychart.android.library.sharedmodel.OrganizationInfo;
import epic.mychart.android.library.utilities.StringUtil;
import epic.mychart.android.library.utilities.XmlParserUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class GetLoginTokenResponse implements IParcelable, JumpTokenHelper.JumpTokenResponse {

    /**
     * Final and filled in place by parseXml and the Parcel constructor; getAllowedHosts hands out
     * this same list, not a copy.
     */
    private final List<String> allowedHosts = new ArrayList<>();
    /**
     * Starts as "" rather than null, and parseXml maps empty or missing text back to "".
     */
    private String redirectUrl = "";
    private final List<Parameter> ssoParams = new ArrayList<>();
    private OrganizationInfo organizationInfo;
    private boolean ssoPost;

    public GetLoginTokenResponse() {

    }

    private void setRedirectUrl(String url) {
        redirectUrl = url;
    }

    /**
     * Replaces the contents rather than appending, so a repeated SSOParams element leaves only its
     * last list.
     */
    private void setSsoParams(List<Parameter> params) {
        ssoParams.clear();
        ssoParams.addAll(params);
    }

    private void setSsoPost(boolean isSsoPost) {
       ssoPost = isSsoPost;
    }

    @Override
    public void parseXml(@NonNull XmlPullParser parser, @Nullable String namespace) throws XmlPullParserException, IOException {
        // Moves past the current event, so the parser is expected to sit on the response's start
        // tag; the loop runs while XmlParserUtil.isInsideElement says that element has not ended.
        int eventType = parser.next();
        while (XmlParserUtil.isInsideElement(parser, eventType, namespace)) {
            if (eventType == XmlPullParser.START_TAG) {
                // Lowercasing with Locale.US makes tag matching case-blind without locale-specific
                // letter mappings changing the result.
                String parserTag = XmlParserUtil.getTagName(parser).toLowerCase(Locale.US);
                String text;
                switch (parserTag) {
                    case "isssopost":
                        text = parser.nextText();
                        // Empty text gives false; otherwise Boolean.valueOf is true only for
                        // "true" in any letter case, so "1" or "yes" also give false.
                        setSsoPost(StringUtil.isNullOrEmpty(text) ? false : Boolean.valueOf(text));
                        break;
                    case "redirecturl":
                        text = parser.nextText();
                        setRedirectUrl(StringUtil.isNullOrEmpty(text) ? "" : text);
                        break;
                    case "ssoparams":
                        setSsoParams(XmlParserUtil.parseList(parser, "Parameter", "SSOParams", Parameter.class).getItems());
                        break;
                    case "allowedhosts":
                        // Cleared first so a repeated AllowedHosts element replaces the earlier
                        // hosts instead of adding to them.
                        allowedHosts.clear();
                        XmlParserUtil.parseStringList(parser, eventType, allowedHosts, "AllowedHosts");
                        break;
                    case "organizationinfo":
                        OrganizationInfo response = new OrganizationInfo();
                        response.parse(parser, "OrganizationInfo");
                        organizationInfo = response;
                        break;
                }
            }
            // Tags not named in the switch are passed over simply by moving to the next event.
            eventType = parser.next();
        }
    }

    @Nullable
    public OrganizationInfo getOrganizationInfo() {
        return organizationInfo;
    }

    @Override
    public List<String> getAllowedHosts() {
        return allowedHosts;
    }

    @Override
    public String getMyChartUrl() {
        return redirectUrl;
    }

    @Override
    public String getUriEncodedSsoPostData() {
        // An empty SSO list gives ""; for example a parameter ("a b", "x&y") gives "a%20b=x%26y".
        return Parameter.toQueryString(getSsoParams());
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public List<Parameter> getSsoParams() {
        return ssoParams;
    }

    @Override
    public boolean isSsoPost() {
        return ssoPost;
    }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Written in the order allowedHosts, ssoPost, redirectUrl, ssoParams; the Parcel
        // constructor reads in exactly this order.
        out.writeStringList(allowedHosts);
        // The flag goes out as a one-element boolean array, so the reader must supply an array of
        // length one.
        out.writeBooleanArray(new boolean[]{ ssoPost });
        out.writeString(redirectUrl);
        out.writeList(ssoParams);
    }

    public GetLoginTokenResponse(Parcel in) {
        in.readStringList(allowedHosts);
        boolean[] tempSsoPost = new boolean[1];
        in.readBooleanArray(tempSsoPost);
        ssoPost = tempSsoPost[0];
        redirectUrl = in.readString();
        // Parameter's class loader is given so readList can rebuild the Parameter elements.
        in.readList(ssoParams, Parameter.class.getClassLoader());
    }

    public static final Parcelable.Creator<GetLoginTokenResponse> CREATOR = new Parcelable.Creator<GetLoginTokenResponse>() {
        @Override
        public GetLoginTokenResponse createFromParcel(Parcel source) {
            return new GetLoginTokenResponse(source);
        }

        @Override
        public GetLoginTokenResponse[] newArray(int size) {
            return new GetLoginTokenResponse[size];
        }
    };
}
