// Stand-in for the ad/statistics SDK: a splash ad that shows no ad and reports onAdFailed on the main Looper.
package com.baidu.mobads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

public final class SplashAd {

	public enum SplashType {
		CACHE
	}

	public SplashAd(Context context, ViewGroup container, final SplashAdListener listener, String adPlaceId, boolean canClick, SplashType type) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onAdFailed("no ad");
			}
		});
	}
}
