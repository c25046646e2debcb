package ae.belvatro.libraryuaepass.business.profile;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Url;

public interface ProfileApi {

    /**
     * The url argument replaces the client's base URL; authorization carries the bearer token.
     */
    @GET
    Call<JsonObject> requestProfile(@Url String url, @Header("Authorization") String authorization);

}
