/*
 * Loads a URI into a SimpleDraweeView through Fresco, asking the pipeline to downsample to the
 * given width and height, render progressively, auto-rotate and autoplay animations.
 */
package com.evtara.hmcx.release;

import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.common.RotationOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class FrescoUtils {
    public static void loadCompress(Uri uri, SimpleDraweeView sdv, int width, int height) {
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri).setResizeOptions(new ResizeOptions(width, height)).setProgressiveRenderingEnabled(true).setRotationOptions(RotationOptions.autoRotate()).build();
        // Passing the view's old controller lets Fresco reuse it, and tap-to-retry lets a failed
        // load be restarted by tapping.
        PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder().setImageRequest(request).setTapToRetryEnabled(true).setOldController(sdv.getController()).setAutoPlayAnimations(true).build();
        sdv.setController(controller);
    }
}
