package ae.belvatro.libraryuaepass.network;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import okhttp3.Credentials;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Base of the library's HTTP clients: one Retrofit instance on a base URL (which must end in "/"),
 * with response bodies read as JSON by Gson. When a client id and secret are given, every request
 * that has no Authorization header of its own is sent with HTTP Basic client authentication, the
 * way the token endpoint authenticates the app.
 */
public abstract class SDGAbstractHttpClient {

    private static final Gson GSON = new Gson();

    private final Retrofit retrofit;

    protected SDGAbstractHttpClient(String url, String clientId, String clientSecret) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS);
        if (clientId != null && clientSecret != null) {
            final String credentials = Credentials.basic(clientId, clientSecret);
            builder.addInterceptor(chain -> {
                Request request = chain.request();
                if (request.header("Authorization") == null) {
                    request = request.newBuilder().header("Authorization", credentials).build();
                }
                return chain.proceed(request);
            });
        }
        retrofit = new Retrofit.Builder()
                .baseUrl(url)
                .client(builder.build())
                .addConverterFactory(new GsonBodyConverterFactory())
                .build();
    }

    /**
     * The Retrofit implementation of a service interface, bound to this client.
     */
    public <T> T createRequester(Class<T> service) {
        return retrofit.create(service);
    }

    /**
     * Reads every response body as JSON into the declared return type.
     */
    private static final class GsonBodyConverterFactory extends Converter.Factory {

        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            return (Converter<ResponseBody, Object>) body -> {
                try {
                    return GSON.fromJson(body.charStream(), type);
                } catch (RuntimeException e) {
                    throw new IOException("Unreadable response body", e);
                } finally {
                    body.close();
                }
            };
        }
    }
}
