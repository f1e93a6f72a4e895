package com.lannolor.warships;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The device's screen under a SurfaceView: its holder hands out a canvas over a bitmap of the
 * view's size, which keeps the last frame posted.
 */
@Implements(SurfaceView.class)
public class ScreenSurface extends ShadowSurfaceView {

	/**
	 * The real view supplies the width and height the screen bitmap is made at.
	 */
	@RealObject
	private SurfaceView real;

	private final ScreenHolder holder = new ScreenHolder();

	@Implementation
	protected SurfaceHolder getHolder() {
		return holder;
	}

	public Bitmap getScreen() {
		return holder.screen;
	}

	public class ScreenHolder extends FakeSurfaceHolder {
		private Bitmap screen;

		@Override
		public synchronized Canvas lockCanvas() {
			// Made on the first lock at the view's size then and kept afterwards, so a later
			// resize is not followed; a zero width or height makes createBitmap throw.
			if (screen == null) {
				screen = Bitmap.createBitmap(real.getWidth(), real.getHeight(), Bitmap.Config.ARGB_8888);
			}
			// Every lock wraps the same bitmap, so each frame draws over what the last one left.
			return new Canvas(screen);
		}

		@Override
		public Canvas lockCanvas(Rect dirty) {
			// The dirty rectangle is ignored and the whole bitmap is handed out.
			return lockCanvas();
		}
	}
}
