package com.mimenex.nutanixmanager;

import standin.prism.PrismStandIn;

/** Starts a Prism stand-in on a free loopback port for a test class. */
public final class StandIn {
	public static final String USER = "admin";
	public static final String PASSWORD = "secret";

	private StandIn() {}

	public static PrismStandIn start(String mode) throws Exception {
		return new PrismStandIn(USER, PASSWORD, mode, null).start(0);
	}

	public static NutanixManager connect(PrismStandIn server) throws Exception {
		return NutanixManagerFactory.connect("127.0.0.1", "https", server.port(), USER, PASSWORD);
	}
}
