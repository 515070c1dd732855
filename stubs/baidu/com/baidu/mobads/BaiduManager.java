// Stand-in for the ad/statistics SDK: nothing to set up.
package com.baidu.mobads;

import android.content.Context;

public final class BaiduManager {

	public static void init(Context context) {
	}
}
