/*
 * Holds the settings for one HTTP call: URL, authorization and user-agent strings, extra headers,
 * parameters, a PostBody that formats the request and a ResponseParser that builds the typed
 * result. A caller chains the fluent setters, each of which returns this, and then calls run. run
 * copies the collected parameters into the body and queues a new WebServiceTask on either
 * AsyncTask's default executor or a lazily built shared pool. The task calls back into the
 * StreamPayload methods here to build headers, write the body and parse the response. It then
 * delivers the outcome through notifyComplete or setErrorHandler to the listeners. While reading a
 * response, the request also records linked organizations and a DXR link flag from response
 * headers when the current organization supports HAPPY_TOGETHER.
 */
package com.brivitra.patientengagement.core.webservice;

import android.os.AsyncTask;

import com.brivitra.patientengagement.core.component.ComponentAPIKey;
import com.brivitra.patientengagement.core.component.ComponentRegistry;
import com.brivitra.patientengagement.core.component.IAuthenticationComponentAPI;
import com.brivitra.patientengagement.core.model.PEOrganizationInfo;
import com.brivitra.patientengagement.core.session.IPEOrganization;
import com.brivitra.patientengagement.core.session.OrganizationContext;
import com.brivitra.patientengagement.core.session.SessionStore;
import com.brivitra.patientengagement.core.session.SupportedFeature;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.core.webservice.transport.PostBody;
import com.brivitra.patientengagement.core.webservice.transport.ResponseParser;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class BaseWebServiceRequest<T> implements ServiceRequest<T>, StreamPayload<T> {

    /**
     * Created on first use by getSharedExecutor and then reused by every request built with
     * useSharedExecutor set to true.
     */
    private static ThreadPoolExecutor sharedExecutor;

    private String url;
    private String authorization;
    private String userAgent;
    private WebServiceCallback<T> responseListener;
    private WebServiceErrorListener errorListener;
    private PostBody body;
    private ResponseParser<T> responseParser;
    /**
     * Filled by addParameter and pushed into the body by applyParameters just before the task
     * starts; a later put with the same name replaces the earlier value.
     */
    private HashMap<String, Object> parameters;
    /**
     * Extra headers from addHeader; getHeaders copies them last, so they override the
     * Content-type, Accept, Authorization or User-Agent entry with exactly the same key.
     */
    private HashMap<String,String> headers;
    /**
     * Rebuilt by each readResponse call and read by getLinkedOrganizations.
     */
    private List<PEOrganizationInfo> organizationInfos;
    /**
     * Set from the COMMUNITY_HAS_DXR_LINK response header only when the organization supports
     * HAPPY_TOGETHER; otherwise it keeps its earlier value, which is false on a new request.
     */
    private boolean hasDxrLink;

    /**
     * When set, the task runs on a shared thread pool instead of AsyncTask's default executor.
     */
    private boolean useSharedExecutor = false;

    /**
     * Builds the pool once, copying the core size, maximum size and keep-alive time from
     * AsyncTask.THREAD_POOL_EXECUTOR, but with an unbounded LinkedBlockingQueue. With an unbounded
     * queue a ThreadPoolExecutor does not grow past its core size, so extra tasks wait in the
     * queue.
     */
    private static Executor getSharedExecutor (){
        if(sharedExecutor==null){
            ThreadPoolExecutor defaultExecutor = (ThreadPoolExecutor)AsyncTask.THREAD_POOL_EXECUTOR;
            int corePoolSize = defaultExecutor.getCorePoolSize();
            int maxPoolSize = defaultExecutor.getMaximumPoolSize();
            long keepAliveTime = defaultExecutor.getKeepAliveTime(TimeUnit.MILLISECONDS);
            LinkedBlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>();
            sharedExecutor = new ThreadPoolExecutor(corePoolSize,maxPoolSize,keepAliveTime,TimeUnit.MILLISECONDS,workQueue);
        }
        return sharedExecutor;
    }

    private void setHasDxrLink(boolean hasDxrLink) {
        this.hasDxrLink = hasDxrLink;
    }

    public BaseWebServiceRequest() {
        useSharedExecutor = false;
        parameters = new HashMap<>();
        headers = new HashMap<>();
    }

    /**
     * The flag picks the executor that run uses: true means the shared pool, and false means plain
     * AsyncTask.execute.
     */
    public BaseWebServiceRequest(boolean sequentialTaskExection) {
        this.useSharedExecutor = sequentialTaskExection;
        parameters = new HashMap<>();
        headers = new HashMap<>();
    }

    /**
     * The body must be set with setRequestFormatter before run. This method, getQueryString,
     * isBodyRequired and writeBody all read it.
     */
    @Override
    public long getContentLength() {
        return body.getContentLength();
    }

    @Override
    public String getQueryString() {
        return body.getQueryString();
    }

    @Override
    public boolean isBodyRequired() {
        return body.isBodyRequired();
    }

    @Override
    public String getUrl() {
        return this.url;
    }

    @Override
    public void writeBody(OutputStream os) throws WebServiceException {

        body.writeTo(os);
    }

    /**
     * Builds a fresh map each call, which WebServiceTask adds to the connection; the body's
     * content type, the parser's accepted type, authorization and user agent are each skipped when
     * their source is null.
     */
    @Override
    public HashMap<String, String> getHeaders() {

        HashMap<String, String> props = new HashMap<String, String>();

        if (body != null) {
            String contentType = body.getContentType();
            props.put("Content-type", contentType);
        }

        if (responseParser != null) {
            String contentType = responseParser.getContentType();
            props.put("Accept", contentType);
        }

        if (authorization != null) {
            props.put("Authorization", authorization);
        }

        if (userAgent != null) {
            props.put("User-Agent", userAgent);
        }

        for (String key : headers.keySet()) {
            props.put(key, headers.get(key));
        }

        return props;
    }

    @Override
    public ServiceRequest<T> addHeader(String name, String value) {

        // A blank name or null value is dropped without error, and the request is still returned
        // for chaining.
        if (!StringUtils.isBlankText(name) && value != null) {
            this.headers.put(name, value);
        }
        return this;
    }

    /**
     * Runs on the task's background thread. The organization comes from the session's
     * OrganizationContext, with the authentication component's restricted-access organization as
     * the fallback. When neither exists, or the feature is unsupported, the link headers are
     * ignored and only the parser runs.
     */
    @Override
    public T readResponse(InputStream is, Map<String, List<String>> headers) throws WebServiceException {

        // Reset on every read so that links from an earlier response are not kept.
        organizationInfos = new ArrayList<>();
        IPEOrganization org = null;
        OrganizationContext ctx = SessionStore.getInstance().getOrganizationContext();

        if(ctx != null){
            org = ctx.getOrganization();
        }

        if (org == null) {
            IAuthenticationComponentAPI authComponent = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.Authentication, IAuthenticationComponentAPI.class);
            if (authComponent != null) {
                org = authComponent.getCurrentRestrictedAccessOrganization();
            }
        }
        if (org != null && org.supportsFeature(SupportedFeature.HAPPY_TOGETHER)) {
            List<String> values = headers.get("COMMUNITY_LINK_STATUS");
            if (values != null && values.size() > 0) {
                String orgInfoResponse = values.get(0);
                // The first COMMUNITY_LINK_STATUS value is split on '~', and each piece except the
                // excluded literal below becomes one PEOrganizationInfo, so "A~B" yields two
                // entries.
                String[] orgInfos = orgInfoResponse.split("~");
                for (String orgInfoString : orgInfos) {
                    if (!orgInfoString.equals("X-Epic-H2G-CommunityLinkHeader")) {
                        organizationInfos.add(new PEOrganizationInfo(orgInfoString));
                    }
                }
            }
            values = headers.get("COMMUNITY_HAS_DXR_LINK");
            // True only when the first value is non-blank and equals "true" ignoring case, so
            // "TRUE" counts while "yes" or a missing header gives false.
            boolean dxrLinked = values != null && values.size() > 0 && !StringUtils.isBlankText(values.get(0)) && values.get(0).equalsIgnoreCase("true");
            setHasDxrLink(dxrLinked);
        }
        // The parser gets the same stream and header map; WebServiceTask turns a null return into
        // a ResponseParsingError.
        return responseParser.parse(is, headers);
    }

    @Override
    public void notifyComplete(T response) {

        if (responseListener != null) {
            responseListener.onWebServiceComplete(response);
        }
    }

    /**
     * Filters the infos from the last readResponse, keeping each one whose link status is anything
     * other than 1.
     */
    public List<PEOrganizationInfo> getLinkedOrganizations() {
        List<PEOrganizationInfo> linkedOrgs = new ArrayList<>();
        for (PEOrganizationInfo orgInfo : organizationInfos) {
            if (orgInfo.getLinkStatus() != 1) {
                linkedOrgs.add(orgInfo);
            }
        }
        return linkedOrgs;
    }

    public boolean isDxrLinked() {
        return hasDxrLink;
    }

    /**
     * Called from onPostExecute on the main thread when no result was produced; with no listener
     * set, the error is dropped.
     */
    @Override
    public void setErrorHandler(WebServiceException error) {

        if (errorListener != null) {
            errorListener.onWebServiceError(error);
        }
    }

    @Override
    public ServiceRequest<T> addParameter(String name, Object value) {

        parameters.put(name, value);
        return this;
    }

    @Override
    public void run() {

        // Parameters have to reach the body before the task starts, because the background thread
        // reads the query string and content length from it.
        applyParameters();
        // A new task is created on each call because an AsyncTask instance can be executed only
        // once.
        WebServiceTask<T> webServiceTask = new WebServiceTask<>();

        if(useSharedExecutor){
            webServiceTask.executeOnExecutor(getSharedExecutor(),this);
        }else {
            webServiceTask.execute(this);
        }
    }

    /**
     * This method is called to set parameters on the service requests based on the type used. Override this method in subclasses to set custom parameters on the service request.
     */
    protected void applyParameters() {

        // Without a body, the collected parameters are kept but never sent.
        if (body != null && parameters != null) {
            body.setParams(parameters);
        }
    }

    @Override
    public ServiceRequest<T> setUrl(String url) {

        this.url = url;
        return this;
    }

    @Override
    public ServiceRequest<T> setUserAgent(String userAgent) {

        this.userAgent = userAgent;
        return this;
    }

    @Override
    public ServiceRequest<T> setErrorListener(WebServiceErrorListener listener) {

        this.errorListener = listener;
        return this;
    }

    @Override
    public ServiceRequest<T> setAuthorization(String authorization) {

        this.authorization = authorization;
        return this;
    }

    @Override
    public ServiceRequest<T> setCompleteListener(WebServiceCallback<T> listener) {

        this.responseListener = listener;
        return this;
    }

    @Override
    public ServiceRequest<T> setResponseParser(ResponseParser<T> parser) {

        this.responseParser = parser;
        return this;
    }

    @Override
    public ServiceRequest<T> setRequestFormatter(PostBody formatter) {

        this.body = formatter;
        return this;
    }
}
