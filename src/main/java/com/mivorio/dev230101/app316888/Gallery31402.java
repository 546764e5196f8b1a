/*
 * Shows a grid of photo thumbnails bundled as assets and lets the user open one, share it or set
 * it as wallpaper. onCreate sizes square columns from the display, and PhotoAdapter fills each
 * cell from a string array of file names under Gallery31402/gallery_0/. A tap opens the
 * Gallery31402_Content activity at that position. A long press builds a context menu whose group
 * id picks the action and whose item id carries the position. Setting a wallpaper first needs
 * WRITE_EXTERNAL_STORAGE, with the position held in pendingPosition until the permission result
 * arrives, and wallpaperPending links a direct setStream call to the toast shown by
 * WallpaperReceiver.
 */
package com.mivorio.dev230101.app316888;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery31402 extends MivorioActivity implements
    OnItemClickListener
{
  /**
   * Binds the names in the Gallery31402_photo_index_files array to square thumbnail cells. The
   * item count is that array's length, read once when the adapter is built.
   */
  public static final class PhotoAdapter extends android.support.v7.widget.RecyclerView.Adapter {

    private final LayoutInflater inflater;
    private BitmapCache imageLoader = null;
    /**
     * Side in pixels of every square thumbnail, handed to each view holder.
     */
    private int thumbWidth;
    private OnItemClickListener clickListener;


    public PhotoAdapter(Context context, int width, OnItemClickListener itemClickListener) {
      inflater = LayoutInflater.from(context);
      imageLoader = BitmapCache.getInstance(context);
      resources = context.getResources();
      // Field initializers run before the constructor body, so photoFilesArrayRes already holds
      // its array id when it is read here.
      photoFiles = resources.getStringArray(photoFilesArrayRes);
      thumbWidth = width;
      clickListener = itemClickListener;
    }

    @Override
    public android.support.v7.widget.RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // attachToRoot is false because RecyclerView adds the returned view to the parent itself.
      View v = LayoutInflater.from(parent.getContext())
          .inflate(R.layout.index_grid_entry, parent, false);

      return new PhotoViewHolder(v, thumbWidth, clickListener);
    }

    @Override
    public void onBindViewHolder(android.support.v7.widget.RecyclerView.ViewHolder holder, int position) {
      PhotoViewHolder pvh = (PhotoViewHolder) holder;
      if (pvh != null && pvh.thumbnail != null) {
        String thumbPath = "Gallery31402/gallery_0/" + photoFiles[position];

        ImageLoadCallback cb = new ImageLoadCallback(pvh.thumbnail, thumbPath);
        // The tag is set before the cache lookup and cleared only when get returns a drawable at
        // once. When get returns null, the tag keeps the path that was handed to the callback
        // built above.
        pvh.thumbnail.setTag(thumbPath);

        BitmapDrawable imageDrawable = imageLoader.get(thumbPath, cb);
        if (imageDrawable != null) {
          pvh.thumbnail.setImageDrawable(imageDrawable);
          pvh.thumbnail.setTag(null);
        }
      }
    }

    @Override
    public int getItemCount() {
      return photoFiles.length;
    }

    Resources resources;
    String[] photoFiles;
    int photoFilesArrayRes = R.array.Gallery31402_photo_index_files;

    /**
     * Holds one grid cell, forwards taps to the listener and builds the long-press menu for its
     * position.
     */
    public static final class PhotoViewHolder extends android.support.v7.widget.RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener{
      ImageView thumbnail = null;
      private OnItemClickListener clickListener;

      public PhotoViewHolder(View itemView, int thumbWidth, OnItemClickListener itemClickListener) {
        super(itemView);
        clickListener = itemClickListener;
        itemView.setOnClickListener(this);

        // The context menu listener is attached only when at least one menu action is enabled, so
        // with both flags false a long press shows no menu.
        if (wallpaperEnabled || shareEnabled) {
          itemView.setOnCreateContextMenuListener(this);
        }

        thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
        if (thumbnail != null) {
          // Width and height are both thumbWidth, which keeps every cell square at the column
          // width computed in onCreate.
          thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbWidth, thumbWidth));
        }
      }
      @Override
      public void onClick(View view) {
        if (clickListener != null) {
          // getAdapterPosition can be RecyclerView.NO_POSITION while the holder is detached, and
          // that value is passed on unchanged.
          int position = getAdapterPosition(); // gets item position
          clickListener.onItemClicked(position);
        }
      }

      @Override
      public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        int ndx = getAdapterPosition();
        menu.setHeaderTitle(R.string.photo_context_menu_title);

        if (wallpaperEnabled) {
          // The group id selects the action in onContextItemSelected (1 for wallpaper, 3 for
          // share) and the item id carries the adapter position.
          menu.add(1, ndx, 0, R.string.photo_context_menu_wallpaper);
        }

        if (shareEnabled) {
          menu.add(3, ndx, 0, R.string.photo_context_menu_share);
        }
      }
    }
  }

  /**
   * Set once in the static initializer and read by the view holders and by every wallpaper path.
   */
  private static boolean wallpaperEnabled;
  private static boolean shareEnabled;
  private static MivorioActivity.ThemeChecker parentChecker;

  /**
   * Set to 2 before a permission request, and matched by case 2 in onRequestPermissionsResult.
   */
  int permissionRequestCode;

  /**
   * Position waiting for the storage permission result before its wallpaper is set.
   */
  private int pendingPosition;

  protected RecyclerView recyclerView;
  PhotoAdapter adapter;
  protected RecyclerView.LayoutManager layoutManager;
  int themeResId = -1;

  private int savedIndex = -1;
  /**
   * True between a direct setStream call and the next wallpaper-changed broadcast, so the success
   * toast appears only for a change this activity started.
   */
  private boolean wallpaperPending = false;
  private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

  /**
   * onCreate overwrites columnWidth and columnCount from the display size. layoutType 1 selects
   * the grid layout.
   */
  private int columnWidth = 0;
  private int columnCount = 0;
  private int layoutType = 1;

  private Uri exportPhoto(int ndx, boolean privately) {
    String photoPath = assetPath(ndx);
    if ("" != photoPath) {
      Uri assetUri = Uri.parse(photoPath);
      if (assetUri != null) {
        String fileName = assetUri.getLastPathSegment();
        // For a last path segment of beach.png, ext becomes .png.
        String ext = fileName.substring(fileName.lastIndexOf("."));
        File photoFolder = null;
        // A private export is always named "wallpaper" plus the original extension.
        // setWallpaperFromIntent passes wallpaperEnabled here.
        if (privately) {
          if ((fileName == null) || ("".equals(fileName))) {
            fileName = "wallpaper";
            ext = ".jpg";
          } else {
            ext = fileName.substring(fileName.lastIndexOf("."));
            fileName = "wallpaper";
          }
        } else {
          if ((fileName == null) || ("".equals(fileName))) {
            fileName = "image";
            ext = ".jpg";
          }
        }

        // FROYO is API 8, the first level with getExternalStoragePublicDirectory. Older versions
        // build the same folder path by hand.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
          photoFolder = new File(Environment.getExternalStoragePublicDirectory(
              Environment.DIRECTORY_PICTURES), File.separator + "White Wallpapers");
        } else {
          photoFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" +
              File.separator + "White Wallpapers");
        }

        if (!photoFolder.exists()) {
          // Creates the folder and any missing parents on the first export.
          photoFolder.mkdirs();
        }

        Uri destUri = null;
        File destFile = null;
        String destPath = photoFolder.getAbsolutePath();

        // if it exists with that name... change file name...
        if (destPath != null) {
          destPath = uniqueFileName(destPath, fileName, ext);
        }

        if (destPath != null) {
          destUri = Uri.parse(destPath);
          if (destUri != null) {
            destFile = new File(destUri.getPath());
          }
        }

        if (destFile != null) {
          try {
            // openFd throws an IOException for an asset stored compressed, and that exception
            // reaches the catch below.
            copyAsset(getResources().getAssets().openFd(photoPath), destFile);
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            mediaScanIntent.setData(destUri);
            // The scan broadcast asks the media store to index the new file so that
            // findOrInsertMediaUri can later find it.
            sendBroadcast(mediaScanIntent);

          } catch (IOException e) {
            e.printStackTrace();
            // Removes a partly written copy so no broken image stays in the pictures folder.
            destFile.delete();

          }
        }

        // destUri is returned even when the copy threw, but a failed copy is deleted.
        // findOrInsertMediaUri then returns null because the file does not exist.
        return destUri;
      }
    }

    return null;
  }

  /**
   * Looks up the media store content URI of the given file, inserting a new
   * entry when none is found and the file exists.
   *
   * @param context - the current context
   * @param imageFile - the file to look up
   *
   * @return the content URI, or null
   */
  private static Uri findOrInsertMediaUri(Context context, File imageFile) {
    final String filePath = imageFile.getAbsolutePath();
    Cursor cursor = context.getContentResolver().query(
        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Media._ID },
        MediaStore.Images.Media.DATA + "=? ", new String[] { filePath }, null);
    // A matching row means the file is already indexed, and its id is read from the first row.
    if (cursor != null && cursor.moveToFirst()) {
      int id = cursor.getInt(cursor
          .getColumnIndex(MediaStore.MediaColumns._ID));
      cursor.close();
      Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
      // Appending the id yields a content URI for the image under the external images collection.
      return Uri.withAppendedPath(baseUri, "" + id);
    } else {
      if (cursor != null) {
        cursor.close();
      }
      // A row is inserted only for a file that exists, so a copy that was deleted after a failure
      // returns null.
      if (imageFile.exists()) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, filePath);
        return context.getContentResolver().insert(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
      } else {
        return null;
      }
    }
  }

  private static String uniqueFileName(String path, String fileName, String ext) {
    File f;
    String result = path + File.separator + fileName + ext;

    int ndx = 0;
    f = new File(path, fileName + ext);
    do {
      ndx++;
      if (f.exists()) {
        f = new File(path, fileName + ndx + ext);
        result = path + File.separator + fileName + ndx + ext;
      } else {
        break;
      }
    } while (f.exists());

    return "file://" + result;
  }

  /**
   * Streams the asset into destFile in 8 KiB chunks. Any read, write or close failure is printed
   * and rethrown so that the caller can delete the file.
   */
  private static void copyAsset(AssetFileDescriptor assetFd, File destFile) throws IOException {
    InputStream in = null;
    OutputStream out = null;
    try {
      in = new BufferedInputStream(assetFd.createInputStream());
      out = new BufferedOutputStream(new FileOutputStream(destFile));

      byte[] buf = new byte[8192];
      int len;
      while ((len = in.read(buf)) != -1) {
        out.write(buf, 0, len);
      }
    } catch (IOException e) {
      e.printStackTrace();
      throw e;
    } finally {
      // Closing out also flushes the last buffered bytes, so a close failure means the copy may be
      // incomplete and is rethrown.
      try {
        if (in != null) {
          in.close();
        }
        if (out != null) {
          out.close();
        }
      } catch (IOException e) {
        e.printStackTrace();
        throw e;
      }
    }
  }

  /**
   * Reads the Gallery31402_photo_files array, not the array the adapter shows. An empty entry
   * yields an empty string, and an index outside the array throws ArrayIndexOutOfBoundsException.
   */
  private String assetPath(int index) {
    String[] photoFiles = getResources().getStringArray(R.array.Gallery31402_photo_files);
    if (!"".equals(photoFiles[index])) {
      return "Gallery31402/gallery_0/" + photoFiles[index];
    }
    return "";
  }

  /**
   * Sets the photo at ndx as wallpaper, either through an external app or directly through
   * WallpaperManager. It does nothing when wallpaperEnabled is false.
   */
  private void setAsWallpaper(int ndx) {
    if (wallpaperEnabled) {
      // From API 9, or on a legacy version without setStream, the photo goes to an external "set
      // as" app. Otherwise WallpaperManager sets it directly.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD ||WallpaperCompat.isLegacy()) {
        setWallpaperFromIntent(ndx);
      } else {
        String assetPath = assetPath(ndx);
        if (assetPath != "") {
          try {
            // Raised before setStream so that the ACTION_WALLPAPER_CHANGED broadcast that follows
            // makes WallpaperReceiver show the success toast.
            wallpaperPending = true;
            InputStream wallpaperAsset = getResources().getAssets().open(assetPath);
            try {
              WallpaperManager.getInstance(this).setStream(wallpaperAsset);
            } finally {
              wallpaperAsset.close();
            }

            getActivityTitleForAnalytics();

          } catch (IOException e) {
            // Cleared on failure so that a later unrelated wallpaper change does not show a
            // success toast.
            wallpaperPending = false;
            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
          }
        }
      }
    }
  }

  /**
   * Exports a copy of the photo, resolves its media store content URI and offers it to apps
   * through an ACTION_ATTACH_DATA chooser. When the URI is null, nothing is shown.
   */
  private void setWallpaperFromIntent(int ndx) {
    if (wallpaperEnabled) {
      String assetPath = assetPath(ndx);
      if (assetPath != "") {
        // wallpaperEnabled is true here because of the check above, so the export uses the private
        // wallpaper name.
        Uri photoUri = exportPhoto(ndx, wallpaperEnabled);

        Uri wallpaperUri = findOrInsertMediaUri(this, new File(photoUri.getPath()));
        if (wallpaperUri != null) {
          Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
          wallpaperIntent.setDataAndType(wallpaperUri, "image/*");
          wallpaperIntent.putExtra("mimeType", "image/*");
          // The grant flags let the chosen app open the content URI without its own storage
          // permission.
          wallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

          Intent chooserIntent = Intent.createChooser(wallpaperIntent, getString(R.string.set_as_chooser_title));
          // NEW_TASK lets the chooser start as a separate task.
          chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

          getActivityTitleForAnalytics();

          try {
            startActivity(chooserIntent);

          } catch (android.content.ActivityNotFoundException ex) {
            // No app handles ATTACH_DATA. The code redirects to the wallpaper picker or sets the
            // stream directly.
            if (WallpaperCompat.shouldRedirect()) {
              WallpaperCompat.redirect(this);
            } else {
              try {
                if (assetPath != "") {
                  try {
                    wallpaperPending = true;
                    InputStream wallpaperAsset = getResources().getAssets().open(assetPath);
                    try {
                      WallpaperManager.getInstance(this).setStream(wallpaperAsset);
                    } finally {
                      wallpaperAsset.close();
                    }

                    getActivityTitleForAnalytics();

                  } catch (IOException e) {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                  }
                }
              } catch (NullPointerException ignored) {
              }
            }
          }
        }
      }
    }
  }

  /**
   * Opens the detail activity at the tapped position. The class is loaded by name, so if it cannot
   * be found the tap does nothing.
   */
  @Override
  public final void onItemClicked(int position) {
    Intent intent;

    try {
      Class<?> cls = Class.forName("com.mivorio.dev230101.app316888.Gallery31402_Content");
      intent = new Intent(this, cls);

    } catch (ClassNotFoundException e) {
      return;
    }

    // CLEAR_TOP reuses an existing detail activity in the back stack rather than stacking a new
    // copy.
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    intent.putExtra("index_position", position);

    ActivityLauncher.launch(this, intent);
  }

  @Override
  protected String getActivityTitleForAnalytics() {
    return getString(R.string.Gallery31402_activity_title);
  }

  @Override
  protected String getActivityTypeForAnalytics() {
    return "Photo Index";
  }
  @Override
  protected boolean getHandleCustomWindowColor() {
    return false;
  }

  @Override
  public String[] getParentClassNamesArray() {
    return getResources().getStringArray(R.array.activity_000_classes);
  }

  @Override
  protected boolean isDetailActivity() {
    return false;
  }

  @Override
  protected boolean isParentReachable() {
    return parentChecker.check(this, "material");
  }

  @Override
  protected boolean isToolbarEnabled() {
    return true;
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  @Override
  public boolean onContextItemSelected(MenuItem item) {
    // The item id is the adapter position set in onCreateContextMenu, so NO_POSITION means the
    // cell was detached and the item goes to super.
    int ndx = item.getItemId();
    if (ndx == RecyclerView.NO_POSITION) {
      return super.onContextItemSelected(item);
    }

    switch (item.getGroupId()) {
      case 1: { // Set As Wallpaper
        if (wallpaperEnabled) {
          // The request code is stored in a field because the rationale dialog's listener reads it
          // later.
          this.permissionRequestCode = 2;
          pendingPosition = ndx;
          int permissionCheck = android.support.v4.content.ContextCompat.checkSelfPermission(
              this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

          if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            // Explains the request first. Only the positive button asks for the permission, and
            // cancel leaves the position pending with no further action.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
              final String message = getString(R.string.file_save_permission_request);
              final DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int whichButton) {
                  if (whichButton == DialogInterface.BUTTON_POSITIVE) {
                    ActivityCompat.requestPermissions(Gallery31402.this,
                        new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                        permissionRequestCode);
                  }
                }
              };

              android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
              builder.setMessage(message).setPositiveButton(android.R.string.ok, clickListener).setNegativeButton(android.R.string.cancel, clickListener).create().show();

            } else {
              ActivityCompat.requestPermissions(this,
                  new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                  permissionRequestCode);
            }
          } else {
            // With the permission already granted, the wallpaper is set at once and no request is
            // made.
            setAsWallpaper(pendingPosition);
          }
        }

      }
      return true;

      // Group 2 is consumed without action, and the menu built in PhotoViewHolder adds no item to
      // it.
      case 2:
      return true;

      case 3: { // Share
        if (shareEnabled) {
          Intent shareIntent = new Intent(Intent.ACTION_SEND);
          shareIntent.setType("image/jpeg");

          String assetPath = assetPath(ndx);
          if (assetPath != "") {
            String assetUri = "content://com.mivorio.dev230101.app316888.provider.FileAssetProvider/";
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(assetUri.concat(assetPath)));
            shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
          } else {
            shareIntent = null;
          }

          if (shareIntent != null) {
            startActivity(shareIntent);
          }
        }

      }
      return true;
    }

    return super.onContextItemSelected(item);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
    // Registered here and unregistered in onDestroy, so the receiver lives as long as the
    // activity.
    registerReceiver(this.wallpaperReceiver, intentFilter);
    if (this.themeResId == -1)
      this.themeResId = ThemeResolver.resolve(this);
    setToolbarTitle(R.string.Gallery31402_activity_title);
    recyclerView = (RecyclerView) findViewById(R.id.recycler);
    if (recyclerView != null) {

      Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
      // Column width starts at a third of the shorter side and the count rounds up. On 1000x1800,
      // width is 333, 1000/333 is 3, and 3 < 3.003 makes the count 4, giving a final width of 250.
      // On 1080x1920 the count stays 3 and the width stays 360.
      int width = Math.min(display.getWidth() / 3, display.getHeight() / 3);

      columnWidth = width;
      columnCount = display.getWidth() / columnWidth;
      if (columnCount < (double) display.getWidth() / columnWidth) {
        columnCount++;
      }

      // Recomputed so that the columns fill the display width exactly and leave no gap.
      columnWidth = display.getWidth() / columnCount;

      recyclerView.setHasFixedSize(true);
      // layoutType is 1 as initialized, so the grid branch runs.
      switch (layoutType) {
        case 0:
          layoutManager = new LinearLayoutManager(this);
          break;
        case 1:
          layoutManager = new GridLayoutManager(this, columnCount);
          break;
        default:
          layoutManager = new LinearLayoutManager(this);
          break;
      }

      recyclerView.setLayoutManager(layoutManager);
      adapter = new PhotoAdapter(this, columnWidth, this);
      if (layoutType == 1) {
        // The spacing decoration is added only for the grid layout.
        recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0f));
      }
      recyclerView.setAdapter(adapter);
    }

    AdBanner.load(this, (LinearLayout) findViewById(R.id.contentAdLayout));


  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public void onDelayedAdLoad() {
    super.onDelayedAdLoad();

    AdBanner.load(this, (LinearLayout) findViewById(R.id.contentAdLayout));
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Pairs with registerReceiver in onCreate.
    unregisterReceiver(this.wallpaperReceiver);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    switch (requestCode) {
      case 2:
        // An empty result array, as when the request is cancelled, or a denial leaves the pending
        // position unused.
        if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) break;

        setAsWallpaper(pendingPosition);
        break;
      default:
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onStart() {
    super.onStart();
  }

  @Override
  public void onStop() {
    super.onStop();
  }

  @Override
  protected void setContentView() {
    setContentView(R.layout.photo_index_main);
  }

  /**
   * An inner class, so it reads and clears the enclosing activity's wallpaperPending flag. This
   * shows one toast per direct setStream call.
   */
  final class WallpaperReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
      if (Gallery31402.this.wallpaperPending) {
        Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();

        Gallery31402.this.wallpaperPending = false;
      }
    }
  }

  static {
      // wallpaperEnabled is true exactly when MarketIntents.isAvailable() returns false. It gates
      // the wallpaper menu entry and every wallpaper path.
      wallpaperEnabled = !MarketIntents.isAvailable();
      // Sharing is always on, so the share menu item is added to every context menu.
      shareEnabled = true;
      parentChecker = new MivorioActivity.ThemeChecker();
  }
}
