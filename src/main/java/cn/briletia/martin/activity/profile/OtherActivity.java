/*
 * Secondary settings page. The about and feedback rows open local activities with the same extra
 * flag MoreActivity passes, and the disclaimer row opens a web page through UrlRouter. The upgrade
 * row runs UpdateCheckTask with its progress display and error messages turned on.
 */
package cn.briletia.martin.activity.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.briletia.martin.activity.BaseFrameActivity;
import cn.briletia.martin.pad.R;
import cn.briletia.martin.task.UpdateCheckTask;
import cn.briletia.martin.util.UrlRouter;

public class OtherActivity extends BaseFrameActivity{

	@SuppressWarnings("rawtypes")
	private void openPage(Class target) {
		Intent i = new Intent(this, target);
		i.putExtra("extra_top_left_bottom_right", true);
		startActivity(i);
	}
	
	private void checkUpdate(){
		UpdateCheckTask task = new UpdateCheckTask(this);
		task.setShowProgress(true); 
		task.setShowErrorMessage(true);
		task.execute();
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_other;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// url stays empty for every row except the disclaimer.
		String url = "";
		switch (v.getId()) {
		case R.id.about:
			openPage(AboutUsActivity.class);
			break;
		case R.id.disclaimer:
			url = "http://m.yixing.example/terms.html";
			UrlRouter.open(this, url, "disclaimer_title", 1);
			break;
		case R.id.upgrade:
			checkUpdate();
			break;
		case R.id.feedback:
			openPage(FeedbackActivity.class);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleWithIcon("其他", R.drawable.ic_account);
	}
}
