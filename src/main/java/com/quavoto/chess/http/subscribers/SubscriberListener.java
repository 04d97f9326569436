/*
 * Callbacks for one request: onNext, then onCompleted on success, or onError alone on failure.
 */
package com.quavoto.chess.http.subscribers;

import com.quavoto.chess.http.exception.ApiException;

public abstract class SubscriberListener<T> {

	public abstract void onNext(T t);

	public void onError(ApiException e) {
	}

	public void onCompleted() {
	}

}
