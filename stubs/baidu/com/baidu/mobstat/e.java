// Stand-in for the ad/statistics SDK: page statistics, recorded nowhere.
package com.baidu.mobstat;

import android.content.Context;

public final class e {

	/* Page resumed */
	public static void a(Context context) {
	}

	/* Page paused */
	public static void b(Context context) {
	}
}
