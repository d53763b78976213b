/*
 * Handler that turns integer message codes into calls on a LoadListener, passing the Bundle value
 * stored under "result" as the payload; unknown codes and a missing listener are ignored.
 */
package com.taltalia.eye.publico.handler;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.taltalia.eye.publico.listener.LoadListener;

public class LoadHandler extends Handler {
	private LoadListener listener;

	/**
	 * No listener is set here, so every message this handler receives is dropped.
	 */
	public LoadHandler(Looper looper) {
		super(looper);
	}

	/**
	 * Binds to the creating thread's looper, so it must be constructed on a thread that has one.
	 */
	public LoadHandler(LoadListener listener) {
		this.listener = listener;
	}

	public LoadHandler(Looper looper, LoadListener listener) {
		super(looper);
		this.listener = listener;
	}

	public LoadHandler(){

	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		Bundle bundle = msg.getData();
		switch (msg.what) {
			case 8:		// complete
				if (listener != null) {
					listener.onComplete(bundle != null ? bundle.get("result") : null);
				}
				break;
			case 2:		// half loaded
				if (listener != null){
					listener.onHalfLoad(bundle != null ? bundle.get("result") : null);
				}
				break;
			case 3:		// little data
				if (listener != null){
					listener.onLittleData(bundle != null ? bundle.get("result") : null);
				}
				break;
			case 1:		// success
				if (listener != null) {
					listener.onSuccess(bundle != null ? bundle.get("result") : null);
				}
				break;
			case -1:	// error
				if (listener != null) {
					listener.onFail();
					// Both failure overloads are called, the no-argument one first.
					listener.onFail(bundle != null ? bundle.get("result") : null);
				}
				break;
			case 0:		// begin
				// Start carries no payload.
				if (listener != null) {
					listener.onStart();
				}
				break;
			default:
				break;
		}
	}
}
