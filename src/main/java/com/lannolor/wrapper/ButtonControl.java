package com.lannolor.wrapper;

/**
 * A news box or text page of the portal: its text, an optional base64 image and an optional link.
 */
public class ButtonControl {
	private String text;
	private String imgBase64;
	private String url;

	/**
	 * imgBase64 is null when the post has no image or a JSON null one. WrapperController passes an
	 * empty url when the post has none.
	 */
	public ButtonControl(String text, String imgBase64, String url) {
		this.text = text;
		this.imgBase64 = imgBase64;
		this.url = url;
	}

	public String getText() {
		return text;
	}

	public String getImgBase64() {
		return imgBase64;
	}

	public String getUrl() {
		return url;
	}
}
