package com.brivitra.patientengagement.core.callbacks;

/**
 * Only UrlImage sources get a cache key, so only their loaded images are cached.
 */
public interface UrlImage extends ImageSource
{
    // marker interface that indicates an image URL, whose loaded image can be cached by key
}
