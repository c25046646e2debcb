package com.brivitra.patientengagement.core.callbacks;

import android.util.Size;

import com.brivitra.patientengagement.core.utilities.BitmapUtil;
import com.brivitra.patientengagement.core.utilities.BitmapUtil.DecodedBitmap;
import com.brivitra.patientengagement.core.webservice.WebServiceException;
import com.brivitra.patientengagement.core.webservice.WebServiceExceptionType;
import com.brivitra.patientengagement.core.webservice.transport.ResponseParser;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

/**
 * An image decoder which will internally parse an InputStream and return a decoded bitmap, or
 * throw a WebServiceException if the data was not a valid image.  Supports scaled and non-scaled images.
 *
 */
class BitmapResponseHandler implements ResponseParser<DecodedBitmap> {

    /**
     * Never null; a null argument becomes 0x0 before it reaches the decoder.
     */
    private final Size size;
    private DecodedBitmap decodedImage;

    BitmapResponseHandler(Size size) {
        if (size != null) {
            this.size = size;
        } else {
            this.size = new Size(0,0);
        }
    }

    @Override
    public DecodedBitmap parse(InputStream stream, Map<String, List<String>> headers) throws WebServiceException {
        DecodedBitmap image = null;
        try {
            // Wrap input stream in a buffered input stream
            InputStream inputStream = new BufferedInputStream(stream, 16 * 1024);

            // decodedImage is null on a first pass. Only the two-argument constructor sets it, for
            // the rerun of a sampled request.
            image = BitmapUtil.decodeSampledStream(inputStream, size.getWidth(),size.getHeight(), decodedImage);
        } catch (Exception ex) {
            // Any decode exception, including runtime ones, becomes a ResponseParsingError, so the
            // request's error listener fires instead of the complete listener.
            throw new WebServiceException(WebServiceExceptionType.ResponseParsingError, ex);
        }
        if (image == null) {
            // If image is still null, we have no data and therefore we don't have an image
            throw new WebServiceException(WebServiceExceptionType.ResponseParsingError, "Image could not be decoded");
        } else {
            return image;
        }
    }

    @Override
    public String getContentType() {
        // Accepts any image subtype.
        return "image/*";
    }

    /**
     * Used for the second pass, so the decoder can reuse the result of the first one.
     */
    BitmapResponseHandler(DecodedBitmap decodedImage,Size size) {
        this(size);
        this.decodedImage = decodedImage;
    }
}
