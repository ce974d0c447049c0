package com.lanvidor.youthsecure.ui.main;

import android.os.Bundle;

import androidx.databinding.DataBindingUtil;

import app.nav.BaseActivity;

import com.lanvidor.youthsecure.binding.BaseWebViewBinding;
import com.lanvidor.youthsecure.seoul.R;

/**
 * 오픈소스 라이선스: the open-source page from assets.
 */
public class OpenSourceActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		BaseWebViewBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_open_source);
		setTitleText(getString(R.string.text_open_source));
		showBackButton();
		binding.webView.loadUrl("file:///android_asset/open_source.html");
	}
}
