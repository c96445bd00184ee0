package org.daldavex.imageloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CacheTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private static Bitmap bitmap(int size) {
		Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.RED);
		return bitmap;
	}

	@Test
	public void diskCacheStoresByFileNameAndDownsamples() {
		String dir = folder.getRoot().getPath() + "/";
		DiskCache cache = new DiskCache();
		cache.setPath(dir);
		String url = "http://127.0.0.1/img/cover.png";
		cache.put(url, bitmap(100));

		DiskCache reader = new DiskCache();
		reader.setPath(dir);
		Bitmap full = reader.get(url);
		assertEquals(100, full.getWidth());
		assertEquals(Color.RED, full.getPixel(50, 50));
		// the same file name under another address is the same entry
		assertNotNull(reader.get("http://127.0.0.1/other/cover.png"));

		reader.setImageSize(50, -1);
		assertEquals(50, reader.get(url).getWidth());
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
		assertNull(memory.get(url));
		DoubleCache cache = new DoubleCache();
		cache.setPath(dir);
		Bitmap fromDisk = cache.get(url);
		assertEquals(20, fromDisk.getWidth());
		assertSame(fromDisk, memory.get(url));
		assertNull(memory.get(null));
	}
}
