/*
 * Builds a NutanixManagerImpl, runs its connect with the given server and credentials, and returns
 * it typed only as the NutanixManager interface.
 */
package com.mimenex.nutanixmanager;

import com.mimenex.nutanixmanager.internal.NutanixManagerImpl;
import com.mimenex.nutanixmanager.internal.v2.NutanixApiV2;

import org.apache.log4j.Logger;

public class NutanixManagerFactory {

    private static Logger logger = Logger.getLogger(NutanixApiV2.class);

    private NutanixManagerFactory() {}

    /**
     * Any exception from the implementation's connect propagates, so no instance is returned.
     */
    public static NutanixManager connect(String server, String protocol, int port, String username, String password) throws Exception {
        NutanixManagerImpl nutanixManagerImpl = new NutanixManagerImpl();
        nutanixManagerImpl.connect(server, protocol, port, username, password);
        return nutanixManagerImpl;

    }
}
