// Stand-in for Fresco: an ImageView whose controller's image is shown through Universal Image Loader.
package com.facebook.drawee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

public class SimpleDraweeView extends ImageView {

    private DraweeController controller;

    public SimpleDraweeView(Context context) {
        super(context);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DraweeController getController() {
        return controller;
    }

    /** Shows the controller's image, at its resize options' size when it has them. */
    public void setController(DraweeController controller) {
        this.controller = controller;
        ImageRequest request = controller != null ? controller.getImageRequest() : null;
        if (request == null || request.getSourceUri() == null) {
            setImageDrawable(null);
            return;
        }
        ImageLoader loader = ImageLoader.getInstance();
        // Without Universal Image Loader set up, this shows nothing and raises no error, unlike
        // Fresco, which fails when its views are used before Fresco.initialize.
        if (!loader.isInited()) {
            return;
        }
        ResizeOptions size = request.getResizeOptions();
        loader.displayImage(request.getSourceUri().toString(), new ImageViewAware(this), null,
                size != null ? new ImageSize(size.width, size.height) : null, null, null);
    }
}
