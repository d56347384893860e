/*
 * Fetches the Google advertising id on a background thread, since AdvertisingIdClient must not be
 * called on the main thread, and returns it as the task result.
 */
package com.belvilio.prefs;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

public class AdvertisingIdTask extends AsyncTask<Void, Void, String> {

	Context context;
	
	public AdvertisingIdTask(Context context) {
		this.context = context;
	}
	
	@Override
	protected String doInBackground(Void... params) {
		
		String adId = "";
		// Both Exception and Throwable are caught, so even errors return the initial value.
		try {
			AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
			adId = adInfo.getId();
		} catch (Exception e) {
			// the id stays empty when it cannot be read
		} catch (Throwable t) {
			
		}
		return adId;
	}
}
