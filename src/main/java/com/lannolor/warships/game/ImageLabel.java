/*
 * Shows one or more sprites side by side in a Cell. The content width is the sum of the sprite
 * widths and the height is the tallest sprite. The cell is the content plus 3 pixels on each side.
 * setAnchor turns the anchor bits into margins, and setSize reruns it so the margins follow the
 * size. draw clips to the cell and then restores the caller's clip.
 */
package com.lannolor.warships.game;

import com.lannolor.warships.j2me.Graphics;

public class ImageLabel extends Cell {
	private int _hMargin;
	private int _vMargin;
	private int _imageX = 0;
	private int _imageY = 0;
	private Sprite[] _img;
	private int _contentWidth;
	private int _contentHeight;

	public ImageLabel(int imageID, int onceClicked) {
		super(onceClicked);

		_img = new Sprite[1];
		_img[0] = GameLogic.loadSprite(imageID);

		_contentWidth = _img[0].getWidth();
		_contentHeight = _img[0].getHeight();

		// For example, a 20×10 image gives a 26×16 cell.
		setSize(_img[0].getWidth() + 6, _img[0].getHeight() + 6);
	}

	public ImageLabel(int[] imagesID, int onceClicked) {
		super(onceClicked);

		int sizeOfTable = imagesID.length;
		_img = new Sprite[sizeOfTable];

		_contentWidth = 0;
		_contentHeight = 0;

		for (int i = 0; i < _img.length; i++) {
			_img[i] = GameLogic.loadSprite(imagesID[i]);
			_contentWidth += _img[i].getWidth();
			if (_contentHeight < _img[i].getHeight()) _contentHeight = _img[i].getHeight();
		}

		setSize(_contentWidth + 6, _contentHeight + 6);

	}

	public void think() {
		
	}

	public void onAction(int actionType) {
		
	}

	public void replaceContent(Object newContent) {
		onContentChange();
	}

	public String toString() {
		return _img.toString();
	}

	public Object getObjects() {
		return _img;
	}

	public void draw(Graphics g) {
		int clipX = g.getClipX();
		int clipY = g.getClipY();
		int clipW = g.getClipWidth();
		int clipH = g.getClipHeight();

		// clipRect intersects with the current clip, so the saved clip is restored afterwards to
		// leave later drawing unaffected.
		g.clipRect(getX(), getY(), getWidth(), getHeight());

		int tmpW = 0;

		for (int i = 0; i < _img.length; i++) {

			_img[i].setPosition(getX() + _imageX + _hMargin + tmpW, getY() + _imageY + _vMargin);
			_img[i].paint(g);
			// Each sprite starts where the previous one's width ended.
			tmpW += _img[i].getWidth();
		}

		g.setClip(clipX, clipY, clipW, clipH);

	}

	public void setAnchor(int newAnchor) {

		super.setAnchor(newAnchor);

		_vMargin = 3;
		_hMargin = 3;

		if ((getAnchorType() & 1) != 0) {
			// Bit 1 centres, e.g. width 26 with content 20 gives margin 3; bit 8 right-aligns
			// leaving 3 pixels; otherwise the margin stays 3.
			_hMargin = (getWidth() - _contentWidth) >> 1;
		}
		else if ((getAnchorType() & 8) != 0) {
			_hMargin = getWidth() - 3 - _contentWidth;
		}

		if ((getAnchorType() & 2) != 0) {
			_vMargin = (getHeight() - _contentHeight) >> 1;
		}
		else if ((getAnchorType() & 0x40) != 0) {
			_vMargin = getHeight() - 3 - _contentHeight;
		}
	}

	public void setSize(int newWidth, int newHeight) {

		super.setSize(newWidth, newHeight);
		// Re-running setAnchor recomputes the margins for the new size.
		setAnchor(getAnchorType());
	}

}
