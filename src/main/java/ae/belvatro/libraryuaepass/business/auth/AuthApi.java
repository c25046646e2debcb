/*
 * Retrofit declaration of the token request: it POSTs the given fields, form-encoded, to the URL
 * the caller passes and parses the reply as an AuthTokenModel.
 */
package ae.belvatro.libraryuaepass.business.auth;

import ae.belvatro.libraryuaepass.business.auth.model.AuthTokenModel;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface AuthApi {

    @POST
    @FormUrlEncoded
    Call<AuthTokenModel> requestToken(@Url String url, @FieldMap Map<String, String> body);

}
