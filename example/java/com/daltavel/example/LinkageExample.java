package com.daltavel.example;

import com.daltavel.linkage.Linkage;
import com.daltavel.structures.RW_Params;
import com.daltavel.structures.Rfid_Value;

import java.nio.charset.StandardCharsets;

/**
 * Loads the binding, sets the three listeners, initialises the reader on a serial port, runs an
 * inventory on the reader's field (the UHF_FIELD file), reads and writes the user memory of a tag
 * and prints what the listeners receive.
 */
public class LinkageExample {

    public static void main(String[] args) {
        Linkage linkage = new Linkage();
        linkage.setOnInventoryListener(data -> System.out.println("tag EPC " + hex(data.epc) + " RSSI " + data.rssi
                + " TID " + hex(data.tid)));
        linkage.setOnReadWriteListener(rw -> System.out.println((rw.operation == RW_Params.READ ? "read" : "wrote")
                + " bank " + rw.memBank + " offset " + rw.offset + " length " + rw.length + ": " + hex(rw.data)
                + " error " + rw.errorCode));
        linkage.setOnBluetoothListener(bytes -> System.out.print("bluetooth out: "
                + new String(bytes, StandardCharsets.US_ASCII)));

        System.out.println("open_serial " + linkage.open_serial(args.length > 0 ? args[0] : "/dev/ttyS1"));
        System.out.println("initRFID " + linkage.initRFID());
        Rfid_Value error = new Rfid_Value();
        System.out.println("version " + new String(linkage.getVersion(error), StandardCharsets.US_ASCII)
                + " error " + error.value);
        linkage.startInventory(0);
        linkage.stopInventory();
        byte[] password = new byte[4];
        linkage.Radio_WriteTag(3, 0, 4, new byte[] {0x12, 0x34, 0x56, 0x78}, password);
        linkage.Radio_ReadTag(3, 0, 4, password);
        linkage.deinitRFID();
        linkage.close_serial();
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        if (bytes != null) {
            for (byte b : bytes) {
                sb.append(String.format("%02X", b));
            }
        }
        return sb.toString();
    }
}
