// Stand-in for the ad/statistics SDK: the offers wall's user, kept for nothing.
package com.baidu.mobads.appoffers;

import android.content.Context;

public final class OffersManager {

	public static void setUserName(Context context, String userName) {
	}
}
