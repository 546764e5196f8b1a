/*
 * Carries a view and the path it was bound to, and applies a loaded drawable only while the view's
 * tag still equals that path.
 */
package com.mivorio.dev230101.app316888;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Hands a loaded drawable to its view, unless the view has been rebound to another path meanwhile.
 */
public class ImageLoadCallback {
    private final ImageView view;
    private final String path;

    public ImageLoadCallback(ImageView view, String path) {
        this.view = view;
        this.path = path;
    }

    /**
     * A null tag never matches, so a view whose tag was cleared ignores late loads.
     */
    public void onLoaded(BitmapDrawable drawable) {
        // The tag is the path of the last bind; a recycled view carries another one.
        if (path.equals(view.getTag())) {
            view.setImageDrawable(drawable);
        }
    }
}
