package org.daldavex.view.layout;

import android.view.View;
import android.view.ViewGroup;

/**
 * 描述 创建刷新头部
 *
 */

public interface RefreshHeader {
    /**
     *获取刷新view
     *
     * @param parent
     * @return
     */
    View getView(ViewGroup parent);

    /**
     *开始移动
     *
     * @param visibleHeight
     * @param root
     */
    void onStart(int visibleHeight,View root);

    /**
     *中文注释：下拉刷新
     *
     * @param scrollFraction
     * @param root
     */
    void onDragging(float scrollFraction,  View root);

    /**
     * 中文注释:释放刷新，比如提示用户在下拉中的文字提示
     * @param root
     */
    void onReadyToRelease( View root);

    /**
     *中文注解，等待刷新，比如估计文字的提示，正在刷新
     * @param root
     */
    void onRefreshing(View root);

    /**
     *中文注释：关闭刷新，过度动画等
     * @param scrollFraction
     */
    void onRefreshClosing(float scrollFraction);

    /*
    *关闭刷新  隐藏动画
    */

    void onRefreshClosed();

}
