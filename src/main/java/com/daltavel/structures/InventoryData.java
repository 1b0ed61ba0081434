package com.daltavel.structures;

/**
 * One tag read by an inventory.
 */
public class InventoryData {
    public byte[] epc; //EPC码
    public int rssi = 0; //信号强度 dBm
    public byte[] tid; //TID码
}
