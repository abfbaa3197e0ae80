/*
 * Shows an about page whose layout comes from getLayoutResId and whose version label is filled
 * once, during initViews, with the app's version name prefixed by "Version ".
 */
package cn.briletia.martin.activity.profile;

import android.os.Bundle;
import android.widget.TextView;

import cn.briletia.common.util.AppUtils;
import cn.briletia.martin.activity.BaseFrameActivity;
import cn.briletia.martin.pad.R;

public class AboutUsActivity extends BaseFrameActivity{
	private TextView versionView;
	
	@Override
	protected void initViews() {
		super.initViews();
		versionView = (TextView)findViewById(R.id.version);
		String version = "Version " + AppUtils.getVersionName(this);
		versionView.setText(version);
	}
	
	@Override
	protected int getLayoutResId() {
		return R.layout.activity_aboutus;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
