/*
 * Tests the Set as wallpaper action on the index and detail screens by triggering it the way a
 * user would, through a long press or the options menu, and then checking its effects through
 * Robolectric shadows. Those effects are a byte copy of the photo under the public Pictures
 * folder, a media-store insert, and an ACTION_ATTACH_DATA chooser. Other tests cover the
 * storage-permission request with code 2, the rationale dialog, the fallback of setting the
 * wallpaper directly with a toast, and the system picker. Each test arranges permissions,
 * resolvable apps and wallpaper rules first, and only then builds the screens.
 */
package com.mivorio.dev230101.app316888;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    private static void grantStorage() {
        // The grant is made on the application, so both screens' permission checks pass. Tests
        // that skip this call go down the request path instead.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
    }

    /** Long-presses thumbnail n of the index and chooses Set as wallpaper. */
    private static void chooseWallpaper(Gallery31402 index, int position) {
        // getChildAt counts laid-out children, not adapter positions. It matches the thumbnail
        // index only because setup() laid out the unscrolled grid from position 0.
        RecyclerView grid = (RecyclerView) index.findViewById(R.id.recycler);
        index.onContextItemSelected(TestScreens.entry(TestScreens.longPress(grid.getChildAt(position)), 1));
    }

    /** Long-presses the detail screen's current photo and chooses Set as wallpaper. */
    private static void chooseWallpaper(Gallery31402_Content detail) {
        // This finds the fragment for the pager's current page, and its view must already exist.
        // setup() in TestScreens.detail ensures that for the page that is showing.
        View photo = detail.pagerAdapter.fragments.get(detail.pager.getCurrentItem()).get().getView().findViewById(R.id.photo);
        detail.onContextItemSelected(TestScreens.entry(TestScreens.longPress(photo), 1));
    }

    /**
     * Checks that photo n was copied to the named file, that the file went into the media store,
     * and that a "set as" chooser was started for its media entry.
     */
    private static void assertSetAsStarted(Activity activity, int position, String fileName) throws Exception {
        File copy = new File(new File(Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_PICTURES), "White Wallpapers"), fileName);
        // The copy must match the asset byte for byte, which proves the photo was copied rather
        // than re-encoded.
        assertArrayEquals(TestScreens.photoBytes(activity, position), TestScreens.read(new FileInputStream(copy)));

        List<ShadowContentResolver.InsertStatement> inserts = shadowOf(activity.getContentResolver()).getInsertStatements();
        // The last insert is checked so that a second save is matched against its own new row. An
        // empty list throws IndexOutOfBoundsException, which also fails the test.
        ShadowContentResolver.InsertStatement insert = inserts.get(inserts.size() - 1);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.getUri());
        assertEquals(copy.getAbsolutePath(), insert.getContentValues().getAsString(MediaStore.Images.Media.DATA));

        // getNextStartedActivity consumes the started-activity queue in order. Anything started
        // earlier must already have been taken, or it would be read here in place of the chooser.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(activity.getString(R.string.set_as_chooser_title), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // The prefix with a trailing slash requires a row appended to the images URI, not the bare
        // table URI.
        assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));
    }

    @Test
    public void indexCopiesThePhotoAndOffersItToASetAsApp() throws Exception {
        grantStorage();
        Gallery31402 index = TestScreens.index();
        chooseWallpaper(index, 0);
        assertSetAsStarted(index, 0, "wallpaper.jpg");
        // Choosing the same photo again must produce wallpaper1.jpg, so an existing copy is never
        // overwritten.
        chooseWallpaper(index, 0);
        assertSetAsStarted(index, 0, "wallpaper1.jpg");
    }

    @Test
    public void indexAsksForStorageFirstAndGoesOnOnlyWhenGranted() throws Exception {
        Gallery31402 index = TestScreens.index();
        chooseWallpaper(index, 1);
        assertEquals(2, shadowOf(index).getLastRequestedPermission().requestCode);
        // Removing the request from the queue means the next check sees only what a permission
        // result starts.
        shadowOf(index).getNextStartedActivity(); // the permission request itself

        index.onRequestPermissionsResult(2, new String[] { STORAGE }, new int[] { PackageManager.PERMISSION_DENIED });
        // A denied result starts nothing, and the chosen photo is not copied.
        assertNull(shadowOf(index).getNextStartedActivity());
        // The grant comes with no new long press, so the screen must still remember position 1
        // from the earlier choice.
        index.onRequestPermissionsResult(2, new String[] { STORAGE }, new int[] { PackageManager.PERMISSION_GRANTED });
        assertSetAsStarted(index, 1, "wallpaper.jpg");
    }

    @Test
    public void detailSetsTheCurrentPhotoFromItsMenus() throws Exception {
        TestScreens.installMarketApp();
        grantStorage();
        Gallery31402_Content detail = TestScreens.detail(TestScreens.detailIntent(2));
        // clickMenuItem returns true only if the options-menu item was handled.
        assertTrue(shadowOf(detail).clickMenuItem(R.id.set_as_wallpaper));
        assertSetAsStarted(detail, 2, "wallpaper.jpg");
        chooseWallpaper(detail);
        assertSetAsStarted(detail, 2, "wallpaper1.jpg");
    }

    @Test
    public void theRationaleDialogRequestsStorageOnlyFromItsPositiveButton() throws Exception {
        TestScreens.installMarketApp();
        // With the rationale flag set, choosing the action shows the dialog instead of requesting
        // storage at once.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        Gallery31402 index = TestScreens.index();
        Gallery31402_Content detail = TestScreens.detail(TestScreens.detailIntent(0));
        for (Activity activity : new Activity[] { index, detail }) {
            // The negative button runs first on each screen, so the null check is made before that
            // screen has ever requested storage.
            for (int button : new int[] { AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE }) {
                if (activity == index) {
                    chooseWallpaper(index, 0);
                } else {
                    chooseWallpaper(detail);
                }
                AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
                assertEquals(activity.getString(R.string.file_save_permission_request),
                    ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
                dialog.getButton(button).performClick();
                // Running the queued main-looper work lets any request posted by the click take
                // place before the check.
                shadowOf(Looper.getMainLooper()).idle();
                if (button == AlertDialog.BUTTON_NEGATIVE) {
                    assertNull(shadowOf(activity).getLastRequestedPermission());
                } else {
                    assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
                }
            }
        }
    }

    @Test
    public void withoutASetAsAppEachScreenSetsTheWallpaperItselfAndToastsOnce() throws Exception {
        TestScreens.installMarketApp();
        grantStorage();
        // With activity checks on, starting an intent that nothing resolves throws, as on a device
        // with no app for it. The set-as chooser then has no target.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Gallery31402 index = TestScreens.index();
        Gallery31402_Content detail = TestScreens.detail(TestScreens.detailIntent(1));

        chooseWallpaper(index, 0);
        chooseWallpaper(detail);
        assertNotNull(shadowOf(WallpaperManager.getInstance(index)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        // Two broadcasts and two screens must give exactly two toasts. An extra or repeated
        // receiver would raise the count.
        for (int i = 0; i < 2; i++) {
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(index.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void whereTheAppMayNotSetWallpaperEachScreenOpensThePicker() throws Exception {
        TestScreens.installMarketApp();
        grantStorage();
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ResolveInfo picker = new ResolveInfo();
        picker.activityInfo = new ActivityInfo();
        picker.activityInfo.packageName = "picker";
        picker.activityInfo.name = "picker.Wallpapers";
        // Under activity checks, ACTION_SET_WALLPAPER must resolve, or starting the picker would
        // throw.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
            .addResolveInfoForIntent(new Intent(Intent.ACTION_SET_WALLPAPER), picker);
        // Turning this off makes the wallpaper manager refuse direct sets, so each screen has to
        // hand off to the picker.
        shadowOf(WallpaperManager.getInstance(RuntimeEnvironment.getApplication())).setIsSetWallpaperAllowed(false);

        Gallery31402 index = TestScreens.index();
        chooseWallpaper(index, 0);
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(index).getNextStartedActivity().getAction());
        Gallery31402_Content detail = TestScreens.detail(TestScreens.detailIntent(1));
        chooseWallpaper(detail);
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(detail).getNextStartedActivity().getAction());
    }
}
