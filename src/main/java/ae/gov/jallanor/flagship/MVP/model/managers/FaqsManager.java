/*
 * Loads FAQ data through Worklight resource requests: a paged flat list, and a grouped view built
 * from categories whose items are fetched one category at a time. getFaqsCategories turns each
 * category into a FaqGroup named in the current language, then calls getFaqByCategory at index 0.
 * That method requests the group's items, appends them to the group and calls itself with index +
 * 1 from the response callback, so the requests run strictly in sequence. Once the index passes
 * the end, the completion callback hands the filled groups to the listener and writes them to
 * CacheManager. A cached copy is served first when present.
 */
package ae.gov.jallanor.flagship.MVP.model.managers;

import ae.gov.jallanor.flagship.MVP.model.FAQsResult;
import ae.gov.jallanor.flagship.MVP.model.Faq;
import ae.gov.jallanor.flagship.MVP.model.FaqCategory;
import ae.gov.jallanor.flagship.MVP.model.FaqChild;
import ae.gov.jallanor.flagship.MVP.model.FaqGroup;
import ae.gov.jallanor.flagship.MVP.model.FaqsCategoriesResult;
import ae.gov.jallanor.flagship.MVP.model.FaqsForCategoryResult;
import ae.gov.jallanor.flagship.Utils.Utils;
import ae.gov.jallanor.flagship.application.FlagshipApplication;
import ae.gov.jallanor.flagship.navigation.LanguageCodes;
import ae.gov.jallanor.flagship.navigation.ServiceEndpoints;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.worklight.wlclient.api.WLFailResponse;
import com.worklight.wlclient.api.WLResourceRequest;
import com.worklight.wlclient.api.WLResponse;
import com.worklight.wlclient.api.WLResponseListener;

import ae.gov.jallanor.flagship.Utils.Logger;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

public class FaqsManager {

    // region GetFaqsListener
    public interface GetFaqsListener {
        public void onSuccess(List<Faq> faqs);

        public void onFailure(String failureMessage);
    }
    // endregion

    // region GetFaqsByCategoryListener
    public interface GetFaqsByCategoryListener {
        /**
         * Called once, after the last group has been tried, whether its requests succeeded or
         * failed.
         */
        public void onCompleteAllCategoriesItems();
    }
    // endregion

    // region GetFaqsCategoriesListener
    public interface GetFaqsCategoriesListener {
        public void onSuccess(List<FaqGroup> faqGroups);

        public void onFailure(String failureMessage);
    }
    // endregion

    private static FaqsManager instance;
    private Context context;

    // region Constructors
    public FaqsManager(Context context) {
        this.context = context;
    }

    /**
     * Later calls ignore their context argument and return the instance built with the first one.
     */
    public static FaqsManager getInstance(Context context) {
        if (instance == null) {
            instance = new FaqsManager(context);
        }
        return instance;
    }
    // endregion

    // region getFaqByCategory / getFaqs
    // loads the items of each group one request at a time, then notifies the listener once all are done
    public void getFaqByCategory(final int index, final List<FaqGroup> faqGroups, final GetFaqsByCategoryListener listener) {

        // An index past the last element ends the chain; with an empty list the first call
        // completes at once because 0 > -1.
        if (index > faqGroups.size()-1) {
            if (listener != null) {
                listener.onCompleteAllCategoriesItems();
            }
            return;
        }

        URI uri = null;
        try {
            uri = new URI(ServiceEndpoints.faqWithCategoryPath);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        final WLResourceRequest request = new WLResourceRequest(uri, "GET");

        try {
            String token = Utils.createSecureToken(context);
            String deviceId = Utils.getAndroidId(context);
            request.addHeader("token", token);
            request.addHeader("deviceID", deviceId);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Parameter list: two fixed values followed by the code of the group at this index.
        request.setQueryParameter(ServiceEndpoints.paramsKey, "['" + "1000" + "','" + "1" + "','" + faqGroups.get(index).getCode() + "']");

        request.setTimeout(60000);
        request.send(new WLResponseListener() {
            @Override
            public void onSuccess(WLResponse response) {
                Logger.log("onSuccess");
                Logger.logResponse(response.getResponseJSON().toString());

                FaqsForCategoryResult result = null;
                try {
                    Gson gson = new Gson();
                    // Only the result object of the response is parsed; a missing key throws and
                    // leaves result null.
                    result = gson.fromJson(response.getResponseJSON().getJSONObject("result").toString(), FaqsForCategoryResult.class);

                } catch (Exception exception) {
                    exception.printStackTrace();
                }

                // A failed parse or a null list leaves the group's items unchanged, and the chain
                // still moves on to the next group.
                if (result != null && result.getFaqList() != null) {
                    FaqGroup group = faqGroups.get(index);
                    group.getItems().addAll(result.getFaqList());
                }

                // The next request starts only after this response arrives, so groups fill in list
                // order and one request is in flight at a time.
                FaqsManager.this.getFaqByCategory(index + 1, faqGroups, listener);
            }

            @Override
            public void onFailure(WLFailResponse failResponse) {
                Logger.log("onFailure");
                // With a null listener the chain stops at the failed group, while the success path
                // continues whatever the listener is.
                if (listener != null) {
                    FaqsManager.this.getFaqByCategory(index + 1, faqGroups, listener);
                }
            }
        });
    }


    /**
     * The three query values are pageIndex, pageSize and the current language code; pageIndex 1
     * and pageSize 20 give a list starting '1','20'.
     */
    public void getFaqs(int pageIndex, int pageSize, final GetFaqsListener listener) {

        URI uri = null;
        try {
            uri = new URI(ServiceEndpoints.faqPath);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        final WLResourceRequest request = new WLResourceRequest(uri, "GET");

        try {
            String token = Utils.createSecureToken(context);
            String deviceId = Utils.getAndroidId(context);
            request.addHeader("token", token);
            request.addHeader("deviceID", deviceId);

        } catch (Exception e) {
            e.printStackTrace();
        }

        request.setQueryParameter(ServiceEndpoints.paramsKey, "['" + pageIndex + "','" + pageSize + "','" + FlagshipApplication.currentLanguage + "']");
        request.setTimeout(60000);
        request.send(new WLResponseListener() {
            @Override
            public void onFailure(WLFailResponse failResponse) {
                Logger.log("onFailure");
                if (listener != null) {
                    listener.onFailure(ServiceEndpoints.ErrorMessages.genericErrorMessage);
                }
            }

            @Override
            public void onSuccess(WLResponse response) {
                Logger.log("onSuccess");
                Logger.logResponse(response.getResponseJSON().toString());

                FAQsResult result = null;
                try {
                    Gson gson = new Gson();
                    // A missing result key throws and is reported as a failure below.
                    result = gson.fromJson(response.getResponseJSON().getJSONObject("result").toString(), FAQsResult.class);

                } catch (Exception exception) {
                    exception.printStackTrace();
                }

                if (listener != null) {
                    // A result whose faq list is null still counts as success, so the listener can
                    // receive null.
                    if (result != null) {
                        listener.onSuccess(result.getFaqList());
                    } else {
                        listener.onFailure(ServiceEndpoints.ErrorMessages.genericErrorMessage);
                    }
                }
            }
        });
    }
    // endregion

    // region getFaqsCategories
    public void getFaqsCategories(final GetFaqsCategoriesListener listener) {
        boolean isGetDataFromCache = false;

        // serve the cached groups first; the server response then only refreshes the cache
        String cachedJson = CacheManager.getInstance(context).getValue(CacheManager.FAQ_CATEGORIES_LIST_KEY, null);
        // Gson writes a null object as the text null, so that text counts as no cache, the same as
        // a missing or empty value.
        if (cachedJson != null && !cachedJson.isEmpty() && !cachedJson.equals("null")) {
            isGetDataFromCache = true;
            List<FaqGroup> cachedResult = new ArrayList<>();
            TypeToken<List<FaqGroup>> faqListType = new TypeToken<List<FaqGroup>>() {
            };

            Gson gson = new Gson();
            cachedResult = gson.fromJson(cachedJson, faqListType.getType());
            // The listener is called synchronously with the cached groups, each carrying the items
            // stored on the last full load.
            listener.onSuccess(cachedResult);
        }

        URI uri = null;
        try {
            uri = new URI(ServiceEndpoints.faqCategoriesPath);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        final WLResourceRequest request = new WLResourceRequest(uri, "GET");

        try {
            String token = Utils.createSecureToken(context);
            String deviceId = Utils.getAndroidId(context);
            request.addHeader("token", token);
            request.addHeader("deviceID", deviceId);

        } catch (Exception e) {
            e.printStackTrace();
        }

        request.setTimeout(60000);

        // Final copy so the completion callback can tell whether the caller was already served
        // from the cache.
        final boolean finalIsGetDataFromCache = isGetDataFromCache;
        request.send(new WLResponseListener() {
            @Override
            public void onFailure(WLFailResponse failResponse) {
                Logger.log("onFailure");
                // A network failure is reported even after a cache hit, so the listener may see
                // onSuccess followed by onFailure.
                if (listener != null)
                    listener.onFailure(ServiceEndpoints.ErrorMessages.genericErrorMessage);
            }

            @Override
            public void onSuccess(WLResponse response) {
                Logger.log("onSuccess");
                Logger.logResponse(response.getResponseJSON().toString());

                FaqsCategoriesResult result = null;
                try {
                    Gson gson = new Gson();
                    result = gson.fromJson(response.getResponseJSON().toString(), FaqsCategoriesResult.class);

                } catch (Exception exception) {
                    exception.printStackTrace();
                }

                if (listener != null) {
                    if (result != null && result.getFaqCategories() != null) {
                        List<FaqCategory> faqCategories = result.getFaqCategories();

                        final List<FaqGroup> faqGroups = new ArrayList<>();
                        for (FaqCategory item : faqCategories) {
                            String categoryName = "";
                            // Any language other than English takes the Arabic name; both names
                            // are also kept on the group.
                            if (FlagshipApplication.currentLanguage.equals(LanguageCodes.en)) {
                                categoryName = item.getNameEn();
                            } else {
                                categoryName = item.getNameAr();
                            }
                            // Each group starts with an empty mutable list, which getFaqByCategory
                            // appends into.
                            faqGroups.add(new FaqGroup(item.getCode(), categoryName, item.getNameEn(), item.getNameAr(), new ArrayList<FaqChild>()));
                        }

                        // The listener is reached only from this completion callback, after every
                        // group's request has finished or failed.
                        getFaqByCategory(0, faqGroups, new GetFaqsByCategoryListener() {
                            @Override
                            public void onCompleteAllCategoriesItems() {
                                // After a cache hit the caller already has data, so the fresh
                                // groups are only cached and appear on the next call.
                                if (!finalIsGetDataFromCache) {
                                    listener.onSuccess(faqGroups);
                                }

                                // Stores the groups together with their items, the form the cache
                                // branch above reads back as a List of FaqGroup.
                                String json = new Gson().toJson(faqGroups);
                                //save it in cache
                                CacheManager.getInstance(context).setValue(CacheManager.FAQ_CATEGORIES_LIST_KEY, json);
                            }
                        });

                    } else {
                        // Reached even after a cache hit, when the categories are missing or the
                        // body cannot be parsed.
                        listener.onFailure(ServiceEndpoints.ErrorMessages.genericErrorMessage);
                    }
                }

            }
        });
    }
    // endregion

}
