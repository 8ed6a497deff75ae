/*
 * Turns a Uri from a picker into a filesystem path. getPath sorts the Uri by kind. On KitKat and
 * later, document Uris are split into authority and document id and resolved per provider, plain
 * content Uris are looked up directly, and file Uris give their own path. Lookups go through
 * getDataColumn, which reads the "_data" column. When a document or content Uri yields no path,
 * copyToCache copies the stream into the app cache and returns that copy's path, so callers may
 * get a file the app owns rather than the original.
 */
package com.zendefen.doctormanager.view;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 相册返回的Uri转成文件路径：4.4起的文档Uri、content Uri和file Uri
 */
public class GetPathFromUri4kitkat {

	public static String getPath(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		// The version check comes first so DocumentsContract, which arrived in KitKat, is only
		// touched where it exists.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
			String authority = uri.getAuthority();
			String docId = DocumentsContract.getDocumentId(uri);
			// Document ids look like "type:id"; for example "image:42" splits to ["image", "42"],
			// and the media branch then queries with _id 42. An id without a colon gives one
			// element, which the length checks send on to the cache copy.
			String[] split = docId.split(":");
			if ("com.android.externalstorage.documents".equals(authority) && split.length > 1
					&& "primary".equalsIgnoreCase(split[0])) {
				return Environment.getExternalStorageDirectory() + "/" + split[1];
			} else if ("com.android.providers.downloads.documents".equals(authority)) {
				if (docId.startsWith("raw:")) {
					// Drops the four characters of the "raw:" prefix, leaving the path carried
					// inside the id.
					return docId.substring(4);
				}
				try {
					Uri contentUri = ContentUris.withAppendedId(
							Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
					String path = getDataColumn(context, contentUri, null, null);
					if (path != null) {
						return path;
					}
				} catch (NumberFormatException e) {
					// 新系统的下载id不是数字
				}
			} else if ("com.android.providers.media.documents".equals(authority) && split.length > 1) {
				Uri contentUri = null;
				if ("image".equals(split[0])) {
					contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				} else if ("video".equals(split[0])) {
					contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
				} else if ("audio".equals(split[0])) {
					contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
				}
				if (contentUri != null) {
					String path = getDataColumn(context, contentUri, "_id=?", new String[] { split[1] });
					if (path != null) {
						return path;
					}
				}
			}
			// Reached whenever no branch returned a path, including unknown authorities and media
			// types other than image, video or audio.
			return copyToCache(context, uri);
		}
		if ("content".equalsIgnoreCase(uri.getScheme())) {
			String path = getDataColumn(context, uri, null, null);
			return path != null ? path : copyToCache(context, uri);
		}
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		// Any other scheme gives null.
		return null;
	}

	private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
		Cursor cursor = null;
		try {
			// Only "_data" is projected, and only the first row's value is returned.
			cursor = context.getContentResolver().query(uri, new String[] { "_data" }, selection, selectionArgs, null);
			if (cursor != null && cursor.moveToFirst()) {
				int index = cursor.getColumnIndex("_data");
				if (index >= 0) {
					return cursor.getString(index);
				}
			}
		} catch (Exception e) {
			// 没有_data列或没有权限
		} finally {
			// Closing in finally releases the cursor on every exit, including the return inside
			// the try.
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	/**
	 * 拿不到真实路径时，把内容复制到缓存目录再返回该文件
	 */
	private static String copyToCache(Context context, Uri uri) {
		File file = new File(context.getCacheDir(), "pick_" + System.currentTimeMillis());
		InputStream in = null;
		OutputStream out = null;
		try {
			in = context.getContentResolver().openInputStream(uri);
			if (in == null) {
				return null;
			}
			out = new FileOutputStream(file);
			// Copies in 8 KB chunks until read returns -1; only len bytes of each chunk are
			// written, since a read may fill just part of the buffer.
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return file.getAbsolutePath();
		} catch (Exception e) {
			// Any failure while opening or copying yields null rather than a path to a partial
			// file.
			return null;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (Exception e) {
				// ignore
			}
		}
	}
}
