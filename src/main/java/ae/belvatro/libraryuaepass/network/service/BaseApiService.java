package ae.belvatro.libraryuaepass.network.service;

import ae.belvatro.libraryuaepass.network.SDGAbstractHttpClient;
import ae.belvatro.libraryuaepass.network.callback.ResponseCallback;
import ae.belvatro.libraryuaepass.network.response.ApiResponse;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Base of the library's services: holds the HTTP client and runs calls asynchronously, turning
 * every outcome into an ApiResponse for the caller's ResponseCallback.
 */
public abstract class BaseApiService {

    protected SDGAbstractHttpClient client;

    /**
     * A 2xx response with a body is a success. Any other status is a failure whose message is the
     * OAuth "error_description" or "error" of the body when there is one; a call that got no
     * response at all fails with status 0 and the exception's message.
     */
    protected final <T> void enqueue(Call<T> call, final ResponseCallback<T> callback) {
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                if (response.isSuccessful() && response.body() != null) {
                    callback.onResponse(new ApiResponse<T>(true, response.code(), response.body()));
                } else {
                    callback.onResponse(new ApiResponse<T>(false, response.code(), null, errorMessage(response)));
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                String message = t.getMessage() != null ? t.getMessage() : t.getClass().getName();
                callback.onResponse(new ApiResponse<T>(false, 0, null, message));
            }
        });
    }

    private static String errorMessage(Response<?> response) {
        String fallback = "HTTP " + response.code();
        try {
            if (response.errorBody() == null) {
                return fallback;
            }
            JsonElement body = JsonParser.parseString(response.errorBody().string());
            if (body.isJsonObject()) {
                JsonObject error = body.getAsJsonObject();
                if (error.has("error_description")) {
                    return error.get("error_description").getAsString();
                }
                if (error.has("error")) {
                    return error.get("error").getAsString();
                }
            }
        } catch (Exception e) {
            // Not JSON: the status says enough.
        }
        return fallback;
    }
}
