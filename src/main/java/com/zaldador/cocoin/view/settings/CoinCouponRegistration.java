/*
 * Shows the coupon registration screen, records a screen view and applies the shared typeface to
 * the title, the coupon code field and the button; no click handling is attached.
 */
package com.zaldador.cocoin.view.settings;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.zaldador.cocoin.R;
import com.zaldador.cocoin.common.AnalyticsApplication;

public class CoinCouponRegistration extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coupon_regist);
		
		
		// --- GOOGLE ANALYTICS ---
		
		Tracker mTracker = AnalyticsApplication.getTracker();
		// A fixed screen name is sent here, unlike MissionActivity, which uses its runtime class
		// name.
		mTracker.setScreenName("CoinCouponRegistration");
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
		
		// ------------------------

		TextView button = (TextView) findViewById(R.id.button);
		TextView title = (TextView) findViewById(R.id.title);
		TextView couponCode = (TextView)findViewById(R.id.couponCode);
		
		title.setTypeface(AnalyticsApplication.typeface);
		couponCode.setTypeface(AnalyticsApplication.typeface);
		button.setTypeface(AnalyticsApplication.typeface);

	}
}
