/*
 * App-wide helpers over one private preferences file named "chess". It holds boolean flags and the
 * logged-in user, kept as JSON under sp_user_info. The file also has toasts, debug logging and a
 * confirm dialog. Being logged in means only that this JSON entry exists, so setUserInfo logs in,
 * logout forgets the user, and isLogin checks for the entry.
 */
package com.quavoto.chess.util;

import android.app.AlertDialog;
import android.content.*;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.quavoto.chess.entity.UserInfo;

public class Utility {

	/**
	 * Every helper opens the same file, so values written by one are read by the others.
	 */
	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences("chess", Context.MODE_PRIVATE);
	}

	public static boolean get(Context context, String key, boolean defValue) {
		return preferences(context).getBoolean(key, defValue);
	}

	public static void put(Context context, String key, boolean value) {
		// apply writes asynchronously, but a following read in the same process already sees the
		// new value.
		preferences(context).edit().putBoolean(key, value).apply();
	}

	public static void shortToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void shortToast(Context context, int resId) {
		shortToast(context, context.getString(resId));
	}

	public static void log(String msg) {
		Log.d("chess", msg);
	}

	public static UserInfo getUserInfo(Context context) {
		// A missing key gives null from getString, and Gson turns a null string into a null
		// result, which isLogin reads as logged out.
		return new Gson().fromJson(preferences(context).getString("sp_user_info", null), UserInfo.class);
	}

	public static void setUserInfo(Context context, UserInfo userInfo) {
		// The whole object is stored as one string, replacing any earlier user.
		preferences(context).edit().putString("sp_user_info", new Gson().toJson(userInfo)).apply();
	}

	public static void logout(Context context) {
		preferences(context).edit().remove("sp_user_info").apply();
	}

	public static boolean isLogin(Context context) {
		return getUserInfo(context) != null;
	}

	public static void showDialog(Context context, String message, String confirm, boolean hasCancel,
			DialogInterface.OnClickListener listener) {
		// With hasCancel false the negative text is null, so no cancel button appears; the cancel
		// button has no listener and just closes the dialog.
		new AlertDialog.Builder(context).setMessage(message).setPositiveButton(confirm, listener)
				.setNegativeButton(hasCancel ? "取消" : null, null).show();
	}

}
