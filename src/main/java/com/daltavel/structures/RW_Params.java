package com.daltavel.structures;

/**
 * Result of a tag memory read or write. For a read, data holds what was read; for a write, what
 * was written.
 */
public class RW_Params {
    public static final int READ = 0;
    public static final int WRITE = 1;

    public int operation = READ; //读或写
    public int memBank = 0; //内存域
    public int offset = 0; //起始字节
    public int length = 0; //长度
    public byte[] data; //数据
    public int errorCode = 0; //错误码
}
