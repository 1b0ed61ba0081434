package com.daltavel.structures;

/**
 * Response APDU: its bytes, status word last, and how many of them there are.
 */
public class APDUParams {
    public byte[] data = new byte[256];
    public int length = 0;
}
