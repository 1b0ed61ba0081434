/*
 * Stand-in for the UHF reader SDK's service interface (the SDK is not served by any registry):
 * only the members that the RFID module calls.
 */
package com.speedata.libuhf;

import com.speedata.libuhf.interfaces.OnSpdInventoryListener;

public interface IUHFService {

    /** 0 when the reader opened. */
    int OpenDev();

    void CloseDev();

    void newInventoryStart();

    void newInventoryStop();

    void setOnInventoryListener(OnSpdInventoryListener listener);
}
