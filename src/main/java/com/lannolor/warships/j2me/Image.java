package com.lannolor.warships.j2me;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lannolor.warships.MainView;

import java.io.IOException;

/**
 * MIDP Image over a Bitmap. Resource paths "/name.png" name the drawables of the application.
 */
public class Image {

	private final Bitmap bitmap;

	private Image(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	/** Loads the drawable at its own pixel size: frame arithmetic depends on it. */
	public static Image createImage(String path) throws IOException {
		// "/ui/ship.png" gives "ship". A path without '/' keeps the whole text, since lastIndexOf
		// gives -1 and the substring starts at 0.
		String name = path.substring(path.lastIndexOf('/') + 1);
		if (name.endsWith(".png")) {
			name = name.substring(0, name.length() - 4);
		}
		// getIdentifier gives 0 when no drawable has the name. Decoding is then skipped, and the
		// IOException below is thrown.
		int id = MainView.resources.getIdentifier(name, "drawable", MainView.context.getPackageName());
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inScaled = false;
		Bitmap bitmap = id == 0 ? null : BitmapFactory.decodeResource(MainView.resources, id, options);
		if (bitmap == null) {
			throw new IOException("no image " + path);
		}
		return new Image(bitmap);
	}

	/** Decodes an image file held in the bytes; IllegalArgumentException when they hold none. */
	public static Image createImage(byte[] data, int offset, int length) {
		Bitmap bitmap = BitmapFactory.decodeByteArray(data, offset, length);
		if (bitmap == null) {
			throw new IllegalArgumentException("no image data");
		}
		return new Image(bitmap);
	}

	public int getWidth() {
		return bitmap.getWidth();
	}

	public int getHeight() {
		return bitmap.getHeight();
	}

	public Bitmap getBitmap() {
		return bitmap;
	}
}
