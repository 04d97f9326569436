/*
 * Shared base for the app's screens. getUserInfo lets any context fetch the stored user's profile
 * quietly. submit sends a form through ApiManager with a progress dialog and closes the calling
 * screen only after a successful reply.
 */
package com.quavoto.chess.activity;

import android.app.Activity;
import android.content.Context;

import com.quavoto.chess.entity.UserInfo;
import com.quavoto.chess.http.ApiManager;
import com.quavoto.chess.http.subscribers.SubscriberListener;
import com.quavoto.chess.util.Utility;

import java.util.Map;
import java.util.function.Consumer;

public class BaseActivity extends Activity {

	/**
	 * Adapts SubscriberListener so that callers write only onResponse; errors fall to the
	 * listener's default onError.
	 */
	public abstract static class UserListener extends SubscriberListener<UserInfo> {

		public abstract void onResponse(UserInfo userInfo);

		@Override
		public void onNext(UserInfo userInfo) {
			onResponse(userInfo);
		}
	}

	/**
	 * This call needs a logged-in user. With none stored, Utility.getUserInfo gives null and
	 * getUid fails before any request is made.
	 */
	public static void getUserInfo(Context context, UserListener listener) {
		ApiManager.getInstance().requestGet(context, true, "api/user/info", UserInfo.class,
				Map.of("uid", Utility.getUserInfo(context).getUid()), listener);
	}

	// Sends a form to the server; on success runs onNext and closes the screen.
	protected <T> void submit(String path, Class<T> cls, Map<String, ?> params, Consumer<T> onNext) {
		// The request is not quiet, so a dialog shows until the reply. After an error the screen
		// stays open, because only onNext calls finish.
		ApiManager.getInstance().requestGet(this, false, path, cls, params, new SubscriberListener<T>() {
			@Override
			public void onNext(T response) {
				onNext.accept(response);
				// The callback runs first, so it still sees a live screen when it toasts or stores
				// data.
				finish();
			}
		});
	}

}
