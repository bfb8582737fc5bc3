// Stand-in for Fresco: builds an image request.
package com.facebook.imagepipeline.request;

import android.net.Uri;

import com.facebook.imagepipeline.common.ResizeOptions;

public class ImageRequestBuilder {

    private final Uri source;
    private ResizeOptions resizeOptions;

    private ImageRequestBuilder(Uri source) {
        this.source = source;
    }

    public static ImageRequestBuilder newBuilderWithSource(Uri source) {
        return new ImageRequestBuilder(source);
    }

    /** Universal Image Loader, which shows the image, turns JPEGs by their EXIF orientation itself. */
    public ImageRequestBuilder setAutoRotateEnabled(boolean enabled) {
        return this;
    }

    /** Universal Image Loader shows the file itself, with no thumbnail first. */
    public ImageRequestBuilder setLocalThumbnailPreviewsEnabled(boolean enabled) {
        return this;
    }

    public ImageRequestBuilder setResizeOptions(ResizeOptions resizeOptions) {
        this.resizeOptions = resizeOptions;
        return this;
    }

    public ImageRequest build() {
        return new ImageRequest(source, resizeOptions);
    }
}
