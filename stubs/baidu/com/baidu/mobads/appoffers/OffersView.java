// Stand-in for the ad/statistics SDK: an offers wall with no offers, only a short text.
package com.baidu.mobads.appoffers;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public class OffersView extends TextView {

	public OffersView(Context context, boolean flag) {
		super(context);
		setGravity(Gravity.CENTER);
		setText("No offers");
	}
}
