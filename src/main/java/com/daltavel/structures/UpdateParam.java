/*
 * UpdateParam is the argument type of Linkage.prepareModuleUpdate. Its private fields have no
 * accessors, so Java code can only see them through toString.
 */
package com.daltavel.structures;

import java.util.Arrays;

public class UpdateParam {

    private int chunkSize ;
    private int firmwareLen ;
    private int maxPacketLen ;
    private int versionLen ;
    private byte version[] = new byte[64];

    @Override
    public String toString() {
        // Prints all 64 bytes of version whatever versionLen holds.
        return "UpdateParam{" +
                "version=" + Arrays.toString(version) +
                ", versionLen=" + versionLen +
                ", maxPacketLen=" + maxPacketLen +
                ", chunkSize=" + chunkSize +
                ", firmwareLen=" + firmwareLen +
                '}';
    }
}
