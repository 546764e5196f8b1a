/*
 * A RecyclerView that drops its adapter each time it is detached from the window, so whoever
 * reattaches it must set an adapter again.
 */
package com.mivorio.dev230101.app316888;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class DetachingRecyclerView extends RecyclerView {

    public DetachingRecyclerView(Context context) {
        super(context);
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onDetachedFromWindow () {
        super.onDetachedFromWindow();
        // Passing true removes and recycles the current item views while unhooking the old
        // adapter.
        swapAdapter(null, true);
    }
}
