/*
 * Bottom-anchored action menu built from a settings map. initView reads the map, paints the
 * background, adds one fixed-width cell per menu item to a single container, then styles the
 * cancel button and the cut line. Item clicks and the cancel button report back to the script
 * context through callback, which adds an index only for items. The map is read into the params
 * field in initView, and isCancelable and onDialogMesureDimension read that same field, so both
 * rely on initView having run first.
 */
package com.example.modulemydialog.dialogs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.modulemydialog.config.ActionMenuDialogSetting;
import com.example.modulemydialog.config.SettingBase;
import com.example.modulemydialog.dialogs.base.DialogBase;
import com.example.modulemydialog.utils.Utils;
import com.example.modulemydialog.utils.ViewUtil;
import com.uzmap.pkg.uzcore.UZResourcesIDFinder;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.uzmap.pkg.uzkit.UZUtility;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 底部菜单对话框
 */
public class ActionMenuDialog extends DialogBase {

    private String TAG ="ActionMenuDialog----->";

	private ActionMenuDialogSetting config;
	
	public ActionMenuDialog(Context context, SettingBase config) {
		super(context);
		this.config = (ActionMenuDialogSetting) config;
		Log.e(TAG,String.valueOf(getResLayoutId()));
	}
	
	@Override
	public int getResStyleId() {
		return UZResourcesIDFinder.getResStyleID("Dialogstyle");
	}

	@Override
	public int getResLayoutId() {
		return UZResourcesIDFinder.getResLayoutID("dialog_actionmenu_layout");
	}


    private HashMap<String, Object> params;
    @SuppressWarnings("unchecked")
	@Override
	public void initView(View view) {
		Log.e(TAG,"initView-------------------------------------------------------->start");
		params = config.getParams();
		// Places the window at the bottom edge of the screen instead of its default position.
		getWindow().setGravity(Gravity.BOTTOM);
		//设置背景颜色
		String bg=Utils.getStringValue(params,"DIALOG_STYLES_BG");
		Log.e(TAG,"DIALOG_STYLES_BG:"+bg);
		// One string serves as either an image path or a color: makeRealPath resolves it, and if
		// no bitmap loads from there the same string is parsed as a CSS color instead.
		Bitmap bgBitmap= UZUtility.getLocalImage(config.uzContext.makeRealPath(bg));

        if (bgBitmap!=null){
            Drawable drawable = new BitmapDrawable(bgBitmap);
            view.setBackgroundDrawable(drawable);
        }else{
            view.setBackgroundColor(UZUtility.parseCssColor(bg));
        }

		//设置Item参数
		int bottomLayoutId = UZResourcesIDFinder.getResIdID("actionmenu_bottomLayout");
		LinearLayout bottomLayout = (LinearLayout) view.findViewById(bottomLayoutId);

		int screenWidth = ViewUtil.getScreenWidth(getContext());
		int paramCol = Utils.getIntValue(params,"DIALOG_STYLES_COLUMN");
		// A zero or negative column count falls back to 3 columns.
		int column = paramCol > 0 ? paramCol : 3;

		// Integer division floors the cell width: a 1080-pixel screen gives 360 per cell at 3
		// columns, while 7 columns give 154 and leave 2 pixels over.
		int itemWidth = screenWidth / column;

		Log.e(TAG,"screenWidth:"+screenWidth+",paramCol:"+paramCol+",column:"+column+",itemWidth:"+itemWidth);

		// Unchecked cast: the entry must be an ArrayList of Item objects, or a ClassCastException
		// follows here or when an element is read.
		ArrayList<ActionMenuDialogSetting.Item> items = (ArrayList<ActionMenuDialogSetting.Item>) Utils.getObjectValue(params,"DIALOG_ITEMS");

        if (items!=null) {
            int size = items.size();
            Log.e(TAG, "items.size="+String.valueOf(size));
            for (int i = 0; i < size; i++) {
				// Copy of the loop counter that the click listener can capture; it is the position
				// reported to the script, counted from 0 in list order.
				final int index = i;
                // Each item inflates its own cell and every cell goes into the one bottom
                // container; the column count only sets each cell's width.
                int itemLayoutId = UZResourcesIDFinder.getResLayoutID("dialog_actionmenu_item_layout");  //获得一行多列布局
                View itemView = View.inflate(getContext(), itemLayoutId, null);
                LinearLayout.LayoutParams itemViewParams = new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
                itemView.setLayoutParams(itemViewParams);
                
                int itemImageId = UZResourcesIDFinder.getResIdID("action_itemImage");
                ImageView itemImage = (ImageView) itemView.findViewById(itemImageId);

                int itemTextId = UZResourcesIDFinder.getResIdID("action_itemText");
                TextView itemText = (TextView) itemView.findViewById(itemTextId);

                itemText.setTextColor(UZUtility.parseCssColor(Utils.getStringValue(params, "DIALOG_STYLES_ITEM_TEXT_COLOR")));

                /**
                 * 设置文本字体大小
                 */
                int itemTextSize = Utils.getIntValue(params, "DIALOG_STYLES_ITEM_TEXT_SIZE");
                itemText.setTextSize(itemTextSize);

                /** 修改文本的margin */
                LinearLayout.LayoutParams itemTextParam = (LinearLayout.LayoutParams) itemText.getLayoutParams();
                itemTextParam.topMargin = Utils.getIntValue(params, "DIALOG_STYLES_ITEM_TEXT_MARGIN_TOP");
                itemText.setLayoutParams(itemTextParam);

                /** 修改图标的width、height */
                LinearLayout.LayoutParams itemImageParam = (LinearLayout.LayoutParams) itemImage.getLayoutParams();
                // Width and height both come from one size key, so each icon's box is square.
                itemImageParam.width = Utils.getIntValue(params, "DIALOG_STYLES_ITEM_ICON_SIZE");
                itemImageParam.height = Utils.getIntValue(params, "DIALOG_STYLES_ITEM_ICON_SIZE");
                itemImage.setLayoutParams(itemImageParam);

                /**
                 * 设置图标
                 */
                ActionMenuDialogSetting.Item item = items.get(i);
                Bitmap itemImageBitmap = UZUtility.getLocalImage(config.uzContext.makeRealPath(item.icon));
                // When the icon does not load, nothing is set on the image view here; only a log
                // line records the resolved path.
                if (itemImageBitmap!=null) {
                    Log.e(TAG,"realpath"+config.uzContext.makeRealPath(item.icon));
                    itemImage.setImageBitmap(itemImageBitmap);
                } else {
                    Log.e(TAG,"itemImageBitmap is null!"+config.uzContext.makeRealPath(item.icon));
                }

                /**
                 * 设置文本
                 *
                 */

                itemText.setText(item.text);

                /** 单行布局添加一行多列的布局 */
                bottomLayout.addView(itemView);

				/** 绑定事件 **/
				itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						callback(config.uzContext, "click", index);
					}
				});
			}
        } else {
            Log.e(TAG, "--------------------------------------->items is null");
        }

		int cancelBtnId = UZResourcesIDFinder.getResIdID("actionmenu_cancelBtn");
		Button cancelBtn = (Button) view.findViewById(cancelBtnId);
		final String cancelBtnBg = Utils.getStringValue(params,"DIALOG_STYLES_CANCEL_BG");
		// Same image-or-color rule as the dialog background, applied to the cancel button.
		Bitmap cancelBgBitmap = UZUtility.getLocalImage(config.uzContext.makeRealPath(cancelBtnBg));
		if (cancelBgBitmap != null) {
			cancelBtn.setBackgroundDrawable(new BitmapDrawable(cancelBgBitmap));
		} else {
			cancelBtn.setBackgroundColor(UZUtility.parseCssColor(cancelBtnBg));
		}
		
		cancelBtn.setTextColor(UZUtility.parseCssColor(Utils.getStringValue(params,"DIALOG_STYLES_CANCEL_COLOR")));
		cancelBtn.setTextSize(Utils.getIntValue(params,"DIALOG_STYLES_CANCEL_SIZE"));
		
		/** 修改高度 */
		RelativeLayout.LayoutParams cancelParam = (RelativeLayout.LayoutParams) cancelBtn.getLayoutParams();
		cancelParam.height = Utils.getIntValue(params, "DIALOG_STYLES_CANCEL_H");
		cancelBtn.setLayoutParams(cancelParam);
		cancelBtn.setText(Utils.getStringValue(params,"DIALOG_TEXTS_CANCEL"));
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Cancel passes -1, so its answer carries no index, and closes the menu.
				callback(config.uzContext, "cancel", -1);
				cancel();
			}
		});
		
		int cutLineId = UZResourcesIDFinder.getResIdID("actionmenu_cutline");
        View cutLine = view.findViewById(cutLineId);
       // INVISIBLE hides the line but keeps its space, so the menu's layout is the same whether or
       // not the line shows.
       if(Utils.getBooleanValue(params,"DIALOG_HAS_CUTTINGLINE")){
    	   cutLine.setVisibility(View.VISIBLE);
       }else{
    	   cutLine.setVisibility(View.INVISIBLE);
       }
       // Back-key dismissal and outside-touch dismissal both follow the DIALOG_TAP_CLOSE flag.
       setCancelable(isCancelable());
       setCanceledOnTouchOutside(isCancelable());

	}

	/**
	 * Left empty: the item and cancel listeners are attached inside initView.
	 */
	@Override
	public void setListener(View view) {
		
	}

	@Override
	public void onDialogMesureDimension(int w, int h) {
		// Full width with a fixed height from DIALOG_RECT_H; the w and h passed in are not used.
		int dialogHeight = Utils.getIntValue(params,"DIALOG_RECT_H");
        setDialogDimension(LinearLayout.LayoutParams.MATCH_PARENT, dialogHeight);
	}
	/**
	 *
	 * @param uzContext  js实例上下文；
     * @param index 底部菜单子对象点击索引，取消时为 -1（不带 index）
     */
	public void callback(UZModuleContext uzContext, String eventType, int index) {
		// A click on the third item gives an object holding index 2 and eventType click; cancel
		// gives only eventType cancel.
		JSONObject ret = new JSONObject();
		try {
			if(index>=0){
				ret.put("index", index);
			}
			ret.put("eventType", eventType);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		uzContext.success(ret, true);

	}

    /**
    * 是否空白区域可消失
    */
    @Override
    public boolean isCancelable(){
        return Utils.getBooleanValue(params,"DIALOG_TAP_CLOSE");
    }

}
