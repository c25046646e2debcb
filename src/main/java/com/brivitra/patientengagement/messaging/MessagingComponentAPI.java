/*
 * Builds web-view fragments and argument bundles that open server-side messaging pages, each
 * chosen by a page name such as "conversation", "medicaladvice", "billingcustsvc" or "commcenter".
 * Each fragment builder passes the page's web args straight to MyChartWebViewFragment with a close
 * button and a title from getComponentTitle. Each bundle builder instead packs the web args, the
 * close-button style value and a true refresh flag under three literal string keys, for a fragment
 * to be built later. The class holds no state. The two access checks read only the passed patient
 * context: whether a proxy and an organization are present, an organization feature and proxy
 * security points.
 */
package com.brivitra.patientengagement.messaging;

import android.content.Context;
import android.os.Bundle;

import com.brivitra.patientengagement.core.component.ComponentAccessResult;
import com.brivitra.patientengagement.core.component.MyChartComponent;
import com.brivitra.patientengagement.core.model.PEOrganizationInfo;
import com.brivitra.patientengagement.core.mychartweb.MyChartWebArgs;
import com.brivitra.patientengagement.core.mychartweb.MyChartWebViewFragment;
import com.brivitra.patientengagement.core.mychartweb.Parameter;
import com.brivitra.patientengagement.core.session.IPEOrganization;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.session.SessionStore;
import com.brivitra.patientengagement.core.session.SupportedFeature;
import com.brivitra.patientengagement.core.utilities.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class MessagingComponentAPI implements MyChartComponent {

    /**
     * Uses the session organization's custom MESSAGES text when a context is given and the session
     * has an organization; a blank result falls back to the component's string resource.
     */
    private String getComponentTitle(Context context) {
        String messagesTitle = "";
        if (context != null &&
                SessionStore.getInstance().getOrganizationContext() != null &&
                SessionStore.getInstance().getOrganizationContext().getOrganization() != null) {
            messagesTitle = SessionStore.getInstance().getOrganizationContext().getOrganization().getCustomText(context, IPEOrganization.OrganizationCustomString.MESSAGES);
        }
        return StringUtils.isBlankText(messagesTitle) ? context.getResources().getString(R.string.wp_messages_component_title) : messagesTitle;
    }

    /**
     * The message id and the optional org id are URL-encoded as UTF-8 before they become
     * parameters, and the message id goes under the key the caller supplies. Null is returned
     * only if UTF-8 is reported unsupported. Every Java platform must support UTF-8, so a bundle
     * comes back in practice.
     */
    @Override
    public Bundle createSessionBundle(PatientContext patientContext, String messageId, String messageIdKey, boolean isEncrypted, String orgId) {
        // URLEncoder uses form encoding, so a message id "a b/c" is sent as "a+b%2Fc".
        try {
            // setup the parameters
            messageId = URLEncoder.encode(messageId, "UTF-8");
            ArrayList<Parameter> args = new ArrayList<>();
            // The key is whatever the caller passes, so the same id can be sent under different
            // parameter names.
            args.add(new Parameter(messageIdKey, messageId));
            // The flag goes out as "1" or "0", not as "true" or "false".
            args.add(new Parameter("isencrypted", isEncrypted ? "1" : "0"));
            // A blank orgId leaves the "org" parameter out entirely rather than sending it empty.
            if (!StringUtils.isBlankText(orgId)) {
                orgId = URLEncoder.encode(orgId, "UTF-8");
                args.add(new Parameter("org", orgId));
            }

            // setup the args
            MyChartWebArgs webArgs = new MyChartWebArgs(patientContext, patientContext, "conversation", args);

            // setup the bundle with args
            Bundle bundle = new Bundle();
            // The three entries use literal string keys, and whatever reads this bundle must look
            // them up by these exact strings.
            bundle.putParcelable("MyChartWebViewFragment.KEY_WEBVIEW_ARGS", webArgs);
            // The button style is stored as its int value rather than as the enum.
            bundle.putInt("MyChartWebViewFragment.KEY_BUTTON_STYLE", MyChartWebViewFragment.ButtonStyle.CLOSE.getValue());
            // Every bundle built in this class sets this flag to true.
            bundle.putBoolean("MyChartWebViewFragment.KEY_SHOULD_REFRESH_ALERTS_AND_HOMEPAGE_FEED", true);
            return bundle;
        } catch (UnsupportedEncodingException e) {
            // Returning here discards any parameters already built, so the caller gets no partial
            // bundle.
            return null;
        }
    }

    @Override
    public MyChartWebViewFragment createFragment(PatientContext context, Context componentContext) {
        // Opens the "customerservice" page with no parameters, passing the same patient context as
        // both context arguments.
        return MyChartWebViewFragment.createForWebArgsWithOptions(new MyChartWebArgs(context, context, "customerservice", null), null, getComponentTitle(componentContext), MyChartWebViewFragment.ButtonStyle.CLOSE, true);
    }

    /**
     * Unlike the message id and org values elsewhere, the account id and message context are
     * passed without URL-encoding.
     */
    @Override
    public Bundle createBundle(PatientContext patientContext, String accountId, String messageContext) {

        // setup the parameters
        ArrayList<Parameter> args = new ArrayList<>();
        // Null account or context values are passed into the parameters unchanged, because no
        // check is made.
        args.add(new Parameter("account", accountId));
        args.add(new Parameter("context", messageContext));

        // setup the args
        MyChartWebArgs webArgs = new MyChartWebArgs(patientContext, patientContext, "billingcustsvc", args);

        // setup the bundle with args
        Bundle bundle = new Bundle();
        // Same three bundle entries as createSessionBundle, so the receiving fragment treats both
        // bundles alike.
        bundle.putParcelable("MyChartWebViewFragment.KEY_WEBVIEW_ARGS", webArgs);
        bundle.putInt("MyChartWebViewFragment.KEY_BUTTON_STYLE", MyChartWebViewFragment.ButtonStyle.CLOSE.getValue());
        bundle.putBoolean("MyChartWebViewFragment.KEY_SHOULD_REFRESH_ALERTS_AND_HOMEPAGE_FEED", true);
        return bundle;
    }

    @Override
    public MyChartWebViewFragment createWebViewFragment(PatientContext patientContext, Context componentContext) {
        // Opens the "medicaladvice" page with no parameters; createArgsBundle and
        // createBundleFromInfo target the same page but add parameters.
        return MyChartWebViewFragment.createForWebArgsWithOptions(new MyChartWebArgs(patientContext, patientContext, "medicaladvice", null), null, getComponentTitle(componentContext), MyChartWebViewFragment.ButtonStyle.CLOSE, true);
    }

    @Override
    public MyChartWebViewFragment createWebFragment(PatientContext patientContext, Context componentContext) {
        // Opens the "askquestion" page with no parameters.
        return MyChartWebViewFragment.createForWebArgsWithOptions(new MyChartWebArgs(patientContext, patientContext, "askquestion", null), null, getComponentTitle(componentContext), MyChartWebViewFragment.ButtonStyle.CLOSE, true);
    }

    /**
     * The subject is sent as given. A non-blank orgId is URL-encoded and sent under the "org"
     * key. Null is returned only if that encoding fails. Unlike the fragment builders, the web
     * args also carry a new PEOrganizationInfo.
     */
    @Override
    public Bundle createArgsBundle(PatientContext patientContext, String subject, String orgId) {
        // setup parameters
        ArrayList<Parameter> args = new ArrayList<>();
        args.add(new Parameter("subject", subject));
        if (!StringUtils.isBlankText(orgId)) {
            try {
                // Encoding happens before the parameter is added, so a failure returns null before
                // any "org" entry is added.
                orgId = URLEncoder.encode(orgId, "UTF-8");
            } catch (UnsupportedEncodingException ex) {
                return null;
            }
            args.add(new Parameter("org", orgId));
        }
        // Same "medicaladvice" page as createWebViewFragment, here carrying the subject and
        // optional org.
        MyChartWebArgs webArgs = new MyChartWebArgs(patientContext, patientContext, "medicaladvice", args, new PEOrganizationInfo());
        Bundle bundle = new Bundle();
        bundle.putParcelable("MyChartWebViewFragment.KEY_WEBVIEW_ARGS", webArgs);
        bundle.putInt("MyChartWebViewFragment.KEY_BUTTON_STYLE", MyChartWebViewFragment.ButtonStyle.CLOSE.getValue());
        bundle.putBoolean("MyChartWebViewFragment.KEY_SHOULD_REFRESH_ALERTS_AND_HOMEPAGE_FEED", true);
        return bundle;
    }

    /**
     * Sends the provider's id as "provRecip" and its encryption state as "isProvEncrypted". For
     * example, an encrypted id "123" gives provRecip=123 and isProvEncrypted=1. The "org"
     * parameter is added only when the message's organization reports itself external, and then
     * its id is URL-encoded. If that encoding fails, null is returned instead of a bundle.
     */
    @Override
    public Bundle createBundleFromInfo(PatientContext patientContext, ProviderInfo providerInfo) {
        // setup parameters
        ArrayList<Parameter> args = new ArrayList<>();
        args.add(new Parameter("provRecip", providerInfo.getId()));
        args.add(new Parameter("isProvEncrypted", providerInfo.isIdEncrypted() ? "1" : "0"));

        // An organization that is not external adds no org parameter, so the page uses the patient
        // context's own organization.
        if (providerInfo.getPEOrganizationForMessage().isExternal()) {
            String org = providerInfo.getPEOrganizationForMessage().getOrganizationID();

            try {
                org = URLEncoder.encode(org, "UTF-8");
            } catch (UnsupportedEncodingException ex) {
                return null;
            }

            args.add(new Parameter("org", org));
        }
        MyChartWebArgs webArgs = new MyChartWebArgs(patientContext, patientContext, "medicaladvice", args, new PEOrganizationInfo());
        Bundle bundle = new Bundle();
        bundle.putParcelable("MyChartWebViewFragment.KEY_WEBVIEW_ARGS", webArgs);
        bundle.putInt("MyChartWebViewFragment.KEY_BUTTON_STYLE", MyChartWebViewFragment.ButtonStyle.CLOSE.getValue());
        bundle.putBoolean("MyChartWebViewFragment.KEY_SHOULD_REFRESH_ALERTS_AND_HOMEPAGE_FEED", true);

        return bundle;
    }

    /**
     * The "proxy" argument fills both patient-context slots of the web args, as in the other
     * builders.
     */
    @Override
    public MyChartWebViewFragment createCareTeamFragment(PatientContext proxy, Context componentContext) {
        MyChartWebArgs webArgs = new MyChartWebArgs(proxy, proxy, "commcenter", null);
        return MyChartWebViewFragment.createForWebArgsWithOptions(webArgs, null, getComponentTitle(componentContext), MyChartWebViewFragment.ButtonStyle.CLOSE, true);
    }

    /**
     * The checks run in a fixed order, and the first failure wins. A missing context, proxy or
     * organization gives NOT_AUTHENTICATED. Next, an organization without the MO_MESSAGES feature
     * gives MISSING_SERVER_UPDATE, so a proxy lacking "CommCenter" behind such an organization
     * still reports the server update. Only after both does the security point decide.
     */
    @Override
    public ComponentAccessResult checkAccess(PatientContext patientContext) {
        if (patientContext == null || patientContext.getProxy() == null || patientContext.getOrganization() == null) {
            return ComponentAccessResult.NOT_AUTHENTICATED;
        }
        if (!patientContext.getOrganization().supportsFeature(SupportedFeature.MO_MESSAGES)) {
            return ComponentAccessResult.MISSING_SERVER_UPDATE;
        }

        if (!patientContext.getProxy().hasSecurityPoint("CommCenter")) {
            return ComponentAccessResult.MISSING_SECURITY;
        }

        return ComponentAccessResult.ACCESS_ALLOWED;
    }

    /**
     * Unlike checkAccess, no organization feature is checked here, and the required security point
     * is "MedicalAdvice" rather than "CommCenter".
     */
    @Override
    public ComponentAccessResult checkAccessStatus(PatientContext patientContext) {
        if (patientContext == null || patientContext.getProxy() == null || patientContext.getOrganization() == null) {
            return ComponentAccessResult.NOT_AUTHENTICATED;
        }
        if (!patientContext.getProxy().hasSecurityPoint("MedicalAdvice")) {
            return ComponentAccessResult.MISSING_SECURITY;
        }

        return ComponentAccessResult.ACCESS_ALLOWED;
    }
}
