package com.lannolor.agave;

import android.telephony.SmsManager;

import java.util.ArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSmsManager;

/**
 * The phone's SMS service under Robolectric: it records what is sent, as ShadowSmsManager does,
 * and splits long texts into parts of 160 characters as the network would.
 */
@Implements(SmsManager.class)
public class PhoneSms extends ShadowSmsManager {

	@Implementation
	protected ArrayList<String> divideMessage(String text) {
		ArrayList<String> parts = new ArrayList<String>();
		for (int i = 0; i < text.length(); i += 160) {
			parts.add(text.substring(i, Math.min(text.length(), i + 160)));
		}
		return parts;
	}
}
