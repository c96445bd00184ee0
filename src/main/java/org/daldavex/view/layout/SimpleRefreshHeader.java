/*
 * Shows a fixed layout as the refresh header: the view comes from inflating the given resource,
 * and each progress callback is empty, so the header never changes while dragging or refreshing.
 */
package org.daldavex.view.layout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SimpleRefreshHeader implements RefreshHeader {
    private int resId;

    private final Context context;

    public SimpleRefreshHeader(Context context ,int resId) {
        this.context = context;
        this.resId = resId;
    }

    @Override
    public View getView(ViewGroup parent) {
        // attachToRoot is false, so the parent only supplies layout params; the caller must add
        // the view itself.
        return LayoutInflater.from(context).inflate(resId, parent, false);
    }

    @Override
    public void onStart(int visibleHeight, View root) {
    }

    @Override
    public void onDragging(float scrollFraction,View root) {
    }

    @Override
    public void onReadyToRelease(View root) {

    }

    @Override
    public void onRefreshing(View root) {

    }

    @Override
    public void onRefreshClosing(float scrollFraction) {

    }

    @Override
    public void onRefreshClosed() {

    }
}
