/*
 * Holds the scan rule as plain fields that only Builder fills; Builder writes into one instance
 * and hands out that same instance from build.
 */
package com.ixvivik.txq.bluetooth.scan;

/**
 * What a scan looks for (device names, matched whole or, when fuzzy, as a part of the name), how
 * long it runs and whether connects use autoConnect.
 */
public class BleScanRuleConfig {
    /**
     * Null until setDeviceName is called; calling it with no names stores an empty array instead.
     */
    private String[] deviceNames;
    private boolean fuzzy;
    private boolean autoConnect;
    /**
     * Used as the scan length whenever the Builder never calls setScanTimeOut.
     */
    private long scanTimeOut = 10000;

    public String[] getDeviceNames() {
        return deviceNames;
    }

    public boolean isFuzzy() {
        return fuzzy;
    }

    public boolean isAutoConnect() {
        return autoConnect;
    }

    public long getScanTimeOut() {
        return scanTimeOut;
    }

    public static class Builder {
        private final BleScanRuleConfig config = new BleScanRuleConfig();

        /**
         * Sets the names and the fuzzy flag together, so a later call replaces both.
         */
        public Builder setDeviceName(boolean fuzzy, String... names) {
            config.fuzzy = fuzzy;
            config.deviceNames = names;
            return this;
        }

        public Builder setAutoConnect(boolean autoConnect) {
            config.autoConnect = autoConnect;
            return this;
        }

        public Builder setScanTimeOut(long timeOut) {
            config.scanTimeOut = timeOut;
            return this;
        }

        /**
         * Returns the same object every time, so a setter called after build still changes configs
         * already handed out.
         */
        public BleScanRuleConfig build() {
            return config;
        }
    }
}
