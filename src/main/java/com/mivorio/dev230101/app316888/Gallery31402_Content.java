/*
 * Shows the photos bundled under the app's assets as a swipeable pager, one PhotoViewerFragment
 * per entry of the photo file, title and caption string arrays. From the options or context menu
 * the user can show or hide captions on every live page, share the current photo, or set it as
 * wallpaper. Sharing copies the asset into private storage and offers it through a file provider.
 * Setting a wallpaper first asks for storage permission, then either streams the asset to
 * WallpaperManager or exports it to the public pictures folder and offers it through an
 * ACTION_ATTACH_DATA chooser. The wallpaperPending flag links those wallpaper paths to the
 * receiver registered in onCreate, which shows one success toast when the system reports that the
 * wallpaper changed.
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
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery31402_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
	
	/**
	 * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
	 */
	private static final int WALLPAPER_PERMISSION_REQUEST = 2;
	
	PhotoViewPager pager;
	PhotoPagerAdapter pagerAdapter;
	int pendingIndex = -1;
	/**
	 * While true, onCreate opens the pager at the page given by the "index_position" intent extra.
	 */
	private boolean restoreIndex = true;
	/**
	 * Read once per instance from MarketIntents.isAvailable(). When false, the wallpaper menu item
	 * is removed, its context entry is not added, and both wallpaper methods do nothing.
	 */
	private boolean wallpaperEnabled = MarketIntents.isAvailable();
	private boolean shareEnabled = true;
	/**
	 * When false, the captions menu item is removed, and captions start hidden on a fresh launch.
	 */
	private boolean captionsEnabled = false;
	/**
	 * Set by requestWallpaperPermission and read later by the rationale dialog's callback, which
	 * runs after that method has returned.
	 */
	private int permissionRequestCode;
	
	private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
	/**
	 * Set to true just before a stream is handed to WallpaperManager. It is cleared either when
	 * that call fails or by WallpaperSetReceiver after it shows the success toast.
	 */
	private boolean wallpaperPending = false;
	
	private static final ThemeChecker themeChecker = new ThemeChecker();

	/**
	 * Field initializers run in declaration order, so this copies the already-assigned
	 * captionsEnabled value. It is read by every new fragment in getItem and flipped by the
	 * captions menu item.
	 */
	private boolean captionVisible = captionsEnabled;
	
	private BitmapCache bitmapCache = null;
	

	
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
    
        super.onCreate(savedInstanceState);     
            
		// set the app title
		setToolbarTitle(R.string.Gallery31402_activity_title);
		
		// setup fields
		captionVisible = (savedInstanceState!=null ? savedInstanceState.getBoolean("CaptionState", true) : captionsEnabled);
		
		// Must be created before the adapter exists, because getItem passes this cache into every
		// fragment.
		bitmapCache = BitmapCache.create(this);
		
		IntentFilter wallpaperIntentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Paired with unregisterReceiver in onDestroy; the two calls must stay in matching
		// lifecycle callbacks.
		registerReceiver(wallpaperReceiver, wallpaperIntentFilter);
		
        // populate data
        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        pager = (PhotoViewPager)findViewById(R.id.pager);
        // Converts a 16dp gap between pages to pixels, so at a density of 2.0 the margin is 32px.
        pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(this);
        

        // figure out the initial photo to show
        if (restoreIndex) {
	        int index = -1;
	        Bundle extras = getIntent().getExtras();
	        if (extras != null) {
	        	// The default of -1 means no starting page was supplied, and the pager then stays
	        	// on its default page.
	        	index = extras.getInt("index_position", -1);
	        } 
	        if (index != -1) {
	        	// false jumps straight to the page without a scroll animation.
	        	pager.setCurrentItem(index, false);
	        }
	    }
		

		AdBanner.show(this, (LinearLayout)findViewById(R.id.contentAdLayout), AdPlacements.Banner.CONTENT);
		
    }

    @Override
    public void onDelayedAdLoad() {
    	super.onDelayedAdLoad();
    	
		AdBanner.show(this, (LinearLayout)findViewById(R.id.contentAdLayout), AdPlacements.Banner.CONTENT);

    }
    
    @Override
    public void onDestroy() {
    	super.onDestroy();
    	
    	unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public void onStart() {
    	super.onStart();

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
    	if (savedInstanceState != null) {
    		// Uses the same key and default as onCreate, so both restore paths agree.
    		captionVisible = savedInstanceState.getBoolean("CaptionState", true);
    	}
    	
    	super.onRestoreInstanceState(savedInstanceState);
    }
    
    @Override
    public void onSaveInstanceState(Bundle state) {
    	super.onSaveInstanceState(state);
    	
    	if (state != null) {
    		// Written under the key that onCreate and onRestoreInstanceState read back.
    		state.putBoolean("CaptionState", captionVisible);
    	}
    }
    
    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_main);
     
    }
    
    @Override
    protected boolean isParentReachable() {
    	return themeChecker.check(this, "material");
    }

    @Override
    protected boolean isDetailActivity() {
    	return true;
    }
    
    @Override
    protected int getDetailOverridesResId() {
    	int overrides = super.getDetailOverridesResId();
    	// Swaps each unpinned detail style for its pinned counterpart; any other style is returned
    	// unchanged.
    	if (overrides == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
    		overrides = R.style.DetailOverrides_PinnedWithBackgroundImage;
    	} else if (overrides == R.style.DetailOverrides_UnpinnedNoImage) {
    		overrides = R.style.DetailOverrides_PinnedNoImage;
    	}
    	return overrides;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
    	return false;
    }
    
    @Override
    protected boolean isToolbarEnabled() {
    	return true;
    }
    
    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes); 
    }
    
    @Override
    public void onPause() {
    	super.onPause();
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    }
    
    @Override
    
    public void onStop() {
    	super.onStop();
    }
    
    @Override
    public void onBackPressed() {
		super.onBackPressed();
    }
    
    @Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery31402_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo";
	}

    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
    	if (menu != null) {
	    	// Inflates the full menu, then removes the items whose feature flags are off. The
	    	// share item is added here in code with an always-visible icon.
	    	if (!captionsEnabled) {
	    		menu.removeItem(R.id.captions);
	    	}
	    	if (!wallpaperEnabled) {
	    		menu.removeItem(R.id.set_as_wallpaper);
	    	}
    	}
    	if (shareEnabled) {
    		MenuItem menuItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
        	if (menuItem != null) {
        		menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        		menuItem.setIcon(R.drawable.ic_share_black_24dp);
        	}
    	}
    	return super.onCreateOptionsMenu(menu);    	
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	switch (item.getItemId()) {
    	case R.id.captions:
    		captionVisible = !captionVisible;
    		// The current page is updated through refreshFragment with animation, which can also
    		// instantiate it. Other pages are changed without animation, and only those whose weak
    		// reference still returns a fragment.
    		int currentItemIndex = pager.getCurrentItem();
			refreshFragment(currentItemIndex, captionVisible, true);
    		for (int index=0; index<pagerAdapter.getCount(); index++) {
	    		WeakReference<Fragment> reference = pagerAdapter.fragments.get(index);
	    		PhotoViewerFragment fragment = (PhotoViewerFragment)(reference != null ? reference.get() : null);
	    		if (index != currentItemIndex && fragment != null) {
	    			fragment.setCaptionState(captionVisible, false);
	    		}
	    	}
    		return true;
    	case R.id.set_as_wallpaper:
    		requestWallpaperPermission();
    		return true;
    	case R.id.share:
    		Intent shareChooser = createShareChooser(pager.getCurrentItem());
    		if (shareChooser != null) {
    			startActivity(shareChooser);
    		}
    		return true;
    	default:
    		return super.onOptionsItemSelected(item);
    	}
	}
   
    @Override
    public boolean onContextItemSelected(MenuItem item) {
    	boolean result = false;
    	
    	int currentItem = pager.getCurrentItem();
    	if (currentItem != -1) {
	    	switch (item.getGroupId()) {
	    	// Group ids match onCreateContextMenu: 1 is wallpaper and 3 is share. Group 2 is
	    	// consumed with no action.
	    	case 1:
		    	if (wallpaperEnabled) {
		    		requestWallpaperPermission();
		    	}
	    		result = true;
	    		break;
	    	case 2:
	    		result = true;
	    		break;
	    	case 3:
	    		if (shareEnabled) {
		    		Intent intent = createShareChooser(currentItem);
		    		if (intent != null) {
	    				startActivity(intent);
	    			}
	    		}
	    		result = true;
	    		break;
	    	default:
	    		result = super.onContextItemSelected(item);
	    		break;
	    	}
    	} else {
    		result = super.onContextItemSelected(item);
    	}
    	return result;
    }
    
    
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
    	super.onCreateContextMenu(menu, v, menuInfo);
    	
    	menu.setHeaderTitle(R.string.photo_context_menu_title);
    	if (wallpaperEnabled) {
    		menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
    	}
    	if (shareEnabled) {
    		menu.add(3, 0, 0, R.string.photo_context_menu_share);
    	}
    }
    
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    	
    	switch (requestCode) {
    	case WALLPAPER_PERMISSION_REQUEST:
    		
    		// An empty result array means the request ended without an answer, so nothing is done.
    		// On a grant, the wallpaper comes from the page shown now, not the one shown when
    		// permission was asked.
    		if (grantResults.length > 0) {
	    		if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
	    			setWallpaperFromAssets(pager.getCurrentItem());
	    		}
    		}
    		break;
    	default:
    		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    		break;
    	}
    }
    
    private void requestWallpaperPermission() {
    	permissionRequestCode = WALLPAPER_PERMISSION_REQUEST;
    	
    	// Write access is checked because the intent path exports the photo to the public pictures
    	// folder. If access is already granted, the wallpaper is set at once.
    	int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

		if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
			// Shows the explanation first. The dialog uses one listener for both buttons, and only
			// the positive button goes on to request the permission.
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				// need to ask permission but explain first
				showConfirmDialog(getString(R.string.file_save_permission_request), 
    					new DialogInterface.OnClickListener() {
	    					@Override
	    		    		public final void onClick(DialogInterface dialog, int which) {
	    						if (which == DialogInterface.BUTTON_POSITIVE) {
	    					    	ActivityCompat.requestPermissions(Gallery31402_Content.this,
	    				                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
	    				                    permissionRequestCode);
	    						}
	    					}
	    		    	});
			} else {
				ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, WALLPAPER_PERMISSION_REQUEST);
			}
		} else {
			setWallpaperFromAssets(pager.getCurrentItem());
		}
    }
    
	private void refreshFragment(int currentItemIndex, boolean status, boolean animated) {
		// This bounds check is needed because onPageScrolled passes position+1, which is past the
		// end while dragging on the last page.
		if (currentItemIndex >= 0 && currentItemIndex < pagerAdapter.getCount()) {
			// The adapter's instantiateItem returns the fragment already held for that position,
			// or creates one through getItem, and records a weak reference to it either way.
			PhotoViewerFragment currentFragment = (PhotoViewerFragment)pagerAdapter.instantiateItem(pager, currentItemIndex);
			if (currentFragment != null) {
				currentFragment.setCaptionState(status, animated);
			}
		}
	}
    
    @Override
	public final void onPageScrollStateChanged(int state) {
		
	}
	

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// During a drag, both the page being left and the page after it get the current caption
		// state. For example, position 3 refreshes pages 3 and 4.
		refreshFragment(position, captionVisible, false);
		refreshFragment((position+1), captionVisible, false);
	}

	@Override
	public final void onPageSelected(int position) {
		pager.d = null;
		refreshFragment(position, captionVisible, false);
	}

	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
    	/**
    	 * Fragments are held weakly and keyed by position, so this map does not keep them alive.
    	 * destroyItem clears an entry's referent but leaves its key in place.
    	 */
    	Map<Integer, WeakReference<Fragment>> fragments
        	= new HashMap<Integer, WeakReference<Fragment>>();
        
        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);

        }

        @Override
        public final int getCount() {
            // The count comes from the file array only. The title and caption arrays are indexed
            // by the same position, so each needs at least as many entries.
            return getResources().getStringArray(R.array.Gallery31402_photo_files).length;
        }

        @Override
        public final Fragment getItem(int position) {
        	Resources res = getResources();
        	if (res != null) {
	            String[] images = res.getStringArray(R.array.Gallery31402_photo_files);
	            String[] titles = res.getStringArray(R.array.Gallery31402_photo_titles);
	            String[] captions = res.getStringArray(R.array.Gallery31402_photo_captions);

	            if (images != null && titles != null && captions != null) {
		            // The asset path prefix matches the one built in photoAssetPath, so sharing
		            // and wallpaper read the same file shown on the page.
		            return PhotoViewerFragment.newInstance(
		                    "Gallery31402/gallery_0/" + images[position],
		                    titles[position],
		                    captions[position],
		                    captionVisible,
		                    bitmapCache);
	            } else {
	            	return null;
	            }
        	} else {
        		return null;
        	}
        }

    	@Override
    	public final Object instantiateItem(ViewGroup container, int position) {
    	    Object obj = super.instantiateItem(container, position);
    	    if (obj != null) {
	    	    PhotoViewerFragment f = (PhotoViewerFragment) obj;      
	    	    
	    	    WeakReference<Fragment> frag = fragments.get(position);

	    	    if(frag != null) {
	    	    	// Clears the previous reference before replacing it, so code that still holds
	    	    	// the old WeakReference gets null.
	    	    	frag.clear(); // Remove all the old references
	    	    }

	    	    fragments.put(position, new WeakReference<Fragment>(f));
    	    }
    	
    	    return obj;
    	}
    	
    	@Override
    	public final void destroyItem(ViewGroup container, int position, Object object) {
    		super.destroyItem(container, position, object);

    	    WeakReference<Fragment> frag = fragments.get(position);

    	    if(frag != null) {
    	    	frag.clear(); // Remove all the old references
    	    }
    	}
    }
    
    /**
     * Looks up the media store row whose DATA column equals the file's absolute path and builds a
     * content URI from its _ID, so id 42 gives EXTERNAL_CONTENT_URI/42. If there is no row but the
     * file exists, a new row is inserted. Otherwise null is returned, and the cursor is closed in
     * every case.
     */
    private static Uri findOrInsertMediaUri(Context context, File imageFile) {
        Uri result = null;
        String path = imageFile.getAbsolutePath();
        String[] projection = { MediaStore.Images.ImageColumns._ID };
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, MediaStore.Images.ImageColumns.DATA + "=? ", new String[] { path }, null);
        if (cursor != null && cursor.moveToFirst()) {
        	int idIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID);
	        int id = cursor.getInt(idIndex);
	        result = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        } else if (imageFile.exists()) {
        	// not yet in the media store so add it
        	ContentValues values = new ContentValues();
        	values.put(MediaStore.Images.ImageColumns.DATA, path);
        	result = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        if (cursor != null) {
        	cursor.close();
        }
        return result;
    }
    
    private static String uniqueFileName(String directory, String filenameBase, String extension) {
    	String result = filenameBase + extension;
    	File targetFile = new File(directory, result);
        int counter = 0;
        while (targetFile.exists()) {
        	counter++;
        	result = filenameBase + counter + extension;
        	targetFile = new File(directory, result);
        }
    	return "file://" + directory + File.separator + result;
    }
    
    /**
     * Copies one asset into the public pictures folder and returns its file URI. The URI is set
     * before the copy, so it is returned whether or not the copy succeeds, but a failed copy is
     * deleted.
     */
    private Uri exportPhoto(int index, boolean wallpaper) {
		File targetFile = null;
		Uri result = null;
		
		String assetName = photoAssetPath(index);
    	if (assetName != "") {
    		Uri assetUri = Uri.parse(assetName);
    		if (assetUri != null) {
    			String assetFileName = assetUri.getLastPathSegment();
    			String filenameBase = assetFileName;
    			// The extension is taken from the last dot, so "sky.png" gives ".png".
    			String extension = assetFileName.substring(assetFileName.lastIndexOf("."));
				if (wallpaper) {
					if (assetFileName != null && !"".equals(assetFileName)) {
						extension = assetFileName.substring(assetFileName.lastIndexOf("."));
						// Wallpaper exports are named "wallpaper" with the asset's extension, so
						// "sky.png" becomes wallpaper.png, or wallpaper1.png if that name is
						// taken.
						filenameBase = "wallpaper";
					} else {
						filenameBase = "wallpaper";
						extension = ".jpg";
					}
				} 
				else if (assetFileName == null || "".equals(assetFileName)) {
					filenameBase = "image";
					extension = ".jpg";
				}
				File picturesFolder;
				// getExternalStoragePublicDirectory exists from FROYO onward. Older systems build
				// the same Pictures path by hand under external storage.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					picturesFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),  
    						File.separator + "White Wallpapers");
				} else {
					picturesFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator +
							"White Wallpapers");
				}
    			
    			if (!picturesFolder.exists()) {
    				// Creates every missing parent directory so that the FileOutputStream in
    				// copyAsset can open the target.
    				picturesFolder.mkdirs();
    			}
    			
    			String newFileName = picturesFolder.getAbsolutePath();
    			if (newFileName != null) {
    				newFileName = uniqueFileName(newFileName, filenameBase, extension);
    			}
    			
    			if (newFileName != null) {
    				result = Uri.parse(newFileName);
    				if (result != null) {
    					targetFile = new File(result.getPath());
    				}
    			}
				if (targetFile != null) {
					try {
						// copy from assets to new file
						AssetFileDescriptor descriptor = getResources().getAssets().openFd(assetName);
						
						copyAsset(descriptor, targetFile);
	            		
						// Asks the media scanner to index the new file so galleries can see it.
						Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result);
	            		sendBroadcast(mediaScanIntent);

					} catch (IOException e) {
						e.printStackTrace();
						targetFile.delete();
					}
				}
    		}
    	}	
		return result;
	}
	
	/**
	 * Copies the asset in 8KB chunks until read returns -1. Both streams are closed in finally,
	 * and any IOException is printed and rethrown so the caller can delete the partial file.
	 */
	private static void copyAsset(AssetFileDescriptor descriptor, File targetFile) throws IOException {
		BufferedInputStream inputStream = null;
		BufferedOutputStream outputStream = null;
		try {
			byte[] buff = new byte[8192];
			int len = 0;
			inputStream = new BufferedInputStream(descriptor.createInputStream());
			outputStream = new BufferedOutputStream(new FileOutputStream(targetFile));
			while ((len = inputStream.read(buff)) != -1) {
				outputStream.write(buff, 0, len);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}
				if (outputStream != null) {
					outputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
		
	}
	
	private void showConfirmDialog(String message, DialogInterface.OnClickListener onClickListener) {
    	// The same listener is attached to OK and Cancel, so the listener must check which button
    	// was pressed.
    	android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
    	builder.setMessage(message).setPositiveButton(android.R.string.ok, onClickListener).setNegativeButton(android.R.string.cancel, onClickListener).create().show();
    }
    
    /**
     * Copies the asset into the app's private files directory, naming it with the current time in
     * milliseconds plus the asset's extension, then shares it through the file provider with
     * authority package name + ".provider". The read grant lets the receiving app open that URI.
     * Any exception returns null, so no chooser is started.
     */
    private Intent buildShareIntent(int index) {
    	Intent sendIntent = null;
    	if (shareEnabled) {
    		sendIntent = new Intent(Intent.ACTION_SEND);
    		sendIntent.setType("image/*");
    	
    		String assetName = photoAssetPath(index);
    		if (assetName != "") {
    			String ext = assetName.substring(assetName.lastIndexOf("."));
    			String filename = System.currentTimeMillis() + ext;
    			File targetFile = new File(getFilesDir(), filename);
    			InputStream in = null;
    			FileOutputStream fos = null;
    			try {
    				in = getAssets().open(assetName);
    				byte[] buffer = new byte[1024];
    				int read;
    				fos = new FileOutputStream(targetFile);
    				// Copying stops when read returns 0 or -1.
    				while((read = in.read(buffer, 0, buffer.length)) > 0){
    					fos.write(buffer, 0, read);
    				}
    				fos.close();
    				in.close();
    				
    				Uri uri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", targetFile);
    	    	
    				sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    				sendIntent.putExtra(Intent.EXTRA_STREAM, uri);    			
    			} catch (Exception e) {
    				sendIntent = null;
    			} finally {
    				try {
    					if (in != null) {
    						in.close();
    					}
    					if (fos != null) {
    						fos.close();
    					}
    				} catch (IOException e) {
    				}
    			}
    		} else {
    			sendIntent = null;
    		}
    	}
    	return sendIntent;
    }
    
    private Intent createShareChooser(int index) {
    	Intent result = null;
    	if (shareEnabled) {
    		Intent shareIntent = buildShareIntent(index);
	    	if (shareIntent != null) {
	    		result = Intent.createChooser(shareIntent, getString(R.string.share_using));
	    	}
    	}
    	return result;
    }
    
    /**
     * Returns an empty string when the index is out of range or the array entry is empty, and
     * callers test for that before using the path.
     */
    private String photoAssetPath(int index) {
    	String assetName = "";
    	Resources res = getResources();
    	String[] assetNames = res.getStringArray(R.array.Gallery31402_photo_files);
    	if (index >= 0 && index < assetNames.length && !"".equals(assetNames[index])) {
    		assetName = "Gallery31402/gallery_0/" + assetNames[index];
    	}
    	return assetName;
    }
    
    private void setWallpaperFromAssets(int index) {
    	if (wallpaperEnabled) {
    		// The asset is streamed straight to WallpaperManager only below GINGERBREAD and when
    		// WallpaperCompat is not legacy. Every other case goes through the intent path.
    		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperCompat.isLegacy()) {
    			String assetName = photoAssetPath(index);
    			if (assetName != "") {
		    		try {
		    			wallpaperPending = true;
				    	InputStream wallpaperStream = getResources().getAssets().open(assetName);
				    	WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
				    	try {
				    		wallpaperManager.setStream(wallpaperStream);
				    	} finally {
				    		wallpaperStream.close();
				    	}
			    	
				    	getActivityTitleForAnalytics();
		    		} catch (IOException e) {
		    			wallpaperPending = false;
						Toast.makeText(Gallery31402_Content.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
    			}
    		} else {
    			setWallpaperViaIntent(index);
    		}
    	}
    }
    
    private void setWallpaperViaIntent(int index) {
    	if (wallpaperEnabled) {
    		String assetName = photoAssetPath(index);
    		if (assetName != "") {
	    		// The exported file's path is used to find or add its media store entry. The
	    		// chooser is offered only when a content URI comes back.
	    		Uri photoUri = exportPhoto(index, wallpaperEnabled);
	    		Uri newMediaUri = findOrInsertMediaUri(this, new File(photoUri.getPath()));
		    	if (newMediaUri != null) {
		    		Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
		    		
		            intent.setDataAndType(newMediaUri, "image/*");
		            intent.putExtra("mimeType", "image/*");
		            // Lets the app that handles the request read and write the media URI.
		            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		            Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
		            // NEW_TASK starts the chooser in its own task.
		            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		            
					getActivityTitleForAnalytics();
		    		try {
		    			startActivity(chooserIntent);
		    		} catch (ActivityNotFoundException e) {
		    			// Runs when no app handles ACTION_ATTACH_DATA. The code either redirects
		    			// through WallpaperCompat or streams the asset directly, as in
		    			// setWallpaperFromAssets.
		    			if (WallpaperCompat.shouldRedirect()) {
		    				WallpaperCompat.redirect(this);
		    			} else {
		    				// fall back to old technique
			    			try {
			    				if (assetName != "") {
				    				try {
				    					wallpaperPending = true;
								    	InputStream wallpaperStream = getResources().getAssets().open(assetName);
								    	WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
								    	try {
								    		wallpaperManager.setStream(wallpaperStream);
								    	} finally {
								    		wallpaperStream.close();
								    	}
	    			    	
								    	getActivityTitleForAnalytics();
				    				} catch (IOException e2) {
				    					wallpaperPending = false;
				    					Toast.makeText(Gallery31402_Content.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				    				}
			    				}
			    			} catch (NullPointerException e1) {
								// ignore
							}
		    			}
		    		}
		    	}
    		}
    	}
    }
    
    /**
     * ACTION_WALLPAPER_CHANGED arrives for any wallpaper change, so the toast is shown only while
     * wallpaperPending is set. Clearing the flag keeps later changes silent.
     */
    final class WallpaperSetReceiver extends BroadcastReceiver {
    	
    	  @Override
    	  public final void onReceive(Context context, Intent intent) {
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
    	  }
        
    }

}
