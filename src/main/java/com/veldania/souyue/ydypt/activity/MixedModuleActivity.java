/*
 * Hosts one MixedModuleFragment built from the ModuleUrl, ModuleUuid, ModuleTitle and isChange
 * intent extras.
 */
package com.veldania.souyue.ydypt.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.veldania.souyue.R;
import com.veldania.souyue.ydypt.fragment.MixedModuleFragment;

/**
 * 单独打开的混合模块首页: 放一个 MixedModuleFragment (extra ModuleUrl, ModuleUuid, ModuleTitle, isChange).
 */
public class MixedModuleActivity extends FragmentActivity {

	/** "1": 模块改过, 网页不用缓存; 模块页读过后复位为 "0" */
	public static String isChange = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mixed_module);
		// On recreation the fragment manager restores the existing fragment, so adding it again
		// here would stack a second copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.main_content, MixedModuleFragment.newInstance(
							getIntent().getStringExtra("ModuleUrl"), getIntent().getStringExtra("ModuleUuid"),
							getIntent().getStringExtra("ModuleTitle"), getIntent().getStringExtra("isChange")))
					.commit();
		}
	}
}
