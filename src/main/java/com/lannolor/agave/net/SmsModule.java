/*
 * Sends text messages through the platform SMS manager and passes send results and incoming
 * messages to one listener through two broadcast receivers. openClient registers the outgoing
 * receiver for the "SMS_SENT" action, and closeClient removes it. openServer registers a new
 * incoming receiver for received-SMS broadcasts, accepted only from senders holding the
 * BROADCAST_SMS permission, and closeServer removes it. Both receivers read the listener field on
 * each broadcast, so it can be set before or after opening.
 */
package com.lannolor.agave.net;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.telephony.gsm.SmsManager;
import android.telephony.gsm.SmsMessage;

import com.lannolor.agave.ISMSConnection;
import com.lannolor.agave.Main;

import java.util.ArrayList;

/**
 * SMS implementation of Android devices.
 */
public class SmsModule implements ISMSConnection
{
	
	private BroadcastReceiver _outReceiver;
	private BroadcastReceiver _inReceiver;
	private ISMSListener _listener;
	
	public SmsModule()
	{
		// The outgoing receiver is created once here, so openClient and closeClient register and
		// unregister the same instance.
		_outReceiver = new OutgoingReceiver();
	}
	
	public void openClient()
	{
		Main.context.registerReceiver(_outReceiver, new IntentFilter("SMS_SENT"));
	}
	
	public void closeClient()
	{
		Main.context.unregisterReceiver(_outReceiver);
	}
	
	public void openServer(int port)
	{
		_inReceiver = new IncomingReceiver();
		Main.context.registerReceiver(_inReceiver, new IntentFilter("android.provider.Telephony.SMS_RECEIVED"), "android.permission.BROADCAST_SMS", null);
	}
	
	public void closeServer()
	{
		if(_inReceiver != null)
		{
			Main.context.unregisterReceiver(_inReceiver);
		}
	}
	
	public void send(String number, int port, String message)
	{
		String SENT = "SMS_SENT";
	    String DELIVERED = "SMS_DELIVERED";
	    
	    // Both PendingIntents use request code 0 and fixed actions. Only "SMS_SENT" has a receiver
	    // in this class, so delivery reports reach no listener here.
	    PendingIntent sentPI = PendingIntent.getBroadcast(Main.context, 0,
	        new Intent(SENT), 0);
	    
	    ArrayList<PendingIntent> sentList = new ArrayList<PendingIntent>();
	    sentList.add(sentPI);
	    PendingIntent deliveredPI = PendingIntent.getBroadcast(Main.context, 0,
		        new Intent(DELIVERED), 0);
	    ArrayList<PendingIntent> deliveredList = new ArrayList<PendingIntent>();
	    deliveredList.add(deliveredPI);
	    SmsManager sms = SmsManager.getDefault();
	    ArrayList<String> smstext = sms.divideMessage(message);
	    sms.sendMultipartTextMessage(number, null, smstext, sentList, deliveredList);
	}
	
	public void setListener(ISMSListener listener)
	{
		_listener = listener;
	}
	
	public void setSecurityPermission(boolean value)
	{
	}

	
	public Exception getErrorInfo()
	{
		return null;
	}
	
	private class IncomingReceiver extends BroadcastReceiver
	{
		public void onReceive(Context context, Intent intent)
		{
			String address;
			String text;
			if(_listener != null)
			{
				Bundle bundle = intent.getExtras();        
				SmsMessage[] msgs = null;
				if (bundle != null)
				{
					Object pdusExtra = bundle.get("pdus");
					// A missing or non-array "pdus" extra makes the whole broadcast ignored.
					// Entries that are not byte arrays, or that parse to no body, are skipped. The
					// listener therefore gets one call per readable PDU: a message arriving as 3
					// PDUs gives 3 calls.
					if (!(pdusExtra instanceof Object[]))
					{
						return;
					}
					Object[] pdus = (Object[]) pdusExtra;
					msgs = new SmsMessage[pdus.length];            
					for(int i = 0 ; i < msgs.length; i++){            
						if (!(pdus[i] instanceof byte[]))
						{
							continue;
						}
						msgs[i] = SmsMessage.createFromPdu((byte[])pdus[i]);                
						if (msgs[i] == null || msgs[i].getMessageBody() == null)
						{
							continue;
						}
						address = msgs[i].getOriginatingAddress();            
						text = msgs[i].getMessageBody().toString();
					    _listener.notifySmsReceived(address, text);
					}                         
				}
			}
		}
	}
	
	private class OutgoingReceiver extends BroadcastReceiver
	{
		public void onReceive(Context context, Intent intent) 
		{
			if(_listener != null)
			{
				// Result codes map to listener status numbers: 1 for success, 2 for generic
				// failure, 5 for null PDU, and 6 for both radio off and no service. Any other
				// result code calls nothing.
				switch (getResultCode()){
					case Activity.RESULT_OK:
						_listener.notifySmsSent(1, "SMS sent");
		                break;
		            case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
		            	_listener.notifySmsSent(2, "SMS generic failure");
		            	break;
		            case SmsManager.RESULT_ERROR_RADIO_OFF:
		            	_listener.notifySmsSent(6, "SMS radio off");
		            	break;
		            case SmsManager.RESULT_ERROR_NULL_PDU:
		            	_listener.notifySmsSent(5, "SMS null PDU");
		            	break;
		            case SmsManager.RESULT_ERROR_NO_SERVICE:
		            	_listener.notifySmsSent(6, "SMS no service");
		            	break;
				}
			}
		}
	}
	
}
