package epic.mychart.android.library.googlefit;

/**
 * The tokens Google gave for the patient's account: the access token, when it expires (ms), and
 * the refresh token to get new ones.
 */
public class GoogleFitTokenInfo {

    private final String accessToken;
    private final String refreshToken;
    private final long expiryTime;

    public GoogleFitTokenInfo(String accessToken, String refreshToken, long expiryTime) {
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.expiryTime = expiryTime;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public long getExpiryTime() {
        return expiryTime;
    }
}
