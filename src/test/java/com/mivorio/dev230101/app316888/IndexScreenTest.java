/*
 * Checks the thumbnail index screen in Robolectric: its title and thumbnails, the intent a tap
 * starts, Up between index and detail, and the grid letting go of its adapter on detach. Started
 * intents are read from the activity's shadow rather than launched. Native graphics mode makes the
 * pixel comparisons real.
 */
package com.mivorio.dev230101.app316888;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IndexScreenTest {

    @Test
    public void startShowsTheTitleAndEveryThumbnailDecodedFromItsAsset() throws Exception {
        Gallery31402 activity = TestScreens.index();
        assertEquals(activity.getString(R.string.Gallery31402_activity_title),
            activity.getSupportActionBar().getTitle());

        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler);
        String[] thumbs = activity.getResources().getStringArray(R.array.Gallery31402_photo_index_files);
        // The child count must equal the thumbnail count, so every thumbnail must be bound at
        // start.
        assertEquals(thumbs.length, grid.getChildCount());
        for (int i = 0; i < thumbs.length; i++) {
            ImageView thumbnail = (ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail);
            // Nothing waits before this read, so each drawable must already be set when index()
            // returns.
            Bitmap shown = ((BitmapDrawable) thumbnail.getDrawable()).getBitmap();
            // Each thumbnail is compared pixel for pixel with a fresh decode of its asset.
            Bitmap asset = BitmapFactory.decodeStream(activity.getAssets().open("Gallery31402/gallery_0/" + thumbs[i]));
            assertTrue(asset.sameAs(shown));
        }
    }

    @Test
    public void tapOpensTheDetailScreenAtThatPosition() {
        Gallery31402 activity = TestScreens.index();
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler);
        // Child 2 is the third thumbnail, so the detail screen must start with position 2.
        grid.getChildAt(2).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery31402_Content.class.getName(), started.getComponent().getClassName());
        // With -1 as the default, a missing extra fails instead of reading as 0.
        assertEquals(2, started.getIntExtra("index_position", -1));
    }

    @Test
    public void upLeadsFromTheDetailScreenToTheIndexOnly() {
        Gallery31402 index = TestScreens.index();
        // The index names itself as its parent or none at all, so it must show no Up flag.
        assertEquals(0, index.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);

        Gallery31402_Content detail = TestScreens.detail(TestScreens.detailIntent(1));
        assertTrue((detail.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // clickMenuItem reports whether the item was handled; home is handled only because Up was
        // set up.
        assertTrue(shadowOf(detail).clickMenuItem(android.R.id.home));
        Intent up = shadowOf(detail).getNextStartedActivity();
        assertEquals(Gallery31402.class.getName(), up.getComponent().getClassName());
        // CLEAR_TOP must be set so that an existing index is reused.
        assertTrue((up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void theGridDropsItsAdapterWhenDetached() {
        RecyclerView grid = (RecyclerView) TestScreens.index().findViewById(R.id.recycler);
        ((ViewGroup) grid.getParent()).removeView(grid);
        assertNull(grid.getAdapter());
    }
}
