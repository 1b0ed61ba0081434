/*
 * Exercises Linkage against a tag field read from the file named by the UHF_FIELD environment
 * variable. setUp writes two tags to that file, collects every listener callback into lists,
 * resets the linkage and then opens and initialises the reader, so each test starts with the port
 * open and the reader up. The tests check return codes as Linkage gives them (0 on success, -1
 * when the port, reader or PSAM device is not set up, -2 for an argument out of range, -4 for an
 * access refused by a lock) and the data that reaches the listeners.
 */
package com.daltavel.linkage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.daltavel.structures.APDUParams;
import com.daltavel.structures.AntennaPorts;
import com.daltavel.structures.AtrParams;
import com.daltavel.structures.DynamicQParams;
import com.daltavel.structures.FixedQParams;
import com.daltavel.structures.InventoryData;
import com.daltavel.structures.PacketData;
import com.daltavel.structures.Parameters;
import com.daltavel.structures.RW_Params;
import com.daltavel.structures.Rfid_Value;
import com.daltavel.structures.SelectCriteria;
import com.daltavel.structures.TagGroup;
import com.daltavel.structures.UpdateParam;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class LinkageTest {

    /**
     * Four-byte password passed to every read, write, lock and kill below.
     */
    private static final byte[] PASSWORD = new byte[4];

    private final Linkage linkage = new Linkage();
    /**
     * Filled by the listeners set in setUp; JUnit makes a new instance for each test, so every
     * test starts with all three lists empty.
     */
    private final List<InventoryData> tags = new ArrayList<>();
    private final List<RW_Params> rws = new ArrayList<>();
    private final List<String> bluetooth = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Each line holds an EPC in hex, an RSSI in dBm and a TID in hex; every inventory in these
        // tests reports these two tags in this order.
        Files.write(Paths.get(System.getenv("UHF_FIELD")),
                "E200AA01 -40 E2801160\nE200AA02 -55 E2801161\n".getBytes(StandardCharsets.UTF_8));
        linkage.setOnInventoryListener(tags::add);
        linkage.setOnReadWriteListener(rws::add);
        linkage.setOnBluetoothListener(b -> bluetooth.add(new String(b, StandardCharsets.US_ASCII)));
        // Deinit and close before opening, so setUp starts from a closed reader whatever state the
        // linkage was left in.
        linkage.deinitRFID();
        linkage.close_serial();
        // Mode 0 here; the Bluetooth test deinitialises and switches to mode 1 itself.
        linkage.setRFConnectMode(0);
        assertEquals(0, linkage.open_serial("/dev/ttyS1"));
        assertEquals(0, linkage.initRFID());
    }

    private static byte[] bytes(int... values) {
        byte[] b = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            // The cast keeps the low 8 bits, so 0xE2 is stored as the byte -30.
            b[i] = (byte) values[i];
        }
        return b;
    }

    @Test
    public void lifecycleNeedsTheSerialPortAndPower() {
        Rfid_Value error = new Rfid_Value();
        linkage.close_serial();
        assertEquals(-1, linkage.initRFID());
        assertNull(linkage.getVersion(error));
        assertEquals(-1, error.value);
        // An empty port path gives -2, unlike the -1 that init and getVersion give while the port
        // is closed.
        assertEquals(-2, linkage.open_serial(""));
        linkage.open_serial("/dev/ttyS1");
        linkage.setRFModuleType(2);
        assertEquals(0, linkage.initRFID());
        // Powered off, an inventory reports no tag; once powered on again the same call reports
        // both tags from the file.
        linkage.powerOffRFModule();
        linkage.startInventory(0);
        assertEquals(0, tags.size());
        linkage.powerOnRFModule();
        linkage.startInventory(0);
        assertEquals(2, tags.size());
    }

    @Test
    public void inventoryReportsEachTagInTheField() {
        linkage.startInventory(0);
        linkage.stopInventory();
        assertEquals(2, tags.size());
        // Tags arrive in file order, so index 1 is the second line of the file.
        assertArrayEquals(bytes(0xE2, 0x00, 0xAA, 0x02), tags.get(1).epc);
        assertEquals(-55, tags.get(1).rssi);
        assertArrayEquals(bytes(0xE2, 0x80, 0x11, 0x61), tags.get(1).tid);
    }

    @Test
    public void tagMemoryIsReadAndWrittenThroughTheListener() {
        linkage.startInventory(0);
        // Offset and length count bytes: BE EF written at byte 2 of bank 3 make the 4-byte read
        // from 0 give 00 00 BE EF, with the unwritten bytes reading as zero.
        assertEquals(0, linkage.Radio_WriteTag(3, 2, 2, bytes(0xBE, 0xEF), PASSWORD));
        assertEquals(0, linkage.Radio_ReadTag(3, 0, 4, PASSWORD));
        assertEquals(RW_Params.WRITE, rws.get(0).operation);
        RW_Params read = rws.get(1);
        assertEquals(RW_Params.READ, read.operation);
        assertArrayEquals(bytes(0, 0, 0xBE, 0xEF), read.data);
        // Bank 2 reads back the TID bytes from the field file.
        assertArrayEquals(bytes(0xE2, 0x80), copy(2, 0, 2));
        // Eight bytes from offset 2 run past the 4-byte TID, giving -2; the listener gets it too,
        // at index 3, since the write, the read and the copy read took indexes 0 to 2.
        assertEquals(-2, linkage.Radio_ReadTag(2, 2, 8, PASSWORD));
        assertEquals(-2, rws.get(3).errorCode);
    }

    /**
     * Returns what the last read reported, which relies on Radio_ReadTag calling the listener
     * before it returns.
     */
    private byte[] copy(int bank, int ptr, int len) {
        linkage.Radio_ReadTag(bank, ptr, len, PASSWORD);
        return rws.get(rws.size() - 1).data;
    }

    @Test
    public void permissionCodesLockAndKillAct() {
        linkage.startInventory(0);
        // getValue turns each permission constant into the int code that Radio_LockTag takes.
        int never = Linkage.RFID_18K6C_TAG_MEM_PERM.ALWAYS_NOT_WRITEABLE.getValue();
        assertEquals(0, linkage.Radio_LockTag(PASSWORD, 3, never, 0, 0, 0));
        // NO_CHANGE keeps the earlier not-writeable setting, so the next write to bank 3 is
        // refused with -4.
        assertEquals(0, linkage.Radio_LockTag(PASSWORD, 3, Linkage.RFID_18K6C_TAG_MEM_PERM.NO_CHANGE.getValue(), 0, 0, 0));
        assertEquals(-4, linkage.Radio_WriteTag(3, 0, 2, bytes(1, 2), PASSWORD));
        // Bank 0 takes a code from the password permission enum instead of the memory permission
        // one.
        assertEquals(0, linkage.Radio_LockTag(PASSWORD, 0, Linkage.RFID_18K6C_TAG_PWD_PERM.ALWAYS_NOT_ACCESSIBLE.getValue(), 0, 0, 0));
        assertEquals(-4, linkage.Radio_ReadTag(0, 0, 4, PASSWORD));
        // 5 is not accepted as a permission code for bank 3, so the lock gives -2.
        assertEquals(-2, linkage.Radio_LockTag(PASSWORD, 3, 5, 0, 0, 0));
        assertEquals(0, linkage.Radio_KillTag(PASSWORD, PASSWORD));
        tags.clear();
        // After the kill, bank 1 from byte 4 still reads back the second tag's EPC from the field
        // file.
        assertEquals(0, linkage.Radio_ReadTag(1, 4, 4, PASSWORD));
        assertArrayEquals(bytes(0xE2, 0x00, 0xAA, 0x02), rws.get(rws.size() - 1).data);
    }

    @Test
    public void versionAndSerialNumberComeAsBytes() {
        Rfid_Value error = new Rfid_Value();
        // Preset to 9 so that the check below shows getVersion writes 0 on success instead of
        // leaving the value alone.
        error.value = 9;
        assertTrue(new String(linkage.getVersion(error), StandardCharsets.US_ASCII).length() > 0);
        assertEquals(0, error.value);
        assertTrue(linkage.getSerialNumber(error).length > 0);
    }

    @Test
    public void eachRadioGetGivesBackWhatItsSetStored() {
        Rfid_Value v = new Rfid_Value();
        linkage.setPowerLevel(1, 27);
        assertEquals(27, linkage.getPowerLevel(1, v));
        assertEquals(-2, linkage.setPowerLevel(9, 27));
        linkage.Radio_SetSingleFrequency(12);
        assertEquals(12, linkage.Radio_GetSingleFrequency(v));
        linkage.Radio_SetCurrentLinkProfile(3);
        assertEquals(3, linkage.Radio_GetCurrentLinkProfile(v));
        linkage.Radio_SetAntennaPower(30);
        assertEquals(30, linkage.Radio_GetAntennaPower(v));

        // Only the last four of the seven arguments are checked; they come back as sel, session,
        // target and Q.
        linkage.set_Query(1, 2, 3, 4, 5, 6, 7);
        Parameters query = new Parameters();
        linkage.get_Query(query);
        assertEquals(4, query.getSel());
        assertEquals(5, query.getSession());
        assertEquals(6, query.getTarget());
        assertEquals(7, query.getQ());

        TagGroup group = new TagGroup();
        group.session = 2;
        // Only session is set; the other group fields are left at 0.
        linkage.Radio_SetQueryTagGroup(group);
        TagGroup gotGroup = new TagGroup();
        linkage.Radio_GetQueryTagGroup(gotGroup);
        assertEquals(2, gotGroup.session);
        FixedQParams fixed = new FixedQParams();
        fixed.qValue = 4;
        linkage.Radio_SetSingulationAlgorithmFixedParameters(fixed);
        DynamicQParams dynamic = new DynamicQParams();
        dynamic.maxQValue = 15;
        linkage.Radio_SetSingulationAlgorithmDyParameters(dynamic);
        FixedQParams gotFixed = new FixedQParams();
        DynamicQParams gotDynamic = new DynamicQParams();
        linkage.Radio_GetSingulationAlgorithmFixedParameters(gotFixed);
        linkage.Radio_GetSingulationAlgorithmDyParameters(gotDynamic);
        assertEquals(4, gotFixed.qValue);
        assertEquals(15, gotDynamic.maxQValue);

        SelectCriteria select = new SelectCriteria();
        // The third argument to setValue comes back as offset and the byte array as maskData.
        select.setValue(1, 1, 32, 16, 0, 0, 0, bytes(0xE2, 0x00));
        linkage.set18K6CSelectCriteria(select);
        linkage.Radio_SetPostMatchCriteria(new SelectCriteria(0));
        SelectCriteria gotSelect = new SelectCriteria();
        SelectCriteria gotPostMatch = new SelectCriteria();
        linkage.get18K6CSelectCriteria(gotSelect);
        linkage.Radio_GetPostMatchCriteria(gotPostMatch);
        assertEquals(32, gotSelect.offset);
        assertEquals((byte) 0xE2, gotSelect.maskData[0]);
        assertEquals(0, gotPostMatch.offset);

        linkage.setAntennaPort(2, 10, 11, 12, 13);
        AntennaPorts port = new AntennaPorts();
        linkage.getAntennaPort(2, port);
        assertEquals(13, port.ouent);
        // Only antenna 2 is enabled, so the current antenna array is {2} and the count is 1.
        linkage.setAntennaPortState(0, 0);
        linkage.setAntennaPortState(1, 0);
        linkage.setAntennaPortState(2, 1);
        linkage.setAntennaPortState(3, 0);
        linkage.getAntennaPortState(2, v);
        assertEquals(1, v.value);
        assertArrayEquals(new int[] {2}, linkage.getCurrentAntArray());
        assertEquals(1, linkage.getCurrentAntNum());
    }

    @Test
    public void psamApduAndSm7NeedTheirSetUp() {
        APDUParams response = new APDUParams();
        // Deinit first so that the APDU call finds no PSAM device and gives -1.
        linkage.deinitPsamDev();
        assertEquals(-1, linkage.APDUInterface(0, 0x84, 0, 0, 0, 8, null, response));
        AtrParams atr = new AtrParams();
        // initPSAMDev fills the caller's AtrParams in place.
        assertEquals(0, linkage.initPSAMDev("/dev/ttyS3", 1000, atr));
        assertEquals(0x3B, atr.atr[0]);
        assertEquals(0, linkage.selectPSAMDev(0));
        // The response holds just the two status bytes 90 00, the status word coming last as
        // APDUParams keeps it.
        assertEquals(0, linkage.APDUInterface(0, 0x84, 0, 0, 0, 8, null, response));
        assertArrayEquals(bytes(0x90, 0x00), response.data);

        // An inventory runs before the SM7 tag calls, as before every tag access in these tests.
        linkage.startInventory(0);
        assertEquals(0, linkage.authenticationSM7());
        assertEquals(0, linkage.readSM7Tag(2, 0, 4));
        PacketData packet = new PacketData();
        // Offset 1 and length 2 of the packet from the 4-byte bank 2 read give 80 11, bytes 1 and
        // 2 of a TID in the field file.
        assertEquals(0, linkage.macGetSM7Packet(1, 2, packet));
        assertArrayEquals(bytes(0x80, 0x11), packet.data);
        linkage.macWriteSM7Register(7, 99);
        Rfid_Value reg = new Rfid_Value();
        linkage.macReadSM7Register(7, reg);
        assertEquals(99, reg.value);
    }

    @Test
    public void firmwareUpdateFollowsItsPreparation() {
        UpdateParam param = new UpdateParam();
        linkage.deinitRFID();
        assertEquals(-1, linkage.prepareModuleUpdate(param));
        linkage.initRFID();
        assertEquals(0, linkage.prepareModuleUpdate(param));
        assertTrue(param.toString(), param.toString().contains("maxPacketLen=256"));
        // prepareModuleUpdate reported a packet limit of 256, so a 256-byte packet passes and 257
        // bytes give -2.
        assertEquals(0, linkage.updateModuleFirmware(new byte[256], 0x15));
        assertEquals(-2, linkage.updateModuleFirmware(new byte[257], 0x15));
    }

    @Test
    public void bluetoothSendsCommandsAndTakesTheRemoteAnswers() {
        linkage.deinitRFID();
        // In mode 1 commands go out as text lines to the Bluetooth listener: initRFID sends INIT
        // and startInventory(1) sends INVENTORY 1.
        linkage.setRFConnectMode(1);
        linkage.initRFID();
        linkage.startInventory(1);
        // Remote answers come in as lines: the TAG line yields one tag, the noise line yields
        // none, and a CRLF ending is accepted.
        linkage.pushRemoteRFIDData("TAG E200BB01 -33 E2801170\r\nnoise\n".getBytes(StandardCharsets.US_ASCII));
        // The list's toString shows each sent command with its trailing newline.
        assertEquals("[INIT\n, INVENTORY 1\n]", bluetooth.toString());
        assertEquals(1, tags.size());
        assertArrayEquals(bytes(0xE2, 0x00, 0xBB, 0x01), tags.get(0).epc);
        assertEquals(-33, tags.get(0).rssi);
    }

    @Test
    public void regionCodesAreStoredByValue() {
        Rfid_Value region = new Rfid_Value();
        // The region getter gives back 6, the value of this enum constant; 7 is refused with -2.
        assertEquals(0, linkage.Radio_MacSetRegion(Linkage.RFID_18K6C_COUNTRY_REGION_QILIAN.Korea917_923.getValue()));
        linkage.Radio_MacGetRegion(region);
        assertEquals(6, region.value);
        assertEquals(-2, linkage.Radio_MacSetRegion(7));
    }

    @Test
    public void listenersDropNullDataAndTheLatestOneGetsIt() {
        List<InventoryData> second = new ArrayList<>();
        // A null tag reaches no listener, so tags stays empty although it is still the listener at
        // this point.
        linkage.inventoryCallBack(null);
        // Setting a listener replaces the earlier one, so only second receives the next tag.
        linkage.setOnInventoryListener(second::add);
        linkage.inventoryCallBack(new InventoryData());
        assertEquals(0, tags.size());
        assertEquals(1, second.size());
        // With the read/write listener set to null the callback delivers nothing, and a null
        // Bluetooth payload is dropped as well.
        linkage.setOnReadWriteListener(null);
        linkage.RW_CallBack(new RW_Params());
        linkage.Bluetooth_CallBack(null);
        assertEquals(0, rws.size());
        assertEquals(0, bluetooth.size());
    }
}
