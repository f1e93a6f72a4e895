package com.lannolor.agave;

import java.util.Hashtable;

/**
 * An HTTP request sent on its own thread; the listener hears how it went.
 */
public interface IHttpConnection {
	/**
	 * Request method constants.
	 */
	int GET = 1;
	int POST = 2;

	/** The answers of a request: code 1 with the body of a 200, 2 with an error, 3 with another status. */
	interface IHttpListener {
		void notifyHttpResponse(int code, int httpStatus, String message);

		/**
		 * Download progress: current out of total.
		 */
		void dataDownloaded(int current, int total);
	}

	void setProperty(String key, String value);

	void setListener(IHttpListener listener);

	void send(String data);

	void send(Hashtable dataGET, Hashtable dataPOST);

	Exception getError();
}
