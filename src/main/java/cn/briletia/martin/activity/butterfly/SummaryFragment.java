package cn.briletia.martin.activity.butterfly;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Shows the "extra_text" argument in the middle of its frame, in dark grey, which reads on the
 * white and the blue pages. The text view takes no taps, so they reach the frame.
 */
public class SummaryFragment extends Fragment {

	static Bundle createArgs(String text) {
		Bundle args = new Bundle();
		args.putString("extra_text", text);
		return args;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		TextView text = new TextView(getActivity());
		text.setGravity(Gravity.CENTER);
		text.setTextColor(Color.rgb(0x22, 0x22, 0x22));
		text.setText(getArguments() == null ? null : getArguments().getString("extra_text"));
		return text;
	}
}
