// Stand-in for an Android 16 class. Robolectric 4.18.1's wallpaper shadow names it in its methods,
// and SDK 35 lacks it, so WallpaperManager cannot load in the tests without this empty class.
package android.app.wallpaper;

/**
 * Keep the package and class name as written; the class needs no members.
 */
public final class WallpaperDescription {
}
