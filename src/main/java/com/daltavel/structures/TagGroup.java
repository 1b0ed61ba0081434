/*
 * Passed to Radio_SetQueryTagGroup and filled by Radio_GetQueryTagGroup.
 */
package com.daltavel.structures;

/**
 * 多标签传输协议的标签组
 */
public class TagGroup {
    public int selected = 0;
    public int session = 0;
    public int target = 0;
}
