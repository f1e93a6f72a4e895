package com.lannolor.agave;

/**
 * Text messages sent and received through the phone.
 */
public interface ISMSConnection {

	/** What happens to the messages: received ones, and how a sent one went (1 sent, 2, 5, 6 failed). */
	interface ISMSListener {
		void notifySmsReceived(String address, String text);

		void notifySmsSent(int code, String message);
	}

	void openClient();

	void closeClient();

	/**
	 * Listens on the port; messages that arrive reach notifySmsReceived.
	 */
	void openServer(int port);

	void closeServer();

	void send(String number, int port, String message);

	void setListener(ISMSListener listener);
}
