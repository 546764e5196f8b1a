/*
 * A single callback that gets the adapter position of a tapped item.
 */
package com.mivorio.dev230101.app316888;

/**
 * Told which adapter position was tapped.
 */
public interface OnItemClickListener {
    void onItemClicked(int position);
}
