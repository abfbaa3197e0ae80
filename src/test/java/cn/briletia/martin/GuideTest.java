package cn.briletia.martin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.briletia.martin.activity.GuideActivity;
import cn.briletia.martin.activity.butterfly.ButterflyActivity;
import cn.briletia.martin.activity.profile.RegistActivity;
import cn.briletia.martin.pad.R;

/**
 * The first guide (J1): started on its own, its last page leads to the main screen, and with
 * "login" to the registration above it.
 */
public class GuideTest extends AppTestBase {

	private static View lastPageButton(GuideActivity guide, int id) {
		ViewPager pager = (ViewPager) guide.findViewById(R.id.pager2);
		pager.setCurrentItem(2, false);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		for (int i = 0; i < pager.getChildCount(); i++) {
			View button = pager.getChildAt(i).findViewById(id);
			if (button.getVisibility() == View.VISIBLE)
				return button;
		}
		return null;
	}

	@Test
	public void theLastPageStartsTheAppOrItsRegistration() {
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		lastPageButton(guide, R.id.login).performClick();
		// The last started, the registration, comes first here: it is on top.
		assertEquals(RegistActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
		assertEquals(ButterflyActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());

		guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		lastPageButton(guide, R.id.start).performClick();
		assertEquals(ButterflyActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
		assertEquals(true, guide.isFinishing());
	}
}
