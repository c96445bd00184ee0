/*
 * Loads bitmaps by URL, checking an ImageCache first and falling back to an HttpURLConnection
 * download. loadImageAsyn runs the synchronous getImage inside an ImageAsynLoader on AsyncTask's
 * serial executor and reports through OnAsynLoadFinish. displayImage shows a cached bitmap right
 * away. Otherwise it downloads on a shared fixed-size pool, caches the bitmap, and posts it to the
 * ImageView only if the view's tag still names that URL.
 */
package org.daldavex.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片加载的实现类
 *
 */
public class ImageLoader {

    //图片加载线程池
    private static ExecutorService mExecutorService = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
    /**
     * getImage and displayImage use this directly, so it must be set through the constructor or
     * setImageCache first.
     */
    private ImageCache mImageCache;
    /**
     * Holds the latest task; a task that has already been started is replaced, because an
     * AsyncTask runs only once.
     */
    private ImageAsynLoader imageAsynLoader;
    private OnAsynLoadFinish asynLoadFinish;

    public ImageLoader(ImageCache imageCache) {
        imageAsynLoader = new ImageAsynLoader();
        this.mImageCache = imageCache;
    }

    public ImageLoader() {
        imageAsynLoader = new ImageAsynLoader();
    }

    /**
     * 指定图片缓存
     *
     * @param imageCache
     */
    public void setImageCache(ImageCache imageCache) {
        this.mImageCache = imageCache;
    }

    /**
     * 图片异步加载
     *
     * @param url
     */
    public void loadImageAsyn(String url) {
        // Status is PENDING only before the first execute, so a RUNNING or FINISHED task is
        // replaced and given the current listener.
        if (imageAsynLoader.getStatus() != AsyncTask.Status.PENDING) {//一个Task只能执行一次
            imageAsynLoader = new ImageAsynLoader();
            imageAsynLoader.setAsynLoadFinish(asynLoadFinish);
        }
        // The serial executor runs these loads one at a time in submission order; this loader goes
        // in as params[1].
        imageAsynLoader.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, url, this);
    }

    /**
     * 图片异步加载完成
     *
     * @param asynLoadFinish
     */
    public void setAsynLoadFinish(OnAsynLoadFinish asynLoadFinish) {

        // The listener is also pushed into the current task, so a still-PENDING task reports to
        // it.
        this.asynLoadFinish = asynLoadFinish;
        if (imageAsynLoader != null) {
            imageAsynLoader.setAsynLoadFinish(asynLoadFinish);
        }
    }

    /**
     * 获取图片，如果有缓存从缓存中直接获取，如果没有本地缓存重新下载
     *
     * @param imageUrl
     * @return
     */
    public Bitmap getImage(String imageUrl) {
        // Here the cache key is the URL, while displayImage's download path may store under name
        // instead.
        Bitmap bitmap = mImageCache.get(imageUrl);

        if (bitmap == null) {//缓存中没有再从网络上去取

            bitmap = downloadImage(imageUrl);
            if (bitmap != null) {
                mImageCache.put(imageUrl, bitmap);
            }
        }
        return bitmap;
    }

    /**
     * 加载图片到ImageView中， 先从缓存中获取，如果没有的话提交新的加载请求到线程池中
     *
     * @param imageUrl  图片URL
     * @param imageView
     */
    public void displayImage(String imageUrl, ImageView imageView, String name, int defaultImgResouce) {
        Bitmap bitmap = mImageCache.get(imageUrl);//先从caCahe中拿
        if (bitmap != null) {//存在
            imageView.setImageBitmap(bitmap);//直接设置图片
        } else {
            // A resource id of 0 or below leaves the current image unchanged.
            if (defaultImgResouce > 0) {//加载默认图片
                imageView.setImageResource(defaultImgResouce);
            }
            submitLoadRequst(imageUrl, imageView, name);//多线程下载图片
        }

    }

    /**
     * 提交图片到线程池加载
     *
     * @param imageUrl
     * @param imageView
     */
    private void submitLoadRequst(final String imageUrl, final ImageView imageView, final String name) {
        if (imageUrl != null) {
            // The tag records the latest URL requested for this view. When a reused view gets a
            // newer tag, a finished older download is not shown.
            imageView.setTag(imageUrl);

            mExecutorService.submit(new Runnable() {
                @Override
                public void run() {
                    final Bitmap bitmap = downloadImage(imageUrl);//下载图片
                    if (bitmap != null) {
                        // The bitmap is cached under name when given; the cache lookup in
                        // displayImage still uses imageUrl.
                        mImageCache.put(name == null ? imageUrl : name, bitmap);//先添加到缓存中
                        //由于ImageView会被复用，会出现下载完成回调时可能图片已经变化了
                        if (imageView != null && imageView.getTag().equals(imageUrl)) {//这里构造对应的imageUrl 对应的图片显示到imageView中
                            // Views must be changed on the UI thread, so the bitmap is set through
                            // post.
                            imageView.post(new Runnable() {//在主线程中设置图片
                                @Override
                                public void run() {
                                    imageView.setImageBitmap(bitmap);
                                }
                            });
                        }
                    }
                }
            });

        }
    }

    /**
     * 根据图片的宽度自适应调整imageview View的高度（ 保证长宽比一致）
     *
     * @param imageView
     * @param bitmap
     */
    public void setImageHeight(ImageView imageView, Bitmap bitmap) {
        // Scales the height by the width ratio. For example, width 300 and a 600x400 bitmap give
        // 300/600*400 = 200. The layout params must have an explicit width and be RelativeLayout
        // params.
        int height = (int) (1.0f * imageView.getLayoutParams().width / bitmap.getWidth() * bitmap.getHeight());
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        layoutParams.height = height;
        imageView.setLayoutParams(layoutParams);
    }

    /**
     * 图片下载
     *
     * @param imageUrl
     * @return
     */
    public Bitmap downloadImage(String imageUrl) {
        Bitmap bitmap = null;
        if (imageUrl == null) return null;

        try {
            URL url = new URL(imageUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();

            // Yields null when the stream cannot be decoded; an IOException also leaves bitmap
            // null.
            bitmap = BitmapFactory.decodeStream(conn.getInputStream());

        } catch (IOException e) {
            e.printStackTrace();

        }
        return bitmap;
    }

}
