/*
 * Wraps android.util.Log so each message at five levels gets a trailing timestamp and, while
 * LOG_EXPORT is set, is also kept in a shared buffer. Each level method stamps the text, sends it
 * to logcat and may append a tagged line to mStrBuf. flush later writes that buffer to log.txt
 * under LOG_EXPORT_PATH.
 */
package com.example.modulemydialog.logger;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Logger {

	/**
	 * Checked by every level method; when false nothing reaches logcat or the buffer.
	 */
	public static boolean LOG_ENABLE = true;

	public static Date mDate = null;

	public static SimpleDateFormat mDateFormat = null;
	
	/**
	 * Grows for the life of the process; flush reads it but never clears it.
	 */
	public static StringBuffer mStrBuf = null;
	
	public static boolean LOG_EXPORT = false;
	
	public static String LOG_EXPORT_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();
	
	static {
		mDate = new Date();
		// "HH" gives hours 00-23.
		mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
		mStrBuf = new StringBuffer();
	}

	/**
	 * Example: D("Net", "ok") logs "ok -- <time> --" and, when exporting, buffers "Net DEBUG:  ok
	 * -- <time> --" plus a newline; E, I, V and W differ only in the Log call and level word.
	 */
	public static void D(String tag, String msg) {
		if (LOG_ENABLE) {
			StringBuffer sb = new StringBuffer();
			sb.append(msg);
			sb.append(getTimeStamp());
			Log.d(tag, sb.toString());
			if (LOG_EXPORT)
				mStrBuf.append(tag + " " + "DEBUG" + ":  " + sb.toString() + "\n");
		}
	}

	public static void E(String tag, String msg) {
		if (LOG_ENABLE) {
			StringBuffer sb = new StringBuffer();
			sb.append(msg);
			sb.append(getTimeStamp());
			Log.e(tag, sb.toString());
			if (LOG_EXPORT)
				mStrBuf.append(tag + " " + "ERROR" + ":  " + sb.toString() + "\n");
		}
	}

	public static void I(String tag, String msg) {
		if (LOG_ENABLE) {
			StringBuffer sb = new StringBuffer();
			sb.append(msg);
			sb.append(getTimeStamp());
			Log.i(tag, sb.toString());
			if (LOG_EXPORT)
				mStrBuf.append(tag + " " + "INFO" + ":  " + sb.toString() + "\n");
		}
	}

	public static void V(String tag, String msg) {
		if (LOG_ENABLE) {
			StringBuffer sb = new StringBuffer();
			sb.append(msg);
			sb.append(getTimeStamp());
			Log.v(tag, sb.toString());
			if (LOG_EXPORT)
				mStrBuf.append(tag + " " + "VERBOSE" + ":  " + sb.toString()+ "\n");
		}
	}

	public static void W(String tag, String msg) {
		if (LOG_ENABLE) {
			StringBuffer sb = new StringBuffer();
			sb.append(msg);
			sb.append(getTimeStamp());
			Log.w(tag, sb.toString());
			if (LOG_EXPORT)
				mStrBuf.append(tag + " " + "WARN" + ":  " + sb.toString()+ "\n");
		}
	}
	
	/**
	 * FileWriter is opened without append, so each call rewrites the whole file from the kept
	 * buffer; write errors are printed and swallowed.
	 */
	public static void flush() {
		try (FileWriter writer = new FileWriter(new File(LOG_EXPORT_PATH, "log.txt"))) {
			writer.write(mStrBuf.toString());
			writer.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reuses the one shared Date, reset to now, and wraps the formatted time in " -- " on both
	 * sides.
	 */
	public static String getTimeStamp() {
		StringBuffer sb = new StringBuffer();
		mDate.setTime(System.currentTimeMillis());
		sb.append(" -- ");
		sb.append(mDateFormat.format(mDate));
		sb.append(" -- ");
		return sb.toString();
	}
}
