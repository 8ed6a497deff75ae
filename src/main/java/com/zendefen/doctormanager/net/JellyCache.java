/*
 * Holds one bitmap cache shared with ImageLoader and a simple download queue: LoadImage collects
 * URLs and doTask drains them on a new thread, loading each through the cache. The cache evicts
 * least recently used bitmaps once their total bytes pass 4 MiB.
 */
package com.zendefen.doctormanager.net;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片缓存：LoadImage在后台下载图片放进内存缓存，每张下载完后给handler发一个消息
 */
public class JellyCache {
	/** ImageLoader和LoadImage共用的内存缓存 */
	static final MemoryCache memoryCache = new MemoryCache();

	public static class MemoryCache {
		private LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(4 * 1024 * 1024) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				// Size counts bitmap bytes, row bytes times height, to match the byte budget
				// above.
				return value.getRowBytes() * value.getHeight();
			}
		};

		public Bitmap getBitmapFromCache(String url) {
			return url == null ? null : cache.get(url);
		}

		Bitmap load(String url) {
			Bitmap bitmap = getBitmapFromCache(url);
			if (bitmap != null || url == null) {
				return bitmap;
			}
			// A download or decode failure leaves bitmap null, so nothing is cached and the next
			// call tries again.
			try {
				byte[] bytes = HttpEngine.readBytes(HttpEngine.open(url).getInputStream());
				bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (bitmap != null) {
				cache.put(url, bitmap);
			}
			return bitmap;
		}
	}

	public static class LoadImage {
		private final List<String> tasks = new ArrayList<String>();

		public void addTask(String url, ImageView imageView, boolean isBig) {
			synchronized (tasks) {
				tasks.add(url);
			}
		}

		/**
		 * Each call starts its own thread; the synchronized removal hands each queued URL, first
		 * in first out, to one thread only, and the thread ends once the queue is empty.
		 */
		public void doTask(final Handler handler) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					while (true) {
						String url;
						synchronized (tasks) {
							if (tasks.isEmpty()) {
								return;
							}
							url = tasks.remove(0);
						}
						if (memoryCache.load(url) != null) {
							// Message 0 goes to the handler once for every bitmap that loaded.
							handler.sendEmptyMessage(0);
						}
					}
				}
			}).start();
		}

		public MemoryCache getMemoryCache() {
			return memoryCache;
		}
	}
}
