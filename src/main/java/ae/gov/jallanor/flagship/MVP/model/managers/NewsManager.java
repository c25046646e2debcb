/*
 * Fetches news, galleries, most-used service lists and the home alert with GET requests built by
 * newRequest, parses each reply with Gson and passes the result to a caller-supplied listener. A
 * usable reply is written whole to CacheManager by keep under its own key. For news, galleries and
 * most-used lists, a failed or unusable reply falls back to the copy read by cached before the
 * request was sent; the alert reads its copy only when the request itself fails. Only news can be
 * answered from the cache without a request, governed by the newsShouldRefresh flag shared across
 * calls.
 */
package ae.gov.jallanor.flagship.MVP.model.managers;

import ae.gov.jallanor.flagship.MVP.model.MainResponse;
import ae.gov.jallanor.flagship.MVP.model.MediaVideoCategory;
import ae.gov.jallanor.flagship.MVP.model.MediaVideosResult;
import ae.gov.jallanor.flagship.MVP.model.New;
import ae.gov.jallanor.flagship.MVP.model.dashboard.AlertNews;
import ae.gov.jallanor.flagship.MVP.model.dashboard.AlertResponse;
import ae.gov.jallanor.flagship.MVP.model.dashboard.MostUsed;
import ae.gov.jallanor.flagship.MVP.model.dashboard.MostUsedResponse;
import ae.gov.jallanor.flagship.Utils.Logger;
import ae.gov.jallanor.flagship.Utils.Utils;
import ae.gov.jallanor.flagship.navigation.ServiceEndpoints;

import android.content.Context;

import com.google.gson.Gson;
import com.worklight.wlclient.api.WLFailResponse;
import com.worklight.wlclient.api.WLResourceRequest;
import com.worklight.wlclient.api.WLResponse;
import com.worklight.wlclient.api.WLResponseListener;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;

/**
 * Loads the news, the media galleries, the most-used services of a screen and the alert banner
 * of the home screen. Each successful reply is also kept in CacheManager, and when a request
 * fails the kept copy is delivered instead of the error. The news list is fetched again only
 * after setNewsShouldRefresh(true) (or when nothing is kept yet).
 */
public class NewsManager {
    /**
     * Created by the first getInstance call and then shared, together with its refresh flag, by
     * every caller of getInstance.
     */
    private static NewsManager instance = null;
    private Context context;
    /**
     * Starts true, so the first getNewss after creation always asks the server; a usable news
     * reply clears it, and only setNewsShouldRefresh sets it again.
     */
    private boolean newsShouldRefresh = true;

    /**
     * Calling this directly gives a separate manager with its own refresh flag, not the shared one
     * getInstance returns.
     */
    public NewsManager(Context context) {
        this.context = context;
    }

    /**
     * Later calls return the existing instance and ignore the context passed in.
     */
    public static NewsManager getInstance(Context context) {
        if (instance == null) {
            instance = new NewsManager(context);
        }
        return instance;
    }

    /**
     * The next getNewss call goes to the server even when a news list is kept.
     */
    public void setNewsShouldRefresh(boolean newsShouldRefresh) {
        this.newsShouldRefresh = newsShouldRefresh;
    }

    /**
     * A GET request with the "token" and "deviceID" headers the other managers send.
     */
    private WLResourceRequest newRequest(String path) {
        URI uri = null;
        // A malformed path is only logged; uri stays null and the request is still built and
        // returned.
        try {
            uri = new URI(path);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        WLResourceRequest request = new WLResourceRequest(uri, "GET");
        // 60 * 1000 milliseconds, a 60-second timeout.
        request.setTimeout(60 * 1000);
        // Both headers share one try, so if the token cannot be made the device ID is not added
        // either, and the request still goes out.
        try {
            request.addHeader("token", Utils.createSecureToken(context));
            request.addHeader("deviceID", Utils.getAndroidId(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return request;
    }

    private String cached(String key) {
        try {
            String value = CacheManager.getInstance(context).getValue(key, null);
            // Missing, empty and literal "null" text (what Gson writes for a null value), as well
            // as any read error, all come back as null, so callers test one value.
            return value == null || value.isEmpty() || value.equals("null") ? null : value;
        } catch (Exception e) {
            return null;
        }
    }

    private void keep(String key, Object value) {
        try {
            // The whole response object is stored, so readers parse it back into the same response
            // class they fetched.
            CacheManager.getInstance(context).setValue(key, new Gson().toJson(value));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The news list ("result" of a reply whose statusCode is 200).
     */
    public void getNewss(final GetNewsListener listener) {
        // Read before sending, so a fallback delivers the copy as it was when this call began.
        final String kept = cached(CacheManager.NEWS_LIST_KEY);
        // Served from the cache, within this call and without a request, only when no refresh is
        // due and a copy is kept.
        if (!newsShouldRefresh && kept != null) {
            if (listener != null) {
                listener.onSuccess(new Gson().fromJson(kept, MainResponse.class).getNews());
            }
            return;
        }
        newRequest(ServiceEndpoints.newsPath).send(new WLResponseListener() {
            @Override
            public void onSuccess(WLResponse response) {
                Logger.logMessage("onSuccess");
                MainResponse ret = null;
                try {
                    ret = new Gson().fromJson(response.getResponseJSON().toString(), MainResponse.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A reply that does not parse, lacks a status of 200 or has no news list is
                // handled like a network failure.
                if (ret != null && ret.getStatusCode() != null && ret.getStatusCode() == 200 && ret.getNews() != null) {
                    keep(CacheManager.NEWS_LIST_KEY, ret);
                    // Cleared only here, so after a failed or unusable reply the next call asks
                    // the server again.
                    newsShouldRefresh = false;
                    if (listener != null) {
                        listener.onSuccess(ret.getNews());
                    }
                } else {
                    deliverKeptNews(kept, listener);
                }
            }

            @Override
            public void onFailure(WLFailResponse response) {
                Logger.logMessage("onFailure");
                deliverKeptNews(kept, listener);
            }
        });
    }

    /**
     * Kept news reaches onSuccess exactly like fresh news, so the listener cannot tell them apart;
     * with nothing kept, it gets the generic error.
     */
    private void deliverKeptNews(String kept, GetNewsListener listener) {
        if (listener == null) {
            return;
        }
        if (kept != null) {
            listener.onSuccess(new Gson().fromJson(kept, MainResponse.class).getNews());
        } else {
            listener.onFailure(ServiceEndpoints.ErrorMessages.genericErrorMessage);
        }
    }

    /**
     * The media galleries: the video categories under "results".
     */
    public void geMediaGalleries(final GetMediaGalleriesListener listener) {
        // Unlike news, galleries always go to the server; the kept copy is used only as a
        // fallback.
        final String kept = cached(CacheManager.MEDIA_GALLERIES_KEY);
        newRequest(ServiceEndpoints.mediaGalleriesPath).send(new WLResponseListener() {
            @Override
            public void onSuccess(WLResponse response) {
                Logger.logMessage("onSuccess");
                MediaVideosResult ret = null;
                try {
                    ret = new Gson().fromJson(response.getResponseJSON().toString(), MediaVideosResult.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // No status code is checked here; any reply with a categories list counts as good.
                if (ret != null && ret.getMediaVideosCategories() != null) {
                    keep(CacheManager.MEDIA_GALLERIES_KEY, ret);
                    if (listener != null) {
                        listener.onSuccess(ret.getMediaVideosCategories());
                    }
                } else {
                    deliverKeptGalleries(kept, listener);
                }
            }

            @Override
            public void onFailure(WLFailResponse response) {
                Logger.logMessage("onFailure");
                deliverKeptGalleries(kept, listener);
            }
        });
    }

    private void deliverKeptGalleries(String kept, GetMediaGalleriesListener listener) {
        if (listener == null) {
            return;
        }
        if (kept != null) {
            listener.onSuccess(new Gson().fromJson(kept, MediaVideosResult.class).getMediaVideosCategories());
        } else {
            listener.onFailure(ServiceEndpoints.ErrorMessages.genericErrorMessage);
        }
    }

    /**
     * The most-used services of a screen, asked by category ("Home" for the home screen, the
     * patient-services screen sends its own), from the "results" of a reply whose statusCode is
     * "200". The home list and the other lists are kept under their own keys.
     */
    public void getMostNewService(String category, final GetMostUsedListener listener) {
        // Only "Home", in any letter case, uses the home key; every other category shares the
        // patient key, so two such categories would overwrite each other's copy.
        final String key = "Home".equalsIgnoreCase(category) ? CacheManager.HOME_SERVICE_KEY : CacheManager.PATIENT_SERVICE_KEY;
        final String kept = cached(key);
        WLResourceRequest request = newRequest(ServiceEndpoints.mostUsedServicesPath);
        // The category goes out exactly as passed; the ignore-case match above affects only which
        // cache key is used.
        request.setQueryParameter("category", category);
        request.send(new WLResponseListener() {
            @Override
            public void onSuccess(WLResponse response) {
                Logger.logMessage("onSuccess");
                MostUsedResponse ret = null;
                try {
                    ret = new Gson().fromJson(response.getResponseJSON().toString(), MostUsedResponse.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Unlike the news check, the status is compared as the text "200".
                if (ret != null && "200".equals(ret.getStatusCode()) && ret.getResult() != null) {
                    keep(key, ret);
                    if (listener != null) {
                        listener.onSuccess(ret.getResult());
                    }
                } else {
                    deliverKeptMostUsed(kept, listener);
                }
            }

            @Override
            public void onFailure(WLFailResponse response) {
                Logger.logMessage("onFailure");
                deliverKeptMostUsed(kept, listener);
            }
        });
    }

    private void deliverKeptMostUsed(String kept, GetMostUsedListener listener) {
        if (listener == null) {
            return;
        }
        if (kept != null) {
            listener.onSuccess(new Gson().fromJson(kept, MostUsedResponse.class).getResult());
        } else {
            listener.onFailure(ServiceEndpoints.ErrorMessages.genericErrorMessage);
        }
    }

    /**
     * The alert banner: the first of the "results". A reply without any alert is a failure, so
     * the home screen keeps the banner hidden.
     */
    public void getAlert(final GetAlertListener listener) {
        // No copy is read before sending; the alert looks at the cache only when the request
        // itself fails.
        newRequest(ServiceEndpoints.alertPath).send(new WLResponseListener() {
            @Override
            public void onSuccess(WLResponse response) {
                Logger.logMessage("onSuccess");
                AlertResponse ret = null;
                try {
                    ret = new Gson().fromJson(response.getResponseJSON().toString(), AlertResponse.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (listener != null) {
                    // An empty or unparsable reply is reported as a failure even when a copy is
                    // kept; only a failed request falls back.
                    if (ret != null && ret.getResult() != null && !ret.getResult().isEmpty()) {
                        // This method keeps only replies with at least one alert, which is what
                        // lets the fallback below take get(0).
                        keep(CacheManager.ALERT_LIST_KEY, ret);
                        listener.onSuccess(ret.getResult().get(0));
                    } else {
                        listener.onFailure(ServiceEndpoints.ErrorMessages.genericErrorMessage);
                    }
                }
            }

            @Override
            public void onFailure(WLFailResponse response) {
                Logger.logMessage("onFailure");
                if (listener != null) {
                    String kept = cached(CacheManager.ALERT_LIST_KEY);
                    if (kept != null) {
                        listener.onSuccess(new Gson().fromJson(kept, AlertResponse.class).getResult().get(0));
                    } else {
                        listener.onFailure(ServiceEndpoints.ErrorMessages.genericErrorMessage);
                    }
                }
            }
        });
    }

    /**
     * In each listener, onSuccess may receive fresh or kept data, and onFailure always gets
     * ServiceEndpoints.ErrorMessages.genericErrorMessage in this class.
     */
    public interface GetNewsListener {
        void onSuccess(ArrayList<New> news);

        void onFailure(String error);
    }

    public interface GetMediaGalleriesListener {
        void onSuccess(ArrayList<MediaVideoCategory> videoCategories);

        void onFailure(String error);
    }

    public interface GetMostUsedListener {
        void onSuccess(ArrayList<MostUsed> mostUsed);

        void onFailure(String error);
    }

    public interface GetAlertListener {
        void onSuccess(AlertNews news);

        void onFailure(String error);
    }
}
