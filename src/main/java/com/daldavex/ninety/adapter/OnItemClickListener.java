/*
 * Callback receiving the clicked view and its adapter position.
 */
package com.daldavex.ninety.adapter;

import android.view.View;

public interface OnItemClickListener {
    public void onItemClick(View view, int position);
}
