/*
 * Exercises DiskCache, MemoryCache, DoubleCache and ImageLoader under Robolectric with native
 * graphics, so bitmaps hold real pixels. Disk tests write red bitmaps into a TemporaryFolder
 * directory and read them back by URL. DoubleCache is checked to fill a separately created
 * MemoryCache, which shows that memory entries are shared between instances. ImageLoader tests
 * fetch a PNG from a local HttpServer into an ImageView and load two memory-cached URLs in turn,
 * waiting with await, which idles the main looper.
 */
package org.daldavex.imageloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CacheTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * A solid red square with sides of the given size, so both width and pixel checks are
	 * meaningful.
	 */
	private static Bitmap bitmap(int size) {
		Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.RED);
		return bitmap;
	}

	private static void await(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 5000;
		while (!condition.call() && System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
		// Checks once more after the loop, so a timeout fails instead of passing silently.
		assertTrue("loaded in time", condition.call());
	}

	@Test
	public void diskCacheStoresByFileNameAndDownsamples() {
		String dir = folder.getRoot().getPath() + "/";
		DiskCache cache = new DiskCache();
		cache.setPath(dir);
		String url = "http://127.0.0.1/img/cover.png";
		cache.put(url, bitmap(100));

		// A second DiskCache on the same directory reads what the first one wrote, so entries live
		// on disk and not in the instance.
		DiskCache reader = new DiskCache();
		reader.setPath(dir);
		Bitmap full = reader.get(url);
		assertEquals(100, full.getWidth());
		assertEquals(Color.RED, full.getPixel(50, 50));
		// the same file name under another address is the same entry
		assertNotNull(reader.get("http://127.0.0.1/other/cover.png"));

		// After this call, the same entry stored at 100 pixels comes back 50 wide.
		reader.setImageSize(50, -1);
		assertEquals(50, reader.get(url).getWidth());
		// A name with no file gives null.
		assertNull(reader.get("http://127.0.0.1/img/missing.png"));
	}

	@Test
	public void doubleCacheFillsMemoryFromDisk() {
		String dir = folder.getRoot().getPath() + "/";
		String url = "http://127.0.0.1/img/egg.png";
		DiskCache disk = new DiskCache();
		disk.setPath(dir);
		disk.put(url, bitmap(20));

		MemoryCache memory = new MemoryCache();
		// The new MemoryCache starts without this URL, so a later hit proves that DoubleCache put
		// it there.
		assertNull(memory.get(url));
		DoubleCache cache = new DoubleCache();
		cache.setPath(dir);
		Bitmap fromDisk = cache.get(url);
		assertEquals(20, fromDisk.getWidth());
		assertSame(fromDisk, memory.get(url));
		// A null key also gives null.
		assertNull(memory.get(null));
	}

	@Test
	public void displayImageShowsTheDownloadOnTheMainThread() throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		bitmap(30).compress(Bitmap.CompressFormat.PNG, 100, png);
		final byte[] bytes = png.toByteArray();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Registered at /, so every path, including /img/shown.png, gets the same PNG bytes.
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				exchange.sendResponseHeaders(200, bytes.length);
				exchange.getResponseBody().write(bytes);
				exchange.close();
			}
		});
		server.start();
		try {
			Activity activity = Robolectric.setupActivity(Activity.class);
			// Records the thread of every setImageBitmap call; the override only records and then
			// delegates.
			final List<Thread> setOn = new ArrayList<Thread>();
			ImageView view = new ImageView(activity) {
				@Override
				public void setImageBitmap(Bitmap bm) {
					setOn.add(Thread.currentThread());
					super.setImageBitmap(bm);
				}
			};
			activity.setContentView(view);
			// The disk cache starts empty, so the image has to be fetched from the server.
			DiskCache disk = new DiskCache();
			disk.setPath(folder.getRoot().getPath() + "/");
			new ImageLoader(disk).displayImage("http://127.0.0.1:" + server.getAddress().getPort() + "/img/shown.png", view, null, 0);
			await(new Callable<Boolean>() {
				@Override
				public Boolean call() {
					return setOn.size() == 1;
				}
			});
			// a view is changed on the main thread only
			assertSame(Looper.getMainLooper().getThread(), setOn.get(0));
			// The bitmap shown is the 30-pixel one that was served.
			assertEquals(30, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void loaderLoadsAsynchronouslyMoreThanOnce() throws Exception {
		MemoryCache memory = new MemoryCache();
		memory.put("http://127.0.0.1/img/first.png", bitmap(10));
		memory.put("http://127.0.0.1/img/second.png", bitmap(20));
		// Both bitmaps are already in memory, so these loads need no network.
		ImageLoader loader = new ImageLoader(memory);
		final List<Bitmap> loaded = new ArrayList<Bitmap>();
		loader.setAsynLoadFinish(new OnAsynLoadFinish() {
			@Override
			public void asynLoadFinished(Bitmap bitmap) {
				loaded.add(bitmap);
			}
		});
		loader.loadImageAsyn("http://127.0.0.1/img/first.png");
		await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return loaded.size() == 1;
			}
		});
		// Started only after the first callback, to show that the loader can run another load
		// after one finishes.
		loader.loadImageAsyn("http://127.0.0.1/img/second.png");
		await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return loaded.size() == 2;
			}
		});
		// The second result is the 20-pixel bitmap, not the first one repeated.
		assertEquals(20, loaded.get(1).getWidth());
	}
}
