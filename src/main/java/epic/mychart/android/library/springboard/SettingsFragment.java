/*
 * Asks the server to resolve a custom feature's link and reports the outcome through
 * ExtensibleLinkCallback. getExtensibleLink sets the task's namespace and response class, builds
 * the request XML with buildRequest, and starts the task for the local user index. When a callback
 * is given, a failed build or start, a service error, a null answer or an answer with a blank url
 * reaches onFailGetExtensibleLink. Only an answer with a non-blank url reaches
 * onGetExtensibleLink. The class keeps no state of its own here; only the static methods do the
 * work.
 */
package epic.mychart.android.library.springboard;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.brivitra.patientengagement.core.utilities.StringUtils;

import epic.mychart.android.library.customobjects.ServiceError;
import epic.mychart.android.library.sharedmodel.OrganizationInfo;
import epic.mychart.android.library.utilities.AsyncCallback;
import epic.mychart.android.library.utilities.CustomAsyncTask;
import epic.mychart.android.library.utilities.Session;
import epic.mychart.android.library.utilities.XmlRequestBuilder;

import java.io.IOException;
import java.util.List;

/**
 * The springboard's settings: resolves the link behind a custom feature (an FDI reference of the
 * organization) through the server.
 */
public class SettingsFragment extends Fragment {

    /**
     * Told the link the server resolved for a feature, or why it could not.
     */
    public interface ExtensibleLinkCallback {
        void onGetExtensibleLink(GetExtensibleLinkResponse response);

        /**
         * The error is null when the failure came from a missing or blank url, or from a request
         * that could not be built, rather than from the service.
         */
        void onFailGetExtensibleLink(ServiceError error);
    }

    /**
     * Asks the server for the link of {@code feature} (its FDI id, flag and secondary id), with the
     * given arguments, for the given organization or the patient's own when null. The callback
     * hears the answer on the main thread.
     */
    public static void getExtensibleLink(Context context, final CustomFeature feature, final ExtensibleLinkCallback callback,
                                         @Nullable List<FeatureArgument> arguments, @Nullable OrganizationInfo organization) {
        CustomAsyncTask<GetExtensibleLinkResponse> task = new CustomAsyncTask<>(new AsyncCallback<GetExtensibleLinkResponse>() {
            @Override
            public void onSuccess(GetExtensibleLinkResponse response) {
                if (callback == null) {
                    return;
                }
                // An answer without a usable url is reported as a failure with a null error, not
                // passed on as a result.
                if (response == null || StringUtils.isBlankText(response.getUrl())) {
                    callback.onFailGetExtensibleLink(null);
                } else {
                    callback.onGetExtensibleLink(response);
                }
            }

            @Override
            public void onError(ServiceError error) {
                if (callback != null) {
                    callback.onFailGetExtensibleLink(error);
                }
            }
        });
        // Both settings are made before executeRequest so they apply to this request.
        task.setNamespace(CustomAsyncTask.Namespace.MyChart_2019_Service);
        task.setResponseClass(GetExtensibleLinkResponse.class);
        try {
            // An IOException from building or starting the request means no answer will come, so
            // the failure is reported here instead.
            task.executeRequest("extensibility/getextensiblelink", buildRequest(feature, arguments, organization), Session.getLocalUserIndex());
        } catch (IOException e) {
            if (callback != null) {
                callback.onFailGetExtensibleLink(null);
            }
        }
    }

    /**
     * For a feature with FdiId 123, no flag and no secondary id, no organization and one argument,
     * the output holds FdiId 123, IsFlag false and an Arguments element with a single Argument
     * whose Type, Name and Value are its fields.
     */
    private static String buildRequest(CustomFeature feature, @Nullable List<FeatureArgument> arguments, @Nullable OrganizationInfo organization) throws IOException {
        XmlRequestBuilder builder = new XmlRequestBuilder(CustomAsyncTask.Namespace.MyChart_2019_Service);
        builder.startDocument();
        builder.startElement("GetExtensibleLinkRequest");
        builder.writeElement("FdiId", feature.getFdiId());
        // The flag goes out as the text true or false.
        builder.writeElement("IsFlag", Boolean.toString(feature.isFdiFlag()));
        // Optional elements are left out when blank rather than sent empty, and the organization
        // one also when no organization is given.
        if (!StringUtils.isBlankText(feature.getSecondaryId())) {
            builder.writeElement("SecondaryId", feature.getSecondaryId());
        }
        if (organization != null && !StringUtils.isBlankText(organization.getOrganizationId())) {
            builder.writeElement("OrganizationID", organization.getOrganizationId());
        }
        // A null or empty list writes no Arguments element at all; otherwise there is one Argument
        // per item, in list order.
        if (arguments != null && !arguments.isEmpty()) {
            builder.startElement("Arguments");
            for (FeatureArgument argument : arguments) {
                builder.startElement("Argument");
                builder.writeElement("Type", argument.getType());
                builder.writeElement("Name", argument.getName());
                builder.writeElement("Value", argument.getValue());
                builder.endElement("Argument");
            }
            builder.endElement("Arguments");
        }
        // Elements close in the reverse order they were opened, so the nesting stays well formed.
        builder.endElement("GetExtensibleLinkRequest");
        builder.endDocument();
        return builder.toString();
    }
}
