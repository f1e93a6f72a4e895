package javax.microedition.lcdui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lannolor.agave.Main;

/**
 * MIDP Image of the engine's J2ME layer, over a Bitmap. Resource paths "/dir/name.png" name the
 * drawables of the application.
 */
public class Image {

	private final Bitmap bitmap;

	private Image(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	/** Loads the drawable at its own pixel size; IllegalArgumentException when there is none. */
	public static Image createImage(String path) {
		// Directories are dropped, so "/a/x.png" and "/b/x.png" load the same drawable.
		String name = path.substring(path.lastIndexOf('/') + 1);
		if (name.endsWith(".png")) {
			// Only ".png" is stripped. Other extensions stay in the name looked up.
			name = name.substring(0, name.length() - 4);
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inScaled = false;
		return new Image(BitmapFactory.decodeResource(Main.resources, Main.getResId(name), options));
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
