/*
 * Builds a nested file and a top-level file in the app's cache directory, runs
 * CacheCleaner.clearAppCache, and expects the directory to be left empty or gone.
 */
package kds.szkingdom.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class CacheCleanerTest {

	@Test
	public void clearAppCacheEmptiesTheCacheDirectoryTree() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		File nested = new File(context.getCacheDir(), "img/thumbs");
		nested.mkdirs();
		// Opening and closing each stream creates an empty file.
		new FileOutputStream(new File(nested, "a.png")).close();
		new FileOutputStream(new File(context.getCacheDir(), "b.json")).close();

		new CacheCleaner(context).clearAppCache();

		File cache = context.getCacheDir();
		assertFalse(new File(cache, "img").exists());
		// A deleted cache directory counts as empty too.
		assertEquals(0, cache.exists() ? cache.list().length : 0);
	}
}
