package com.lannolor.agave;

import android.app.Activity;
import android.app.PendingIntent;
import android.os.Handler;
import android.os.Looper;
import android.telephony.SmsManager;

import java.util.ArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSmsManager;

/**
 * The phone's SMS service under Robolectric: it records what is sent, as ShadowSmsManager does,
 * splits long texts into parts of 160 characters as the network would, and reports each message
 * sent through the sent intents it was given, on the main thread once the send call has returned.
 */
@Implements(SmsManager.class)
public class PhoneSms extends ShadowSmsManager {

	@Implementation
	protected ArrayList<String> divideMessage(String text) {
		ArrayList<String> parts = new ArrayList<String>();
		// 350 characters give parts of 160, 160 and 30; an empty text gives no parts.
		for (int i = 0; i < text.length(); i += 160) {
			parts.add(text.substring(i, Math.min(text.length(), i + 160)));
		}
		return parts;
	}

	@Implementation
	protected void sendMultipartTextMessage(String destinationAddress, String scAddress, ArrayList<String> parts,
			ArrayList<PendingIntent> sentIntents, ArrayList<PendingIntent> deliveryIntents) {
		super.sendMultipartTextMessage(destinationAddress, scAddress, parts, sentIntents, deliveryIntents);
		// Posted rather than run here, so the sent intents fire only after this call has returned,
		// when the main looper runs.
		new Handler(Looper.getMainLooper()).post(() -> {
			for (PendingIntent sent : sentIntents) {
				try {
					sent.send(Activity.RESULT_OK);
				} catch (PendingIntent.CanceledException e) {
					// A cancelled intent is rethrown unchecked on the main looper instead of being
					// passed over.
					throw new IllegalStateException(e);
				}
			}
		});
	}
}
