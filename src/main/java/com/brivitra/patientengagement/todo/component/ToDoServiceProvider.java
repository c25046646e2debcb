/*
 * Builds web-service request objects for a patient to-do and notification feature and returns them
 * to the caller. Each method of the private implementation assembles one ServiceRequest with a
 * URL, user agent, authorization, three headers, a request formatter, a JSON response parser bound
 * to the patient context and, in most calls, named parameters. Every method chooses its base URL
 * the same way: the proxy's Interconnect URL first, then the caregiver's, then the global
 * UrlRegistry. It then adds a fixed suffix and "{PatientIndex}/endpoint", filling in the index
 * when the proxy is PatientIndexed. Callers reach the single implementation through getInstance,
 * which creates it on the first call and returns that same object afterward.
 */
package com.brivitra.patientengagement.todo.component;

import android.net.Uri;

import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.session.PatientIndexed;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.core.webservice.BaseWebServiceRequest;
import com.brivitra.patientengagement.core.webservice.ServiceRequest;
import com.brivitra.patientengagement.core.webservice.UrlRegistry;
import com.brivitra.patientengagement.core.webservice.UserAgent;
import com.brivitra.patientengagement.core.webservice.WebServiceFormats;
import com.brivitra.patientengagement.core.webservice.annotation.RequestFormat;
import com.brivitra.patientengagement.core.webservice.annotation.ResponseFormat;
import com.brivitra.patientengagement.core.webservice.annotation.TokenType;
import com.brivitra.patientengagement.core.webservice.annotation.UrlType;
import com.brivitra.patientengagement.todo.models.NotificationSettings;
import com.brivitra.patientengagement.todo.models.PatientCreatedTask;
import com.brivitra.patientengagement.todo.models.TaskActionRequest;
import com.brivitra.patientengagement.todo.models.TaskUpdateResult;
import com.brivitra.patientengagement.todo.models.responses.ChangesResponse;
import com.brivitra.patientengagement.todo.models.responses.NotificationActionResponse;
import com.brivitra.patientengagement.todo.models.responses.NotificationGroupsResponse;
import com.brivitra.patientengagement.todo.models.responses.NotificationSettingsResponse;
import com.brivitra.patientengagement.todo.models.responses.PatientCreatedTasksResponse;
import com.brivitra.patientengagement.todo.models.responses.ProgressDataResponse;
import com.brivitra.patientengagement.todo.models.responses.SummaryResponse;
import com.brivitra.patientengagement.todo.models.responses.TaskInstancesResponse;
import com.brivitra.patientengagement.todo.models.responses.TaskItemsResponse;
import com.brivitra.patientengagement.todo.models.responses.TimeZoneListResponse;

import java.util.List;

public class ToDoServiceProvider {
    private static ToDoDataService instance;

    /**
     * Creates the implementation lazily. The first call finds instance null and constructs it, and
     * each later call returns that stored object. The implementation has no fields, so every
     * request it builds depends only on the arguments of that call.
     */
    public static ToDoDataService getInstance() {
        if (instance == null) {
            instance = new ToDoServiceImpl();
        }
        return instance;
    }

    /**
     * Each method builds a fresh request per call, and nothing is cached between calls. Two calls
     * with the same context therefore return two independent request objects, and changing one
     * does not affect the other.
     */
    private static class ToDoServiceImpl implements ToDoDataService {
        @Override
        public ServiceRequest<NotificationGroupsResponse> getNotificationGroups(PatientContext context) {
            // A new request object is made on every call. It is typed by the response class that
            // the parser set at the end of the method will produce.
            ServiceRequest<NotificationGroupsResponse> request = new BaseWebServiceRequest<>(false);
            Uri.Builder builder = new Uri.Builder();

            // Starts as null so that, when the context is null, neither lookup runs and the
            // registry fallback below is chosen.
            String baseUrlTemp = null;
            if (context != null) {
                // The proxy's Interconnect URL is tried first. The caregiver's URL is consulted
                // only when the proxy gives nothing usable.
                if (context.getProxy() != null) {
                    baseUrlTemp = context.getProxy().getWebServiceUrl(UrlType.Interconnect);
                }
                // Second choice: when there was no proxy, or isBlankText reports the proxy's value
                // blank, the caregiver's URL is taken instead, provided a caregiver exists.
                if (StringUtils.isBlankText(baseUrlTemp) && context.getCaregiver() != null) {
                    baseUrlTemp = context.getCaregiver().getWebServiceUrl(UrlType.Interconnect);
                }
            }
            // Third choice: the registry's Interconnect URL, used when neither the proxy nor the
            // caregiver gave non-blank text. Example: a blank proxy URL and caregiver URL "B" give
            // base "B". If both are blank, the registry value is used.
            String baseUrl = StringUtils.isBlankText(baseUrlTemp)
                    ? UrlRegistry.getInstance().getUrl(UrlType.Interconnect)
                    : baseUrlTemp;
            // encodedPath replaces the whole path, so it must run before appendEncodedPath.
            // Reversing the two calls would discard the endpoint segment. The suffix "_2017" is
            // joined to the base with no separator, and the text is taken as already encoded, so
            // nothing is escaped.
            builder.encodedPath(baseUrl + "_2017");

            // The placeholder is replaced only when the proxy implements PatientIndexed. In any
            // other case, including a null context, the literal text "{PatientIndex}" stays in the
            // path.
            String path = "{PatientIndex}/getpersonalizedgroups";
            if (context != null && (context.getProxy() instanceof PatientIndexed)) {
                // The index becomes text through string concatenation with an empty string.
                // Example: index 3 turns the segment into "3/getpersonalizedgroups".
                path = path.replace("{PatientIndex}", "" + ((PatientIndexed) context.getProxy()).getPatientIndex());
            }
            // appendEncodedPath puts a "/" between the existing path and this segment. Base "B"
            // with index 3 therefore becomes "B_2017/3/getpersonalizedgroups".
            builder.appendEncodedPath(path);

            // Only the path was set on the builder, with no scheme or authority, so the string
            // produced is that path text, whole base included.
            request.setUrl(builder.build().toString());
            // The user agent string is rebuilt from the shared UserAgent object on every call
            // rather than stored.
            request.setUserAgent(UserAgent.getInstance().buildUserAgent());
            // From here on, the caregiver and the organization are read without null checks. The
            // context, its caregiver and its organization must therefore all be non-null by this
            // point. The authorization value is a fixed prefix, a space, then the caregiver's
            // token for the named TokenType.
            request.setAuthorization("MyChart " + context.getCaregiver().getToken(TokenType.MyChart));
            // Locale, device id and website name go out as three custom headers. Their values are
            // taken straight from the caregiver and the organization with no formatting.
            request.addHeader("X-Epic-Locale", context.getCaregiver().getLocale());
            request.addHeader("X-Epic-DeviceID", context.getCaregiver().getDeviceId());
            request.addHeader("X-Epic-WebsiteName", context.getOrganization().getWebsiteName());
            // The Get formatter pairs with the absence of addParameter calls in this method. The
            // same pairing holds in getTaskItems and getPatientCreatedTasks.
            request.setRequestFormatter(WebServiceFormats.createRequestFormatter(RequestFormat.Get));
            // The parser receives the same context that chose the URL, together with the class it
            // must produce.
            request.setResponseParser(WebServiceFormats.createContextResponseParser(
                    ResponseFormat.JSON,
                    NotificationGroupsResponse.class,
                    context));
            return request;
        }

        @Override
        public ServiceRequest<NotificationActionResponse> setAlertWhenTimeZoneDiffers(
                PatientContext context,
                boolean alertWhenTimeZoneDiffers
        ) {
            // The response type here, NotificationActionResponse, is shared with eight other
            // methods in this class.
            ServiceRequest<NotificationActionResponse> request = new BaseWebServiceRequest<>(false);
            Uri.Builder builder = new Uri.Builder();

            String baseUrlTemp = null;
            if (context != null) {
                if (context.getProxy() != null) {
                    baseUrlTemp = context.getProxy().getWebServiceUrl(UrlType.Interconnect);
                }
                if (StringUtils.isBlankText(baseUrlTemp) && context.getCaregiver() != null) {
                    baseUrlTemp = context.getCaregiver().getWebServiceUrl(UrlType.Interconnect);
                }
            }
            String baseUrl = StringUtils.isBlankText(baseUrlTemp)
                    ? UrlRegistry.getInstance().getUrl(UrlType.Interconnect)
                    : baseUrlTemp;
            // Uses the suffix "_2018" rather than "_2017". With base B and index 2, the URL text
            // becomes "B_2018/2/puttimezonealertsetting".
            builder.encodedPath(baseUrl + "_2018");

            String path = "{PatientIndex}/puttimezonealertsetting";
            if (context != null && (context.getProxy() instanceof PatientIndexed)) {
                path = path.replace("{PatientIndex}", "" + ((PatientIndexed) context.getProxy()).getPatientIndex());
            }
            builder.appendEncodedPath(path);

            request.setUrl(builder.build().toString());
            request.setUserAgent(UserAgent.getInstance().buildUserAgent());
            request.setAuthorization("MyChart " + context.getCaregiver().getToken(TokenType.MyChart));
            request.addHeader("X-Epic-Locale", context.getCaregiver().getLocale());
            request.addHeader("X-Epic-DeviceID", context.getCaregiver().getDeviceId());
            request.addHeader("X-Epic-WebsiteName", context.getOrganization().getWebsiteName());
            // The JSON formatter is used by every method here that adds parameters.
            // getTimeZoneList and loadNotificationSettings use it as well, even without
            // parameters.
            request.setRequestFormatter(WebServiceFormats.createRequestFormatter(RequestFormat.JSON));
            request.setResponseParser(WebServiceFormats.createContextResponseParser(
                    ResponseFormat.JSON,
                    NotificationActionResponse.class,
                    context));
            // The flag is added as a boolean under AlertWhenTimeZoneDiffers, not converted to
            // text.
            request.addParameter("AlertWhenTimeZoneDiffers", alertWhenTimeZoneDiffers);
            return request;
        }
        @Override
        public ServiceRequest<NotificationActionResponse> updateTaskTimeZone(
                PatientContext context,
                String timeZoneTitle
        ) {
            // Same construction as the alert setting above. Only the endpoint segment and the
            // single parameter differ.
            ServiceRequest<NotificationActionResponse> request = new BaseWebServiceRequest<>(false);
            Uri.Builder builder = new Uri.Builder();

            String baseUrlTemp = null;
            if (context != null) {
                if (context.getProxy() != null) {
                    baseUrlTemp = context.getProxy().getWebServiceUrl(UrlType.Interconnect);
                }
                if (StringUtils.isBlankText(baseUrlTemp) && context.getCaregiver() != null) {
                    baseUrlTemp = context.getCaregiver().getWebServiceUrl(UrlType.Interconnect);
                }
            }
            String baseUrl = StringUtils.isBlankText(baseUrlTemp)
                    ? UrlRegistry.getInstance().getUrl(UrlType.Interconnect)
                    : baseUrlTemp;
            // Also uses the suffix "_2018". Example: base B and index 1 give
            // "B_2018/1/putnotificationtimezonesetting".
            builder.encodedPath(baseUrl + "_2018");

            String path = "{PatientIndex}/putnotificationtimezonesetting";
            if (context != null && (context.getProxy() instanceof PatientIndexed)) {
                path = path.replace("{PatientIndex}", "" + ((PatientIndexed) context.getProxy()).getPatientIndex());
            }
            builder.appendEncodedPath(path);

            request.setUrl(builder.build().toString());
            request.setUserAgent(UserAgent.getInstance().buildUserAgent());
            request.setAuthorization("MyChart " + context.getCaregiver().getToken(TokenType.MyChart));
            request.addHeader("X-Epic-Locale", context.getCaregiver().getLocale());
            request.addHeader("X-Epic-DeviceID", context.getCaregiver().getDeviceId());
            request.addHeader("X-Epic-WebsiteName", context.getOrganization().getWebsiteName());
            // The JSON formatter is used because a parameter follows. The parser produces the same
            // NotificationActionResponse as the alert setting.
            request.setRequestFormatter(WebServiceFormats.createRequestFormatter(RequestFormat.JSON));
            request.setResponseParser(WebServiceFormats.createContextResponseParser(
                    ResponseFormat.JSON,
                    NotificationActionResponse.class,
                    context));
            // The title goes in exactly as the caller passed it. No null or blank check is made
            // here, so such values are added unchanged.
            request.addParameter("TimeZoneTitle", timeZoneTitle);
            return request;
        }
        @Override
        public ServiceRequest<NotificationActionResponse> markChangeViewed(
                PatientContext context,
                String changeId,
                String changeDat,
                boolean isEncrypted
        ) {
            // Records one change as viewed, identified by the three values added at the end of the
            // method.
            ServiceRequest<NotificationActionResponse> request = new BaseWebServiceRequest<>(false);
            Uri.Builder builder = new Uri.Builder();

            String baseUrlTemp = null;
            if (context != null) {
                if (context.getProxy() != null) {
                    baseUrlTemp = context.getProxy().getWebServiceUrl(UrlType.Interconnect);
                }
                if (StringUtils.isBlankText(baseUrlTemp) && context.getCaregiver() != null) {
                    baseUrlTemp = context.getCaregiver().getWebServiceUrl(UrlType.Interconnect);
                }
            }
            String baseUrl = StringUtils.isBlankText(baseUrlTemp)
                    ? UrlRegistry.getInstance().getUrl(UrlType.Interconnect)
                    : baseUrlTemp;
            // Uses the "_2017" suffix, which it shares with getNotificationGroups,
            // setNotificationGroupTime, getRecentChanges, updateTaskStatus and getSummary. Base B
            // and index 4 give "B_2017/4/putviewedtodochange".
            builder.encodedPath(baseUrl + "_2017");

            String path = "{PatientIndex}/putviewedtodochange";
            if (context != null && (context.getProxy() instanceof PatientIndexed)) {
                path = path.replace("{PatientIndex}", "" + ((PatientIndexed) context.getProxy()).getPatientIndex());
            }
            builder.appendEncodedPath(path);

            request.setUrl(builder.build().toString());
            request.setUserAgent(UserAgent.getInstance().buildUserAgent());
            request.setAuthorization("MyChart " + context.getCaregiver().getToken(TokenType.MyChart));
            request.addHeader("X-Epic-Locale", context.getCaregiver().getLocale());
            request.addHeader("X-Epic-DeviceID", context.getCaregiver().getDeviceId());
            request.addHeader("X-Epic-WebsiteName", context.getOrganization().getWebsiteName());
            request.setRequestFormatter(WebServiceFormats.createRequestFormatter(RequestFormat.JSON));
            request.setResponseParser(WebServiceFormats.createContextResponseParser(
                    ResponseFormat.JSON,
                    NotificationActionResponse.class,
                    context));
            // The keys keep their exact spelling, including the upper-case "ID" and "DAT". The two
            // string values are added without any check.
            request.addParameter("ChangeID", changeId);
            request.addParameter("ChangeDAT", changeDat);
            // isEncrypted is added as a boolean next to the two strings. This method does not look
            // at it to change anything else in the request.
            request.addParameter("IsEncrypted", isEncrypted);
            return request;
        }
        @Override
        public ServiceRequest<TaskInstancesResponse> updateTaskStatuses(
                PatientContext context,
                List<TaskUpdateResult> taskInstances
        ) {
            // The only method here whose response is parsed into TaskInstancesResponse.
            ServiceRequest<TaskInstancesResponse> request = new BaseWebServiceRequest<>(false);
            Uri.Builder builder = new Uri.Builder();

            String baseUrlTemp = null;
            if (context != null) {
                if (context.getProxy() != null) {
                    baseUrlTemp = context.getProxy().getWebServiceUrl(UrlType.Interconnect);
                }
                if (StringUtils.isBlankText(baseUrlTemp) && context.getCaregiver() != null) {
                    baseUrlTemp = context.getCaregiver().getWebServiceUrl(UrlType.Interconnect);
                }
            }
            String baseUrl = StringUtils.isBlankText(baseUrlTemp)
                    ? UrlRegistry.getInstance().getUrl(UrlType.Interconnect)
                    : baseUrlTemp;
            // The "_2018" suffix, as in sendTaskActions. The two methods differ in endpoint
            // segment, element type and response class.
            builder.encodedPath(baseUrl + "_2018");

            // Example: base B and index 5 give "B_2018/5/puttaskinstances".
            String path = "{PatientIndex}/puttaskinstances";
            if (context != null && (context.getProxy() instanceof PatientIndexed)) {
                path = path.replace("{PatientIndex}", "" + ((PatientIndexed) context.getProxy()).getPatientIndex());
            }
            builder.appendEncodedPath(path);

            request.setUrl(builder.build().toString());
            request.setUserAgent(UserAgent.getInstance().buildUserAgent());
            request.setAuthorization("MyChart " + context.getCaregiver().getToken(TokenType.MyChart));
            request.addHeader("X-Epic-Locale", context.getCaregiver().getLocale());
            request.addHeader("X-Epic-DeviceID", context.getCaregiver().getDeviceId());
            request.addHeader("X-Epic-WebsiteName", context.getOrganization().getWebsiteName());
            request.setRequestFormatter(WebServiceFormats.createRequestFormatter(RequestFormat.JSON));
            // Unlike the single-task updateTaskStatus, this call receives its answer as
            // TaskInstancesResponse rather than NotificationActionResponse.
            request.setResponseParser(WebServiceFormats.createContextResponseParser(
                    ResponseFormat.JSON,
                    TaskInstancesResponse.class,
                    context));
            // The key "TaskInstances" is shared with sendTaskActions, which sends a list of a different
            // element type to a different endpoint.
            request.addParameter("TaskInstances", taskInstances);
            return request;
        }
        @Override
        public ServiceRequest<TimeZoneListResponse> getTimeZoneList(
                PatientContext context
        ) {
            // Takes only the context. The request it builds carries nothing but the URL, the
            // headers and the parser setup.
            ServiceRequest<TimeZoneListResponse> request = new BaseWebServiceRequest<>(false);
            Uri.Builder builder = new Uri.Builder();

            String baseUrlTemp = null;
            if (context != null) {
                if (context.getProxy() != null) {
                    baseUrlTemp = context.getProxy().getWebServiceUrl(UrlType.Interconnect);
                }
                if (StringUtils.isBlankText(baseUrlTemp) && context.getCaregiver() != null) {
                    baseUrlTemp = context.getCaregiver().getWebServiceUrl(UrlType.Interconnect);
                }
            }
            String baseUrl = StringUtils.isBlankText(baseUrlTemp)
                    ? UrlRegistry.getInstance().getUrl(UrlType.Interconnect)
                    : baseUrlTemp;
            // Uses the "_2018" suffix with the endpoint gettimezonelist.
            builder.encodedPath(baseUrl + "_2018");

            String path = "{PatientIndex}/gettimezonelist";
            if (context != null && (context.getProxy() instanceof PatientIndexed)) {
                path = path.replace("{PatientIndex}", "" + ((PatientIndexed) context.getProxy()).getPatientIndex());
            }
            builder.appendEncodedPath(path);

            request.setUrl(builder.build().toString());
            request.setUserAgent(UserAgent.getInstance().buildUserAgent());
            request.setAuthorization("MyChart " + context.getCaregiver().getToken(TokenType.MyChart));
            request.addHeader("X-Epic-Locale", context.getCaregiver().getLocale());
            request.addHeader("X-Epic-DeviceID", context.getCaregiver().getDeviceId());
            request.addHeader("X-Epic-WebsiteName", context.getOrganization().getWebsiteName());
            // No parameters are added, yet the JSON formatter is set here. The parameterless
            // getNotificationGroups, getTaskItems and getPatientCreatedTasks use Get instead,
            // while loadNotificationSettings matches this method.
            request.setRequestFormatter(WebServiceFormats.createRequestFormatter(RequestFormat.JSON));
            // Parsed as TimeZoneListResponse; no other method here produces that type.
            request.setResponseParser(WebServiceFormats.createContextResponseParser(
                    ResponseFormat.JSON,
                    TimeZoneListResponse.class,
                    context));
            return request;
        }
        @Override
        public ServiceRequest<NotificationActionResponse> createPatientCreatedTask(
                PatientContext context,
                PatientCreatedTask task
        ) {
            // Submits one PatientCreatedTask object. The answer is parsed as the shared
            // NotificationActionResponse.
            ServiceRequest<NotificationActionResponse> request = new BaseWebServiceRequest<>(false);
            Uri.Builder builder = new Uri.Builder();

            String baseUrlTemp = null;
            if (context != null) {
                if (context.getProxy() != null) {
                    baseUrlTemp = context.getProxy().getWebServiceUrl(UrlType.Interconnect);
                }
                if (StringUtils.isBlankText(baseUrlTemp) && context.getCaregiver() != null) {
                    baseUrlTemp = context.getCaregiver().getWebServiceUrl(UrlType.Interconnect);
                }
            }
            String baseUrl = StringUtils.isBlankText(baseUrlTemp)
                    ? UrlRegistry.getInstance().getUrl(UrlType.Interconnect)
                    : baseUrlTemp;
            // Uses the "_2019" suffix, shared with fetchProgress, getPatientCreatedTasks and
            // deletePatientCreatedTask.
            builder.encodedPath(baseUrl + "_2019");

            // The endpoint name is mixed case, unlike the all-lower-case names under "_2017" and
            // "_2018". appendEncodedPath keeps it exactly as written. Base B and index 1 give
            // "B_2019/1/submitPatientCreatedTask".
            String path = "{PatientIndex}/submitPatientCreatedTask";
            if (context != null && (context.getProxy() instanceof PatientIndexed)) {
                path = path.replace("{PatientIndex}", "" + ((PatientIndexed) context.getProxy()).getPatientIndex());
            }
            builder.appendEncodedPath(path);

            request.setUrl(builder.build().toString());
            request.setUserAgent(UserAgent.getInstance().buildUserAgent());
            request.setAuthorization("MyChart " + context.getCaregiver().getToken(TokenType.MyChart));
            request.addHeader("X-Epic-Locale", context.getCaregiver().getLocale());
            request.addHeader("X-Epic-DeviceID", context.getCaregiver().getDeviceId());
            request.addHeader("X-Epic-WebsiteName", context.getOrganization().getWebsiteName());
            request.setRequestFormatter(WebServiceFormats.createRequestFormatter(RequestFormat.JSON));
            request.setResponseParser(WebServiceFormats.createContextResponseParser(
                    ResponseFormat.JSON,
                    NotificationActionResponse.class,
                    context));
            // The task object goes in under "Task". deletePatientCreatedTask uses the same key and
            // type for a different endpoint.
            request.addParameter("Task", task);
            return request;
        }
        @Override
        public ServiceRequest<NotificationActionResponse> setNotificationGroupTime(
                PatientContext context,
                String groupId,
                String personalizedTimeInSeconds
        ) {
            // Sets the time for one notification group, using the two values added at the end of
            // the method.
            ServiceRequest<NotificationActionResponse> request = new BaseWebServiceRequest<>(false);
            Uri.Builder builder = new Uri.Builder();

            String baseUrlTemp = null;
            if (context != null) {
                if (context.getProxy() != null) {
                    baseUrlTemp = context.getProxy().getWebServiceUrl(UrlType.Interconnect);
                }
                if (StringUtils.isBlankText(baseUrlTemp) && context.getCaregiver() != null) {
                    baseUrlTemp = context.getCaregiver().getWebServiceUrl(UrlType.Interconnect);
                }
            }
            String baseUrl = StringUtils.isBlankText(baseUrlTemp)
                    ? UrlRegistry.getInstance().getUrl(UrlType.Interconnect)
                    : baseUrlTemp;
            // Uses the "_2017" suffix. Example: base B and index 2 give
            // "B_2017/2/putpersonalizedtime".
            builder.encodedPath(baseUrl + "_2017");

            String path = "{PatientIndex}/putpersonalizedtime";
            if (context != null && (context.getProxy() instanceof PatientIndexed)) {
                path = path.replace("{PatientIndex}", "" + ((PatientIndexed) context.getProxy()).getPatientIndex());
            }
            builder.appendEncodedPath(path);

            request.setUrl(builder.build().toString());
            request.setUserAgent(UserAgent.getInstance().buildUserAgent());
            request.setAuthorization("MyChart " + context.getCaregiver().getToken(TokenType.MyChart));
            request.addHeader("X-Epic-Locale", context.getCaregiver().getLocale());
            request.addHeader("X-Epic-DeviceID", context.getCaregiver().getDeviceId());
            request.addHeader("X-Epic-WebsiteName", context.getOrganization().getWebsiteName());
            request.setRequestFormatter(WebServiceFormats.createRequestFormatter(RequestFormat.JSON));
            request.setResponseParser(WebServiceFormats.createContextResponseParser(
                    ResponseFormat.JSON,
                    NotificationActionResponse.class,
                    context));
            // Both the group id and the time are strings. The time, although named in seconds, is
            // neither parsed nor range-checked here.
            request.addParameter("GroupID", groupId);
            request.addParameter("PersonalizedTimeInSeconds", personalizedTimeInSeconds);
            return request;
        }
        @Override
        public ServiceRequest<NotificationActionResponse> saveNotificationSettings(
                PatientContext context,
                boolean receiveTaskReminders,
                boolean useDailyDigest,
                String dailyDigestTimeUtc,
                NotificationSettings setting
        ) {
            // Writes four settings in one request. loadNotificationSettings reads the settings
            // back from a separate endpoint under the same suffix.
            ServiceRequest<NotificationActionResponse> request = new BaseWebServiceRequest<>(false);
            Uri.Builder builder = new Uri.Builder();

            String baseUrlTemp = null;
            if (context != null) {
                if (context.getProxy() != null) {
                    baseUrlTemp = context.getProxy().getWebServiceUrl(UrlType.Interconnect);
                }
                if (StringUtils.isBlankText(baseUrlTemp) && context.getCaregiver() != null) {
                    baseUrlTemp = context.getCaregiver().getWebServiceUrl(UrlType.Interconnect);
                }
            }
            String baseUrl = StringUtils.isBlankText(baseUrlTemp)
                    ? UrlRegistry.getInstance().getUrl(UrlType.Interconnect)
                    : baseUrlTemp;
            // Uses the "_2018" suffix. Example: base B and index 3 give
            // "B_2018/3/putnotificationsettings".
            builder.encodedPath(baseUrl + "_2018");

            String path = "{PatientIndex}/putnotificationsettings";
            if (context != null && (context.getProxy() instanceof PatientIndexed)) {
                path = path.replace("{PatientIndex}", "" + ((PatientIndexed) context.getProxy()).getPatientIndex());
            }
            builder.appendEncodedPath(path);

            request.setUrl(builder.build().toString());
            request.setUserAgent(UserAgent.getInstance().buildUserAgent());
            request.setAuthorization("MyChart " + context.getCaregiver().getToken(TokenType.MyChart));
            request.addHeader("X-Epic-Locale", context.getCaregiver().getLocale());
            request.addHeader("X-Epic-DeviceID", context.getCaregiver().getDeviceId());
            request.addHeader("X-Epic-WebsiteName", context.getOrganization().getWebsiteName());
            request.setRequestFormatter(WebServiceFormats.createRequestFormatter(RequestFormat.JSON));
            request.setResponseParser(WebServiceFormats.createContextResponseParser(
                    ResponseFormat.JSON,
                    NotificationActionResponse.class,
                    context));
            // The two booleans go in first, then the UTC time string, then the
            // NotificationSettings object under "Setting".
            request.addParameter("ReceiveTaskReminders", receiveTaskReminders);
            request.addParameter("UseDailyDigest", useDailyDigest);
            // The digest time is added even when useDailyDigest is false, since no branch leaves
            // it out. A null string is added as given.
            request.addParameter("DailyDigestTimeUTC", dailyDigestTimeUtc);
            // The settings object is passed whole as the parameter value; this method does not
            // read its fields.
            request.addParameter("Setting", setting);
            return request;
        }
        @Override
        public ServiceRequest<TaskItemsResponse> getTaskItems(
                PatientContext context
        ) {
            // Takes only the context. The request it builds has no parameters, which matches the
            // Get formatter chosen below.
            ServiceRequest<TaskItemsResponse> request = new BaseWebServiceRequest<>(false);
            Uri.Builder builder = new Uri.Builder();

            String baseUrlTemp = null;
            if (context != null) {
                if (context.getProxy() != null) {
                    baseUrlTemp = context.getProxy().getWebServiceUrl(UrlType.Interconnect);
                }
                if (StringUtils.isBlankText(baseUrlTemp) && context.getCaregiver() != null) {
                    baseUrlTemp = context.getCaregiver().getWebServiceUrl(UrlType.Interconnect);
                }
            }
            String baseUrl = StringUtils.isBlankText(baseUrlTemp)
                    ? UrlRegistry.getInstance().getUrl(UrlType.Interconnect)
                    : baseUrlTemp;
            // The only method using the "_2020" suffix. Base B and index 6 give
            // "B_2020/6/getPersistentTasks".
            builder.encodedPath(baseUrl + "_2020");

            String path = "{PatientIndex}/getPersistentTasks";
            if (context != null && (context.getProxy() instanceof PatientIndexed)) {
                path = path.replace("{PatientIndex}", "" + ((PatientIndexed) context.getProxy()).getPatientIndex());
            }
            builder.appendEncodedPath(path);

            request.setUrl(builder.build().toString());
            request.setUserAgent(UserAgent.getInstance().buildUserAgent());
            request.setAuthorization("MyChart " + context.getCaregiver().getToken(TokenType.MyChart));
            request.addHeader("X-Epic-Locale", context.getCaregiver().getLocale());
            request.addHeader("X-Epic-DeviceID", context.getCaregiver().getDeviceId());
            request.addHeader("X-Epic-WebsiteName", context.getOrganization().getWebsiteName());
            request.setRequestFormatter(WebServiceFormats.createRequestFormatter(RequestFormat.Get));
            // Parsed as TaskItemsResponse; no other method here produces that type.
            request.setResponseParser(WebServiceFormats.createContextResponseParser(
                    ResponseFormat.JSON,
                    TaskItemsResponse.class,
                    context));
            return request;
        }
        @Override
        public ServiceRequest<ProgressDataResponse> fetchProgress(
                PatientContext context,
                int days,
                String clientDate
        ) {
            // Asks for progress data over a span of days, measured against a date string supplied
            // by the client.
            ServiceRequest<ProgressDataResponse> request = new BaseWebServiceRequest<>(false);
            Uri.Builder builder = new Uri.Builder();

            String baseUrlTemp = null;
            if (context != null) {
                if (context.getProxy() != null) {
                    baseUrlTemp = context.getProxy().getWebServiceUrl(UrlType.Interconnect);
                }
                if (StringUtils.isBlankText(baseUrlTemp) && context.getCaregiver() != null) {
                    baseUrlTemp = context.getCaregiver().getWebServiceUrl(UrlType.Interconnect);
                }
            }
            String baseUrl = StringUtils.isBlankText(baseUrlTemp)
                    ? UrlRegistry.getInstance().getUrl(UrlType.Interconnect)
                    : baseUrlTemp;
            // Uses the "_2019" suffix with the endpoint GetProgressData. It is the only endpoint
            // here that starts with an upper-case letter.
            builder.encodedPath(baseUrl + "_2019");

            String path = "{PatientIndex}/GetProgressData";
            if (context != null && (context.getProxy() instanceof PatientIndexed)) {
                path = path.replace("{PatientIndex}", "" + ((PatientIndexed) context.getProxy()).getPatientIndex());
            }
            builder.appendEncodedPath(path);

            request.setUrl(builder.build().toString());
            request.setUserAgent(UserAgent.getInstance().buildUserAgent());
            request.setAuthorization("MyChart " + context.getCaregiver().getToken(TokenType.MyChart));
            request.addHeader("X-Epic-Locale", context.getCaregiver().getLocale());
            request.addHeader("X-Epic-DeviceID", context.getCaregiver().getDeviceId());
            request.addHeader("X-Epic-WebsiteName", context.getOrganization().getWebsiteName());
            request.setRequestFormatter(WebServiceFormats.createRequestFormatter(RequestFormat.JSON));
            // Parsed as ProgressDataResponse, and the context is passed to the parser as in every
            // other method.
            request.setResponseParser(WebServiceFormats.createContextResponseParser(
                    ResponseFormat.JSON,
                    ProgressDataResponse.class,
                    context));
            // Days is added as an int. Zero or negative values are not rejected here and go in
            // unchanged.
            request.addParameter("Days", days);
            // ClientDate is the caller's string as given, so its format is whatever the caller
            // produced. No parsing or check happens here.
            request.addParameter("ClientDate", clientDate);
            return request;
        }
        @Override
        public ServiceRequest<NotificationSettingsResponse> loadNotificationSettings(
                PatientContext context
        ) {
            // Reads the notification settings that saveNotificationSettings writes.
            ServiceRequest<NotificationSettingsResponse> request = new BaseWebServiceRequest<>(false);
            Uri.Builder builder = new Uri.Builder();

            String baseUrlTemp = null;
            if (context != null) {
                if (context.getProxy() != null) {
                    baseUrlTemp = context.getProxy().getWebServiceUrl(UrlType.Interconnect);
                }
                if (StringUtils.isBlankText(baseUrlTemp) && context.getCaregiver() != null) {
                    baseUrlTemp = context.getCaregiver().getWebServiceUrl(UrlType.Interconnect);
                }
            }
            String baseUrl = StringUtils.isBlankText(baseUrlTemp)
                    ? UrlRegistry.getInstance().getUrl(UrlType.Interconnect)
                    : baseUrlTemp;
            // Uses the "_2018" suffix. Base B and index 1 give "B_2018/1/getnotificationsettings".
            builder.encodedPath(baseUrl + "_2018");

            String path = "{PatientIndex}/getnotificationsettings";
            if (context != null && (context.getProxy() instanceof PatientIndexed)) {
                path = path.replace("{PatientIndex}", "" + ((PatientIndexed) context.getProxy()).getPatientIndex());
            }
            builder.appendEncodedPath(path);

            request.setUrl(builder.build().toString());
            request.setUserAgent(UserAgent.getInstance().buildUserAgent());
            request.setAuthorization("MyChart " + context.getCaregiver().getToken(TokenType.MyChart));
            request.addHeader("X-Epic-Locale", context.getCaregiver().getLocale());
            request.addHeader("X-Epic-DeviceID", context.getCaregiver().getDeviceId());
            request.addHeader("X-Epic-WebsiteName", context.getOrganization().getWebsiteName());
            // The JSON formatter is set even though no parameters are added, matching
            // getTimeZoneList.
            request.setRequestFormatter(WebServiceFormats.createRequestFormatter(RequestFormat.JSON));
            // Parsed as NotificationSettingsResponse, a different type from the
            // NotificationActionResponse returned when saving.
            request.setResponseParser(WebServiceFormats.createContextResponseParser(
                    ResponseFormat.JSON,
                    NotificationSettingsResponse.class,
                    context));
            return request;
        }
        @Override
        public ServiceRequest<ChangesResponse> getRecentChanges(
                PatientContext context,
                int changeCount,
                int timeRange
        ) {
            // Requests recent to-do changes, limited by a count and a time range. markChangeViewed
            // is the matching write call under the same suffix.
            ServiceRequest<ChangesResponse> request = new BaseWebServiceRequest<>(false);
            Uri.Builder builder = new Uri.Builder();

            String baseUrlTemp = null;
            if (context != null) {
                if (context.getProxy() != null) {
                    baseUrlTemp = context.getProxy().getWebServiceUrl(UrlType.Interconnect);
                }
                if (StringUtils.isBlankText(baseUrlTemp) && context.getCaregiver() != null) {
                    baseUrlTemp = context.getCaregiver().getWebServiceUrl(UrlType.Interconnect);
                }
            }
            String baseUrl = StringUtils.isBlankText(baseUrlTemp)
                    ? UrlRegistry.getInstance().getUrl(UrlType.Interconnect)
                    : baseUrlTemp;
            // Uses the "_2017" suffix. Example: base B and index 2 give "B_2017/2/gettodochanges".
            builder.encodedPath(baseUrl + "_2017");

            String path = "{PatientIndex}/gettodochanges";
            if (context != null && (context.getProxy() instanceof PatientIndexed)) {
                path = path.replace("{PatientIndex}", "" + ((PatientIndexed) context.getProxy()).getPatientIndex());
            }
            builder.appendEncodedPath(path);

            request.setUrl(builder.build().toString());
            request.setUserAgent(UserAgent.getInstance().buildUserAgent());
            request.setAuthorization("MyChart " + context.getCaregiver().getToken(TokenType.MyChart));
            request.addHeader("X-Epic-Locale", context.getCaregiver().getLocale());
            request.addHeader("X-Epic-DeviceID", context.getCaregiver().getDeviceId());
            request.addHeader("X-Epic-WebsiteName", context.getOrganization().getWebsiteName());
            request.setRequestFormatter(WebServiceFormats.createRequestFormatter(RequestFormat.JSON));
            request.setResponseParser(WebServiceFormats.createContextResponseParser(
                    ResponseFormat.JSON,
                    ChangesResponse.class,
                    context));
            // Both limits are ints added unchanged. For example, changeCount 10 and timeRange 7
            // add ChangeCount 10 and TimeRange 7 as int values. Neither is checked for zero or a
            // negative value.
            request.addParameter("ChangeCount", changeCount);
            request.addParameter("TimeRange", timeRange);
            return request;
        }
        @Override
        public ServiceRequest<NotificationActionResponse> updateTaskStatus(
                PatientContext context,
                String taskId,
                String taskInstant,
                int status,
                int educationPointStatus
        ) {
            // Updates one task instance per call. updateTaskStatuses sends a list to a different
            // endpoint under "_2018".
            ServiceRequest<NotificationActionResponse> request = new BaseWebServiceRequest<>(false);
            Uri.Builder builder = new Uri.Builder();

            String baseUrlTemp = null;
            if (context != null) {
                if (context.getProxy() != null) {
                    baseUrlTemp = context.getProxy().getWebServiceUrl(UrlType.Interconnect);
                }
                if (StringUtils.isBlankText(baseUrlTemp) && context.getCaregiver() != null) {
                    baseUrlTemp = context.getCaregiver().getWebServiceUrl(UrlType.Interconnect);
                }
            }
            String baseUrl = StringUtils.isBlankText(baseUrlTemp)
                    ? UrlRegistry.getInstance().getUrl(UrlType.Interconnect)
                    : baseUrlTemp;
            // Uses the "_2017" suffix. Base B and index 3 give "B_2017/3/puttaskstatus".
            builder.encodedPath(baseUrl + "_2017");

            String path = "{PatientIndex}/puttaskstatus";
            if (context != null && (context.getProxy() instanceof PatientIndexed)) {
                path = path.replace("{PatientIndex}", "" + ((PatientIndexed) context.getProxy()).getPatientIndex());
            }
            builder.appendEncodedPath(path);

            request.setUrl(builder.build().toString());
            request.setUserAgent(UserAgent.getInstance().buildUserAgent());
            request.setAuthorization("MyChart " + context.getCaregiver().getToken(TokenType.MyChart));
            request.addHeader("X-Epic-Locale", context.getCaregiver().getLocale());
            request.addHeader("X-Epic-DeviceID", context.getCaregiver().getDeviceId());
            request.addHeader("X-Epic-WebsiteName", context.getOrganization().getWebsiteName());
            request.setRequestFormatter(WebServiceFormats.createRequestFormatter(RequestFormat.JSON));
            request.setResponseParser(WebServiceFormats.createContextResponseParser(
                    ResponseFormat.JSON,
                    NotificationActionResponse.class,
                    context));
            // Task id and instant are strings, while status and education point status are ints.
            // This method defines no meaning for the int codes and passes them through as given.
            request.addParameter("TaskID", taskId);
            request.addParameter("TaskInstant", taskInstant);
            request.addParameter("Status", status);
            request.addParameter("EducationPointStatus", educationPointStatus);
            return request;
        }
        @Override
        public ServiceRequest<PatientCreatedTasksResponse> getPatientCreatedTasks(
                PatientContext context
        ) {
            // Lists the patient-created tasks. createPatientCreatedTask and
            // deletePatientCreatedTask write to the same "_2019" group.
            ServiceRequest<PatientCreatedTasksResponse> request = new BaseWebServiceRequest<>(false);
            Uri.Builder builder = new Uri.Builder();

            String baseUrlTemp = null;
            if (context != null) {
                if (context.getProxy() != null) {
                    baseUrlTemp = context.getProxy().getWebServiceUrl(UrlType.Interconnect);
                }
                if (StringUtils.isBlankText(baseUrlTemp) && context.getCaregiver() != null) {
                    baseUrlTemp = context.getCaregiver().getWebServiceUrl(UrlType.Interconnect);
                }
            }
            String baseUrl = StringUtils.isBlankText(baseUrlTemp)
                    ? UrlRegistry.getInstance().getUrl(UrlType.Interconnect)
                    : baseUrlTemp;
            // Uses the "_2019" suffix. Base B and index 4 give "B_2019/4/getPatientCreatedTasks".
            builder.encodedPath(baseUrl + "_2019");

            String path = "{PatientIndex}/getPatientCreatedTasks";
            if (context != null && (context.getProxy() instanceof PatientIndexed)) {
                path = path.replace("{PatientIndex}", "" + ((PatientIndexed) context.getProxy()).getPatientIndex());
            }
            builder.appendEncodedPath(path);

            request.setUrl(builder.build().toString());
            request.setUserAgent(UserAgent.getInstance().buildUserAgent());
            request.setAuthorization("MyChart " + context.getCaregiver().getToken(TokenType.MyChart));
            request.addHeader("X-Epic-Locale", context.getCaregiver().getLocale());
            request.addHeader("X-Epic-DeviceID", context.getCaregiver().getDeviceId());
            request.addHeader("X-Epic-WebsiteName", context.getOrganization().getWebsiteName());
            request.setRequestFormatter(WebServiceFormats.createRequestFormatter(RequestFormat.Get));
            // Parsed as PatientCreatedTasksResponse, the only place here where that type is
            // produced.
            request.setResponseParser(WebServiceFormats.createContextResponseParser(
                    ResponseFormat.JSON,
                    PatientCreatedTasksResponse.class,
                    context));
            return request;
        }
        @Override
        public ServiceRequest<SummaryResponse> getSummary(
                PatientContext context,
                List<String> eventTypes
        ) {
            // Requests to-do items filtered by the event types the caller lists.
            ServiceRequest<SummaryResponse> request = new BaseWebServiceRequest<>(false);
            Uri.Builder builder = new Uri.Builder();

            String baseUrlTemp = null;
            if (context != null) {
                if (context.getProxy() != null) {
                    baseUrlTemp = context.getProxy().getWebServiceUrl(UrlType.Interconnect);
                }
                if (StringUtils.isBlankText(baseUrlTemp) && context.getCaregiver() != null) {
                    baseUrlTemp = context.getCaregiver().getWebServiceUrl(UrlType.Interconnect);
                }
            }
            String baseUrl = StringUtils.isBlankText(baseUrlTemp)
                    ? UrlRegistry.getInstance().getUrl(UrlType.Interconnect)
                    : baseUrlTemp;
            // Uses the "_2017" suffix with the endpoint gettodos. Base B and index 1 give
            // "B_2017/1/gettodos".
            builder.encodedPath(baseUrl + "_2017");

            String path = "{PatientIndex}/gettodos";
            if (context != null && (context.getProxy() instanceof PatientIndexed)) {
                path = path.replace("{PatientIndex}", "" + ((PatientIndexed) context.getProxy()).getPatientIndex());
            }
            builder.appendEncodedPath(path);

            request.setUrl(builder.build().toString());
            request.setUserAgent(UserAgent.getInstance().buildUserAgent());
            request.setAuthorization("MyChart " + context.getCaregiver().getToken(TokenType.MyChart));
            request.addHeader("X-Epic-Locale", context.getCaregiver().getLocale());
            request.addHeader("X-Epic-DeviceID", context.getCaregiver().getDeviceId());
            request.addHeader("X-Epic-WebsiteName", context.getOrganization().getWebsiteName());
            request.setRequestFormatter(WebServiceFormats.createRequestFormatter(RequestFormat.JSON));
            request.setResponseParser(WebServiceFormats.createContextResponseParser(
                    ResponseFormat.JSON,
                    SummaryResponse.class,
                    context));
            request.addParameter("ToDoEventTypes", eventTypes);
            return request;
        }
        /**
         * Builds a JSON request to discontinuePatientCreatedTask under the _2019 base, parsed as
         * NotificationActionResponse. Its base and parameter shape match createPatientCreatedTask;
         * only the endpoint name differs.
         */
        @Override
        public ServiceRequest<NotificationActionResponse> deletePatientCreatedTask(
                PatientContext context,
                PatientCreatedTask task
        ) {
            ServiceRequest<NotificationActionResponse> request = new BaseWebServiceRequest<>(false);
            Uri.Builder builder = new Uri.Builder();

            String baseUrlTemp = null;
            if (context != null) {
                if (context.getProxy() != null) {
                    baseUrlTemp = context.getProxy().getWebServiceUrl(UrlType.Interconnect);
                }
                if (StringUtils.isBlankText(baseUrlTemp) && context.getCaregiver() != null) {
                    baseUrlTemp = context.getCaregiver().getWebServiceUrl(UrlType.Interconnect);
                }
            }
            String baseUrl = StringUtils.isBlankText(baseUrlTemp)
                    ? UrlRegistry.getInstance().getUrl(UrlType.Interconnect)
                    : baseUrlTemp;
            // Apart from the endpoint segment, the URL steps are the same as in
            // createPatientCreatedTask. Base B and index 2 give
            // "B_2019/2/discontinuePatientCreatedTask".
            builder.encodedPath(baseUrl + "_2019");

            String path = "{PatientIndex}/discontinuePatientCreatedTask";
            if (context != null && (context.getProxy() instanceof PatientIndexed)) {
                path = path.replace("{PatientIndex}", "" + ((PatientIndexed) context.getProxy()).getPatientIndex());
            }
            builder.appendEncodedPath(path);

            request.setUrl(builder.build().toString());
            request.setUserAgent(UserAgent.getInstance().buildUserAgent());
            request.setAuthorization("MyChart " + context.getCaregiver().getToken(TokenType.MyChart));
            request.addHeader("X-Epic-Locale", context.getCaregiver().getLocale());
            request.addHeader("X-Epic-DeviceID", context.getCaregiver().getDeviceId());
            request.addHeader("X-Epic-WebsiteName", context.getOrganization().getWebsiteName());
            request.setRequestFormatter(WebServiceFormats.createRequestFormatter(RequestFormat.JSON));
            request.setResponseParser(WebServiceFormats.createContextResponseParser(
                    ResponseFormat.JSON,
                    NotificationActionResponse.class,
                    context));
            // Because the key and the type match the create call, the same task object can be
            // passed to either method.
            request.addParameter("Task", task);
            return request;
        }
        /**
         * Builds a JSON request to logtaskinstances under the _2018 base, parsed as
         * NotificationActionResponse. The TaskActionRequest list is sent under "TaskInstances",
         * the same key updateTaskStatuses uses for TaskUpdateResult lists.
         */
        @Override
        public ServiceRequest<NotificationActionResponse> sendTaskActions(
                PatientContext context,
                List<TaskActionRequest> taskInstances
        ) {
            // Logs a batch of task actions in a single request and receives one
            // NotificationActionResponse for the whole list.
            ServiceRequest<NotificationActionResponse> request = new BaseWebServiceRequest<>(false);
            Uri.Builder builder = new Uri.Builder();

            String baseUrlTemp = null;
            if (context != null) {
                if (context.getProxy() != null) {
                    baseUrlTemp = context.getProxy().getWebServiceUrl(UrlType.Interconnect);
                }
                if (StringUtils.isBlankText(baseUrlTemp) && context.getCaregiver() != null) {
                    baseUrlTemp = context.getCaregiver().getWebServiceUrl(UrlType.Interconnect);
                }
            }
            String baseUrl = StringUtils.isBlankText(baseUrlTemp)
                    ? UrlRegistry.getInstance().getUrl(UrlType.Interconnect)
                    : baseUrlTemp;
            // Uses the "_2018" suffix. Base B and index 5 give "B_2018/5/logtaskinstances", next
            // to puttaskinstances under the same base.
            builder.encodedPath(baseUrl + "_2018");

            String path = "{PatientIndex}/logtaskinstances";
            if (context != null && (context.getProxy() instanceof PatientIndexed)) {
                path = path.replace("{PatientIndex}", "" + ((PatientIndexed) context.getProxy()).getPatientIndex());
            }
            builder.appendEncodedPath(path);

            request.setUrl(builder.build().toString());
            request.setUserAgent(UserAgent.getInstance().buildUserAgent());
            request.setAuthorization("MyChart " + context.getCaregiver().getToken(TokenType.MyChart));
            request.addHeader("X-Epic-Locale", context.getCaregiver().getLocale());
            request.addHeader("X-Epic-DeviceID", context.getCaregiver().getDeviceId());
            request.addHeader("X-Epic-WebsiteName", context.getOrganization().getWebsiteName());
            request.setRequestFormatter(WebServiceFormats.createRequestFormatter(RequestFormat.JSON));
            request.setResponseParser(WebServiceFormats.createContextResponseParser(
                    ResponseFormat.JSON,
                    NotificationActionResponse.class,
                    context));
            // An empty or null list is still added. Nothing here skips building the request when
            // there are no actions.
            request.addParameter("TaskInstances", taskInstances);
            return request;
        }
    }
}
