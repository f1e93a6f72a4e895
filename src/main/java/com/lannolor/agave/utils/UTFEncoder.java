package com.lannolor.agave.utils;

import java.nio.charset.StandardCharsets;

/**
 * Text to the bytes sent over the network.
 */
public class UTFEncoder {

	/** The UTF-8 bytes of the text; no bytes for null. */
	public static byte[] UTF8Encode(String text) {
		// UTF-8 gives the same bytes whatever the platform default charset is.
		return text == null ? new byte[0] : text.getBytes(StandardCharsets.UTF_8);
	}
}
