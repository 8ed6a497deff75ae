/*
 * Shows a URL's bitmap in an ImageView: a cache hit is set at once, otherwise one of three shared
 * threads downloads it through JellyCache's shared cache and the main thread sets the result.
 */
package com.zendefen.doctormanager.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 异步加载网络图片，加载过的图片放在内存缓存里
 */
public class ImageLoader {
	private static final ExecutorService executor = Executors.newFixedThreadPool(3);
	private static final JellyCache.MemoryCache memoryCache = JellyCache.memoryCache;
	private Handler handler = new Handler(Looper.getMainLooper());

	public ImageLoader(Context context) {
	}

	public void DisplayImage(final String url, final ImageView imageView) {
		// Tagging first records the URL this view now wants, which the later check on the main
		// thread compares against.
		imageView.setTag(url);
		Bitmap bitmap = memoryCache.getBitmapFromCache(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap loaded = memoryCache.load(url);
				// A failed download leaves the view showing whatever it had.
				if (loaded == null) {
					return;
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						// 列表中的view可能已经换了别的图片
						if (url.equals(imageView.getTag())) {
							imageView.setImageBitmap(loaded);
						}
					}
				});
			}
		});
	}
}
