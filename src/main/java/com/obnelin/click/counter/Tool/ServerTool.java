package com.obnelin.click.counter.Tool;

public class ServerTool {

    /**
     * The address of the app's server. Runs and tests point it at another one with the system
     * property server.address.
     */
    public static String getAddress() {
        // Read on every call, so a property set later takes effect at the next call.
        return System.getProperty("server.address", "http://203.0.113.10");
    }

}
