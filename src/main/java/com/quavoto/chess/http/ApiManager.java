/*
 * Client for the app's server. It builds a GET URL from a base, a path and query parameters, and
 * fetches it on a new thread. The JSON body is parsed with Gson into the requested class. The
 * result or error goes back to a SubscriberListener on the main thread. A progress dialog shows
 * meanwhile unless the call is quiet.
 */
package com.quavoto.chess.http;

import android.app.ProgressDialog;
import android.content.Context;

import com.google.gson.Gson;
import com.quavoto.chess.http.exception.ApiException;
import com.quavoto.chess.http.subscribers.SubscriberListener;
import com.quavoto.chess.util.Utility;

import java.io.*;
import java.net.*;
import java.util.*;

public class ApiManager {

	private static final ApiManager INSTANCE = new ApiManager();

	public static ApiManager getInstance() {
		return INSTANCE;
	}

	public <T> void requestGet(Context context, boolean isQuiet, String path, Class<T> cls, Map<String, ?> params,
			SubscriberListener<T> listener) {
		// The dialog is created on the calling thread, so non-quiet calls must come from the main
		// thread.
		ProgressDialog dialog = isQuiet ? null : ProgressDialog.show(context, null, "加载中…");
		new Thread(() -> {
			Runnable done;
			try {
				// The base is read on every request, so changing the api.base property redirects
				// later calls. With base "h/", path "api/list" and {lid=""}, the URL becomes
				// "h/api/list?lid=&"; the ? and trailing & are always present.
				String url = System.getProperty("api.base", "http://api.gamesite.example/") + path + "?";
				for (Map.Entry<String, ?> param : params.entrySet()) {
					url += param.getKey() + "=" + URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8") + "&";
				}
				HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
				// Any status other than 200 fails with the first line of the error body as its
				// message.
				if (connection.getResponseCode() != 200) { // the server's error message
					throw new IOException(new Scanner(connection.getErrorStream(), "UTF-8").nextLine());
				}
				T result = new Gson().fromJson(new InputStreamReader(connection.getInputStream(), "UTF-8"), cls);
				done = () -> {
					listener.onNext(result);
					listener.onCompleted();
				};
			} catch (IOException e) {
				// A failure toasts the message and calls onError only; onCompleted is skipped.
				done = () -> {
					Utility.shortToast(context, e.getMessage());
					listener.onError(new ApiException(e.getMessage()));
				};
			}
			if (dialog != null) {
				// Dismissing is queued before the callback, so the dialog is gone when the
				// listener runs.
				context.getMainExecutor().execute(dialog::dismiss);
			}
			context.getMainExecutor().execute(done);
		}).start();
	}

}
