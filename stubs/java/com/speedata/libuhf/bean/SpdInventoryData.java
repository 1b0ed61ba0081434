/*
 * Stand-in for the UHF reader SDK's tag read (the SDK is not served by any registry).
 */
package com.speedata.libuhf.bean;

public class SpdInventoryData {

    public String epc;
    /** Signed dBm as text, e.g. "-38". */
    public String rssi;
    public String tid;

    public SpdInventoryData(String epc, String rssi, String tid) {
        this.epc = epc;
        this.rssi = rssi;
        this.tid = tid;
    }
}
