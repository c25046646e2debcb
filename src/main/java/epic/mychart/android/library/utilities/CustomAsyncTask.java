package epic.mychart.android.library.utilities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import epic.mychart.android.library.custominterfaces.MutablePatient;
import epic.mychart.android.library.custominterfaces.RequestBodyWriter;
import epic.mychart.android.library.customobjects.ServiceError;
import epic.mychart.android.library.general.CustomStrings;
import epic.mychart.android.library.prelogin.AuthenticationService;
import epic.mychart.android.library.sharedmodel.ServiceResponse;

/**
 * Runs one request to the organization's web server (the legacy MyChart XML services) in the
 * background through a {@link WebRequest}, and tells its {@link AsyncCallback} the outcome on the
 * main thread: {@code onSuccess} with the result (the response text, a parsed object, a list, a
 * bitmap or a login result) or {@code onError} with the {@link ServiceError}.
 * <p>
 * A task is set up (namespace, response class, progress) and then started by one of its request
 * methods, which each execute the task once.
 *
 * @param <T> the type of the result handed to the callback
 */
public class CustomAsyncTask<T> extends AsyncTask<Void, Void, ServiceError> {

    /**
     * The versions of the web server's services. Each names the path segment of its calls and the
     * XML namespace of its requests.
     */
    public enum Namespace {
        MyChart_2010_Service("2010"),
        MyChart_2011_Service("2011"),
        MyChart_2012_Service("2012"),
        MyChart_2013_Service("2013"),
        MyChart_2014_Service("2014"),
        MyChart_2015_Service("2015"),
        MyChart_2016_Service("2016"),
        MyChart_2017_Service("2017"),
        MyChart_2018_Service("2018"),
        MyChart_2019_Service("2019");

        private final String year;

        Namespace(String year) {
            this.year = year;
        }

        /**
         * The path segment of the services of this version, put between the server's address and
         * the service name (e.g. "MyChartMobile_2011").
         */
        public String get() {
            return "MyChartMobile_" + year;
        }

        /**
         * The XML namespace of the requests of this version.
         */
        public String getUrn() {
            return "urn:Epic-com:MyChartMobile." + year + ".Services";
        }

        /**
         * The year of this version (e.g. 2019).
         */
        public int getYear() {
            return Integer.parseInt(year);
        }
    }

    /**
     * Whether the clinical decision support data was refreshed since the last login.
     */
    public static boolean sHasRefreshedCds;

    /**
     * What the task does in the background with its request: sends it and works out the result.
     */
    private interface Job {
        Object run(WebRequest request);
    }

    private final AsyncCallback<T> callback;
    @Nullable
    private final Context context;
    @Nullable
    private final String progressMessage;
    private ProgressDialog progressDialog;
    private boolean showProgress;
    private boolean showErrorDialog = true;
    private boolean cacheable = true;
    private Namespace namespace = Namespace.MyChart_2010_Service;
    private Class<?> responseClass;
    private Job job;
    /** Whether a login result counts as the task's result even when the request failed. */
    private boolean loginJob;

    public CustomAsyncTask(AsyncCallback<T> callback) {
        this(null, null, callback);
    }

    public CustomAsyncTask(Context context, AsyncCallback<T> callback) {
        this(context, null, callback);
    }

    /**
     * @param context         the screen the task runs for (a progress dialog is shown over an
     *                        activity when {@link #setShowProgress(boolean)} is on)
     * @param progressMessage the progress dialog's text
     * @param callback        told the outcome
     */
    public CustomAsyncTask(Context context, String progressMessage, AsyncCallback<T> callback) {
        this.context = context;
        this.progressMessage = progressMessage;
        this.callback = callback;
        this.showProgress = progressMessage != null;
    }

    // region settings

    public void setNamespace(Namespace namespace) {
        if (namespace != null) {
            this.namespace = namespace;
        }
    }

    public Namespace getNamespace() {
        return namespace;
    }

    /**
     * The class the response is handed over as: {@link ServiceResponse} wraps the response text;
     * a {@link MutablePatient} type is parsed from the response's element of the same name.
     */
    public void setResponseClass(Class<?> responseClass) {
        this.responseClass = responseClass;
    }

    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }

    public void setShowErrorDialog(boolean showErrorDialog) {
        this.showErrorDialog = showErrorDialog;
    }

    public boolean isShowErrorDialog() {
        return showErrorDialog;
    }

    public void setCacheable(boolean cacheable) {
        this.cacheable = cacheable;
    }

    public boolean isCacheable() {
        return cacheable;
    }

    // endregion

    // region requests

    private void start(Job job) {
        this.job = job;
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * The response text, or the response in the form set with {@link #setResponseClass(Class)}.
     */
    private Object responseResult(ServiceError error) {
        String response = error.getResponse();
        if (responseClass == null || responseClass == String.class) {
            return response;
        }
        if (responseClass == ServiceResponse.class) {
            return new ServiceResponse(response);
        }
        if (MutablePatient.class.isAssignableFrom(responseClass)) {
            @SuppressWarnings("unchecked")
            Class<? extends MutablePatient> type = (Class<? extends MutablePatient>) responseClass;
            return XmlParserUtil.parseObject(response, type.getSimpleName(), type);
        }
        return response;
    }

    /**
     * Posts an XML request to the named service of the given patient (-1: the logged-in user).
     */
    public void executeRequest(final String name, final String body, final int userIndex) {
        start(request -> {
            request.postXmlToService(name, body, userIndex, namespace);
            return responseResult(request.getServiceError());
        });
    }

    /**
     * Posts an XML request to the named service at the given address instead of the
     * organization's (null: the organization's).
     */
    public void executeRequest(final String name, final String body, final int userIndex, final String overrideUrl) {
        start(request -> {
            request.postXmlToUrl(name, body, overrideUrl, userIndex, namespace);
            return responseResult(request.getServiceError());
        });
    }

    /**
     * Posts an XML request to the named service for the logged-in user.
     */
    public void executeXmlRequest(String name, String body) {
        executeRequest(name, body, -1);
    }

    /**
     * Posts an XML request to the named service in the given version.
     */
    public void post(String name, String body, Namespace version) {
        setNamespace(version);
        executeRequest(name, body, -1);
    }

    /**
     * Gets the named service of the given patient (-1: the logged-in user).
     */
    public void executeService(final String name, final int userIndex) {
        start(request -> {
            request.getFromService(name, userIndex, null, namespace);
            return responseResult(request.getServiceError());
        });
    }

    /**
     * Gets a list from the named service: the elements named itemTag as objects of the given
     * type, handed over as a {@code WebServerResult}.
     */
    public <E extends MutablePatient> void executeListRequest(final String name, final String[] parameters, final Class<E> type, final String itemTag) {
        start(request -> {
            request.fetchAndParseChecked(name, parameters, type, itemTag, namespace, -1);
            return request.getServiceError().getResult();
        });
    }

    /**
     * Gets one object from the named service: the element named tag as an object of the given
     * type.
     */
    public <E extends MutablePatient> void executeRestRequest(final String name, final String[] parameters, final Class<E> type, final String tag, final int userIndex) {
        start(request -> {
            request.fetchAndParse(name, parameters, type, tag, userIndex, namespace);
            return request.getServiceError().getResult();
        });
    }

    /**
     * Gets one object of the given type from the named service (with its path parameters), from
     * the given address instead of the organization's when it is not null.
     */
    public <E extends MutablePatient> void executeLegacyRequest(final String name, final String[] parameters, final Class<E> type, final String tag, final String overrideUrl) {
        start(request -> {
            request.getFromUrl(overrideUrl, name, -1, parameters, namespace);
            ServiceError error = request.getServiceError();
            return error.isSuccess() ? XmlParserUtil.parseObject(error.getResponse(), tag, type) : null;
        });
    }

    /**
     * Gets one object of the given type from the named service (with its path parameters).
     */
    public <E extends MutablePatient> void loadObject(String name, String[] parameters, Class<E> type, String tag, int userIndex) {
        start(request -> {
            request.fetchAndParse(name, parameters, type, tag, userIndex, namespace);
            return request.getServiceError().getResult();
        });
    }

    /**
     * Posts a request whose body the writer streams (for example a message with attachments).
     */
    public void executeStreamingRequest(final String name, final RequestBodyWriter writer, final int userIndex) {
        start(request -> {
            request.postWriter(name, writer, userIndex, namespace);
            return responseResult(request.getServiceError());
        });
    }

    /**
     * Gets the given address (no authorization) with a timeout in milliseconds.
     */
    public void executeGet(final String url, final int timeout) {
        start(request -> {
            request.fetchUrl(url, timeout);
            return request.getServiceError().getResponse();
        });
    }

    /**
     * Posts the text to the given address (no authorization).
     */
    public void executePost(final String url, final String body) {
        start(request -> {
            request.postToUrl(url, body, null);
            return request.getServiceError().getResponse();
        });
    }

    /**
     * Loads an image, scaled down to fit the given size (-1: no limit).
     */
    public void loadImage(final String url, final int maxWidth, final int maxHeight) {
        start(request -> {
            request.fetchImage(url, maxWidth, maxHeight);
            Object result = request.getServiceError().getResult();
            return result instanceof Bitmap ? result : null;
        });
    }

    /**
     * Loads the organization's custom strings (localization) for the current locale.
     */
    public void loadLocalization(final String orgId) {
        start(request -> {
            request.loadCustomStrings(LocaleUtil.getLocaleCode());
            CustomStrings.loadForOrganization(orgId);
            return request.getServiceError().getResponse();
        });
    }

    /**
     * Loads the list of organizations (the phonebook), handed over as a {@code WebServerResult}.
     */
    public void loadPhonebook() {
        start(request -> {
            request.loadPhonebook();
            return request.getServiceError().getResult();
        });
    }

    /**
     * Loads the patients the logged-in user may act for; the result is a
     * {@link AuthenticationService.LoginResult}.
     */
    public void loadPatientAccesses() {
        loginJob = true;
        start(request -> {
            request.loadPatientAccesses();
            return request.getServiceError().getResult();
        });
    }

    /**
     * Logs in with a user name and password, then loads the user's patient accesses.
     */
    public void login(String username, String password, String orgId, String websiteName, boolean setupLogin) {
        startLogin(username, password, websiteName, true, false);
    }

    /**
     * Logs in with a user name and password as the library's own login does (and the springboard
     * menus are then loaded by the caller), then loads the user's patient accesses.
     */
    public void libraryLogin(String username, String password, boolean savePassword, String orgId, String websiteName) {
        startLogin(username, password, websiteName, true, false);
    }

    /**
     * Logs in with a saved login token, then loads the user's patient accesses.
     */
    public void tokenLogin(String username, String token, String orgId, String websiteName) {
        startLogin(username, token, websiteName, false, false);
    }

    /**
     * Logs in with the device's secondary credential (passcode or biometrics), then loads the
     * user's patient accesses.
     */
    public void secondaryLogin(String username, String token, String orgId, String websiteName) {
        startLogin(username, token, websiteName, false, true);
    }

    private void startLogin(final String username, final String secret, final String websiteName,
                            final boolean password, final boolean device) {
        loginJob = true;
        start(request -> {
            request.authenticateInternal(username, secret, websiteName, password, null, false, device, false);
            ServiceError error = request.getServiceError();
            if (error.getResult() == AuthenticationService.LoginResult.Success) {
                error.reset();
                request.loadPatientAccesses();
            }
            return error.getResult();
        });
    }

    /**
     * Without a request set, a task loads the list of organizations (the phonebook).
     */
    @Override
    protected void onPreExecute() {
        if (showProgress && context instanceof Activity && !((Activity) context).isFinishing()) {
            try {
                progressDialog = new ProgressDialog(context);
                progressDialog.setMessage(progressMessage);
                progressDialog.setCancelable(false);
                progressDialog.show();
            } catch (RuntimeException e) {
                progressDialog = null;
            }
        }
    }

    @Override
    protected ServiceError doInBackground(Void... voids) {
        WebRequest request = new WebRequest(MyChartManagerUrl.get());
        Job toRun = job;
        if (toRun == null) {
            toRun = r -> {
                r.loadPhonebook();
                return r.getServiceError().getResult();
            };
        }
        Object result;
        try {
            result = toRun.run(request);
        } catch (RuntimeException e) {
            request.getServiceError().setException(e);
            result = null;
        }
        ServiceError error = request.getServiceError();
        error.setResult(result);
        return error;
    }

    @Override
    protected void onPostExecute(ServiceError error) {
        dismissProgress();
        if (callback == null) {
            return;
        }
        try {
            boolean succeeded = error.isSuccess() && !error.hasException();
            if (loginJob && error.getResult() instanceof AuthenticationService.LoginResult) {
                succeeded = true;
            }
            if (succeeded) {
                @SuppressWarnings("unchecked")
                T result = (T) error.getResult();
                callback.onSuccess(result);
            } else {
                callback.onError(error);
            }
        } catch (Throwable t) {
            AppLogger.getInstance().logMessage("CustomAsyncTask callback failed: " + t);
            android.util.Log.w("CustomAsyncTask", "The request's callback failed", t);
        }
    }

    @Override
    protected void onCancelled(ServiceError error) {
        dismissProgress();
    }

    private void dismissProgress() {
        if (progressDialog != null) {
            try {
                progressDialog.dismiss();
            } catch (RuntimeException ignored) {
            }
            progressDialog = null;
        }
    }

    /**
     * The server address a request starts from (recorded in its outcome).
     */
    private static final class MyChartManagerUrl {
        @NonNull
        static String get() {
            try {
                String url = epic.mychart.android.library.customobjects.MyChartManager.getUrlForWebServices();
                return url == null ? "" : url;
            } catch (RuntimeException e) {
                return "";
            }
        }
    }
    // endregion
}
