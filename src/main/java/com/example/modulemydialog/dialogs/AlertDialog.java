/*
 * Alert with an optional header, a content line that counts down once a second, and two optional
 * buttons, all styled from one settings map. initView reads the map into params, builds every view
 * and starts the countdown; setListener then wires the buttons through the leftBtn and rightBtn
 * fields that initView sets, so initView must run first. Button taps and the end of the countdown
 * each send a JSON result to the script context, and onStop halts the timer when the dialog stops.
 */
package com.example.modulemydialog.dialogs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.modulemydialog.config.AlertDialogSetting;
import com.example.modulemydialog.config.SettingBase;
import com.example.modulemydialog.dialogs.base.DialogBase;
import com.example.modulemydialog.utils.Utils;
import com.example.modulemydialog.utils.ViewUtil;
import com.uzmap.pkg.uzcore.UZResourcesIDFinder;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.uzmap.pkg.uzkit.UZUtility;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 弹框
 */
public class AlertDialog extends DialogBase {

	public AlertDialogSetting mAlertConfig;

	private static final String EVENT_TYPE_LEFT="left";

	private static final String EVENT_TYPE_RIGHT="right";

	/**
	 * Null until initView assigns it; isCancelable and onDialogMesureDimension read it afterward.
	 */
	private HashMap<String, Object> params = null;

	private Button leftBtn;
	private Button rightBtn;

	public AlertDialog(Context context, SettingBase config) {
		super(context);
		mAlertConfig = (AlertDialogSetting) config;
	}

	@Override
	public int getResStyleId() {
		return UZResourcesIDFinder.getResStyleID("Dialogstyle");
	}

	@Override
	public int getResLayoutId() {
		return UZResourcesIDFinder.getResLayoutID("dialog_alert_layout");
	}

    /**
     * Created in Countdown with no Looper argument, so it is bound to the calling thread and each
     * timer tick is handled there rather than on the timer's thread.
     */
    private Handler mhandler;

    /**
     * Daemon timer created in Countdown; it stays null if Countdown never ran, which onStop
     * checks.
     */
    private Timer mtimer;

    /**
     * Countdown length in seconds, read before Countdown is called so the timer task can start
     * from it.
     */
    private int showTime;

	public TextView titleText;

    @SuppressWarnings("unchecked")
	@Override
	public void initView(View view) {
		params = mAlertConfig.getParams();

        showTime = Utils.getIntValue(params,"dialog_show_time");

		int bgCorner=Utils.getIntValue(params,"DIALOG_STYLES_CORNER");
        String bg=Utils.getStringValue(params,"dialog_styles_bg");
		Bitmap bgBitmap= UZUtility.getLocalImage(mAlertConfig.uzContext.makeRealPath(bg));
        // Image backgrounds get their corners rounded to DIALOG_STYLES_CORNER; otherwise the
        // string is parsed as a CSS color and drawn as a rounded shape with the same radius.
        if(bgBitmap!=null){
            Drawable drawable = new BitmapDrawable(getContext().getResources(),
                    ViewUtil.getRoundBitmap(bgBitmap,bgCorner));
            view.setBackgroundDrawable(drawable);
        }else{
            view.setBackgroundDrawable(ViewUtil.createRoundCornerShapeDrawable(bgCorner, UZUtility.parseCssColor(bg)));//颜色值可根据实际情况输入
        }

        //设置标题参数
		int titleIconId = UZResourcesIDFinder.getResIdID("alert_titleIcon");
		ImageView titleIcon = (ImageView) view.findViewById(titleIconId);

		String iconPath=mAlertConfig.uzContext.makeRealPath(Utils.getStringValue(params,"dialog_styles_title_icon"));

		Bitmap titleIconBitmap=UZUtility.getLocalImage(iconPath);
		// A missing icon is hidden with GONE, but the size settings below are still applied to it.
		if(titleIconBitmap==null){
			titleIcon.setVisibility(View.GONE);
		}else{
			titleIcon.setImageBitmap(titleIconBitmap);
		}

		/** 设置图片的大小 */
		LinearLayout.LayoutParams titleIconParams = (LinearLayout.LayoutParams) titleIcon.getLayoutParams();
		titleIconParams.width = Utils.getIntValue(params, "dialog_styles_title_icon_size");
		titleIconParams.height = Utils.getIntValue(params, "dialog_styles_title_icon_size");
		titleIcon.setLayoutParams(titleIconParams);

        int titleTextId = UZResourcesIDFinder.getResIdID("alert_titleText");
        titleText = (TextView) view.findViewById(titleTextId);    //获取标题

        String title = Utils.getStringValue(params,"dialog_texts_title");
        titleText.setText(title);

		titleText.setTextSize(Utils.getIntValue(params,"dialog_styles_title_title_size"));

		String titleTextColor = Utils.getStringValue(params,"dialog_styles_title_title_color");
        titleText.setTextColor(UZUtility.parseCssColor(titleTextColor));  //设置标题的字体颜色

		/** TItle的布局，为了设置ttile的margin */
		int titleLayoutId = UZResourcesIDFinder.getResIdID("alert_titleLayout");
		LinearLayout.LayoutParams titleLayoutParam = (LinearLayout.LayoutParams) view.findViewById(titleLayoutId).getLayoutParams();
		titleLayoutParam.topMargin = Utils.getIntValue(params, "dialog_styles_title_margin_top");
		view.findViewById(titleLayoutId).setLayoutParams(titleLayoutParam);

		/**
		 * 设置前置条件，标题的图标、标题的内容都为空
		 */
		if (titleIconBitmap==null && TextUtils.isEmpty(title)) {
			// Either an icon or a non-empty title alone is enough to keep the header.
			view.findViewById(titleLayoutId).setVisibility(View.GONE);
		}

        int contentTextId = UZResourcesIDFinder.getResIdID("alert_contentText");
        TextView contentText = (TextView) view.findViewById(contentTextId);

        String contentDetail = Utils.getStringValue(params,"dialog_texts_content");
        // The content text is never set directly: it first appears when the first tick is handled,
        // always followed by the remaining seconds.
        Countdown(contentText,contentDetail);  //倒计时

        contentText.setTextSize(Utils.getIntValue(params,"dialog_styles_content_size"));
        String contentTextColor=Utils.getStringValue(params,"dialog_styles_content_color");
        contentText.setTextColor(UZUtility.parseCssColor(contentTextColor));

		/** 修改内容部分的margin **/
		LinearLayout.LayoutParams contentTextParams = (LinearLayout.LayoutParams) contentText.getLayoutParams();
		contentTextParams.topMargin = Utils.getIntValue(params, "dialog_styles_content_margin_top");
		contentTextParams.bottomMargin = Utils.getIntValue(params, "dialog_styles_content_margin_bottom");
        contentText.setGravity(Gravity.CENTER);
		contentText.setLayoutParams(contentTextParams);

		int leftBtnId = UZResourcesIDFinder.getResIdID("alert_leftBtn");
		leftBtn = (Button) view.findViewById(leftBtnId);

		/**
		 * 设置标题
		 */
		leftBtn.setText(Utils.getStringValue(params, "dialog_texts_leftBtnTitle"));
		String leftBtnTextColor=Utils.getStringValue(params,"dialog_styles_left_color");
		leftBtn.setTextColor(UZUtility.parseCssColor(leftBtnTextColor));
		leftBtn.setTextSize(Utils.getIntValue(params,"dialog_styles_left_size"));
		String leftBtnBg=Utils.getStringValue(params,"dialog_styles_left_bg");  //背景
		Bitmap leftBtnBgBitmap=UZUtility.getLocalImage(mAlertConfig.uzContext.makeRealPath(leftBtnBg));

		// An image path wins; otherwise the string is a color filled into a rounded shape using
		// the button's own corner key, and the right button follows the same rule.
		if(leftBtnBgBitmap!=null){
			leftBtn.setBackgroundDrawable(new BitmapDrawable(leftBtnBgBitmap));
		}else{
            int leftBtnColor=UZUtility.parseCssColor(leftBtnBg);
            int leftBtnCorner=Utils.getIntValue(params,"dialog_styles_left_corner");
            leftBtn.setBackgroundDrawable(ViewUtil.createRoundCornerShapeDrawable(leftBtnCorner, leftBtnColor));//颜色值可根据实际情况输入
		}

		/**
		 * 判断左边按钮是否需要隐藏
		 */
		if (!Utils.getBooleanValue(params, "DIALOG_STYLES_LEFT_BTN_EXIST")) {
			// A hidden button still gets its size and margins set below, which has no visible
			// effect while it is GONE.
			leftBtn.setVisibility(View.GONE);
		}

		/** 设置左按钮的宽高及其margin**/
		LinearLayout.LayoutParams leftBtnParams = (LinearLayout.LayoutParams) leftBtn.getLayoutParams();
		leftBtnParams.width = Utils.getIntValue(params, "dialog_styles_left_w");
		leftBtnParams.height = Utils.getIntValue(params,"dialog_styles_left_h");
		leftBtnParams.bottomMargin = Utils.getIntValue(params, "dialog_styles_left_margin_bottom");
		leftBtnParams.leftMargin = Utils.getIntValue(params, "dialog_styles_left_margin_left");
		leftBtn.setLayoutParams(leftBtnParams);

		int rightBtnId = UZResourcesIDFinder.getResIdID("alert_rightBtn");
		rightBtn = (Button) view.findViewById(rightBtnId);


		rightBtn.setText(Utils.getStringValue(params, "dialog_texts_rightBtnTitle"));

		String rightBtnTextColor=Utils.getStringValue(params,"dialog_styles_right_color");
		rightBtn.setTextColor(UZUtility.parseCssColor(rightBtnTextColor));

		rightBtn.setTextSize(Utils.getIntValue(params,"dialog_styles_right_size"));

		String rightBtnBg=Utils.getStringValue(params,"dialog_styles_right_bg");
        Bitmap rightBtnBgBitmap=UZUtility.getLocalImage(mAlertConfig.uzContext.makeRealPath(rightBtnBg));

		if(rightBtnBgBitmap!=null){
			rightBtn.setBackgroundDrawable(new BitmapDrawable(rightBtnBgBitmap));
		}else{
            int rightBtnColor=UZUtility.parseCssColor(rightBtnBg);
			int rightBtnCorner=Utils.getIntValue(params,"dialog_styles_right_corner");
			rightBtn.setBackgroundDrawable(ViewUtil.createRoundCornerShapeDrawable(rightBtnCorner, rightBtnColor));//颜色值可根据实际情况输入
		}

		LinearLayout.LayoutParams rightBtnParams = (LinearLayout.LayoutParams) rightBtn.getLayoutParams();
		rightBtnParams.width = Utils.getIntValue(params, "dialog_styles_right_w");
		rightBtnParams.height = Utils.getIntValue(params,"dialog_styles_right_h");

        rightBtnParams.bottomMargin = Utils.getIntValue(params,"dialog_styles_right_margin_bottom");
        rightBtnParams.leftMargin = Utils.getIntValue(params,"dialog_styles_right_margin_left");
        rightBtn.setLayoutParams(rightBtnParams);

		/** 判断是否隐藏*/
		if (!Utils.getBooleanValue(params, "DIALOG_STYLES_RIGHT_BTN_EXIST")) {
			rightBtn.setVisibility(View.GONE);
		}

		/**
		 * 设置水平分割线，和垂直分割线
		 */

		int topBorderId = UZResourcesIDFinder.getResIdID("alert_topBorder");
		int centerBorderId = UZResourcesIDFinder.getResIdID("alert_centerBorder");

		View topBorder = view.findViewById(topBorderId);
		View centerBorder = view.findViewById(centerBorderId);

		topBorder.setBackgroundColor(UZUtility.parseCssColor(Utils.getStringValue(params, "horizontalLineColor")));
		topBorder.getLayoutParams().height = Utils.getIntValue(params, "horizontalLineHeight");

		centerBorder.setBackgroundColor(UZUtility.parseCssColor(Utils.getStringValue(params, "verticalLineColor")));
		centerBorder.getLayoutParams().width = Utils.getIntValue(params, "verticalLineWidth");

		// Back key and outside touch both follow DIALOG_TAP_CLOSE, read from params set above.
		setCancelable(isCancelable());
		setCanceledOnTouchOutside(isCancelable());
	}

	@Override
	public void setListener(View view) {
		// Neither button closes the dialog here; each tap only reports left or right to the script
		// context.
		leftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callback(mAlertConfig.uzContext, EVENT_TYPE_LEFT);
			}
		});

		rightBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callback(mAlertConfig.uzContext, EVENT_TYPE_RIGHT);
			}
		});
		
	}

	@Override
	public void onDialogMesureDimension(int w, int h) {
		// Unlike the other reads, this casts the raw map entry and unboxes it, so dialog_styles_w
		// must be present as an Integer or this throws; the height wraps the content.
		int dialogWidth= (Integer) params.get("dialog_styles_w");
		setDialogDimension(dialogWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
	}

	public void callback(UZModuleContext uzContext, String eventType){

        // A null context skips the report without any error.
        if(uzContext!=null){
			JSONObject ret = new JSONObject();
			try {
				ret.put("eventType", eventType);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			uzContext.success(ret, false);
		}
	}

    /**
     * Sent when the countdown reaches its end, always with showtime false.
     */
    public void callback(UZModuleContext uzContext, boolean showtime) {
        if(uzContext!=null) {
            JSONObject ret = new JSONObject();
            try {
                ret.put("showtime", showtime);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            uzContext.success(ret, false);
        }
    }

	/**
	 * A dialog closed before its countdown ends stops the countdown, so it reports no end.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		// mhandler is set together with mtimer in Countdown, so checking the timer is enough;
		// removing the handler's messages drops ticks the timer thread has already queued, so no
		// text update arrives after the stop.
		if (mtimer != null) {
			mtimer.cancel();
			mhandler.removeCallbacksAndMessages(null);
		}
	}

	/**
	 * 是否空白区域可消失
	 */
	@Override
	public boolean isCancelable(){
		return Utils.getBooleanValue(params,"DIALOG_TAP_CLOSE");
	}

    /**
     * 每秒在内容后追加剩余秒数，倒计时结束后回调 showtime=false
     */
    public void Countdown(final TextView view, final String content) {

        mhandler=new Handler(){
            @Override
            public void handleMessage(Message msg) {

                if(msg.what>=0) {
                    view.setText(content+msg.what);
				}
                else {
                    mtimer.cancel();
                    callback(mAlertConfig.uzContext,false);
                }

                super.handleMessage(msg);
            }
        };

        // true makes the timer thread a daemon, so it does not keep the process alive by itself.
        mtimer=new Timer(true);

        // With showTime 3, countTime starts at 4 and the first run fires at once and sends 3, then
        // 2, 1 and 0 follow a second apart, so the text reads content3 down to content0; the fifth
        // run, about 4 s in, sends -1 and the handler ends the countdown.
        TimerTask tt=new TimerTask() {
            // Starting one above showTime makes the first, immediate decrement show the full
            // count.
            int countTime=showTime+1;
            @Override
            public void run() {
                // The guard stops counting at -1, so any later run keeps sending -1.
                if(countTime>-1)
                    countTime--;
                Message msg=new Message();
                msg.what=countTime;
                mhandler.sendMessage(msg);
            }
        };
        // Delay 0 and period 1000 ms: the first tick fires at once, then one follows each second.
        mtimer.schedule(tt,0,1000);
    }
}
