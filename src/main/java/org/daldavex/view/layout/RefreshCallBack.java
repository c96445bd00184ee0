/*
 * Callback with separate hooks for running refresh logic on the left or right side.
 */
package org.daldavex.view.layout;

/**
 * 中文注释: 刷新的回调函数执行刷新逻辑 (在左侧或右侧刷新)
 */

public interface RefreshCallBack {

    void onLeftRefreshing();

    void onRightRefreshing();

}
