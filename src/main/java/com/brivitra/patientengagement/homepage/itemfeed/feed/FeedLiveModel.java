package com.brivitra.patientengagement.homepage.itemfeed.feed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.brivitra.patientengagement.core.component.ComponentAPIKey;
import com.brivitra.patientengagement.core.component.ComponentRegistry;
import com.brivitra.patientengagement.core.component.IMyChartNowComponentAPI;
import com.brivitra.patientengagement.core.component.IMyChartRefComponentAPI;
import com.brivitra.patientengagement.core.model.LiveModel;
import com.brivitra.patientengagement.core.model.PEOrganizationInfo;
import com.brivitra.patientengagement.core.session.OrganizationContext;
import com.brivitra.patientengagement.core.session.Patient;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.session.Person;
import com.brivitra.patientengagement.core.session.SessionStore;
import com.brivitra.patientengagement.core.session.SupportedFeature;
import com.brivitra.patientengagement.core.session.User2;
import com.brivitra.patientengagement.core.session.UserContext;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.core.webservice.BaseWebServiceRequest;
import com.brivitra.patientengagement.core.webservice.ServiceRequest;
import com.brivitra.patientengagement.core.webservice.WebServiceCallback;
import com.brivitra.patientengagement.core.webservice.WebServiceErrorListener;
import com.brivitra.patientengagement.core.webservice.WebServiceException;
import com.brivitra.patientengagement.homepage.itemfeed.model.exploremore.ExploreMoreGroup;
import com.brivitra.patientengagement.homepage.itemfeed.model.exploremore.ExploreMoreItem;
import com.brivitra.patientengagement.homepage.itemfeed.model.exploremore.ExploreMoreServiceProvider;
import com.brivitra.patientengagement.homepage.itemfeed.webservice.items.ErrorFeedItem;
import com.brivitra.patientengagement.homepage.itemfeed.webservice.items.FeedItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * LiveModel class for the HomePageView Feed
 */
public class FeedLiveModel extends LiveModel implements ObserverTrackingLiveData.ActiveCallback {
    /**
     * Local broadcast action that invalidates the feed. The receiver registered in observeFeed
     * listens only for this action.
     */
    private static final String INVALIDATED_ACTION = "FeedLiveModel.Feed_Invalidated";
    private ObserverTrackingLiveData<List<FeedSubject>> feedData;
    private Person selectedPatient;
    private List<Person> patientList;
    private BroadcastReceiver invalidatedReceiver;
    private LocalBroadcastManager broadcastManager;
    private List<PEOrganizationInfo> organizations;
    /**
     * Inside this class the flag is only cleared. It becomes true only through
     * setOrganizationsChanged.
     */
    private boolean organizationsChanged = false;
    /**
     * pendingReload, pendingUserContext and pendingContext together hold a reload that the
     * invalidation receiver could not run at once. onActive replays it, and loadFeed clears all
     * three when it starts.
     */
    private boolean pendingReload;
    private UserContext pendingUserContext;
    private Context pendingContext;

    /**
     * Interface for defining an observer of FeedLiveModel which also receives notifications when a FeedItem is removed.
     * @param <T> The type returned by getValue()
     * @param <I> The FeedItem related to the onFeedChanged signal.
     */
    public interface FeedItemObserver<T, I> extends Observer<T> {
        /**
         * Callback indicating that a list of FeedSubjects has been updated due to an item being removed.
         * @param feedSubjects The new list
         * @param removedFeedItem The FeedItem which was removed from the list.
         */
        void onFeedChanged(T feedSubjects, I removedFeedItem);
    }

    /**
     * Reorders a List of FeedSubjects by Patient order
     * @param selectedPerson The Person object selected by the User.
     * @param patients The List<Person> of ALL valid Patients.
     * @param subjects A List<FeedSubject> of valid FeedSubjects
     * @return A List<FeedSubject> ordered by Patient
     */
    public static List<FeedSubject> orderByPatient(Person selectedPerson, List<Person> patients, List<FeedSubject> subjects) {
        // With no selection or no patient list, the input list is returned as the same instance,
        // unordered and untouched.
        if(selectedPerson == null || patients == null){
            return subjects;
        }

        // This method removes every matched subject from the caller's subjects list. Afterward
        // that list holds only the subjects no patient matched. Account IDs match patient
        // identifiers ignoring case, and subjects with a null account ID never match.
        List<FeedSubject> orderedList = new ArrayList<>();

        //Build the ordered list
        for (Person patient : patients){
            //Search for the patient in the subjects
            for(FeedSubject subject : subjects){
                //If a subject is found for this patient, add it to the ordered list and remove it from the unordered list
                if(subject.getAccountId() != null && subject.getAccountId().equalsIgnoreCase(patient.getIdentifier())){
                    orderedList.add(subject);
                    // Removing inside the for-each only works because of the immediate break. Each
                    // patient's loop starts a fresh iterator. Only the first subject found for a
                    // patient moves here; any duplicates stay behind and are appended below.
                    subjects.remove(subject);
                    break;
                }
            }
        }

        //Any subjects that do not exist in the patient list should be appended to the end
        if(subjects.size() > 0){
            // Unmatched subjects keep their original relative order. For example, patients [A, B]
            // with subjects [x, b, a] give [a, b, x].
            orderedList.addAll(subjects);
        }

        int index = -1;

        //Then, whoever the current patient is, should be at the top
        //Find the index of the Selected Patient in the list
        for(int i=0;i<orderedList.size();i++){
            if(orderedList.get(i).getAccountId() != null && orderedList.get(i).getAccountId().equalsIgnoreCase(selectedPerson.getIdentifier())){
                index = i;
                break;
            }
        }

        // Index 0 is already on top, and -1 means the selected person has no subject, so the order
        // stays as built. For example, [a, b, x] with B selected becomes [b, a, x].
        if(index > 0){
            FeedSubject selectedPersonSubject = orderedList.get(index);
            orderedList.remove(index);
            orderedList.add(0, selectedPersonSubject);
        }

        return orderedList;
    }

    private void dispatchTopicAction(Person selectedPerson, FeedItem item, String actionQuery, FeedRequests requests){
        // Topics 701 and 43 are handled locally through the reference component and send nothing
        // to the server. Every other topic sends actionQuery to the server.
        switch (item.getTopicId()){
            case 701:
                //dismiss the reference view
                IMyChartRefComponentAPI refCompAPI = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.MyChartRef, IMyChartRefComponentAPI.class);
                if (refCompAPI != null) {
                    refCompAPI.dismissReference();
                }
                break;
            case 43:
                //show the reference view
                IMyChartRefComponentAPI refAPI = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.MyChartRef, IMyChartRefComponentAPI.class);
                if (refAPI != null) {
                    refAPI.setReferenceVisible(true);
                }
                break;
            default:
                // The action's response and errors are ignored. The item was already removed
                // locally before this call.
                requests.requestFeedItemAction(selectedPerson, actionQuery,new WebServiceCallback<FeedAccount>(){

                    @Override
                    public void onWebServiceComplete(FeedAccount response) {
                    }
                }, new WebServiceErrorListener() {
                    @Override
                    public void onWebServiceError(WebServiceException e) {
                    }
                });
                break;
        }
    }

    private FeedClientInfo buildLoginState(Context context, UserContext userContext){
        // If the reference component isn't registered, no passcode or biometric is reported, the
        // version is null, and the reference counts as unlocked.
        List<IMyChartRefComponentAPI.SecondaryLoginMethod> secondaryLoginMethods = new ArrayList<>();
        String referenceVersion = null;
        boolean isLocked = false;
        IMyChartRefComponentAPI refCompAPI = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.MyChartRef, IMyChartRefComponentAPI.class);
        if(refCompAPI != null){
            secondaryLoginMethods = refCompAPI.getSecondaryLoginMethods(context);
            referenceVersion = refCompAPI.getReferenceVersion(context);
            isLocked = refCompAPI.isReferenceLocked();
        }

        String availableActivities = "";
        IMyChartNowComponentAPI mcnCompAPI = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.MyChartNow, IMyChartNowComponentAPI.class);
        if(mcnCompAPI != null){
            // Activities are sent as one comma-joined string, so [a, b] becomes "a,b". Without the
            // component this is an empty string.
            availableActivities = TextUtils.join(",", mcnCompAPI.getAvailableActivities());
        }

        String webSiteName = "";
        if(userContext != null && userContext.getOrganization() != null){
            webSiteName = userContext.getOrganization().getWebsiteName();
        }

        return new FeedClientInfo(context,
                secondaryLoginMethods.contains(IMyChartRefComponentAPI.SecondaryLoginMethod.PASSCODE),
                secondaryLoginMethods.contains(IMyChartRefComponentAPI.SecondaryLoginMethod.BIOMETRIC),
                availableActivities,
                webSiteName, referenceVersion, isLocked);
    }

    private void loadFeed(Context context, UserContext userContext, FeedRequests requests) {
        // A load already in progress absorbs this call. Nothing is queued, and any deferred reload
        // stays pending.
        if(_loadingStatus == LoadingStatus.LOADING) return;
        // This load supersedes any deferred reload, so the pending state is cleared before the
        // request starts.
        pendingReload = false;
        pendingUserContext = null;
        pendingContext = null;
        this._loadingStatus = LoadingStatus.LOADING;
        feedData.setValue(new LinkedList<FeedSubject>());
        //Request feed
        requests.requestFeed(userContext, buildLoginState(context, userContext), new WebServiceCallback<FeedSubjectsResponse>() {
            @Override
            public void onWebServiceComplete(FeedSubjectsResponse response) {
                if(_loadingStatus == LoadingStatus.CANCELED) return; //Don't load the feed if we're already showing an error on the view.
                // CANCELED is set only by cancelLoading. Any other earlier status is overwritten
                // once a response arrives.
                _loadingStatus = LoadingStatus.SUCCESS;

                List<FeedSubject> subjects = response.getSubjects();
                if (subjects != null) {
                    // The walk runs backwards so removing by index never shifts entries not yet
                    // visited. Null subjects are dropped, and so are null items inside the
                    // remaining subjects. A subject left with no items is still kept. Each
                    // non-null subject must have a non-null item list here.
                    for (int i = subjects.size() - 1; i >= 0; i--) {
                        if (subjects.get(i) == null) {
                            subjects.remove(i);
                        } else {
                            for (int j = subjects.get(i).getFeedItems().size() - 1; j >= 0; j--) {
                                if (subjects.get(i).getFeedItems().get(j) == null) {
                                    subjects.get(i).getFeedItems().remove(j);
                                }
                            }
                        }
                    }
                } else {
                    // A response without subjects publishes an empty feed, not the error feed.
                    subjects = new ArrayList<>();
                }
                publishFeed(subjects);
            }
        }, new WebServiceErrorListener() {
            @Override
            public void onWebServiceError(WebServiceException e) {
                if(_loadingStatus == LoadingStatus.CANCELED) return; //Don't load the feed if we're already showing an error on the view.
                _loadingStatus = LoadingStatus.FAILURE;
                // e may be null, because DefaultFeedRequests reports a missing home page feature
                // with a null exception.
                if(e!= null && e.getRootCause() != null) {
                    e.getRootCause().printStackTrace();
                }
                showErrorFeed();
            }
        },new OrganizationsListener(){

            @Override
            public void onOrganizationsLoaded(List<PEOrganizationInfo> organizationList) {
                if(_loadingStatus == LoadingStatus.CANCELED) return; //Don't load the feed if we're already showing an error on the view.
                // diff is true whenever either the new list or the stored list is null, which
                // includes the first load.
                Boolean diff = !(organizationList != null && organizations != null);
                if(organizationList != null && organizations != null){
                    for(PEOrganizationInfo newOrg: organizationList){
                        boolean exists = false;
                        for(PEOrganizationInfo oldOrg : organizations){
                            // Organizations are compared by ID only, against every stored entry.
                            if(oldOrg.getOrganizationID().equals(newOrg.getOrganizationID())){
                                exists = true;
                            }
                        }
                        if(!exists){
                            organizationsChanged = false;
                            break;
                        }
                    }
                }
                if(diff)
                {
                    organizationsChanged = false;
                }
                // The stored list is replaced by the latest one in every case, including null.
                organizations = organizationList;
            }
        });
    }

    /**
     * Publishes a "Dummy" FeedSubject object with a FeedItem which represents an error view
     */
    private void showErrorFeed(){
        List<FeedItem> feedItems = new ArrayList<>();
        feedItems.add(new ErrorFeedItem());
        // A null account ID never matches a patient in orderByPatient. The error subject therefore
        // keeps its place when the list is reordered.
        FeedSubject subject = new FeedSubject(null, feedItems);
        List<FeedSubject> subjectList = new ArrayList<>();
        subjectList.add(subject);
        publishFeed(subjectList);
    }

    /**
     * Gets a LiveData object for the Feed
     * @param context The context from which to extract a broadcast manager
     * @param userContext The userContext that will be retrieved in the feed request.
     * @return A LiveData containing a list of FeedSubject objects
     */
    public LiveData<List<FeedSubject>> observeFeed(Context context, final UserContext userContext) {
        // The receiver is created and registered only once per model. Later calls reuse it, so it
        // keeps the userContext captured on the first call.
        if (invalidatedReceiver == null) {
            invalidatedReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // If this check fails, the reload is not lost: it is stored and run later from
                    // onActive with the stored context.
                    if (feedData != null && feedData.hasActiveObservers()) {
                        loadFeed(context, userContext, new DefaultFeedRequests());
                    } else {
                        pendingReload = true;
                        pendingUserContext = userContext;
                        pendingContext = context;
                    }
                }
            };

            broadcastManager=LocalBroadcastManager.getInstance(context);
            broadcastManager.registerReceiver(invalidatedReceiver, new IntentFilter(INVALIDATED_ACTION));
        }

        // This runs on every observeFeed call, but the feed loads only when the live data is first
        // created.
        return createFeedLiveData(context, userContext, new DefaultFeedRequests());
    }


    /**
     * Creates the feed live data object and starts loading the feed, unless it already exists
     * @param context The context used to build the client info
     * @param userContext The userContext used for the feed request
     * @param requests The requests used to load the feed
     * @return A LiveData containing a list of FeedSubject objects
     */
    public LiveData<List<FeedSubject>> createFeedLiveData(Context context, UserContext userContext, FeedRequests requests) {
        // Only the first call creates the live data and starts a load. Later calls return the
        // existing instance without reloading, even with a different userContext or requests.
        if (feedData == null) {
            feedData = new ObserverTrackingLiveData<>(this);
            loadFeed(context, userContext, requests);
        }
        return feedData;
    }

    /**
     * Updates the patients passed to the Feed to resort them
     * @param selectedPerson The Patient selected by the user
     * @param patients A list of ALL patients in the multiple accounts proxy relationship
     */
    public void updatePatients(Person selectedPerson, List<Person> patients){
        if(selectedPatient != null && selectedPerson != null && selectedPatient.getIdentifier() == selectedPerson.getIdentifier()) {
            return; //Nothing has changed
        }
        selectedPatient = selectedPerson;
        patientList = patients;

        // Republishing the current value re-sorts it under the new selection without a new
        // request.
        if(feedData != null && feedData.getValue() != null){
            publishFeed(feedData.getValue());
        }
    }

    /**
     * Immediately removes a FeedItem from the current list of FeedSubjects and informs lifecycle observers
     * @param feedItem The FeedItem to be removed
     * @param actionQuery The query info sent to the server for the item's action
     */
    public void removeFeedItem(FeedItem feedItem, String actionQuery){
        if(feedItem == null || feedData == null || feedData.getValue() == null){
            return; //Nothing has changed
        }
        FeedSubject subjectFound = null;
        for(FeedSubject subject : feedData.getValue()){
            // Only the first subject that holds the item loses it. Removal relies on the item's
            // equals.
            if(subject.getFeedItems() != null && subject.getFeedItems().remove(feedItem)){
                //Found the item, notify!
                subjectFound = subject;
                break;
            }
        }

        if(subjectFound == null){
            return;
        }

        //Notify the observers of the change
        for(WeakReference<FeedItemObserver> observerHolder: feedData.getObservers()){
            FeedItemObserver observer = observerHolder.get();
            if(observer != null){
                observer.onFeedChanged(feedData.getValue(), feedItem);
            }
        }

        //Dispatch an action if we have a query
        if(!StringUtils.isBlankText(actionQuery)){
            // This requires an organization context with at least one caregiver. The first
            // caregiver's user context is the one searched.
            Person account = subjectFound.findAccount(SessionStore.getInstance().getUserContext(SessionStore.getInstance().getOrganizationContext().getOrganization(), SessionStore.getInstance().getOrganizationContext().getCaregivers().get(0)));
            dispatchTopicAction(account, feedItem, actionQuery, new DefaultFeedRequests());
        }

    }

    /**
     * Publishes an unordered List<FeedSubject> to the live data object
     * @param unorderedSubjects Unordered FeedSubjects
     */
    public void publishFeed(List<FeedSubject> unorderedSubjects){
        if (feedData == null) {
            feedData = new ObserverTrackingLiveData<>(this);
        }

        // orderByPatient may remove entries from unorderedSubjects, so the passed list must not be
        // relied on after this call.
        List<FeedSubject> orderedList = orderByPatient(selectedPatient, patientList, unorderedSubjects);
        feedData.setValue(orderedList);

        // Auditing runs only after a successful load and only for the top subject. That is the
        // selected patient when one matched. The error feed never triggers it, because it is
        // published only after a failure or cancel.
        if(feedData.getValue().size() > 0 && _loadingStatus == LoadingStatus.SUCCESS){
            new DefaultFeedRequests().sendExploreMoreAuditing(selectedPatient, feedData.getValue().get(0).getExploreMoreGroup());
        }
    }


    public void setOrganizationsChanged(boolean changed) {
        organizationsChanged = changed;
    }

    public boolean getOrganizationsChanged() {
        return organizationsChanged;
    }

    public List<PEOrganizationInfo> getOrganizations() {
        return organizations;
    }

    public Person getSelectedPatient() {
        return selectedPatient;
    }

    @Override
    public void onActive() {
        // Replays a reload the invalidation receiver deferred, using the context it stored.
        if (pendingReload) {
            loadFeed(pendingContext, pendingUserContext, new DefaultFeedRequests());
        }
    }

    /**
     * Marks the loading as canceled and shows the error feed
     */
    public void cancelLoading(){
        // Setting CANCELED first makes a late response, error or organization callback return
        // early. The error feed then stays in place.
        _loadingStatus = LoadingStatus.CANCELED;
        this.showErrorFeed();
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Unregistering lets the broadcast manager drop its reference to the receiver, which also
        // references this model. Clearing both fields lets a later observeFeed register again.
        if(invalidatedReceiver != null && broadcastManager != null) {
            broadcastManager.unregisterReceiver(invalidatedReceiver);
            invalidatedReceiver = null;
            broadcastManager = null;
        }
    }

    /**
     * createFeedLiveData accepts any implementation. The other entry points always use
     * DefaultFeedRequests.
     */
    public interface FeedRequests {
        void requestFeed(UserContext userContext, FeedClientInfo info, WebServiceCallback<FeedSubjectsResponse> feedCallback, WebServiceErrorListener errorListener, OrganizationsListener listener);
        void requestFeedItemAction(Person person, String actionQuery, WebServiceCallback<FeedAccount> feedAccountWebServiceCallback, WebServiceErrorListener errorListener);
    }

    public interface OrganizationsListener{
        void onOrganizationsLoaded(List<PEOrganizationInfo> organizationList);
    }

    private class DefaultFeedRequests implements FeedRequests {
        @Override
        public void requestFeed(UserContext userContext, FeedClientInfo info, final WebServiceCallback<FeedSubjectsResponse> feedCallback,
                                final WebServiceErrorListener errorListener, final OrganizationsListener organizationsListener) {
            if (userContext.getOrganization() != null && userContext.getOrganization().supportsFeature(SupportedFeature.HOME_PAGE)) {
                final BaseWebServiceRequest<FeedSubjectsResponse> request = (BaseWebServiceRequest<FeedSubjectsResponse>) FeedServiceProvider.getService().fetchFeedSubjects(userContext, info);
                request.setCompleteListener(new WebServiceCallback<FeedSubjectsResponse>(){
                    @Override
                    public void onWebServiceComplete(FeedSubjectsResponse response) {
                        // Organizations are reported before the feed callback, so they are stored
                        // before the feed is published.
                        organizationsListener.onOrganizationsLoaded(request.getLinkedOrganizations());
                        feedCallback.onWebServiceComplete(response);
                    }
                });
                request.setErrorListener(errorListener);
                request.run();
            } else {
                // Without the home page feature no request is made, and the error listener
                // receives a null exception.
                errorListener.onWebServiceError(null);
            }
        }

        @Override
        public void requestFeedItemAction(Person person, String actionQuery, final WebServiceCallback<FeedAccount> feedCallback, final WebServiceErrorListener errorListener){

            // This requires an organization context with at least one caregiver.
            UserContext userContext = SessionStore.getInstance().getUserContext(SessionStore.getInstance().getOrganizationContext().getOrganization(), SessionStore.getInstance().getOrganizationContext().getCaregivers().get(0));
            // Without the home page feature the action is dropped, and neither callback is called.
            if(userContext.getOrganization() != null && userContext.getOrganization().supportsFeature(SupportedFeature.HOME_PAGE)) {
                if(person instanceof Patient) {
                    //We have a proxy, create a new Patient User Context
                    userContext = SessionStore.getInstance().getPatientContext(userContext.getOrganization(), userContext.getCaregiver(), (Patient)person);
                }

                if(actionQuery.startsWith("epichttp://")){
                    actionQuery = actionQuery.substring(11);
                } else {
                    actionQuery = "";
                }

                BaseWebServiceRequest<FeedAccount> request = (BaseWebServiceRequest<FeedAccount>) FeedServiceProvider.getService().fetchAccount(userContext, actionQuery);
                request.setCompleteListener(feedCallback);
                request.setErrorListener(errorListener);
                request.run();
            }
        }

        public void sendExploreMoreAuditing(Person person, ExploreMoreGroup group){
            if(person != null && group != null){
                OrganizationContext organizationContext = SessionStore.getInstance().getOrganizationContext();
                if (organizationContext != null && organizationContext.getOrganization() != null && organizationContext.getCaregivers() != null && organizationContext.getCaregivers().size() > 0) {
                    UserContext userContext = SessionStore.getInstance().getUserContext(organizationContext.getOrganization(), SessionStore.getInstance().getOrganizationContext().getCaregivers().get(0));
                    if (userContext != null && userContext.getOrganization() != null && userContext.getOrganization().supportsFeature(SupportedFeature.EXPLORE_MORE_AUDITING)) {
                        ArrayList<String> idList = new ArrayList<>();
                        // Blank IDs are skipped. The request is still sent if none remain.
                        for (ExploreMoreItem item : group.getExploreMoreItems()) {
                            if (!StringUtils.isBlankText(item.getEncryptedCctId())) {
                                idList.add(item.getEncryptedCctId());
                            }
                        }

                        ExploreMoreViewRequest request = new ExploreMoreViewRequest(idList);
                        ServiceRequest<ExploreMoreViewResponse> serviceRequest;
                        // person must be either a User2 or a Patient, because every non-User2 is
                        // cast to Patient.
                        if(person instanceof User2){
                            serviceRequest = ExploreMoreServiceProvider.getInstance().recordExploreMoreViewForUser(userContext, request);
                        } else {
                            //We have a proxy, create a new Patient User Context
                            PatientContext patientContext = SessionStore.getInstance().getPatientContext(SessionStore.getInstance().getOrganizationContext().getOrganization(), userContext.getCaregiver(), (Patient)person);
                            serviceRequest = ExploreMoreServiceProvider.getInstance().recordExploreMoreView(patientContext, request);
                        }
                        serviceRequest.run();
                    }
                }
            }

        }
    }
}
