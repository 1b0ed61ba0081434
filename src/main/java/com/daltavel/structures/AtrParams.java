package com.daltavel.structures;

/**
 * The PSAM card's answer to reset.
 */
public class AtrParams {
    public byte[] atr = new byte[64];
    public int length = 0;
}
