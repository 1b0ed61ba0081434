/*
 * Stand-in for the UHF reader SDK's inventory listener (the SDK is not served by any registry).
 */
package com.speedata.libuhf.interfaces;

import com.speedata.libuhf.bean.SpdInventoryData;

public interface OnSpdInventoryListener {

    void getInventoryData(SpdInventoryData data);
}
