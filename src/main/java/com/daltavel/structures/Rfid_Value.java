package com.daltavel.structures;

/**
 * One int filled by the native side: an error code, or the value that a getter gives out.
 */
public class Rfid_Value {
    public int value = 0;
}
