/*
 * Draws a sprite whose frames are regions of one image, stored as four ints per frame (x, y,
 * width, height). The regions come from a caller's array or from a resource holding a short count
 * followed by count×4 shorts. A separate per-frame collision copy starts equal to the regions.
 * Each frame change copies the shown frame's collision rectangle into the inherited collision
 * fields. _actualFrame indexes frameSequence, which maps positions to frame numbers.
 */
package com.lannolor.warships.game;

import com.lannolor.warships.j2me.Graphics;

import java.io.DataInputStream;
import java.io.IOException;

public class ExtendetSprite extends Sprite {
	private int[] _coordinates;
	private int[] _collisionRect;
	private int _actualFrame;

	public ExtendetSprite(GameImage image, int[] coordinates) {
		super(image);
		// The caller's array is copied, so later edits to it don't move frames; the collision copy
		// starts identical and is changed only by defineCollisionRectangle.
		_coordinates = new int[coordinates.length];
		System.arraycopy(coordinates, 0, _coordinates, 0, _coordinates.length);
		_collisionRect = new int[_coordinates.length];
		System.arraycopy(_coordinates, 0, _collisionRect, 0, _coordinates.length);

		// Four values per frame, e.g. 12 values give 3 frames; a remainder is ignored.
		numberFrames = _coordinates.length / 4;
		frameSequence = new int[numberFrames];
		for (int i = 0; i < numberFrames; i++) {
			frameSequence[i] = i;
		}
		_actualFrame = 0;
	}

	public ExtendetSprite(GameImage image, String dataPath) {
		super(image);
		try (DataInputStream dis = new DataInputStream(this.getClass().getResourceAsStream(dataPath))) {
			// The count is read as a signed short; -1 skips all setup and leaves the arrays unset.
			int size = dis.readShort();
			if (size != -1) {
				size *= 4;
				_coordinates = new int[size];
				int data;
				for (int i = 0; i < size; i++) {
					data = dis.readShort();
					if (data == -1) {
						return; //error
					}
					else _coordinates[i] = data;
				}
				_collisionRect = new int[_coordinates.length];
				System.arraycopy(_coordinates, 0, _collisionRect, 0, _coordinates.length);

				numberFrames = _coordinates.length / 4;
				frameSequence = new int[numberFrames];
				for (int i = 0; i < numberFrames; i++) {
					frameSequence[i] = i;
				}
				_actualFrame = 0;
			}
		}
		catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void paint(Graphics g) {
		if (g == null) {
			throw new NullPointerException();
		}

		if (visible) {
			sourceImage.drawRegion(g, _coordinates[frameSequence[_actualFrame] * 4], _coordinates[frameSequence[_actualFrame] * 4 + 1], _coordinates[frameSequence[_actualFrame] * 4 + 2], _coordinates[frameSequence[_actualFrame] * 4 + 3], t_currentTransformation, x, y, 20);
		}
	}

	public int getWidthExt() {
		return _coordinates[frameSequence[_actualFrame] * 4 + 2];
	}

	public int getHeightExt() {
		return _coordinates[frameSequence[_actualFrame] * 4 + 3];
	}

	public void defineCollisionRectangle(int x, int y, int width, int height) {
		if (width < 0 || height < 0) {
			throw new IllegalArgumentException();
		}

		// Only the shown frame's rectangle is replaced; other frames keep theirs.
		_collisionRect[frameSequence[_actualFrame] * 4] = x;
		_collisionRect[frameSequence[_actualFrame] * 4 + 1] = y;
		_collisionRect[frameSequence[_actualFrame] * 4 + 2] = width;
		_collisionRect[frameSequence[_actualFrame] * 4 + 3] = height;

		setTransformImpl(t_currentTransformation);
		updateCollisionRectangle();
	}

	/** 
	 * {@inheritDoc }
	 */
	public void nextFrame() {
		// Wraps to the start after the last entry, e.g. position 2 of 3 goes to 0.
		_actualFrame = ++_actualFrame % frameSequence.length;
		updateCollisionRectangle();
	}

	/** 
	 * {@inheritDoc }
	 */
	public void prevFrame() {
		if (_actualFrame == 0) _actualFrame = frameSequence.length - 1;
		else _actualFrame--;

		updateCollisionRectangle();
	}

	/** 
	 * {@inheritDoc }
	 */
	public void setFrame(int frameNr) {
		// Checked against numberFrames, which equals frameSequence.length as both constructors
		// build it.
		if (frameNr < 0 || frameNr >= numberFrames) {
			throw new IndexOutOfBoundsException("setFrame index out of bound " + frameNr);
		}
		_actualFrame = frameNr;
		updateCollisionRectangle();
	}

	/**
	 * Called after every frame change so that collision tests follow the frame being shown.
	 */
	private void updateCollisionRectangle() {
		collisionRectX = _collisionRect[frameSequence[_actualFrame] * 4];
		collisionRectY = _collisionRect[frameSequence[_actualFrame] * 4 + 1];
		collisionRectWidth = _collisionRect[frameSequence[_actualFrame] * 4 + 2];
		collisionRectHeight = _collisionRect[frameSequence[_actualFrame] * 4 + 3];
	}

}
