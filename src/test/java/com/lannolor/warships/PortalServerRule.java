package com.lannolor.warships;

import com.lannolor.wrapper.server.PortalServer;

import org.junit.rules.ExternalResource;

/** The stand-in of the portal's server, on this machine at the address the game is given, for one test. */
public class PortalServerRule extends ExternalResource {
	public PortalServer server;

	@Override
	protected void before() throws Exception {
		// A new server per test at the default port, the address the game is given.
		server = new PortalServer(PortalServer.DEFAULT_PORT);
		server.start();
	}

	@Override
	protected void after() {
		server.stop();
	}
}
