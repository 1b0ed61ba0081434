/*
 * Stand-in for the UHF reader SDK (not served by any registry) and for the reader device itself.
 * The tags in the reader's field are what the user gives: the text file named by the environment
 * variable UHF_FIELD, one tag a line, "EPC RSSI TID" (EPC and TID in hex, RSSI in dBm), read when
 * an inventory starts. An inventory reports those tags round after round, from its own thread as a
 * reader does, until it is stopped.
 */
package com.speedata.libuhf;

import android.content.Context;

import com.speedata.libuhf.bean.SpdInventoryData;
import com.speedata.libuhf.interfaces.OnSpdInventoryListener;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class UHFManager {

    private static final long ROUND_MS = 50;

    public static IUHFService getUHFService(Context context) {
        return new FieldReader();
    }

    /** The tags in the field file; none when UHF_FIELD is unset or unreadable. */
    static List<SpdInventoryData> readField() {
        List<SpdInventoryData> tags = new ArrayList<>();
        String path = System.getenv("UHF_FIELD");
        if (path == null) {
            return tags;
        }
        try {
            for (String line : Files.readAllLines(Paths.get(path), StandardCharsets.UTF_8)) {
                String[] parts = line.trim().split("\\s+");
                if (parts.length >= 2) {
                    tags.add(new SpdInventoryData(parts[0], parts[1], parts.length > 2 ? parts[2] : ""));
                }
            }
        } catch (IOException e) {
            tags.clear();
        }
        return tags;
    }

    private static class FieldReader implements IUHFService {

        private volatile boolean open;
        private volatile OnSpdInventoryListener listener;
        private Thread inventory;

        @Override
        public int OpenDev() {
            open = true;
            return 0;
        }

        @Override
        public void CloseDev() {
            newInventoryStop();
            open = false;
        }

        @Override
        public synchronized void newInventoryStart() {
            if (!open || inventory != null) {
                return;
            }
            final List<SpdInventoryData> field = readField();
            inventory = new Thread(() -> {
                try {
                    while (!Thread.currentThread().isInterrupted()) {
                        for (SpdInventoryData tag : field) {
                            OnSpdInventoryListener l = listener;
                            if (l != null) {
                                l.getInventoryData(new SpdInventoryData(tag.epc, tag.rssi, tag.tid));
                            }
                        }
                        Thread.sleep(ROUND_MS);
                    }
                } catch (InterruptedException e) {
                    // stopped
                }
            }, "uhf-inventory");
            inventory.setDaemon(true);
            inventory.start();
        }

        @Override
        public synchronized void newInventoryStop() {
            if (inventory != null) {
                inventory.interrupt();
                inventory = null;
            }
        }

        @Override
        public void setOnInventoryListener(OnSpdInventoryListener listener) {
            this.listener = listener;
        }
    }
}
