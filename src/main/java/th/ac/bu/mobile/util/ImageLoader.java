package th.ac.bu.mobile.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads images from the web, scaled down to about the size they are shown at.
 */
public class ImageLoader {

	private final Context mContext;
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public ImageLoader(Context context) {
		mContext = context;
	}

	/**
	 * Fetches the image in the background and sets it on the view on the main thread. When the
	 * view has been handed another URL in the meantime, the older image is dropped.
	 */
	public void loadImage(final String url, final ImageView imageView, final int width, final int height) {
		imageView.setTag(url);
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = getBitmap(url, width, height);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (bitmap != null && url.equals(imageView.getTag())) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		}).start();
	}

	/**
	 * Fetches the image on the calling thread; null when it can't be had.
	 */
	public Drawable GetImageDrawableFromUrl(String url, int width, int height) {
		Bitmap bitmap = getBitmap(url, width, height);
		return bitmap == null ? null : new BitmapDrawable(mContext.getResources(), bitmap);
	}

	private static Bitmap getBitmap(String url, int width, int height) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(15000);
			conn.setInstanceFollowRedirects(true);
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			InputStream is = conn.getInputStream();
			Utils.CopyStream(is, bytes);
			is.close();
			conn.disconnect();
			byte[] data = bytes.toByteArray();

			BitmapFactory.Options bounds = new BitmapFactory.Options();
			bounds.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, bounds);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = sampleSize(bounds.outWidth, bounds.outHeight, width, height);
			return BitmapFactory.decodeByteArray(data, 0, data.length, options);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * The largest power of two by which the image can be shrunk and still be at least the asked
	 * size on both sides.
	 */
	static int sampleSize(int imageWidth, int imageHeight, int width, int height) {
		int scale = 1;
		while (width > 0 && height > 0 && imageWidth / (scale * 2) >= width
				&& imageHeight / (scale * 2) >= height) {
			scale *= 2;
		}
		return scale;
	}
}
