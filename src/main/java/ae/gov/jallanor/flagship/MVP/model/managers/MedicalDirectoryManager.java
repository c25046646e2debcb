/*
 * Fetches medical directory data from Worklight adapter endpoints named in ServiceEndpoints and
 * hands parsed Gson models back through small callback interfaces. The data covers facility and
 * professional search pages, the filter master data for both, single facility or professional
 * details, telemedicine doctor details and thumbnails. Each fetch builds a WLResourceRequest, adds
 * token and deviceID headers from Utils, sets a 60-second timeout and sends asynchronously; the
 * response callback parses the JSON and calls the listener's onSuccess or onFailure with the
 * generic error message. Filter master data and professional thumbnails are also kept in
 * CacheManager, and the filter lists are held in memory on the shared instance returned by
 * getInstance, so repeat calls can answer without a round trip.
 */
package ae.gov.jallanor.flagship.MVP.model.managers;

import ae.gov.jallanor.flagship.MVP.model.FacilitiesListResult;
import ae.gov.jallanor.flagship.MVP.model.FacilityDetails;
import ae.gov.jallanor.flagship.MVP.model.FilterCategory;
import ae.gov.jallanor.flagship.MVP.model.FilterItem;
import ae.gov.jallanor.flagship.MVP.model.FilterMasterResult;
import ae.gov.jallanor.flagship.MVP.model.Premium_operating_hours_json;
import ae.gov.jallanor.flagship.MVP.model.ProfessionalDetailForTelemedicine;
import ae.gov.jallanor.flagship.MVP.model.ProfessionalDetails;
import ae.gov.jallanor.flagship.MVP.model.ProfessionalsListResult;
import ae.gov.jallanor.flagship.Utils.Utils;
import ae.gov.jallanor.flagship.application.FlagshipApplication;
import ae.gov.jallanor.flagship.navigation.ServiceEndpoints;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.worklight.wlclient.api.WLFailResponse;
import com.worklight.wlclient.api.WLResourceRequest;
import com.worklight.wlclient.api.WLResponse;
import com.worklight.wlclient.api.WLResponseListener;

import org.json.JSONObject;

import ae.gov.jallanor.flagship.Utils.Logger;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class MedicalDirectoryManager {
    /**
     * Kept for the instance's lifetime and used to build the token and device id and to reach
     * CacheManager.
     */
    private Context context;
    /**
     * Professional filter categories as last delivered to a listener, from the cache or the
     * server. While non-empty, getProfessionalsMasterData returns this list at once and sends no
     * request.
     */
    public ArrayList<FilterCategory> initialProfessionalFilters;
    /**
     * Facility counterpart of initialProfessionalFilters, read and written the same way by
     * getFacilitiesMasterData.
     */
    public ArrayList<FilterCategory> initialFacilityFilters;
    /**
     * Public and not read in this class; the only thing done to these two here is resetting them
     * to null in clearData.
     */
    public ArrayList<FilterCategory> currentFacilityFilters;
    public ArrayList<FilterCategory> currentProfessionalFilters;

    /**
     * The constructor is public, so an instance created directly has its own filter fields and
     * does not share the singleton's in-memory lists.
     */
    public MedicalDirectoryManager(Context context) {
        this.context = context;
    }

    private static MedicalDirectoryManager instance;

    /**
     * Creates the instance on the first call and keeps the context given then; contexts passed on
     * later calls are ignored.
     */
    public static MedicalDirectoryManager getInstance(Context context) {
        if (instance == null)
            instance = new MedicalDirectoryManager(context);
        return instance;
    }

    /**
     * Replaces each category's items, in place, with the contents of a TreeSet ordered by a
     * FilterItem used as Comparator. Items the comparator ranks as equal collapse into one, and
     * the surviving items come out in comparator order rather than server order. Null or empty
     * input returns without doing anything.
     */
    private void removeDuplicatedItems(ArrayList<FilterCategory> filterCategories) {
        if (filterCategories == null || filterCategories.isEmpty())
            return;
        for (FilterCategory category : filterCategories) {
            Set<FilterItem> hs = new TreeSet<>(new FilterItem());
            hs.addAll(category.getFilterItems());
            ArrayList list = new ArrayList(hs);
            category.setFilterItems(list);
        }
    }
    /**
     * Drops only the in-memory lists, not the CacheManager entries. The next master-data call
     * therefore reads the stored JSON again and then refreshes it from the server.
     */
    public void clearData(){
        this.initialProfessionalFilters=null;
        this.initialFacilityFilters=null;
        this.currentProfessionalFilters=null;
        this.currentFacilityFilters=null;
    }
    /**
     * Builds a new outer list from each category's getCopy(), so adding to or removing from the
     * copy leaves the source list unchanged; how deep each copy goes depends on getCopy. The
     * for-each loop throws NullPointerException if filtersArray is null.
     */
    public ArrayList<FilterCategory> getCopyArrayOfFilters(ArrayList<FilterCategory> filtersArray) {
        ArrayList<FilterCategory> copyArray = new ArrayList<>();
        for (FilterCategory filterCategory : filtersArray) {
            copyArray.add(filterCategory.getCopy());
        }
        return copyArray;
    }

    /**
     * Puts a backslash before every backslash and single quote so free text can sit inside a
     * single-quoted slot of the params array. Backslashes are replaced first so that the ones
     * added before quotes are not doubled again: O'Neil becomes O\'Neil and a\b becomes a\\b. Null
     * passes through, and string concatenation later renders it as null.
     */
    private static String escapeParam(String value) {
        if (value == null)
            return null;
        return value.replace("\\", "\\\\").replace("'", "\\'");
    }

    /*
     * get facilities list
     *
     */
    public void getFacilitiesList(String facilityNameSearchText, String areaID, String facilityTypeID, String specialityID,
                                  String categoryIDs, int pageNumber, int pageSize, String sortBy,final MDFacilitiesListListener listener) {
        // If the URI cannot be built, the exception is printed and adapterPath stays null when the
        // request is constructed.
        URI adapterPath = null;
        try {
            adapterPath = new URI(ServiceEndpoints.facilitiesPath);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        final WLResourceRequest request = new WLResourceRequest(adapterPath, "GET");
        // These stay null if Utils throws, and are then passed to addHeader as null.
        String token=null;
        String deviceID=null;
        try {
             token=Utils.createSecureToken(context);
             deviceID = Utils.getAndroidId(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Builds one query parameter holding eleven single-quoted values in fixed positions:
        // search text, empty, area, facility type, speciality, category ids, empty, current
        // language, page number, page size, sort. The server reads them by position, so adding or
        // reordering a slot shifts every later value. Only the search text is escaped. With text
        // "Al Noor", area "5", page 1 and size 20, the value starts ['Al Noor','','5', and the
        // page slots read '1','20'. A null id is written as 'null'.
        request.setQueryParameter(ServiceEndpoints.paramsKey,
                "['" + escapeParam(facilityNameSearchText) + "'," +
                        "'',"+
                        "'" + areaID + "'," +
                        "'" + facilityTypeID + "'," +
                        "'" + specialityID + "'," +
                        "'" + categoryIDs + "'," +
                        "''," +
                        "'" + FlagshipApplication.currentLanguage + "'," +
                        "'" + pageNumber + "'," +
                        "'" + pageSize + "'," +
                        "'" + sortBy + "'" +
                        "]");
        request.addHeader("token",token);
        request.addHeader("deviceID",deviceID);
        // 60 * 1000 = 60,000 milliseconds, the timeout used by every request in this class.
        request.setTimeout(60*1000);

        // send returns at once; the listener methods below run when the adapter answers.
        request.send(new WLResponseListener() {

            @Override
            public void onSuccess(WLResponse response) {
                Logger.info("onSuccess");
                Logger.json(response.getResponseJSON().toString());
                FacilitiesListResult list=null;
                try {
                    Gson gson=new Gson();
                    // The page payload sits under a "Results" object. A missing key or a Gson
                    // error is caught and leaves list null, which is reported to the listener as a
                    // failure.
                    JSONObject responseJson = response.getResponseJSON().getJSONObject("Results");
                    list = gson.fromJson(responseJson.toString(), FacilitiesListResult.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // With a null listener the parsed page is dropped.
                if(listener != null){
                    if(list != null)
                        listener.onSuccess(list);
                    else
                        listener.onFailure(ServiceEndpoints.ErrorMessages.genericErrorMessage);
                }
            }


            @Override
            public void onFailure(WLFailResponse arg0) {
                // The details of the failure response are not passed on; listeners only ever
                // receive the generic error message.
                Logger.info("onFailure");
                if(listener != null)
                    listener.onFailure(ServiceEndpoints.ErrorMessages.genericErrorMessage);
            }
        });
    }

    /**
     * Callback for getFacilitiesList: one page of facilities on success, or an error message.
     */
    public interface MDFacilitiesListListener {
        void onSuccess(FacilitiesListResult list);
        void onFailure(String msg);
    }

    /*
     * get professionals list
     *
     */
    public void getProfessionalsList(String professionalNameSearchText, String nationalityID, String healthAuthorityID, String areaID,
                                  String specialityID, String genderID, String spokenLanguageID, String insuranceID, String primaryServiceItems,
                                     int pageNumber, int pageSize, final MDProfessionalListListener listener) {

        URI adapterPath = null;
        try {
            adapterPath = new URI(ServiceEndpoints.professionalsPath);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        final WLResourceRequest request = new WLResourceRequest(adapterPath, "GET");
        String token=null;
        String deviceID=null;
        try {
            token=Utils.createSecureToken(context);
            deviceID = Utils.getAndroidId(context);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Same positional format as the facilities call, but with fourteen slots: search text,
        // nationality, empty, health authority, area, speciality, gender, spoken language,
        // insurance, empty, primary service items, language, page number, page size. There is no
        // sort slot, and only the search text is escaped.
        request.setQueryParameter(ServiceEndpoints.paramsKey,
                "['" + escapeParam(professionalNameSearchText) + "'," +
                        "'" + nationalityID + "'," +
                        "''," +
                        "'" + healthAuthorityID + "'," +
                        "'" + areaID + "'," +
                        "'" + specialityID + "'," +
                        "'" + genderID + "'," +
                        "'" + spokenLanguageID + "'," +
                        "'" + insuranceID + "'," +
                        "''," +
                        "'" + primaryServiceItems + "'," +
                        "'" + FlagshipApplication.currentLanguage + "'," +
                        "'" + pageNumber + "'," +
                        "'" + pageSize + "'" +
                        "]");
        request.addHeader("token",token);
        request.addHeader("deviceID",deviceID);
        request.setTimeout(60*1000);

        request.send(new WLResponseListener() {

            @Override
            public void onSuccess(WLResponse response) {
                Logger.info("onSuccess");
                // Unlike the facilities list, the response body is not logged here before parsing.
                ProfessionalsListResult list=null;
                try {
                    Gson gson=new Gson();
                    JSONObject responseJson = response.getResponseJSON().getJSONObject("Results");
                    list = gson.fromJson(responseJson.toString(), ProfessionalsListResult.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if(listener != null){
                    if(list != null)
                        listener.onSuccess(list);
                    else
                        listener.onFailure(ServiceEndpoints.ErrorMessages.genericErrorMessage);
                }
            }


            @Override
            public void onFailure(WLFailResponse arg0) {
                Logger.info("onFailure");
                if(listener != null)
                    listener.onFailure(ServiceEndpoints.ErrorMessages.genericErrorMessage);
            }
        });
    }

    public interface MDProfessionalListListener {
        void onSuccess(ProfessionalsListResult list);

        void onFailure(String msg);
    }

    /*
     * Get professionals master data
     */

    public void getProfessionalsMasterData(final MedicalDirectoryManagerListener listener) {

        // An in-memory hit calls the listener synchronously, inside this method, and no request is
        // sent.
        if (initialProfessionalFilters != null && !initialProfessionalFilters.isEmpty()) {
            listener.onSuccess(initialProfessionalFilters);
            return;
        }

        ArrayList<FilterCategory> temp_filterCategories = null;
        // A missing value, an empty string or the literal text null counts as no cache. The
        // literal null is what gson.toJson writes when the refresh below had no categories to
        // store.
        String data = CacheManager.getInstance(context).getValue(CacheManager.GET_PROFESSIONAL_MASTER_DATA_KEY, null);
        boolean isGetDataFromCache = false;
        if (data != null && !data.isEmpty() && !data.equals("null") ) {
            ArrayList<FilterCategory> filterCategories = new ArrayList<>();
            Gson gson = new Gson();
            java.lang.reflect.Type typeList = new TypeToken<List<FilterCategory>>() {
            }.getType();
            // Cached JSON is parsed, kept in memory and delivered synchronously. The code then
            // falls through, so a network request still goes out and refreshes the stored copy.
            temp_filterCategories = gson.fromJson(data, typeList);
            initialProfessionalFilters = temp_filterCategories;
            listener.onSuccess(temp_filterCategories);
            isGetDataFromCache = true;

        }

        URI adapterPath = null;
        try {
            adapterPath = new URI(ServiceEndpoints.professionalsMasterDataPath);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        final WLResourceRequest request = new WLResourceRequest(adapterPath, "GET");
        request.setTimeout(60 * 1000);
        try {
            String token=Utils.createSecureToken(context);
            Logger.debug("deviceid : "+Utils.getAndroidId(context));
            request.addHeader("token",token);
            request.addHeader("deviceID", Utils.getAndroidId(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When cached data was already delivered, the response only refreshes the cache
        final boolean finalIsGetDataFromCache = isGetDataFromCache;
        request.send(new WLResponseListener() {

            @Override
            public void onSuccess(WLResponse response) {
                Logger.info("onSuccess");
                Logger.json(response.getResponseJSON().toString());
                FilterMasterResult result = null;
                ArrayList<FilterCategory> filterCategories = null;

                try {
                    Gson gson = new Gson();
                    // The whole response body is parsed as FilterMasterResult, with no "Results"
                    // wrapper as in the list calls. A null result makes getFilterCategories throw,
                    // which is caught and leaves filterCategories null.
                    result = gson.fromJson(response.getResponseJSON().toString(), FilterMasterResult.class);
                    filterCategories = result.getFilterCategories();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Duplicates are removed before both delivery and caching, so the stored JSON also
                // holds the reduced lists.
                removeDuplicatedItems(filterCategories);
                // After a cache delivery, the fresh categories are neither passed to the listener
                // nor put in initialProfessionalFilters. They only reach CacheManager and take
                // effect once the in-memory list is empty again, for example after clearData.
                if (!finalIsGetDataFromCache) {
                    if (listener != null) {
                        if (result != null && filterCategories != null) {
                            initialProfessionalFilters =filterCategories;
                            listener.onSuccess(filterCategories);
                        } else {
                            listener.onFailure(ServiceEndpoints.ErrorMessages.genericErrorMessage);
                        }
                    }
                }

                // Runs whether or not parsing worked. On failure filterCategories is null, so the
                // stored value becomes the text null, which the cache check above then treats as
                // no cache.
                Gson gson=new Gson();
                String data=gson.toJson(filterCategories);
                CacheManager.getInstance(context).setValue(CacheManager.GET_PROFESSIONAL_MASTER_DATA_KEY,data);

            }

            @Override
            public void onFailure(WLFailResponse arg0) {
                Logger.info("onFailure");
                // When cached data was already shown, a failed refresh tells the listener nothing.
                if (!finalIsGetDataFromCache) {
                    if (listener != null) {
                        listener.onFailure(ServiceEndpoints.ErrorMessages.genericErrorMessage);
                    }
                }
            }
        });


    }

    /**
     * Callback shared by both master-data calls. onSuccess may run twice for one call only if the
     * listener was served from the cache, and as written it runs once at most.
     */
    public interface MedicalDirectoryManagerListener {
        void onSuccess(ArrayList<FilterCategory> filterCategories);

        void onFailure(String msg);
    }


    /*
     * get facility filters master data
     *
     */
    public void getFacilitiesMasterData(final MedicalDirectoryManagerListener listener){

        // Same flow as getProfessionalsMasterData: in-memory list first, then the stored JSON
        // under GET_FACILITY_MASTER_DATA_KEY, then a request whose result refreshes the cache. The
        // listener is only told about the server data when nothing was delivered from the cache.
        if (initialFacilityFilters != null && !initialFacilityFilters.isEmpty()) {
            listener.onSuccess(initialFacilityFilters);
            return;
        }


        ArrayList<FilterCategory> temp_filterCategories = null;
        String data = CacheManager.getInstance(context).getValue(CacheManager.GET_FACILITY_MASTER_DATA_KEY, null);
        boolean isGetDataFromCache = false;
        if (data != null && !data.isEmpty() && !data.equals("null")) {
            ArrayList<FilterCategory> filterCategories = new ArrayList<>();
            Gson gson = new Gson();
            java.lang.reflect.Type typeList = new TypeToken<List<FilterCategory>>() {
            }.getType();
            temp_filterCategories = gson.fromJson(data, typeList);
            initialFacilityFilters = temp_filterCategories;
            listener.onSuccess(temp_filterCategories);
            isGetDataFromCache = true;

        }

        URI adapterPath = null;
        try {
            adapterPath = new URI(ServiceEndpoints.facilitiesMasterDataPath);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        final WLResourceRequest request = new WLResourceRequest(adapterPath, "GET");
        request.setTimeout(60 * 1000);
        try {
            String token=Utils.createSecureToken(context);
            Logger.debug("deviceid : "+Utils.getAndroidId(context));
            request.addHeader("token",token);
            request.addHeader("deviceID", Utils.getAndroidId(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When cached data was already delivered, the response only refreshes the cache
        final boolean finalIsGetDataFromCache = isGetDataFromCache;
        request.send(new WLResponseListener() {

            @Override
            public void onSuccess(WLResponse response) {
                Logger.info("onSuccess");
                // Unlike the professional master data, the response body is not logged here.
                FilterMasterResult result = null;
                ArrayList<FilterCategory> filterCategories = null;

                try {
                    Gson gson = new Gson();
                    result = gson.fromJson(response.getResponseJSON().toString(), FilterMasterResult.class);
                    filterCategories = result.getFilterCategories();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Deduplication happens before the listener call and before the cache write, as in
                // the professional version.
                removeDuplicatedItems(filterCategories);
                if (!finalIsGetDataFromCache) {
                    if (listener != null) {
                        if (result != null && filterCategories != null) {
                            // Kept in memory only on this branch, so later calls return these
                            // categories without a request.
                            initialFacilityFilters=filterCategories;
                            listener.onSuccess(filterCategories);
                        } else {
                            listener.onFailure(ServiceEndpoints.ErrorMessages.genericErrorMessage);
                        }
                    }
                }

                Gson gson=new Gson();
                String data=gson.toJson(filterCategories);
                // Stores the text null when parsing failed, which the cache check skips next time.
                CacheManager.getInstance(context).setValue(CacheManager.GET_FACILITY_MASTER_DATA_KEY,data);

            }

            @Override
            public void onFailure(WLFailResponse arg0) {
                Logger.info("onFailure");
                if (!finalIsGetDataFromCache) {
                    if (listener != null) {
                        listener.onFailure(ServiceEndpoints.ErrorMessages.genericErrorMessage);
                    }
                }
            }
        });

    }

    /*
     * get facility details
     *
     */

    public void getFacilityDetails(String facilityID,final MDFacilitiesDetailsListener listener){
        URI adapterPath=null;
        try {
            adapterPath =new URI(ServiceEndpoints.facilitiesLevel2Path);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        // A POST whose single form field, FacilityID, is sent through the parameters map passed to
        // send rather than as a query parameter.
        WLResourceRequest request =new WLResourceRequest(adapterPath,"POST");
        HashMap<String, String> parametersMap =new HashMap<String, String>();
        parametersMap.put("FacilityID",facilityID);

        try {
            String token=Utils.createSecureToken(context);
            request.addHeader("token",token);
            request.addHeader("deviceID", Utils.getAndroidId(context));
            Logger.debug("deviceid : "+Utils.getAndroidId(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
        request.setTimeout(60*1000);
        request.send(parametersMap, new WLResponseListener() {

            @Override
            public void onSuccess(WLResponse response) {

                Logger.info("onSuccess");
                Logger.json(response.getResponseJSON().toString());
                FacilityDetails details=null;
                try {
                    Gson gson = new Gson();
                    // Only the first entry of Result.Facilities is used. An empty array throws, is
                    // caught and ends in onFailure.
                    JSONObject responseJson = response.getResponseJSON().getJSONObject("Result").getJSONArray("Facilities").getJSONObject(0);
                    details = gson.fromJson(responseJson.toString(), FacilityDetails.class);
                    if (details != null)
                    {
                        // The opening hours are read from Facility.premium_operating_hours_json
                        // and parsed separately, then set on the facility. If this part throws,
                        // details is already set, so the listener still gets onSuccess with the
                        // hours Gson produced on the first pass.
                        JSONObject responseJsonAddress = response.getResponseJSON().getJSONObject("Result").getJSONArray("Facilities").getJSONObject(0).getJSONObject("Facility").getJSONObject("premium_operating_hours_json");
                        details.getFacility().setPremium_operating_hours_json(gson.fromJson(responseJsonAddress.toString(), Premium_operating_hours_json.class));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if(listener != null){
                    if(details != null)
                        listener.onSuccess(details);
                    else
                        listener.onFailure(ServiceEndpoints.ErrorMessages.genericErrorMessage);
                }
            }

            @Override
            public void onFailure(WLFailResponse arg0) {

                Logger.info("onFailure");
                if(listener != null)
                    listener.onFailure(ServiceEndpoints.ErrorMessages.genericErrorMessage);
            }
        });
    }

    /**
     * Callback for getFacilityDetails.
     */
    public interface MDFacilitiesDetailsListener {
        void onSuccess(FacilityDetails facilityDetails);

        void onFailure(String msg);
    }
    /*
    * Get facility thumbnail
    */

    public void getFacilityThumbnail(String facilityID, final MDListener listener) {
        URI adapterPath = null;
        try {
            adapterPath = new URI(ServiceEndpoints.facilityThumbnailPath);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        // A POST with FacilityID as a form field. Unlike the professional thumbnail, the result is
        // neither read from nor written to CacheManager.
        final WLResourceRequest request = new WLResourceRequest(adapterPath, "POST");
        HashMap<String, String> parametersMap = new HashMap<String, String>();
        parametersMap.put("FacilityID", facilityID);


        try {
            String token=Utils.createSecureToken(context);
            request.addHeader("token",token);
            request.addHeader("deviceID", Utils.getAndroidId(context));
            Logger.debug("deviceid : "+Utils.getAndroidId(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
        request.setTimeout(60*1000);
        request.send(parametersMap, new WLResponseListener() {

            @Override
            public void onSuccess(WLResponse response) {
                Logger.info("onSuccess");
                Logger.json(response.getResponseJSON().toString());
                String imageString = null;
                try {
                    // The image is returned as the string value of "Result".
                    imageString = response.getResponseJSON().getString("Result");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (listener != null) {
                    // A null, empty or "No record found" value counts as failure. Any other string
                    // is handed over unchanged.
                    if (imageString != null && !imageString.isEmpty() && !imageString.equals("No record found")) {
                        listener.onSuccess(imageString);
                    } else {
                        listener.onFailure(ServiceEndpoints.ErrorMessages.genericErrorMessage);
                    }

                }
            }


            @Override
            public void onFailure(WLFailResponse arg0) {
                Logger.info("onFailure");
                if(listener != null)
                    listener.onFailure(ServiceEndpoints.ErrorMessages.genericErrorMessage);
            }
        });

    }


    /**
     * Shared by both thumbnail calls; result is the adapter's "Result" string.
     */
    public interface MDListener {
        void onSuccess(String result);

        void onFailure(String msg);
    }
    /*
     * get professional details
     *
     */

    public void getProfessionalDetails(String professionalID,final MDProfressionalDetailsListener listener){
        URI adapterPath=null;
        try {
            adapterPath =new URI(ServiceEndpoints.professionalsLevel3Path);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        // A POST with ProfessionalID as a form field.
        WLResourceRequest request =new WLResourceRequest(adapterPath,"POST");
        HashMap<String, String> parametersMap =new HashMap<String, String>();
        parametersMap.put("ProfessionalID",professionalID);

        try {
            String token=Utils.createSecureToken(context);
            request.addHeader("token",token);
            request.addHeader("deviceID", Utils.getAndroidId(context));
            Logger.debug("deviceid : "+Utils.getAndroidId(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
        request.setTimeout(60*1000);
        request.send(parametersMap, new WLResponseListener() {

            @Override
            public void onSuccess(WLResponse response) {

                Logger.info("onSuccess");
                Logger.json(response.getResponseJSON().toString());
                ProfessionalDetails details=null;
                try {
                    Gson gson = new Gson();
                    // Only the first entry of Result.Professionals is used; an empty array or a
                    // missing key ends in onFailure.
                    JSONObject responseJson = response.getResponseJSON().getJSONObject("Result").getJSONArray("Professionals").getJSONObject(0);
                    details = gson.fromJson(responseJson.toString(), ProfessionalDetails.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if(listener != null){
                    if(details != null)
                        listener.onSuccess(details);
                    else
                        listener.onFailure(ServiceEndpoints.ErrorMessages.genericErrorMessage);
                }
            }

            @Override
            public void onFailure(WLFailResponse arg0) {

                Logger.info("onFailure");
                if(listener != null)
                    listener.onFailure(ServiceEndpoints.ErrorMessages.genericErrorMessage);
            }
        });
    }

    /**
     * Callback for getProfessionalDetails.
     */
    public interface MDProfressionalDetailsListener{
        void onSuccess(ProfessionalDetails professionalDetails);

        void onFailure(String msg);
    }



    /*
     * get professional details for telemedicine
     *
     */

    public void getProfessionalDetailsForTelemedicine(String telemedicineID, final MDProfressionalDetailsForTelemedicineListener listener) {
        URI adapterPath = null;
        try {
            adapterPath = new URI(ServiceEndpoints.dfecDoctorPath);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        // A GET whose id travels as the uniqueId query parameter, not in the positional params
        // array.
        final WLResourceRequest request = new WLResourceRequest(adapterPath, "GET");

        request.setQueryParameter("uniqueId", telemedicineID);
        try {
            String token = Utils.createSecureToken(context);
            request.addHeader("token", token);
            request.addHeader("deviceID", Utils.getAndroidId(context));
            Logger.debug("deviceid : " + Utils.getAndroidId(context));
        } catch (Exception e) {
            e.printStackTrace();
        }

        request.setTimeout(60 * 1000);
        request.send(new WLResponseListener() {

            @Override
            public void onSuccess(WLResponse response) {

                Logger.info("onSuccess");
                Logger.json(response.getResponseJSON().toString());
                ProfessionalDetailForTelemedicine details = null;
                try {
                    Gson gson = new Gson();
                    // This endpoint wraps its payload in a lowercase "result" key, unlike the
                    // "Result" key used by the other detail calls.
                    JSONObject responseJson = response.getResponseJSON().getJSONObject("result");
                    details = gson.fromJson(responseJson.toString(), ProfessionalDetailForTelemedicine.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (listener != null) {
                    // A parsed object without a name is reported as failure, so an empty "result"
                    // object does not count as a found doctor.
                    if (details != null && details.getName() != null)
                        listener.onSuccess(details);
                    else
                        listener.onFailure(ServiceEndpoints.ErrorMessages.genericErrorMessage);
                }
            }

            @Override
            public void onFailure(WLFailResponse arg0) {

                Logger.info("onFailure");
                if (listener != null)
                    listener.onFailure(ServiceEndpoints.ErrorMessages.genericErrorMessage);
            }
        });
    }

    /**
     * Callback for getProfessionalDetailsForTelemedicine.
     */
    public interface MDProfressionalDetailsForTelemedicineListener {
        void onSuccess(ProfessionalDetailForTelemedicine professionalDetailForTelemedicine);

        void onFailure(String msg);
    }
    /*
 * Get professional thumbnail
 */

    public void getProfessionalThumbnail(final String ProfessionalID, final MDListener listener) {
        // Checks the cache under the key constant followed by the raw id; for id 123 the key is
        // GET_PROFESSIONAL_IMAGE_KEY with 123 appended. A hit is answered synchronously and no
        // request is sent, so a stored image is never refreshed here.
        String image=CacheManager.getInstance(context).getValue(CacheManager.GET_PROFESSIONAL_IMAGE_KEY+ProfessionalID,null);
        if(image!=null&&!image.isEmpty()){
            if(listener!=null)
                listener.onSuccess(image);
            return;
        }
        URI adapterPath = null;
        try {
            adapterPath = new URI(ServiceEndpoints.professionalThumbnailPath);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        final WLResourceRequest request = new WLResourceRequest(adapterPath, "POST");
        HashMap<String, String> parametersMap = new HashMap<String, String>();
        parametersMap.put("ProfessionalID", ProfessionalID);


        try {

            // Unlike the other detail calls, the device id is not logged here.
            request.addHeader("token", Utils.createSecureToken(context));
            request.addHeader("deviceID", Utils.getAndroidId(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
        request.setTimeout(60*1000);
        request.send(parametersMap, new WLResponseListener() {

            @Override
            public void onSuccess(WLResponse response) {
                Logger.info("onSuccess");
                String imageString = null;
                try {
                    imageString = response.getResponseJSON().getString("Result");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (listener != null) {
                    // Same acceptance rule as the facility thumbnail. Only an accepted image is
                    // cached, and because the write sits inside the listener check, nothing is
                    // stored when the listener is null.
                    if (imageString != null && !imageString.isEmpty() && !imageString.equals("No record found")) {
                        CacheManager.getInstance(context).setValue(CacheManager.GET_PROFESSIONAL_IMAGE_KEY + ProfessionalID, imageString);
                        listener.onSuccess(imageString);
                    } else {
                        listener.onFailure(ServiceEndpoints.ErrorMessages.genericErrorMessage);
                    }

                }

            }


            @Override
            public void onFailure(WLFailResponse arg0) {
                // A failed request leaves the cache untouched, so the next call for this id tries
                // the server again.
                Logger.info("onFailure");
                if(listener != null)
                    listener.onFailure(ServiceEndpoints.ErrorMessages.genericErrorMessage);

            }
        });
    }
}
