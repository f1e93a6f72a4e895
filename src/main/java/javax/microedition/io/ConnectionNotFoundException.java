package javax.microedition.io;

import java.io.IOException;

/**
 * MIDP: the platform cannot open the connection asked for.
 */
public class ConnectionNotFoundException extends IOException {

	/**
	 * Being an IOException, it is caught wherever IOException is.
	 */
	public ConnectionNotFoundException(String message) {
		super(message);
	}
}
