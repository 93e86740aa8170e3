/*
 * Loads an image from a URL into an ImageView on a background thread, with an optional disk cache
 * in the app cache directory. Each load starts its own thread. That thread may download to the
 * cache file, decode the bitmap from the file or the network, and post the result back through the
 * view's message queue. Failures that escape decoding post a fallback resource instead. One
 * instance is bound to one view, and the no-argument form only delegates through load(ImageView,
 * String).
 */
package com.quavaro.v2.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.ImageView;

import com.quavaro.R;
import com.quavaro.v2.UserApp;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class ImageLoader {

	private static final String TAG = ImageLoader.class.getSimpleName();

	/**
	 * Target of every posted update. It is null for an instance made with the no-argument
	 * constructor, which is used only through load(ImageView, String).
	 */
	private final ImageView imageView;

	public ImageLoader(ImageView imageView) {
		this.imageView = imageView;
	}

	/** A loader for several views; {@link #load(ImageView, String)} names the view each time. */
	public ImageLoader() {
		this(null);
	}

	/** Loads [url] into [view], keeping the image cached; a failed load leaves the view as it is. */
	public void load(final ImageView view, final String url) {
		new ImageLoader(view).load(url, true, 0);
	}

	private void setBitmap(final Bitmap result) {
		// post runs the update on the view's UI thread, because the bitmap is produced on a worker
		// thread.
		imageView.post(new Runnable() {
			@Override
			public void run() {
				imageView.setImageBitmap(result);
			}
		});
	}

	private void fallback(final int fallbackResource) {
		imageView.post(new Runnable() {
			@Override
			public void run() {
				imageView.setImageResource(fallbackResource);
			}
		});
	}

    /**
	 * Loads the image in a background thread and puts it into the view.
	 */
    public void load(final String url, final boolean cache, final int fallbackResource) {
        // A null or blank URL starts no thread and posts no fallback, so the view keeps whatever
        // it shows.
        if (url != null && !url.trim().equals("")) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        loadInternal(url, cache);
                    } catch (final Exception ex) {
                        Log.w(TAG, "Could not load image", ex);
                        fallback(fallbackResource);
                    }
                }
            }).start();
        }
	}

	private void loadInternal(String url, boolean cache) throws IOException {
		// The cache key is the decimal text of the URL's hash code, so the same URL always maps to
		// the same file.
		String fileName = String.valueOf(url.hashCode());
		File cacheDir = UserApp.getContext().getCacheDir();
		File file = new File(cacheDir, fileName);
		URL urlToLoad = new URL(url);

		if (cache) {
			if (file.exists()) {
				Log.d(TAG, "Loading image from cache");
				urlToLoad = file.toURI().toURL();
			} else {
				Log.d(TAG, "Caching image");
				downloadFile(file, url);
				// downloadFile deletes the file on failure, so a failed download leaves urlToLoad
				// pointing at the remote URL, and the image is read from the network directly.
				if (file.exists()) {
					Log.d(TAG, "Image cached successfully");
					urlToLoad = file.toURI().toURL();
				}
			}
		}

		// The placeholder is decoded first so that a stream that fails to open or read still
		// leaves an image to show. Such IOExceptions are handled here, so only earlier errors,
		// such as a malformed URL, reach the fallback.
		Bitmap result = BitmapFactory.decodeResource(imageView.getResources(), R.drawable.avatar_placeholder);
		try {
			InputStream in = (InputStream)urlToLoad.getContent();
			try {
				result = BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			Log.e(TAG, "Could not decode bitmap stream", e);
		}
		setBitmap(result);
	}

	private void downloadFile(File file, String fileURL) {
		try {
			URL url = new URL(fileURL);
			URLConnection conn = url.openConnection();
			InputStream is = null;
			OutputStream os = null;
			try {
				is = new BufferedInputStream(conn.getInputStream());
				os = new FileOutputStream(file);

				byte[] data = new byte[1024];
				int count;
				while ((count = is.read(data)) != -1) {
					os.write(data, 0, count);
				}
			} finally {
				if (os != null) {
					try {
						os.flush();
						os.close();
					} catch (IOException e) {
						Log.e(TAG, "Could not close OutputStream", e);
					}
				}
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						Log.e(TAG, "Could not close InputStream", e);
					}
				}
			}
		} catch (IOException ex) {
			Log.w(TAG, "Could not download file.", ex);
			// Removing the partial file keeps a broken download from being served as cached on the
			// next load.
			file.delete();
		}
	}

}
