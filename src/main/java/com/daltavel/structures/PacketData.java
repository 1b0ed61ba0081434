package com.daltavel.structures;

/**
 * Part of the last SM7 packet, filled by Linkage.macGetSM7Packet.
 */
public class PacketData {
    public byte[] data;
    public int length = 0;
}
