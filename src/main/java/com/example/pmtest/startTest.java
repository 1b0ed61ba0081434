/*
 * Lets script callers drive tag inventories: init gets the service, opens the reader and registers
 * a listener, start begins an inventory, stop returns collected EPCs, close shuts the reader.
 * Reads reach a Handler, which tracks repeats and, once a read is within condistance, stops the
 * inventory and answers the context saved by start. start, stop and close act only while openState
 * is 0, which only opendev, called from init, or the handler sets.
 */
package com.example.pmtest;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.speedata.libuhf.IUHFService;
import com.speedata.libuhf.UHFManager;
import com.speedata.libuhf.bean.SpdInventoryData;
import com.speedata.libuhf.interfaces.OnSpdInventoryListener;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridges inventory to script calls. iuhfService and openState are static and shared by every
 * module instance.
 */
public class startTest extends UZModule {

	private static IUHFService iuhfService = null; //实例

	/**
	 * 0 means open; it starts at -1 and close resets it to -1.
	 */
	public static int openState = -1;
	private int initcount = 0;
	private int opencount = 0;
	/**
	 * Emptied by stop after reporting and by the handler when it reports a tag.
	 */
	private List<EpcDataBase> epcList = new ArrayList<EpcDataBase>();
	private long scanCount = 0;
	/**
	 * Set by start, cleared by stop or the handler; it blocks a second start.
	 */
	boolean isstartpandian = false;
	int condistance = 40;

	/**
	 * Kept by start so the handler can answer that call later.
	 */
	private UZModuleContext moduleContext = null;

	public startTest(UZWebView webView) {
		super(webView);
		Log.d("Halden", "this:"+this.toString());
	}

	/**
	 * If OpenDev throws, openState keeps its earlier value.
	 */
	public void opendev(){
		try {
			openState = iuhfService.OpenDev();//打开设备
			Log.d("Halden", "openState:"+openState);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * On success nothing is returned now; the handler answers this call when a tag comes in range.
	 */
	public void jsmethod_start(UZModuleContext moduleContext) throws JSONException{
		this.moduleContext = moduleContext;
		JSONObject ret = new JSONObject();
		if (openState == 0 && !isstartpandian){
			Log.d("Halden", "iuhfService:"+iuhfService);
			isstartpandian = true;
			Log.d("Halden", "isstartpandian:"+isstartpandian);
			iuhfService.newInventoryStart();
		}else {
			ret.put("isStart",false);
			ret.put("errmsg","设备未开启或正在盘点中2");
			moduleContext.success(ret,true);
		}
	}

	public void jsmethod_init(UZModuleContext moduleContext) throws JSONException{
		// Example: 40 accepts a read of -38 but not -45.
		condistance = moduleContext.optInt("StandRSSI", 40);

		// The service is created once per process and the reader is opened whenever it is not
		// open. InitState tells whether OpenDev returned 0.
		if (iuhfService == null){
			iuhfService = UHFManager.getUHFService(getContext());
		}
		if (openState != 0){
			opendev();
		}
		// Reads are posted to the handler as what=1, so epcList and moduleContext change only
		// inside handleMessage.
		iuhfService.setOnInventoryListener(new OnSpdInventoryListener() {
			@Override
			public void getInventoryData(SpdInventoryData spdInventoryData) {
				//盘点数据
				handler.sendMessage(handler.obtainMessage(1, spdInventoryData));
			}
		});
		JSONObject ret = new JSONObject();
		ret.put("InitState",openState == 0);
		ret.put("InitCount",initcount);
		moduleContext.success(ret,true);
	}

	/**
	 * If the handler already ended the inventory, isstartpandian is false and this takes the error
	 * branch.
	 */
	public void jsmethod_stop(UZModuleContext moduleContext) throws JSONException{
		JSONObject ret = new JSONObject();
		Log.d("Halden", "openState:" + openState);
		Log.d("Halden", "isstartpandian:" + isstartpandian);
		if ((openState == 0) && isstartpandian){
			iuhfService.newInventoryStop();
			isstartpandian = false;
			JSONArray obj = new JSONArray();
			for (int i=0,size = epcList.size();i<size;i++){
				obj.put(new JSONObject().put("EPC", epcList.get(i).epc));
			}
			ret.put("isstop",true);
			ret.put("data",obj);
			moduleContext.success(ret,true);
			epcList.clear();
		}else {
			ret.put("isStart",false);
			ret.put("errmsg","设备未开启或未开始盘点");
			moduleContext.success(ret,true);
		}

	}

	public void jsmethod_close(UZModuleContext moduleContext) throws JSONException{
		JSONObject ret = new JSONObject();
		if (openState == 0) {
			iuhfService.CloseDev();
			openState = -1;
			ret.put("isclose",true);
			moduleContext.success(ret,true);
		}else {
			ret.put("isclose",false);
			ret.put("errmsg","设备未开启或正在盘点中1");
			moduleContext.success(ret,true);
		}
	}



	/**
	 * The no-argument Handler binds to the constructing thread's looper, so reads are handled
	 * there.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 1:
					scanCount ++;
					SpdInventoryData data = (SpdInventoryData) msg.obj;
					// A repeat raises its count and latest RSSI, then still takes the range check
					// below.
					for (int i = 0; i < epcList.size(); i++) {
						if (data.epc.equals(epcList.get(i).epc)){
							epcList.get(i).valid++;
							epcList.get(i).setRssi(data.rssi);
							break;
						}
					}
					// The absolute value makes "-38" compare as 38; non-numeric text throws
					// NumberFormatException.
					int rssi = Integer.parseInt(data.rssi) > 0 ? Integer.parseInt(data.rssi) : - Integer.parseInt(data.rssi);
					// The first tag in range ends the inventory and is reported alone: reads already
					// queued when it ended are not reported.
					if (rssi <= condistance && isstartpandian){
						EpcDataBase edb = new EpcDataBase(data.epc,1, data.rssi, data.tid); //epc签，标签数量
						epcList.add(edb);
						JSONObject ret = new JSONObject();
						try{
							Log.d("Halden","Find，oneRFID");
							isstartpandian = false;
							JSONObject obj = new JSONObject();
							obj.put("EPC", edb.epc);
							ret.put("isstop",true);
							ret.put("success",true);
							ret.put("data",obj);
							iuhfService.newInventoryStop();
							openState = 0;
							epcList.clear();
							// Completes the jsmethod_start call whose context was saved.
							moduleContext.success(ret,true);
						}catch (Exception e){
							Log.d("error","结束盘点失败");
							// Any failure still answers with success false; errors in that reply
							// are ignored.
							try {
								ret.put("success",false);
								moduleContext.success(ret,true);
							} catch (Exception ec){

							}
						}
					}
					break;
			}
		}
	};

	/**
	 * valid counts reads of the EPC and rssi holds its latest reading.
	 */
	class EpcDataBase{
		String epc;// epc
		int valid;
		String rssi;
		String tid_user;

		public EpcDataBase(String epc,int valid,String rssi,String tid_user){
			this.epc = epc;
			this.valid= valid;
			this.rssi = rssi;
			this.tid_user = tid_user;
		}

		public String getRssi() {
			return rssi;
		}

		public void setRssi(String rssi) {
			this.rssi = rssi;
		}
	}

}
