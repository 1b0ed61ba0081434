/*
 * SelectCriteria carries select or post-match settings plus a mask as public fields, and is passed
 * to Linkage's get/set18K6CSelectCriteria and Radio_Get/SetPostMatchCriteria.
 */
package com.daltavel.structures;

public class SelectCriteria {
    public int bank = 0; //匹配区域
    public int status = 0; //执行标志
    public int offset = 0;
    public int length = 0;
    public int session = 0;
    public int jq = 0;
    public int action = 0;
    public byte[] maskData = new byte[64];

    public SelectCriteria() {

    }

    public SelectCriteria(int status) {
        this.status = status;
    }

    /**
     * The status argument comes first even though bank is assigned first. maskData stores the
     * caller's array reference (null included) in place of the default 64-byte buffer.
     */
    public void setValue(int status, int bank, int offset, int length, int session, int jq, int action, byte[] maskData) {
        this.bank = bank;
        this.status = status;
        this.offset = offset;
        this.length = length;
        this.session = session;
        this.jq = jq;
        this.action = action;
        this.maskData = maskData;
    }

}
