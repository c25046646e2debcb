/*
 * Holds one configurable, launchable feature and decides whether it is available and visible to a
 * patient. It is filled from an XML element by parseFromXml, from the FDI factory methods, or from
 * a Parcel. Launching goes through launchFeatureInternal, which asks SettingsFragment for a link,
 * sorts the returned URL into a package reference, a custom-scheme URL or a web URL, and records
 * the result in resolvedType, packageName, url, launchMode and allowedHosts. createLaunchIntent
 * then turns featureType, and for FDI features resolvedType, into an Intent, which is started
 * through AppModeUtil, sometimes behind a browser-choice dialog, with the outcome reported through
 * FeatureCallback. writeToParcel and the Parcel constructor must keep their fields in the same
 * order.
 */
package epic.mychart.android.library.springboard;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.Toast;

import com.brivitra.patientengagement.core.mychartweb.MyChartWebViewFragment;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.core.utilities.UriIntentFactory;

import epic.mychart.android.library.R;
import epic.mychart.android.library.api.patient.IWPPatient;
import epic.mychart.android.library.customactivities.TitledWebViewActivity;
import epic.mychart.android.library.custominterfaces.IParcelable;
import epic.mychart.android.library.customobjects.MyChartManager;
import epic.mychart.android.library.customobjects.ServiceError;
import epic.mychart.android.library.general.DeepLinkManager;
import epic.mychart.android.library.images.ImageResult;
import epic.mychart.android.library.sharedmodel.OrganizationInfo;
import epic.mychart.android.library.utilities.AppModeUtil;
import epic.mychart.android.library.utilities.Session;
import epic.mychart.android.library.utilities.StringUtil;
import epic.mychart.android.library.utilities.UrlUtils;
import epic.mychart.android.library.utilities.XmlParserUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Class for holding information about My Chart app features that are customizable.  It takes in an XML blob, parses it apart, and provides easy-to-use methods for getting the data out
 */

public class CustomFeature extends DeviceManager implements IParcelable, LaunchableFeature, ImageResult {

    /**
     * Web address or custom-scheme URL the feature opens; set from the "uri" XML tag and replaced
     * by the resolved link in launchFeatureInternal.
     */
    private String url;
    private Bitmap image = null;
    /**
     * Configured kind of feature, which picks the branch in isAvailable and createLaunchIntent; it
     * starts as UNKNOWN so that the first "type" tag in the XML can set it.
     */
    private WPFeatureType featureType = WPFeatureType.UNKNOWN;
    /**
     * Icon built lazily by getIcon and cached; it stays null until a bitmap is set or an app icon
     * lookup succeeds.
     */
    private Drawable drawable = null;
    private String packageName = "";
    private String className = "";
    /**
     * Entries are only ever added to this list; an empty list makes the feature visible to every
     * patient.
     */
    private final ArrayList<String> securityPoints;
    /**
     * Hosts the in-app web view may load, passed to TitledWebViewActivity; filled from the
     * "allowedhosts" tag, the link response's whitelisted domains and the hosts of the resolved
     * URL.
     */
    private ArrayList<String> allowedHosts = new ArrayList<String>();
    private int imageVersion;
    private String imageUrl;
    /**
     * Kind of target the last link resolution produced (APP or WEB); only createLaunchIntent reads
     * it, only for FDI and CONTEXTUAL_FDI features, and launchFeatureInternal resets it right
     * after building each intent.
     */
    private WPFeatureType resolvedType = WPFeatureType.UNKNOWN;
    /**
     * Internal opens web links in the in-app web view; External and Popup hand them to an outside
     * viewer.
     */
    private GetExtensibleLinkResponse.LaunchMode launchMode = GetExtensibleLinkResponse.LaunchMode.Internal;
    /**
     * Key/value pairs taken from a package URL and copied as string extras into the app intent
     * built by buildIntent.
     */
    private HashMap<String, String> extras = new HashMap<String, String>();
    private String details;
    private String imageLabel;
    private BaseFeatureType activityType;
    private boolean hidden;
    private String fdiId;
    private boolean fdiFlag;
    private String secondaryId;
    private String fdiName;
    private String fdiAlias;
    private String fdiExtra;
    private String appStoreUrl;
    /**
     * Value handed to CustomWebModeJumpActivity for WEB_MODE_JUMP features; it must be non-empty
     * for such a feature to be available.
     */
    private String webMode;

    /**
     * Creates an empty CustomFeature.
     */

    public CustomFeature() {
        super("", 0);

        // This will hold all the security points needed to view this feature.
        securityPoints = new ArrayList<String>(0);
        allowedHosts = new ArrayList<String>(0);
    }

    /**
     * Restores a feature by reading values in exactly the order writeToParcel wrote them; a change
     * to one side must be mirrored on the other, or later fields are read from the wrong position.
     */
    protected CustomFeature(Parcel in) {
        super(in);
        url = in.readString();
        featureType = WPFeatureType.valueOf(in.readString());
        packageName = in.readString();
        className = in.readString();
        securityPoints = in.createStringArrayList();
        allowedHosts = in.createStringArrayList();
        imageVersion = in.readInt();
        imageUrl = in.readString();
        details = in.readString();
        imageLabel = in.readString();
        webMode = in.readString();

        // An empty string stands for a null activityType, because writeToParcel writes "" when
        // there is none.
        String type = in.readString();
        if (!StringUtils.isBlankText(type)) {
            activityType = BaseFeatureType.valueOf(type);
        }

        hidden = (in.readByte() != 0);
        fdiId = in.readString();
        // fdiFlag travels as a one-element boolean array to match writeBooleanArray, and
        // readBooleanArray needs an array that already has that length.
        boolean[] array = new boolean[1];
        in.readBooleanArray(array);
        fdiFlag = array[0];
        // valueOf throws IllegalArgumentException if the stored name matches no constant.
        resolvedType = WPFeatureType.valueOf(in.readString());
        launchMode = GetExtensibleLinkResponse.LaunchMode.valueOf(in.readString());
        extras = (HashMap<String, String>) in.readSerializable();
        secondaryId = in.readString();
        fdiName = in.readString();
        fdiAlias = in.readString();
        appStoreUrl = in.readString();
        fdiExtra = in.readString();
    }

    private void setImageVersion(int imageVersion) {
        this.imageVersion = imageVersion;
    }

    /**
     * With a package name, builds an app intent for packageName and className that carries every
     * entry of extras; without one, builds an ACTION_VIEW intent on url, which is how
     * custom-scheme URLs with no package are opened.
     */
    private Intent buildIntent(Context context) {
        Intent intent;

        if (!StringUtils.isBlankText(packageName)) {
            intent = AppModeUtil.createAppIntent(context, packageName, className);

            // Stuff all the extras we have into the intent.
            for (Map.Entry<String, String> row : extras.entrySet()) {
                intent.putExtra(row.getKey(), row.getValue());
            }
        } else {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        }

        return intent;
    }

    // A custom scheme url is any url that isn't http(s) but starts with a "scheme://" prefix.
    private boolean isCustomSchemeUrl(String url) {
        String lower = StringUtils.toLowerCaseUs(url);
        if (StringUtils.isBlankText(lower)) {
            return false;
        }

        return !(lower.startsWith("http://") || lower.startsWith("https://")) &&
                url.matches("[a-zA-Z]([a-zA-Z]|\\d|\\+|-|\\.)*://.*");
    }

    private Intent buildWebIntent(Context activity) {
        Intent intent;

        // External and Popup both open url in an outside viewer; FLAG_ACTIVITY_NEW_TASK lets the
        // intent start from a context that is not an Activity.
        if (launchMode == GetExtensibleLinkResponse.LaunchMode.External ||
                launchMode == GetExtensibleLinkResponse.LaunchMode.Popup) {
            intent = UriIntentFactory.createViewIntent(url);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            intent = TitledWebViewActivity.createIntent(activity, url, allowedHosts);

            // Flag to ensure that we only ever have one of these on the stack.  If one comes to be in the foreground,
            // clear the ones above it.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Limiting the intent to this app's package keeps it from resolving to a component of
            // another app.
            intent.setPackage(activity.getPackageName());
        }

        return intent;
    }

    /**
     * The jump is identified by getName() and webMode.
     */
    private Intent buildWebModeIntent(Context activity) {
        return CustomWebModeJumpActivity.newIntent(activity, getName(), webMode);
    }

    /**
     * Given a comma seperated string of domains, adds each non-blank domain, trimmed, to the allowed hosts.
     *
     * @param hosts The list of domains, seperated by commas.
     */

    private void parseAllowedHosts(String hosts) {
        // Blankness is checked before trimming, and each kept entry is appended, so earlier hosts
        // and duplicates remain; for example " a.com, ,b.com" adds "a.com" and "b.com".
        for (String host : hosts.split(",")) {
            if (!StringUtils.isBlankText(host)) {
                allowedHosts.add(host.trim());
            }
        }
    }

    private void setAppStoreUrl(String url) {
        appStoreUrl = url;
    }

    private void setImageUrl(String url) {
        imageUrl = url;
    }

    /**
     * Returns a new feature that will launch a mobile component from an FDI reference
     *
     * @return A mobile component feature instance with the given attributes
     */
    public static CustomFeature createFeature(String id, boolean isFlag) {
        // The feature is typed FDI with no secondary id, name, alias or extra; its availability
        // then depends only on a non-empty id.
        return createFeatureWithName(id, isFlag, null, null, null);
    }

    public static CustomFeature createFeatureWithName(String id, boolean isFlag, String secondaryId, String fdiName, String fdiAlias) {
        return createFdiFeature(id, isFlag, secondaryId, fdiName, fdiAlias, null);
    }

    /**
     * All other fields keep their defaults from the no-argument constructor, so url and
     * packageName stay unset until launchFeatureInternal resolves the link.
     */
    public static CustomFeature createFdiFeature(String id, boolean isFlag, String secondaryId, String fdiName, String fdiAlias, String fdiExtra) {
        CustomFeature feature = new CustomFeature();
        feature.fdiId = id;
        feature.fdiFlag = isFlag;
        feature.featureType = WPFeatureType.FDI;
        feature.secondaryId = secondaryId;
        feature.fdiName = fdiName;
        feature.fdiAlias = fdiAlias;
        feature.fdiExtra = fdiExtra;
        return feature;
    }

    private void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * Returns a new list which has the same items in the input list except, unless this is a branded app,
     * the list will not contain any CustomFeature which has WPFeatureType.INTERNAL type
     *
     * @param features The features to filter
     * @return A List with the same CustomFeature items in features except WPFeatureType.INTERNAL features
     */
    static List<CustomFeature> filterVisible(List<CustomFeature> features) {
        // A new list is returned in every case, so callers can change the result without touching
        // the input; null or empty input gives an empty list.
        if (features == null || features.isEmpty()) {
            return new ArrayList<>();
        } else if (MyChartManager.isBrandedApp()) {
            return new ArrayList<>(features);
        }

        List<CustomFeature> list = new ArrayList<>();
        for (CustomFeature f : features) {
            if (f.getFeatureType() != WPFeatureType.INTERNAL) {
                list.add(f);
            }
        }
        return list;
    }

    /**
     * Parse Security points and store in to securityPoints list
     * @param securityPointsList
     */
    private void parseSecurityPoints(String securityPointsList) {
        // Uses the same rules as parseAllowedHosts: split on commas, skip blank entries, trim and
        // append the rest. For example "A, denyB" stores "A" and "denyB".
        for (String securityPoint : securityPointsList.split(",")) {
            if (!StringUtils.isBlankText(securityPoint)) {
                securityPoints.add(securityPoint.trim());
            }
        }
    }

    private void showConfirmDialog(final Activity activity, final Intent intent, final CustomFeature feature, final FeatureCallback callback) {
        // Records whether confirm was pressed. The anonymous listeners can only capture final
        // variables, so a holder object is used, and the dismiss listener checks it so that a
        // confirmed launch does not also report onResult(false).
        final AtomicBoolean confirmedFlag = new AtomicBoolean(false);
        DialogInterface.OnClickListener confirmCallback = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                confirmedFlag.set(true);
                // Confirming launches non-silently and then reports onComplete.
                feature.startActivity(activity, intent, true);
                if (callback != null) {
                    callback.onComplete();
                }
            }
        };
        DialogInterface.OnClickListener cancelCallback = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Nothing to do; the dialog just closes.
            }
        };
        DialogInterface.OnDismissListener dismissCallback = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Any dismissal that did not follow a confirmation reports onResult(false).
                if (callback != null && !confirmedFlag.get()) {
                    callback.onResult(false);
                }
            }
        };

        MyChartWebViewFragment.showBrowserChoice(activity, confirmCallback, cancelCallback, dismissCallback);
    }

    private void startActivity(Activity activity, Intent intent, boolean silent) {
        // A null activity makes the launch do nothing, so callers need not check it first.
        if (activity == null) {
            return;
        }

        // The feature name, feature type, silent flag and appStoreUrl are all passed to
        // AppModeUtil.launchActivity, which performs the start.
        AppModeUtil.launchActivity(activity,intent,getName(), false, 423, getFeatureType(), silent, appStoreUrl);
    }

    private static BaseFeatureType findActivityType(String name) {
        // Returns null both for blank names and for names missing from the custom feature map; a
        // null activityType makes a STANDARD feature unavailable.
        if (!StringUtils.isBlankText(name)) {
            BaseFeatureType wpType = BaseFeatureType.getAllCustomFeatureMap().get(name);
            if (wpType != null) {
                return wpType;
            }
        }

        return null;
    }

    /**
     * @param  type The new FeatureType to set
     */

    public void setFeatureType(WPFeatureType type) {
        featureType = type;
    }

    /**
     * @return The image in bitmap format
     */

    public Bitmap getImage() {
        return image;
    }

    /**
     * @return the activity type
     */
    public BaseFeatureType getActivityType() {
        return activityType;
    }

    /**
     * @return the imageLabel
     */
    public String getImageLabel() {
        return imageLabel;
    }

    @Override
    public void parseFromXml(XmlPullParser parser, String tag) throws XmlPullParserException, IOException {
        // Reads the child elements of the element named by tag, one per pass, until XmlParserUtil
        // reports the parser has left it; nextText consumes each child's text, and next moves on.
        int eventType = parser.next();
        while (XmlParserUtil.isInsideElement(parser, eventType, tag)) {
            // Tag names are normalized before matching, so the case labels below are compared
            // against the normalized form.
            String name = StringUtil.normalize(XmlParserUtil.getTagName(parser));

            switch (name) {
                case "name":
                case "featurename":
                    setName(parser.nextText().trim());
                    break;

                case "type":

                    // A type is taken only while featureType is still UNKNOWN, so a type already
                    // set, such as STANDARD from an earlier "hide" tag or FDI from
                    // createFdiFeature, is kept. Non-numeric text throws NumberFormatException,
                    // and getEnum maps unknown numbers to UNKNOWN.
                    if (featureType == WPFeatureType.UNKNOWN) {
                        setFeatureType(WPFeatureType.getEnum(Integer.valueOf(parser.nextText().trim())));
                    }
                    break;

                case "package":
                    setPackageName(parser.nextText().trim());
                    break;

                case "classname":
                    className = parser.nextText().trim();
                    break;

                case "uri":
                    setUrl(parser.nextText().trim());
                    break;

                case "alert":
                    // Non-numeric alert text throws NumberFormatException out of parseFromXml.
                    setAlertCount(Integer.valueOf(parser.nextText().trim()));
                    break;

                case "securitypoints":
                    parseSecurityPoints(parser.nextText().trim());
                    break;

                case "allowedhosts":
                    parseAllowedHosts(parser.nextText().trim());
                    break;

                case "imageurl":
                case "featureimage":
                    setImageUrl(parser.nextText().trim());
                    break;

                case "imageversion":
                    String imageVersionStr = parser.nextText().trim();
                    // Blank version text becomes 0; other non-numeric text throws
                    // NumberFormatException.
                    setImageVersion(StringUtil.isNullOrEmpty(imageVersionStr) ? 0 : Integer.valueOf(imageVersionStr));
                    break;

                case "activity":
                    String activityText = parser.nextText().trim();
                    // Empty activity text leaves any earlier activityType in place, while an
                    // unknown name sets it to null.
                    if (!activityText.isEmpty())
                        activityType = findActivityType(StringUtil.normalize(activityText));
                    break;

                case "hide":
                    // Only the exact text "1" hides the feature. A hidden feature ends up STANDARD
                    // whatever type came before or after, because a later "type" tag no longer
                    // applies once featureType is not UNKNOWN.
                    hidden = parser.nextText().trim().equals("1");
                    if (hidden) {
                        featureType = WPFeatureType.STANDARD;
                    }
                    break;

                case "fdiid":
                    fdiId = parser.nextText().trim();
                    break;

                case "details":
                    details = parser.nextText().trim();
                    break;

                case "imagelabel":
                    imageLabel = parser.nextText().trim();
                    break;

                case "webmode":
                    webMode = parser.nextText().trim();
                    break;

                case "appstoreurl":
                    appStoreUrl = parser.nextText().trim();
                    break;

                default:
                    break;
            }

            eventType = parser.next();
        }
    }

    String getFdiExtra() {
        return fdiExtra;
    }

    String getFdiName() {
        return fdiName;
    }

    String getFdiAlias() {
        return fdiAlias;
    }

    void setLaunchMode(GetExtensibleLinkResponse.LaunchMode launchMode) {
        this.launchMode = launchMode;
    }

    public WPFeatureType getFeatureType() {
        return featureType;
    }

    public boolean isFdiFlag() {
        return fdiFlag;
    }

    public boolean isHidden() {
        return hidden;
    }

    public boolean isAvailable() {
        // Every type except STANDARD needs a non-blank name and a non-blank image URL before its
        // own check runs.
        if (getFeatureType() != WPFeatureType.STANDARD &&
                (StringUtils.isBlankText(getName()) || StringUtils.isBlankText(getImageUrl()))) {
            return false;
        }

        switch (featureType) {
            case WEB:
                return !StringUtil.isNullOrEmpty(url);
            case WEB_MODE_JUMP:
                return !StringUtil.isNullOrEmpty(webMode);
            case APP:
                return !StringUtil.isNullOrEmpty(packageName) || isCustomSchemeUrl(url);
            case INTERNAL:
                return !StringUtil.isNullOrEmpty(packageName) && !StringUtil.isNullOrEmpty(className);
            case FDI:
                return !StringUtil.isNullOrEmpty(fdiId);
            case STANDARD:
                return activityType != null;
            case EPIC_HTTP_JUMP:
                return !StringUtil.isNullOrEmpty(url);
            default:
                return false;
        }
    }

    void setResolvedType(WPFeatureType resolvedType) {
        this.resolvedType = resolvedType;
    }

    /**
     * Passes the allowedHosts list itself to UrlUtils.parseHosts, so that helper works on this
     * feature's list directly.
     */
    void loadAllowedHosts(String url) {
        UrlUtils.parseHosts(url, allowedHosts);
    }

    public void setFdiId(String fdiId, boolean isFlag) {
        this.fdiId = fdiId;
        this.fdiFlag = isFlag;
    }

    /**
     * Appends without removing duplicates, so hosts gathered by earlier launches remain.
     */
    void addAllowedHosts(List<String> allowedHosts) {
        this.allowedHosts.addAll(allowedHosts);
    }

    /**
     * Parses a link of the form "package=<name>[&class=<name>][&key=value...]". For example
     * "package=com.example&class=.Main&tab=2" sets packageName "com.example", className ".Main"
     * and extras {tab=2}, and marks resolvedType APP.
     */
    void parseAppUrl(String urlArg) {
        // className and extras are cleared first so that values from an earlier resolution do not
        // carry into this one.
        className = "";
        extras.clear();
        String noProtocol = urlArg;

        // Blank input, a first segment that is not a single "package=value" pair, or a class
        // segment with more than one "=" all throw AssertionError.
        if (StringUtils.isBlankText(noProtocol)) {
            throw new AssertionError("Invalid URL as a package.");
        }

        String[] parts = noProtocol.split("&");
        if (parts.length == 0) {
            throw new AssertionError("The Package is missing in the URL.");
        }
        // The key is compared after normalizing, while the value is kept exactly as written;
        // "package=a=b" splits into three parts and is rejected.
        String[] part = parts[0].split("=");
        if (part.length != 2 || !StringUtil.normalize(part[0]).equals("package")) {
            throw new AssertionError("The URL for package is not in a correct format.");
        }

        packageName = part[1];
        resolvedType = WPFeatureType.APP;
        // A link with only the package segment leaves className and extras empty.
        if (parts.length == 1) {
            return;
        }

        int index = 1;
        // A class segment is recognised only in second position; later in the link it is treated
        // as an ordinary extra.
        if (StringUtil.normalize(parts[index]).startsWith("class=")) {
            part = parts[index].split("=");
            if (part.length != 2) {
                throw new AssertionError("The URL for package is not in a correct format.");
            }
            className = part[1];
            index += 1;
        }

        // Remaining segments become extras only when they split into exactly one key and one
        // value; other segments are skipped, and a repeated key keeps its last value.
        for (int i = index; i < parts.length; i += 1) {
            part = parts[i].split("=");
            if (part.length == 2) {
                extras.put(part[0], part[1]);
            }
        }
    }

    @Override
    public Drawable getIcon(Context context) {
        // The icon is computed once and cached; a failed lookup leaves drawable null, so the next
        // call tries again.
        if (drawable == null) {
            PackageManager pm = context.getPackageManager();

            // A bitmap set through setImage takes priority over the installed app icon.
            if (image != null) {
                drawable = new BitmapDrawable(context.getResources(), image);
            }

            if (drawable == null && featureType == WPFeatureType.APP) {
                // Any exception from the lookup, such as for a package that is not installed,
                // gives no icon instead of failing.
                try {
                    drawable = pm.getApplicationIcon(packageName);
                } catch (Exception e) {
                    drawable = null;
                }
            }
        }
        return drawable;
    }

    @Override
    public Intent createLaunchIntent(Context context) {
        // Returns null whenever there is nothing to launch: STANDARD and unlisted types, an
        // INTERNAL class that cannot be found, or an FDI feature whose resolvedType is neither WEB
        // nor APP.
        Intent intent = null;
        switch (featureType) {
            case INTERNAL:
                try {
                    // The class name is formed as packageName + "." + className; for example
                    // "com.example" and "Main" give "com.example.Main".
                    intent = new Intent(context, Class.forName(packageName + "." + className));
                } catch (ClassNotFoundException e) {
                    intent = null;
                }
                break;

            case APP:
                intent = buildIntent(context);
                break;

            case WEB:
                intent = buildWebIntent(context);
                break;

            case EPIC_HTTP_JUMP:
                // The feature type is looked up from the url before the title is appended to it.
                intent = DeepLinkManager.createIntent(context, DeepLinkManager.getBaseFeatureType(url), url = url + "&title=" + getName(), null);
                break;

            case FDI:
            case CONTEXTUAL_FDI:
                // FDI features need launchFeatureInternal to have set resolvedType first; once
                // resetResolvedType has run it is UNKNOWN and no intent is built.
                if (resolvedType == WPFeatureType.WEB) {
                    intent = buildWebIntent(context);
                } else if (resolvedType == WPFeatureType.APP) {
                    intent = buildIntent(context);
                }
                break;

            case WEB_MODE_JUMP:
                intent = buildWebModeIntent(context);
                break;

            default:
            case STANDARD:
                break;
        }

        return intent;
    }

    @Override
    public boolean isVisibleToPatient(IWPPatient patient) {
        if (securityPoints.isEmpty()) {
            return true;
        }

        boolean visibleForPatient = false, invisibleForPatient = false;
        ArrayList<String> allowPoints = new ArrayList<String>();
        ArrayList<String> denyPoints = new ArrayList<String>();

        for (String point: securityPoints) {
            // Points that contain "deny" in any letter case are deny points; all others are allow
            // points.
            if (point.toLowerCase().contains("deny")) {
                denyPoints.add(point);
            } else {
                allowPoints.add(point);
            }
        }

        // With no allow points the feature starts visible; otherwise the patient needs at least
        // one allow flag, and any deny flag hides it. For example, with "A" and "denyB", a patient
        // holding only the flag derived from A sees the feature, while one also holding B's flag
        // does not.
        visibleForPatient = allowPoints.size() == 0;
        for (String point: allowPoints) {
            if (Session.hasPatientFlag(StringUtil.toFlagName(point), patient)) {
                visibleForPatient = true;
                break;
            }
        }

        for (String point: denyPoints) {
            if (Session.hasPatientFlag(StringUtil.toFlagName(point), patient)) {
                invisibleForPatient = true;
                break;
            }
        }

        return visibleForPatient && !invisibleForPatient;
    }

    @Override
    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * Called right after each launch builds its intent, so resolvedType applies only to the intent
     * just built.
     */
    void resetResolvedType() {
        resolvedType = WPFeatureType.UNKNOWN;
    }

    public String getDetails() {
        return details;
    }

    /**
     * Starts intent non-silently, without confirmation or a callback.
     */
    public void launchIntent(Activity context, Intent intent) {
        startActivity(context, intent, false);
    }

    public String getSecondaryId() {
        return secondaryId;
    }

    /**
     * @param url The new url to set
     */

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Launches without confirmation and without reporting back; the link is still resolved through
     * launchFeatureInternal.
     */
    public void launchFeature(Activity context, List<FeatureArgument> features, OrganizationInfo organization) {
        launchFeatureWithCallback(context, features, organization, null);
    }

    /**
     * Launches without confirmation and reports the outcome through callback when it is non-null.
     */
    public void launchFeatureWithCallback(Activity context, List<FeatureArgument> features, OrganizationInfo organization, FeatureCallback callback) {
        launchFeatureInternal(context, features, organization, callback, false);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass data goes first so that it matches super(in) in the Parcel constructor.
        super.writeToParcel(dest, flags);
        dest.writeString(url);
        dest.writeString(featureType.name());
        dest.writeString(packageName);
        dest.writeString(className);
        dest.writeStringList(securityPoints);
        dest.writeStringList(allowedHosts);
        dest.writeInt(imageVersion);
        dest.writeString(imageUrl);
        dest.writeString(details);
        dest.writeString(imageLabel);
        dest.writeString(webMode);
        if (activityType != null) {
            dest.writeString(activityType.name());
        } else {
            // A null activityType is written as an empty string, which the Parcel constructor
            // turns back into null.
            dest.writeString("");
        }
        dest.writeByte((byte) (hidden ? 1 : 0));
        dest.writeString(fdiId);
        // Written as a one-element array to match readBooleanArray on the reading side.
        dest.writeBooleanArray(new boolean[]{fdiFlag});
        // Enum values are written by name, so renaming a constant stops older parcels from being
        // read.
        dest.writeString(resolvedType.name());
        dest.writeString(launchMode.name());
        dest.writeSerializable(extras);
        dest.writeString(secondaryId);
        dest.writeString(fdiName);
        dest.writeString(fdiAlias);
        dest.writeString(appStoreUrl);
        dest.writeString(fdiExtra);
    }

    /**
     * All the launching happens in the callback handed to SettingsFragment.getExtensibleLink,
     * together with this feature, the feature arguments and the organization.
     */
    public void launchFeatureInternal(final Activity context, List<FeatureArgument> features, OrganizationInfo organization, final FeatureCallback callback, final boolean shouldConfirm) {
        final CustomFeature feature = this;
        SettingsFragment.getExtensibleLink(context, this, new SettingsFragment.ExtensibleLinkCallback() {

            @Override
            public void onGetExtensibleLink(GetExtensibleLinkResponse response) {
                String url = response.getUrl();
                // The normalized copy is used only for prefix tests and host parsing; the original
                // text is what gets stored or parsed.
                String lccaseUri = StringUtil.normalize(url);
                // Three kinds of link are tested in this order: a "package=" reference, parsed
                // into packageName, className and extras; a custom-scheme URL, opened by
                // ACTION_VIEW, with its app store URL kept for launchActivity; and anything else,
                // treated as a web link.
                if (lccaseUri.startsWith("package=")) {
                    feature.parseAppUrl(url);
                } else if (isCustomSchemeUrl(url)) {
                    feature.setUrl(url);
                    feature.setAppStoreUrl(response.getAppStoreUrl());
                    feature.setResolvedType(WPFeatureType.APP);
                } else {
                    // Web links are stored escaped; the server's whitelisted domains are added
                    // first, and then the hosts of the escaped, normalized URL.
                    String escapedLccase = UrlUtils.escapeUrl(lccaseUri);
                    feature.setResolvedType(WPFeatureType.WEB);
                    feature.setLaunchMode(response.getLaunchMode());
                    feature.setUrl(UrlUtils.escapeUrl(url));
                    feature.addAllowedHosts(response.getWhitelistedDomains());
                    feature.loadAllowedHosts(escapedLccase);
                }

                // The intent must be built before resetResolvedType runs, because FDI features
                // read resolvedType inside createLaunchIntent.
                Intent intent = feature.createLaunchIntent(context);
                boolean doConfirm = shouldConfirm;
                // Confirmation is skipped for FDI features resolved to a web link in Internal
                // mode, which opens in this app's own web view activity.
                if (doConfirm && feature.featureType == WPFeatureType.FDI
                        && feature.resolvedType == WPFeatureType.WEB
                        && feature.launchMode == GetExtensibleLinkResponse.LaunchMode.Internal) {
                    doConfirm = false;
                }
                feature.resetResolvedType();

                if (intent != null) {
                    // INTERNAL features never show the confirmation dialog.
                    if (doConfirm && feature.featureType != WPFeatureType.INTERNAL) {
                        showConfirmDialog(context, intent, feature, callback);
                    } else {
                        // Launches that report to a callback run silently, and the callback hears
                        // onComplete right after the start is requested.
                        boolean silent = callback != null;
                        feature.startActivity(context, intent, silent);
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }
                } else if (callback != null) {
                    callback.onResult(true);
                }
            }

            @Override
            public void onFailGetExtensibleLink(ServiceError error) {
                // A failed lookup reports onResult(true) to a callback, or shows a short generic
                // server error toast when there is none.
                if (callback != null) {
                    callback.onResult(true);
                } else {
                    Toast.makeText(context, R.string.wp_generic_servererror, Toast.LENGTH_SHORT).show();
                }
            }
        }, features, organization);
    }

    /**
     * Android uses CREATOR to rebuild features from a Parcel through the Parcel constructor.
     */
    public static final Parcelable.Creator<CustomFeature> CREATOR = new Parcelable.Creator<CustomFeature>() {
        @Override
        public CustomFeature createFromParcel(Parcel in) {
            return new CustomFeature(in);
        }

        @Override
        public CustomFeature[] newArray(int size) {
            return new CustomFeature[size];
        }
    };

    public String getFdiId() {
        return fdiId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * getIcon uses this bitmap only while no icon has been cached yet.
     */
    public void setImage(Bitmap image) {
        this.image = image;
    }

    /**
     * Maps each feature kind to the integer used in the XML "type" tag; getEnum does the reverse
     * lookup, so getEnum(4) gives FDI and getEnum(9) gives UNKNOWN.
     */
    public enum WPFeatureType {
        APP(0),
        WEB(1),
        STANDARD(2),
        INTERNAL(3),
        FDI(4),
        CONTEXTUAL_FDI(5),
        WEB_MODE_JUMP(6),
        EPIC_HTTP_JUMP(7),
        UNKNOWN(-1),
        ;

        private int mValue = -1;

        WPFeatureType(int value) {
            mValue = value;
        }

        public static WPFeatureType getEnum(int value) {
            for (WPFeatureType e : WPFeatureType.values()) {
                if (e.getValue() == value) {
                    return e;
                }
            }
            return UNKNOWN;
        }

        public int getValue() {
            return mValue;
        }
    }

    /**
     * Used by launchFeatureInternal: onComplete after an activity start is requested,
     * onResult(false) when the confirmation dialog closes without a confirmation, and
     * onResult(true) when no intent could be built or the link lookup failed.
     */
    public interface FeatureCallback {
        void onComplete();
        void onResult(boolean result);
    }
}
