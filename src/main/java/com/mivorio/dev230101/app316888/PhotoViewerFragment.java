/*
 * Builds one pager page from the arguments set by newInstance. The photo comes from a BitmapCache:
 * straight away on a hit, or later through ImageLoadCallback on a miss. Title and caption come
 * from the same bundle. The caption flag lives in the arguments, so setCaptionState and a later
 * onCreateView agree, and the flag is kept when the fragment is re-created. The photo is
 * registered for a long-press context menu.
 */
package com.mivorio.dev230101.app316888;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the detail screen: a photo with its title and caption.
 */
public class PhotoViewerFragment extends Fragment {
    /**
     * These are the bundle keys; setCaptionState rewrites ARG_CAPTION_VISIBLE in place.
     */
    private static final String ARG_ASSET_PATH = "assetPath";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTION_VISIBLE = "captionVisible";

    /**
     * Only newInstance sets this, so a fragment re-created by the system starts with null here.
     */
    private BitmapCache bitmapCache;
    /**
     * Null until onCreateView runs, which is why setCaptionState checks it before touching the
     * view.
     */
    private View captionView;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
            boolean captionVisible, BitmapCache cache) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_ASSET_PATH, assetPath);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTION_VISIBLE, captionVisible);
        fragment.setArguments(args);
        fragment.bitmapCache = cache;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.photo_viewer, container, false);
        Bundle args = getArguments();
        // A page re-created from saved state has no cache handed to it.
        if (bitmapCache == null) {
            bitmapCache = BitmapCache.getInstance(getActivity());
        }

        ImageView photo = (ImageView) view.findViewById(R.id.photo);
        String assetPath = args.getString(ARG_ASSET_PATH);
        // The tag is set before the lookup, so a callback that fires later finds its own path on
        // the view.
        photo.setTag(assetPath);
        BitmapDrawable drawable = bitmapCache.get(assetPath, new ImageLoadCallback(photo, assetPath));
        if (drawable != null) {
            photo.setImageDrawable(drawable);
            // A hit starts no load, so no callback needs the tag and it is cleared.
            photo.setTag(null);
        }
        registerForContextMenu(photo);

        ((TextView) view.findViewById(R.id.title)).setText(args.getString(ARG_TITLE));
        captionView = view.findViewById(R.id.caption);
        ((TextView) captionView).setText(args.getString(ARG_CAPTION));
        // The starting visibility comes from the arguments, which setCaptionState may have changed
        // before this view existed.
        captionView.setVisibility(args.getBoolean(ARG_CAPTION_VISIBLE) ? View.VISIBLE : View.GONE);
        return view;
    }

    /**
     * Shows or hides the caption, fading when animated. A page without its view yet takes the state
     * when the view is made.
     */
    public void setCaptionState(boolean visible, boolean animated) {
        // The arguments must exist, as newInstance sets them. Writing the flag there keeps it for
        // a view built later and for a re-created fragment.
        getArguments().putBoolean(ARG_CAPTION_VISIBLE, visible);
        if (captionView != null) {
            captionView.setVisibility(visible ? View.VISIBLE : View.GONE);
            // A fade is loaded only on the animated path; the visibility is set the same way
            // either way.
            if (animated) {
                captionView.startAnimation(AnimationUtils.loadAnimation(getActivity(),
                    visible ? android.R.anim.fade_in : android.R.anim.fade_out));
            }
        }
    }
}
