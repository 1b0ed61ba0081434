package com.daltavel.linkage;

import com.daltavel.structures.APDUParams;
import com.daltavel.structures.AntennaPorts;
import com.daltavel.structures.AtrParams;
import com.daltavel.structures.DynamicQParams;
import com.daltavel.structures.FixedQParams;
import com.daltavel.structures.InventoryData;
import com.daltavel.structures.InventoryParams;
import com.daltavel.structures.OnBluetoothListener;
import com.daltavel.structures.OnInventoryListener;
import com.daltavel.structures.OnReadWriteListener;
import com.daltavel.structures.PacketData;
import com.daltavel.structures.Parameters;
import com.daltavel.structures.RW_Params;
import com.daltavel.structures.Rfid_Value;
import com.daltavel.structures.SelectCriteria;
import com.daltavel.structures.TagGroup;
import com.daltavel.structures.UpdateParam;

/**
 * Java face of the native uhf_sdk library. The public *CallBack methods are entry points for data
 * coming back from the native side, so their names and parameter types must stay as they are.
 */
public class Linkage {

    static {
        // Runs once, when the class is first initialised. If uhf_sdk cannot be loaded, an
        // UnsatisfiedLinkError is thrown and none of the native methods can be used.
        System.loadLibrary("uhf_sdk");
    }

    /**
     * Each listener slot holds one listener, null until set. A later set replaces the earlier one,
     * and setting null stops delivery.
     */
    private OnInventoryListener onInventoryListener;
    private OnReadWriteListener onReadWriteListener;
    private OnBluetoothListener onBluetoothListener;

    public void setOnInventoryListener(OnInventoryListener onInventoryListener) {
        this.onInventoryListener = onInventoryListener;
    }

    public void setOnReadWriteListener(OnReadWriteListener onReadWriteListener) {
        this.onReadWriteListener = onReadWriteListener;
    }

    public void setOnBluetoothListener(OnBluetoothListener onBluetoothListener) {
        this.onBluetoothListener = onBluetoothListener;
    }

    /**
     * 配置内置电子标签盘点回调
     *
     * @param inventoryData 内置电子标签盘点数据
     */
    public void inventoryCallBack(InventoryData inventoryData) {
        // Data is dropped silently when it is null or no listener is set. Nothing is queued, so
        // results that arrive before setOnInventoryListener are lost.
        if (inventoryData != null) {
            if (onInventoryListener != null) {
                onInventoryListener.getInventoryData(inventoryData);
            }
        }
    }

    /**
     * 配置读写电子标签内存域回调
     *
     * @param rwParams JNI获取读写参数
     */
    public void RW_CallBack(RW_Params rwParams) {
        // Same rule as inventoryCallBack: null data or no listener means the result is discarded.
        if (rwParams != null) {
            if (onReadWriteListener != null) {
                onReadWriteListener.getReadWriteData(rwParams);
            }
        }
    }

    /**
     * 配置蓝牙回调
     *
     * @param bluetoothData 蓝牙数据
     */
    public void Bluetooth_CallBack(byte[] bluetoothData) {
        // Bytes are handed on as received; with no listener set they are lost.
        if (bluetoothData != null) {
            if (onBluetoothListener != null) {
                onBluetoothListener.getBluetoothData(bluetoothData);
            }
        }
    }

    public native void pushRemoteRFIDData(byte[] pdata);

    /**
     * 初始化内置模块
     *
     * @return int
     */
    public native int initRFID();

    /**
     * 释放内置模块
     */
    public native void deinitRFID();


    /**
     * 设置内置模块的型号
     *
     * @param RFModuleType 内置模块的型号
     */
    public native void setRFModuleType(int RFModuleType);

    /**
     * 设置模块连接方式
     *
     * @param rfidConnectType 连接方式
     */
    public native void setRFConnectMode(int rfidConnectType);

    /**
     * 停止盘点标签
     */
    public native void stopInventory();

    /**
     * 获取该模块固件版本号
     *
     * @param errorCode 输出错误码
     * @return 固件版本号字符数组
     */
    public native byte[] getVersion(Rfid_Value errorCode);

    /**
     * 获取该读写模块的唯一标识码
     *
     * @param errorCode 输出错误码
     * @return 唯一标识码字符数组
     */
    public native byte[] getSerialNumber(Rfid_Value errorCode);

    /**
     * 关闭射频模块电源
     */
    public native void powerOffRFModule();

    /**
     * 开启射频模块电源
     */
    public native void powerOnRFModule();

    /**
     * 启动盘点
     *
     * @param triggerMode 触发模式
     */
    public native void startInventory(int triggerMode);

    /**
     * 读取电子标签的指定内存域数据
     *
     * @param memBank        内存域编号
     * @param ptr            从内存域的第ptr个字节开始
     * @param readLen        读取的长度
     * @param accessPassword 读取标签的访问密钥
     * @return 返回错误码
     */
    public native int Radio_ReadTag(int memBank, int ptr, int readLen, byte[] accessPassword);

    /**
     * 向电子标签的指定内存域中写内容。
     *
     * @param memBank        内存域编号
     * @param ptr            从内存域的第ptr个字节开始
     * @param writeLen       数据的长度
     * @param dataBuff       要写入的数据
     * @param accessPassword 写入标签的访问密钥
     * @return 返回错误码
     */
    public native int Radio_WriteTag(int memBank, int ptr, int writeLen, byte[] dataBuff, byte[] accessPassword);

    /**
     * Radio_LockTag 是锁定或解锁电子标签
     *
     * @param accesspassword 访问密钥
     * @param memBank        内存域的编号
     * @param lockPriv       锁定权限
     * @param klbActMask     kill锁定
     * @param accessLockMask epc解锁
     * @param rfu            保留参数
     * @return 返回错误码
     */
    public native int Radio_LockTag(byte[] accesspassword, int memBank, int lockPriv, int klbActMask, int accessLockMask, int rfu);


    /**
     * 灭活电子标签
     *
     * @param killPassword 电子标签灭活的密码
     * @param accessPass   当前标签的访问密码
     * @return 返回错误码
     */

    public native int Radio_KillTag(byte[] killPassword, byte[] accessPass);

    /**
     * 开启或关闭调试模式
     *
     * @param flag 1：开启 0：关闭
     * @return 返回错误码
     */

    public native int enableEngTest(int flag);

    /**
     * 获取天线端口发射功率
     *
     * @param antPort    天线端口
     * @param errorCode 输出错误码
     * @return 返回天线端口发射功率
     */
    public native int getPowerLevel(int antPort, Rfid_Value errorCode);

    /**
     * 设置天线端口发射功率
     *
     * @param antPort        天线端口
     * @param transmitPower 天线端口发射功率
     */
    public native int setPowerLevel(int antPort, int transmitPower);

    /**
     * 获取单频
     *
     * @return 单频信道号
     */
    public native int Radio_GetSingleFrequency(Rfid_Value errorCode);


    /**
     * 设置单频
     *
     * @param frequency 单频信道号
     * @return 设置 返回参数
     */
    public native int Radio_SetSingleFrequency(int frequency);

    /// <summary>
    // / 设置盘存参数
    // / </summary>
    // / <param name="para">盘存参数</param>
    public native int Radio_SetInventoryParams(InventoryParams tmpPara);

    // / <summary>
    // / 获取盘存参数
    // / </summary>
    // / <param name="para">盘存参数</param>
    public native int Radio_GetInventoryParams(InventoryParams tmpPara);

    /**
     * 配置多标签传输协议
     *
     * @param tagGroup 标签组参数
     * @return 返回操作成功或失败.
     */
    public native int Radio_SetQueryTagGroup(TagGroup tagGroup);

    /**
     * 取得多标签传输协议
     *
     * @param tagGroup 输出的标签组参数
     * @return 返回错误码
     */
    public native int Radio_GetQueryTagGroup(TagGroup tagGroup);

    //  <summary>
    //  获取射频模块上电状态的射频配置
    //  </summary>
    //  <returns></returns>
    public native int Radio_GetCurrentLinkProfile(Rfid_Value errorCode);

    //	设置射频模块上电状态的射频配置
    public native int Radio_SetCurrentLinkProfile(int linkProfile);

    /**
     * 关闭串口
     *
     * @return 返回错误码
     */
    public native int close_serial();

    /**
     * 打开串口
     *
     * @param comPort 串口路径
     * @return 返回错误码
     */
    public native int open_serial(String comPort);

    /**
     * 获取具体的AntennaPort 天线端口设置信息
     *
     * @param antennaNo   天线端口号
     * @param AntennaPort 输出的是设置天线端口的AntennaPort信息。
     * @return 返回错误码。
     */
    public native int getAntennaPort(int antennaNo, AntennaPorts AntennaPort);

    /**
     * 获取天线端口数量
     *
     * @param AntPorID 输出参数
     * @return
     */
    public native int getAntennaPortNum(Rfid_Value AntPorID);

    /**
     * 设置盘点的AntennaPort 天线端口设置信息
     *
     * @return 返回错误码。
     */
    public native int setAntennaPort(int antennaNo, int iLentryMeta, int tgeHopMeta, int coeIntent, int ouent);

    /**
     * The same SelectCriteria type serves both directions. The getter takes an instance to fill,
     * and the setter takes one to apply; the int result is the error code.
     */
    public native int get18K6CSelectCriteria(SelectCriteria singParms);

    public native int set18K6CSelectCriteria(SelectCriteria singParms);

    /**
     * 配置天线端口的状态（开启/关闭），以确定该天线端口是否可以使用
     *
     * @param antPort  天线端口
     * @param enabled  天线端口使能状态 0:不使用 1:使用
     * @return 返回错误码。
     */
    public native int setAntennaPortState(int antPort, int enabled);

    /**
     * The port state goes into stateInfo; the int result is the error code, as with the other
     * getters.
     */
    public native int getAntennaPortState(int antPort, Rfid_Value stateInfo);

    /**
     * 获取天线驻波信息。
     *
     * @param antPort 天线端口。
     * @param errorCode 返回错误码
     * @return 天线驻波的值
     */
    public native double getAntennaSWR(int antPort, Rfid_Value errorCode);


    /**
     * 主要功能：软件查询apdu指令
     * <p>
     * 输入参数：cla : 长度 int
     * ins : 长度 int
     * p1 : 长度 int
     * p2 : 长度 int
     * lc ： 长度 int
     * le ： 长度 int
     * data : byte数组
     *
     * @return 返回 int APDU处理错误码 + 0 命令执行正确 APDUParams 结构体
     */
    public native int APDUInterface(int cla, int ins, int p1, int p2, int lc, int le, byte[] data, APDUParams rapdudata);


    /**
     * 主要功能：选择PSAM设备
     *
     * @return 返回错误码 + 0 命令执行正确
     */
    public native int selectPSAMDev(int cla);


    /**
     * 主要功能：SM7认证
     * <p>
     * 输入参数：无
     *
     * @return 返回 int 错误码 + 0 命令执行正确
     */
    public native int authenticationSM7();


    /**
     * 主要功能：根据指定内存区读取电子标签内存中的数据
     *
     * @param bank   内存区域编号
     * @param offset 从内存区域的offset个字节开始
     * @param len    要读多长数据（byte）
     * @return 返回错误码
     */
    public native int readSM7Tag(int bank, int offset, int len);

    /**
     * 主要功能：向指定内存区写入电子标签数据
     *
     * @param bank   内存区域编号
     * @param offset 从内存区域的offset个字节开始
     * @param len    要写多长数据（byte）
     * @param data   写入数据
     * @return 返回错误码
     */
    public native int writeSM7Tag(int bank, int offset, int len, byte[] data);

    /**
     * 主要功能：读SM7相关寄存器内容
     *
     * @param regaddr   要读寄存器的地址。
     * @param regcontent 内容。
     * @return 返回错误码
     */
    public native int macReadSM7Register(int regaddr, Rfid_Value regcontent);

    /**
     * 主要功能：写SM7相关寄存器内容
     *
     * @param regaddr  要写寄存器的地址。
     * @param regcontent 要写入的内容。
     * @return 返回错误码
     */
    public native int macWriteSM7Register(int regaddr, int regcontent);


    /**
     * 主要功能：读取返回的数据包内容
     *
     * @param offset 数据的偏移量
     * @param len    要读的长度
     * @param buff   返回数据
     * @return 返回错误码
     */
    public native int macGetSM7Packet(int offset, int len, PacketData buff);

    /**
     * 主要功能：准备模块更新
     *
     * @param updateParam 更新参数
     * @return 返回错误码
     */
    public native int prepareModuleUpdate(UpdateParam updateParam);

    /**
     * 主要功能：模块更新
     *
     * @param Data     更新的数据
     * @param DataCrc6 更新数据的crc6
     * @return 返回错误码
     */
    public native int updateModuleFirmware(byte[] Data, int DataCrc6);

    /**
     * 主要功能：初始化PSAM设备
     *
     * @return 返回错误码
     */
    public native int initPSAMDev(String path, int timeout, AtrParams Atr);

    /**
     * 主要功能：释放PSAM设备
     *
     * @return 返回错误码
     */
    public native int deinitPsamDev();

    /**
     * RegionNo is a raw code from getValue() of a region enum. The two region tables number the
     * same bands differently, so use the table that matches the module in use.
     */
    public native int Radio_MacSetRegion(int RegionNo);

    public native int Radio_MacGetRegion(Rfid_Value para);

    /**
     * Argument order is sel before s and t. This differs from the field order in Parameters, where
     * Session is declared before Sel.
     */
    public native int set_Query(int dr, int m, int trext, int sel, int s, int t, int q);

    public native int get_Query(Parameters para);

    /**
     * Uses the same SelectCriteria layout as the 18K6C select calls, but configures post-match
     * filtering.
     */
    public native int Radio_SetPostMatchCriteria(SelectCriteria singParms);

    public native int Radio_GetPostMatchCriteria(SelectCriteria singParms);

    public native int Radio_GetSingulationAlgorithmFixedParameters(FixedQParams QValue);

    public native int Radio_SetSingulationAlgorithmFixedParameters(FixedQParams QValue);

    public native int getCurrentAntNum();

    public native int[] getCurrentAntArray();

    public native int Radio_GetSingulationAlgorithmDyParameters(DynamicQParams QValue);

    public native int Radio_SetSingulationAlgorithmDyParameters(DynamicQParams QValue);

    /**
     * Takes no port argument, unlike getPowerLevel, which works per antenna port.
     */
    public native int Radio_GetAntennaPower(Rfid_Value err_var);

    public native int Radio_SetAntennaPower(int temPower);


    //  以下是操作命令参数枚举定义

    //国家/地区频段
    public enum RFID_18K6C_COUNTRY_REGION {
        /**
         * Codes happen to match declaration order here, but pass getValue() so reordering or
         * adding entries cannot change what is sent.
         */
        China840_845(0X00),
        China920_925(0X01),
        Open_Area902_928(0X02),
        user_Area(0x03);
        /**
         * Set only by the constructor, so each constant's code is fixed.
         */
        private int value;

        RFID_18K6C_COUNTRY_REGION(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

    }

    /**
     * Codes are not in declaration order and skip 0x05, so always send getValue(), never
     * ordinal(). China840_845 is 0x04 here but 0x00 in RFID_18K6C_COUNTRY_REGION.
     */
    public enum RFID_18K6C_COUNTRY_REGION_QILIAN {
        China840_845(0X04),
        China920_925(0X01),
        US902_928(0X02),
        Europe865_867(0X03),
        Korea917_923(0X06);
        private int value;

        RFID_18K6C_COUNTRY_REGION_QILIAN(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

    }

    /**
     * Pass getValue() (0x00 to 0x04) instead of relying on ordinal().
     */
    public enum RFID_18K6C_TAG_MEM_PERM {
        WRITEABLE(0X00),
        ALWAYS_WRITEABLE(0X01),
        SECURED_WRITEABLE(0X02),
        ALWAYS_NOT_WRITEABLE(0X03),
        NO_CHANGE(0X04);
        private int value;

        RFID_18K6C_TAG_MEM_PERM(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

    }

    /**
     * Same numbering as RFID_18K6C_TAG_MEM_PERM, with NO_CHANGE also 0x04.
     */
    public enum RFID_18K6C_TAG_PWD_PERM {
        ACCESSIBLE(0X00),
        ALWAYS_ACCESSIBLE(0X01),
        SECURED_ACCESSIBLE(0X02),
        ALWAYS_NOT_ACCESSIBLE(0X03),
        NO_CHANGE(0X04);
        private int value;

        RFID_18K6C_TAG_PWD_PERM(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

    }

}
