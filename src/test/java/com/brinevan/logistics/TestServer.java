package com.brinevan.logistics;

import platform.StandInServer;

/**
 * Starts the stand-in server once per test run and points the app at it (logistics.server) before
 * Config is loaded; every test class calls {@link #start()} in its @BeforeClass.
 */
public class TestServer {

	private static StandInServer server;

	public static synchronized StandInServer start() throws Exception {
		if (server == null) {
			server = StandInServer.start(0);
			System.setProperty("logistics.server", server.url());
		}
		return server;
	}
}
