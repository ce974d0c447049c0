package com.lanvidor.youthsecure.ui.main;

import android.os.Bundle;

import androidx.databinding.DataBindingUtil;

import app.nav.BaseActivity;

import com.lanvidor.youthsecure.binding.BaseWebPageBinding;
import com.lanvidor.youthsecure.seoul.R;

/**
 * 이용약관: the contract page from assets.
 */
public class ContractActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		BaseWebPageBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_contract);
		setTitleText(getString(R.string.text_contract));
		showBackButton();
		binding.webView.loadUrl("file:///android_asset/contract.html");
	}
}
