package com.brivitra.patientengagement.core.callbacks;

import android.util.Size;

import com.brivitra.patientengagement.core.utilities.BitmapUtil.DecodedBitmap;
import com.brivitra.patientengagement.core.webservice.BaseWebServiceRequest;
import com.brivitra.patientengagement.core.webservice.UserAgent;
import com.brivitra.patientengagement.core.webservice.transport.QueryStringBody;

/**
 * A singleton factory to create requests to fetch images via image url
 *
 */
class BitmapRequestFactory {

    /**
     * Created lazily and shared by every caller of getInstance.
     */
    static private BitmapRequestFactory instance;

    static BitmapRequestFactory getInstance() {
        if (instance == null) {
            instance = new BitmapRequestFactory();
        }
        return instance;
    }

    /**
     * Crafts a request to fetch a UrlImage
     *
     * @param url image url
     * @param size size of image for alternative decoder
     * @return a base web service request to fetch image
     */
    BaseWebServiceRequest<DecodedBitmap> createRequest(String url,Size size) {
        BaseWebServiceRequest<DecodedBitmap> request = new BaseWebServiceRequest<DecodedBitmap>(true);

        request.setUrl(url);

        request.setUserAgent(UserAgent.getInstance().buildUserAgent());
        request.setRequestFormatter(new QueryStringBody());
        // Each request gets its own parser. A null size is accepted and becomes 0x0 inside the
        // handler.
        request.setResponseParser(new BitmapResponseHandler(size));
        return request;
    }
}
