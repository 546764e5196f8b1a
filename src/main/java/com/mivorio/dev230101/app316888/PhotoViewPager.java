/*
 * A ViewPager subclass whose constructors serve creation in code and inflation from XML, which
 * needs the AttributeSet form.
 */
package com.mivorio.dev230101.app316888;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The detail screen's pager.
 */
public class PhotoViewPager extends ViewPager {

    /** Cleared by the detail screen on every page change. */
    Object d;

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
