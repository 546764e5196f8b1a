/*
 * Pads every cell by the same amount on all four sides.
 */
package com.mivorio.dev230101.app316888;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Spaces grid cells by the given dp: half on each side of a cell, so neighbours are a whole apart.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int halfSpacing;

    public GridSpacingDecoration(Context context, float dp) {
        // The cast comes before the halving: 8 dp at density 2.625 is 21.0 px, cast to 21 and
        // halved to 10, so neighbours sit 20 px apart.
        halfSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
            context.getResources().getDisplayMetrics()) / 2;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The grid's outer edges get only the half, 10 px in that example.
        outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
    }
}
