/*
 * Checks the photo detail screen in Robolectric. It covers opening at a tapped or default
 * position, the picture, title and caption each page shows, caption visibility across saved state,
 * and the options and context menus. The helpers reach a page's view through the activity's
 * pagerAdapter.fragments, so only pages the pager has already made can be checked. Native graphics
 * mode lets sameAs compare real decoded pixels.
 */
package com.mivorio.dev230101.app316888;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DetailScreenTest {

    private static View page(Gallery31402_Content activity, int position) {
        // The list element's own get() yields the fragment, whose view is returned.
        return activity.pagerAdapter.fragments.get(position).get().getView();
    }

    private static void assertShowsPhoto(Gallery31402_Content activity, int position) throws Exception {
        View page = page(activity, position);
        String[] files = activity.getResources().getStringArray(R.array.Gallery31402_photo_files);
        // The drawable must be a BitmapDrawable, as BitmapCache produces; otherwise the cast
        // fails.
        Bitmap shown = ((BitmapDrawable) ((ImageView) page.findViewById(R.id.photo)).getDrawable()).getBitmap();
        // The expected image is decoded fresh from the same asset folder, so sameAs compares
        // pixels, not objects.
        Bitmap asset = BitmapFactory.decodeStream(activity.getAssets().open("Gallery31402/gallery_0/" + files[position]));
        assertTrue(asset.sameAs(shown));
        // Titles and captions use the same index as files, so the three arrays must line up.
        assertEquals(activity.getResources().getStringArray(R.array.Gallery31402_photo_titles)[position],
            ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals(activity.getResources().getStringArray(R.array.Gallery31402_photo_captions)[position],
            ((TextView) page.findViewById(R.id.caption)).getText().toString());
    }

    @Test
    public void opensAtTheTappedPhotoWithItsTitleAndCaption() throws Exception {
        // Position 2 travels in the intent, and the pager must open there with no page change.
        Gallery31402_Content activity = TestScreens.detail(TestScreens.detailIntent(2));
        assertEquals(2, activity.pager.getCurrentItem());
        assertShowsPhoto(activity, 2);
    }

    @Test
    public void pagesThroughEveryPhotoFromTheFirstWithoutAPosition() throws Exception {
        // An intent with no position extra must open at page 0.
        Gallery31402_Content activity = TestScreens.detail(
            new Intent(RuntimeEnvironment.getApplication(), Gallery31402_Content.class));
        // There must be one page per entry of the files array.
        assertEquals(activity.getResources().getStringArray(R.array.Gallery31402_photo_files).length,
            activity.pagerAdapter.getCount());
        assertEquals(0, activity.pager.getCurrentItem());

        activity.pager.setCurrentItem(2);
        // Idling the main looper lets the pager build and attach page 2 before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertShowsPhoto(activity, 2);
    }

    @Test
    public void captionsStartHiddenAndTheSavedStateComesBack() {
        ActivityController<Gallery31402_Content> controller =
            Robolectric.buildActivity(Gallery31402_Content.class, TestScreens.detailIntent(1)).setup();
        assertEquals(View.GONE, page(controller.get(), 1).findViewById(R.id.caption).getVisibility());

        Bundle saved = new Bundle();
        controller.saveInstanceState(saved);
        // Because getBoolean defaults to true here, the assert also fails if CaptionState was
        // never written.
        assertFalse(saved.getBoolean("CaptionState", true));

        // Flipping the saved flag and re-creating from it must show the caption, which proves the
        // flag is read back.
        saved.putBoolean("CaptionState", true);
        Gallery31402_Content recreated = Robolectric.buildActivity(Gallery31402_Content.class,
            TestScreens.detailIntent(1)).setup(saved).get();
        assertEquals(View.VISIBLE, page(recreated, 1).findViewById(R.id.caption).getVisibility());
    }

    @Test
    public void menusOfferShareAndWallpaperButNoCaptions() throws Exception {
        // A market app is installed first, so that one exists when the menus are built.
        TestScreens.installMarketApp();
        Gallery31402_Content activity = TestScreens.detail(TestScreens.detailIntent(0));
        Menu options = shadowOf(activity).getOptionsMenu();
        // The options menu must lack a captions item but have a wallpaper item, and share must
        // carry an icon.
        assertNull(options.findItem(R.id.captions));
        assertNotNull(options.findItem(R.id.set_as_wallpaper));
        assertNotNull(options.findItem(R.id.share).getIcon());

        // Long-pressing the photo view yields the context menu that the page registered.
        ContextMenuBuilder menu = TestScreens.longPress(page(activity, 0).findViewById(R.id.photo));
        assertEquals(activity.getString(R.string.photo_context_menu_title), menu.getHeaderTitle().toString());
        // Order matters: wallpaper must be item 0 and share item 1.
        assertEquals(activity.getString(R.string.photo_context_menu_wallpaper), menu.getItem(0).getTitle().toString());
        assertEquals(activity.getString(R.string.photo_context_menu_share), menu.getItem(1).getTitle().toString());
    }
}
