package cn.briletia.martin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.briletia.common.location.ICity;
import cn.briletia.martin.AppTestBase;
import cn.briletia.martin.pad.R;

/** J3: the city picker's search by pinyin, first letters or name, and its back key. */
public class ChooseCityTest extends AppTestBase {

	@Test
	public void searchByPinyinAndChoose() {
		ChooseCity screen = Robolectric.buildActivity(ChooseCity.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.listview);
		EditText search = (EditText) screen.findViewById(R.id.et_search);
		TextView label = (TextView) screen.findViewById(R.id.tv_label);

		search.setText("su");
		assertEquals("搜索结果", label.getText().toString());
		assertEquals(1, list.getAdapter().getCount());
		search.setText("SZ");
		assertEquals(2, list.getAdapter().getCount());
		// Sorted by name: 深圳 before 苏州 by code unit.
		assertEquals("深圳", ((ICity) list.getAdapter().getItem(0)).getName());
		assertEquals("苏州", ((ICity) list.getAdapter().getItem(1)).getName());
		search.setText("杭");
		assertEquals(1, list.getAdapter().getCount());

		// Characters with more than one reading (重, 厦, 长) are read as the city's own pinyin.
		String[] found = { "chongqing", "重庆", "cq", "重庆", "xiamen", "厦门", "xm", "厦门",
				"changsha", "长沙", "cs", "长沙", "cc", "长春" };
		for (int i = 0; i < found.length; i += 2) {
			search.setText(found[i]);
			assertEquals(found[i], 1, list.getAdapter().getCount());
			assertEquals(found[i + 1], ((ICity) list.getAdapter().getItem(0)).getName());
		}
		search.setText("sh");
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			assertFalse("厦门".equals(((ICity) list.getAdapter().getItem(i)).getName()));
		}

		// Back first clears the search and keeps the screen.
		screen.onBackPressed();
		assertEquals("", search.getText().toString());
		assertEquals("热门城市", label.getText().toString());
		assertFalse(screen.isFinishing());

		search.setText("hangzhou");
		shadowOf(list).populateItems();
		list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
		assertTrue(screen.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		ICity city = shadowOf(screen).getResultIntent().getParcelableExtra("extra_result_city");
		assertEquals(7, city.getId());
		assertEquals("杭州", city.getName());
	}

	@Test
	public void backOnTheFirstUseScreen() {
		ChooseSelectedCity screen = Robolectric.buildActivity(ChooseSelectedCity.class).setup().get();
		EditText search = (EditText) screen.findViewById(R.id.et_search);

		// Back first clears the search and keeps the screen.
		search.setText("su");
		screen.onBackPressed();
		assertEquals("", search.getText().toString());
		assertFalse(screen.isFinishing());

		// With no city chosen yet, back hands 北京 on.
		screen.onBackPressed();
		assertTrue(screen.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		assertEquals("北京", ((ICity) shadowOf(screen).getResultIntent().getParcelableExtra("extra_result_city")).getName());
	}
}
