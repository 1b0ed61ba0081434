package com.daltavel.structures;

/**
 * Gets each tag that an inventory reads, through Linkage.inventoryCallBack.
 */
public interface OnInventoryListener {

    void getInventoryData(InventoryData inventoryData);
}
