/*
 * Checks sharing from both screens by reading the chooser each activity started and the
 * ACTION_SEND inside it. The index screen's share points at FileAssetProvider with a URI that
 * mirrors the asset path, and the test reads the bytes, type and metadata back through the
 * ContentResolver. The detail screen's share uses the app's own provider authority with a read
 * grant. A missing asset must fail with the app's error text.
 */
package com.mivorio.dev230101.app316888;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.FileNotFoundException;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /** The ACTION_SEND inside the share chooser that the activity started. */
    private static Intent sharedIntent(Activity activity, String type) {
        // getNextStartedActivity removes the intent it returns, so each call yields the next one
        // started.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser title must be the share_using string.
        assertEquals(activity.getString(R.string.share_using), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(type, send.getType());
        return send;
    }

    @Test
    public void indexSharesTheAssetThroughFileAssetProvider() throws Exception {
        Gallery31402 activity = TestScreens.index();
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler);
        // The chosen entry goes straight to onContextItemSelected, as a tap on the real menu
        // would.
        activity.onContextItemSelected(TestScreens.entry(TestScreens.longPress(grid.getChildAt(1)), 3));

        Uri stream = sharedIntent(activity, "image/jpeg").getParcelableExtra(Intent.EXTRA_STREAM);
        // Child 1 maps to photo_2.jpg: the URI path is the asset path under the provider's
        // authority.
        assertEquals("content://com.mivorio.dev230101.app316888.provider.FileAssetProvider/Gallery31402/gallery_0/photo_2.jpg",
            stream.toString());
        ContentResolver resolver = activity.getContentResolver();
        // The provider must stream exactly the asset's bytes.
        assertArrayEquals(TestScreens.photoBytes(activity, 1), TestScreens.read(resolver.openInputStream(stream)));
        assertEquals("image/jpeg", resolver.getType(stream));

        // A null projection must still return the display name, size and MIME type columns.
        Cursor cursor = resolver.query(stream, null, null, null, null);
        assertTrue(cursor.moveToFirst());
        assertEquals("photo_2.jpg", cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME)));
        // The size must equal the asset's byte length.
        assertEquals(TestScreens.photoBytes(activity, 1).length, cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns.SIZE)));
        assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE)));
        cursor.close();
    }

    @Test
    public void detailSharesACopyThroughFileProviderWrapper() throws Exception {
        Gallery31402_Content activity = TestScreens.detail(TestScreens.detailIntent(2));
        // Two shares are made, one from the options menu and one from the photo's context menu,
        // and each leaves its own chooser.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.share));
        View photo = activity.pagerAdapter.fragments.get(2).get().getView().findViewById(R.id.photo);
        activity.onContextItemSelected(TestScreens.entry(TestScreens.longPress(photo), 3));

        // sharedIntent is called twice in order, which consumes both choosers.
        for (Intent send : new Intent[] { sharedIntent(activity, "image/*"), sharedIntent(activity, "image/*") }) {
            Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
            // The authority is the app's own provider, not FileAssetProvider.
            assertEquals(activity.getPackageName() + ".provider", stream.getAuthority());
            // The read grant lets the receiving app open the URI.
            assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
            // Both copies must hold the bytes of photo 2.
            assertArrayEquals(TestScreens.photoBytes(activity, 2), TestScreens.read(activity.getContentResolver().openInputStream(stream)));
        }
    }

    @Test
    public void aMissingAssetCannotBeOpened() {
        // This asset folder has no none.jpg.
        Uri missing = Uri.parse("content://com.mivorio.dev230101.app316888.provider.FileAssetProvider/Gallery31402/gallery_0/none.jpg");
        Activity activity = TestScreens.index();
        try {
            activity.getContentResolver().openInputStream(missing);
            fail();
        } catch (FileNotFoundException e) {
            // The message must be the unable_to_open_file string formatted with the URI.
            assertEquals(activity.getString(R.string.unable_to_open_file, missing), e.getMessage());
        }
    }
}
