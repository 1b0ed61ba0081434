/*
 * Reads typed values from a String-to-Object map and builds view state resources from four colors
 * or four drawables. A missing map, key or null value gives a fixed fallback. Otherwise the value
 * is cast, so a value of another type throws ClassCastException. Both state builders use the same
 * ordered six state sets.
 */
package com.example.modulemydialog.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import java.util.HashMap;

public class Utils {

	public static boolean getBooleanValue(HashMap<String, Object> map, String key) {
		if (map != null && map.get(key) != null) {
			return (Boolean) map.get(key);
		}
		return false;
	}

	/**
	 * Returns the boxed Double so absence can be null; a stored Integer is not converted and fails
	 * the cast.
	 */
	public static Double getDoubleValue(HashMap<String, Object> map, String key) {
		if (map != null && map.get(key) != null) {
			return (Double) map.get(key);
		}
		return null;
	}

	/**
	 * Missing and null entries both read as 0, so a stored 0 looks the same as absence.
	 */
	public static int getIntValue(HashMap<String, Object> map, String key) {
		if (map != null && map.get(key) != null) {
			return (Integer) map.get(key);
		}
		return 0;
	}

	public static Object getObjectValue(HashMap<String, Object> map, String key) {
		if (map != null && map.get(key) != null) {
			return map.get(key);
		}
		return null;
	}

	public static String getStringValue(HashMap<String, Object> map, String key) {
		if (map != null && map.get(key) != null) {
			return (String) map.get(key);
		}
		return null;
	}

	/**
	 * The first matching state set wins, so order matters. Example: an enabled idle view matches
	 * row 2 and gets normal. A disabled, unfocused view in a focused window skips rows 0 to 3 and
	 * gets unable. The empty set at index 5 catches anything left.
	 */
	public static ColorStateList createColorStateList(int normal, int pressed, int focused, int unable) {
		int[] colors = new int[] { pressed, focused, normal, focused, unable, normal };
		int[][] states = new int[6][];
		states[0] = new int[] { android.R.attr.state_pressed, android.R.attr.state_enabled };
		states[1] = new int[] { android.R.attr.state_enabled, android.R.attr.state_focused };
		states[2] = new int[] { android.R.attr.state_enabled };
		states[3] = new int[] { android.R.attr.state_focused };
		states[4] = new int[] { android.R.attr.state_window_focused };
		states[5] = new int[] {};
		return new ColorStateList(states, colors);
	}

	/**
	 * Adds the four drawables in the same six-state order as createColorStateList, since
	 * StateListDrawable also takes the first match.
	 */
	public static StateListDrawable newSelector(Context context, int idNormal, int idPressed, int idFocused, int idUnable) {
		StateListDrawable bg = new StateListDrawable();
		Drawable normal = context.getResources().getDrawable(idNormal);
		Drawable pressed = context.getResources().getDrawable(idPressed);
		Drawable focused = context.getResources().getDrawable(idFocused);
		Drawable unable = context.getResources().getDrawable(idUnable);
		// View.PRESSED_ENABLED_STATE_SET
		bg.addState(new int[] { android.R.attr.state_pressed, android.R.attr.state_enabled }, pressed);
		// View.ENABLED_FOCUSED_STATE_SET
		bg.addState(new int[] { android.R.attr.state_enabled, android.R.attr.state_focused }, focused);
		// View.ENABLED_STATE_SET
		bg.addState(new int[] { android.R.attr.state_enabled }, normal);
		// View.FOCUSED_STATE_SET
		bg.addState(new int[] { android.R.attr.state_focused }, focused);
		// View.WINDOW_FOCUSED_STATE_SET
		bg.addState(new int[] { android.R.attr.state_window_focused }, unable);
		// View.EMPTY_STATE_SET
		bg.addState(new int[] {}, normal);
		return bg;
	}
	
}
