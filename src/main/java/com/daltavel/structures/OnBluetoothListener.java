package com.daltavel.structures;

/**
 * Gets the bytes that the reader sends out over the Bluetooth link, through
 * Linkage.Bluetooth_CallBack.
 */
public interface OnBluetoothListener {

    void getBluetoothData(byte[] bluetoothData);
}
