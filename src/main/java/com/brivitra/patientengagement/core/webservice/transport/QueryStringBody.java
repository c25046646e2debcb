/*
 * Carries request parameters in the URL query instead of a body. It reports no required body, a
 * length of zero and no content type, and writes nothing.
 */
package com.brivitra.patientengagement.core.webservice.transport;

import android.net.Uri;

import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

public class QueryStringBody implements PostBody {

    /**
     * Reused across calls; clearQuery at the start of each getQueryString stops parameters from
     * earlier calls piling up.
     */
    private final Uri.Builder queryBuilder = new Uri.Builder();
    private Map<String, Object> params;

    @Override
    public long getContentLength() {
        return 0;
    }

    @Override
    public void writeTo(OutputStream out) {}

    @Override
    public void setParams(HashMap<String, Object> params) {
        this.params = params;
    }

    @Override
    public boolean isBodyRequired() {
        return false;
    }

    @Override
    public String getQueryString() {
        // Without parameters the query is an empty string, not null.
        if (params == null) {
            return "";
        }

        queryBuilder.clearQuery();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            // Values pass through toString and the builder percent-encodes them; for example key
            // "a b" with value 1 gives "a%20b=1".
            queryBuilder.appendQueryParameter(entry.getKey(), entry.getValue().toString());
        }

        return queryBuilder.build().getEncodedQuery();
    }

    @Override
    public String getContentType() {
        return null;
    }
}
