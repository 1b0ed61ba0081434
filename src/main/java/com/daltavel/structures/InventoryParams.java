/*
 * A plain holder of four int settings, each starting at 0.
 */
package com.daltavel.structures;

/**
 * 盘存参数
 */
public class InventoryParams {
    public int session = 0;
    public int target = 0;
    public int qValue = 0;
    public int scanTime = 0; //盘存时间 ms
}
