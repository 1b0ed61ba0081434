package com.daltavel.structures;

/**
 * The settings of one antenna port, in the order that Linkage.setAntennaPort takes them.
 */
public class AntennaPorts {
    public int antennaNo = 0;
    public int iLentryMeta = 0;
    public int tgeHopMeta = 0;
    public int coeIntent = 0;
    public int ouent = 0;
}
