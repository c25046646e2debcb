package ae.belvatro.libraryuaepass.business.auth;

import ae.belvatro.libraryuaepass.business.auth.model.AuthTokenModel;

import j.q.c_2;
import j.q.d_2;
import j.q.l;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Url;

public interface AuthApi {

    /**
     * The url argument replaces the client's base URL, and body carries the grant fields.
     */
    @l
    @d_2
    Call<AuthTokenModel> requestToken(@Url String url, @c_2 Map<String, String> body);

}
