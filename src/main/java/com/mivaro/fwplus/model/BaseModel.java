/*
 * Gives RxJava observers a default error path and no-op completion and item handlers, so
 * subclasses override only the callbacks they need.
 */
package com.mivaro.fwplus.model;

import com.mivaro.event.EventBus;
import com.mivaro.fwplus.network.event.CookieEnableEvent;
import com.mivaro.fwplus.network.event.NetworkStateEvent;

import rx.Observer;

public abstract class BaseModel<T> implements Observer<T> {
	@Override
	public void onCompleted() {

	}

	@Override
	public void onError(Throwable e) {
		// The message must be exactly "Redirect" on a NullPointerException to post
		// CookieEnableEvent; any other error, including other NullPointerExceptions, posts a
		// NetworkStateEvent with action "action_request_fail".
		if (e instanceof NullPointerException && "Redirect".equals(e.getMessage())) {
			EventBus.getDefault().post(new CookieEnableEvent());
		} else {
			NetworkStateEvent event = new NetworkStateEvent();
			event.setAction("action_request_fail");
			EventBus.getDefault().post(event);
		}
	}

	@Override
	public void onNext(T t) {
	}
}
