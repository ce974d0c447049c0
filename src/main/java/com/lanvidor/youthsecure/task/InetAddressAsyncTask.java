package com.lanvidor.youthsecure.task;

import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.net.InetAddress;

/**
 * Whether the host of the url (with or without scheme, as the address bar shows it) resolves.
 */
public class InetAddressAsyncTask extends AsyncTask<String, Void, Boolean> {

	@Override
	protected Boolean doInBackground(String... urls) {
		try {
			String host = Uri.parse(urls[0].contains("://") ? urls[0] : "http://" + urls[0]).getHost();
			return !TextUtils.isEmpty(host) && InetAddress.getByName(host) != null;
		} catch (Exception e) {
			return false;
		}
	}
}
