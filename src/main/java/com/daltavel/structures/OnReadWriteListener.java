package com.daltavel.structures;

/**
 * Gets the result of each tag memory read or write, through Linkage.RW_CallBack.
 */
public interface OnReadWriteListener {

    void getReadWriteData(RW_Params rwParams);
}
