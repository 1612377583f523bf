/*
 * Keeps a single process-wide LRU cache of bitmaps keyed by path or name. Size is counted in bytes
 * against one eighth of the heap limit.
 */
package com.zaltavio.hebeizy.chat.util;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * 聊天图片、头像的内存缓存（按路径或名称），占用上限为可用内存的八分之一
 */
public class ImageCache {

	private static ImageCache instance;
	private final LruCache<String, Bitmap> cache;

	private ImageCache() {
		// The limit is in bytes, e.g. a 256 MB maxMemory gives a 32 MB cache.
		int maxSize = (int) (Runtime.getRuntime().maxMemory() / 8);
		cache = new LruCache<String, Bitmap>(maxSize) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				// Sizes each bitmap in bytes (row bytes × height) so it matches the byte-based
				// limit, e.g. 1000 × 4 × 500 = 2,000,000.
				return value.getRowBytes() * value.getHeight();
			}
		};
	}

	/**
	 * Created lazily on first call. synchronized makes sure two threads cannot create two caches.
	 */
	public static synchronized ImageCache getInstance() {
		if (instance == null) {
			instance = new ImageCache();
		}
		return instance;
	}

	public Bitmap get(String key) {
		return key == null ? null : cache.get(key);
	}

	/** 空键或空图不缓存 */
	public Bitmap put(String key, Bitmap bitmap) {
		if (key == null || bitmap == null) {
			return null;
		}
		// Returns the bitmap previously stored under the key, or null.
		return cache.put(key, bitmap);
	}
}
