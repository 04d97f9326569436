/*
 * Shows a remote image in an ImageView as a circle. The file is cached under the URL's hash code,
 * so later calls for the same URL skip the network.
 */
package com.quavoto.chess.util;

import android.content.Context;
import android.graphics.*;
import android.widget.ImageView;

import com.quavoto.chess.R;

import java.io.*;
import java.net.URL;
import java.nio.file.Files;

public class ImageUtil {

	// Downloads into the image cache once, then shows it clipped to a circle.
	public static void loadCircleImage(Context context, String url, ImageView imageView) {
		// URLs with equal hash codes share one cache file.
		File file = new File(FileUtil.getImageCachePath(context), String.valueOf(url.hashCode()));
		new Thread(() -> {
			// A failed download only logs, and the view stays as it was.
			if (!file.exists()) {
				try (InputStream in = new URL(url).openStream()) {
					Files.copy(in, file.toPath());
				} catch (IOException e) {
					Utility.log(e.toString());
					return;
				}
			}
			Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
			// Views may be changed only on the UI thread, so the result is posted back to it.
			imageView.post(() -> {
				imageView.setBackgroundResource(R.drawable.circle);
				// Clipping to the circle background's outline is what makes the image round.
				imageView.setClipToOutline(true);
				imageView.setImageBitmap(bitmap);
			});
		}).start();
	}

}
