package cn.briletia.martin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.briletia.common.location.LocationService;
import cn.briletia.common.widget.MapView;
import cn.briletia.martin.activity.NearbyActivity;
import cn.briletia.martin.activity.NearbyDetails;
import cn.briletia.martin.drivinglicense.CheckPoint;
import cn.briletia.martin.drivinglicense.NearbyPoiFilter;
import cn.briletia.martin.pad.R;

/** J10: places of a type near the device (Beijing's centre), the cache, the details and navigation. */
public class NearbyTest extends AppTestBase {

	@Test
	public void placesFetchedCachedAndOpenedWithNavigation() throws Exception {
		CheckPointsTest.locateNearBeijing(0);
		NearbyActivity screen = Robolectric.buildActivity(NearbyActivity.class).setup().get();
		// Beijing's six cameras, and the device.
		MapView map = CheckPointsTest.waitForMarkers(screen.findViewById(R.id.map_full_container), 7);

		// Car parks, one an area, each with the park pin.
		screen.findViewById(R.id.park).performClick();
		CheckPointsTest.waitForMarkers(map, 4);
		CheckPoint park = (CheckPoint) ((cn.briletia.common.map.Marker) map.getChildAt(0).getTag()).data;
		assertEquals(NearbyPoiFilter.PARK, park.getType());
		assertEquals(R.drawable.pin_park, shadowOf(((ImageView) map.getChildAt(0)).getDrawable()).getCreatedFromResId());

		// Back to cameras 55 m away: served at once from the cache, with no call to wait for.
		CheckPointsTest.locateNearBeijing(0.0005);
		assertEquals(39.9047, LocationService.getInstance(screen).getLocation().getLatitude(), 1e-9);
		screen.findViewById(R.id.camera).performClick();
		assertEquals(7, map.getChildCount());
		// Car parks 170 m from where they were fetched: fetched again.
		CheckPointsTest.locateNearBeijing(0.002);
		screen.findViewById(R.id.park).performClick();
		assertEquals(7, map.getChildCount());
		CheckPointsTest.waitForMarkers(map, 4);

		// A tap opens the place's details; navigation goes to the map app.
		map.getChildAt(0).performClick();
		Intent intent = shadowOf(screen).getNextStartedActivity();
		assertEquals(NearbyDetails.class.getName(), intent.getComponent().getClassName());
		NearbyDetails details = Robolectric.buildActivity(NearbyDetails.class, intent).setup().recreate().get();
		// Turned, the screen keeps one map, with the place's marker.
		ViewGroup half = (ViewGroup) details.findViewById(R.id.map_half_container);
		assertEquals(1, half.getChildCount());
		CheckPointsTest.waitForMarkers(half, 1);
		assertEquals("停车场详情", ((TextView) details.findViewById(R.id.title)).getText().toString());
		TableLayout table = (TableLayout) details.findViewById(R.id.table);
		assertEquals(4, table.getChildCount());
		TableRow spaces = (TableRow) table.getChildAt(2);
		assertEquals("车位", ((TextView) spaces.getChildAt(0)).getText().toString());
		assertEquals("120个", ((TextView) spaces.getChildAt(1)).getText().toString());

		ComponentName maps = new ComponentName("org.example.maps", "org.example.maps.Show");
		IntentFilter geo = new IntentFilter(Intent.ACTION_VIEW);
		geo.addDataScheme("geo");
		geo.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(details.getPackageManager()).addActivityIfNotPresent(maps);
		shadowOf(details.getPackageManager()).addIntentFilterForActivity(maps, geo);
		details.findViewById(R.id.navigation).performClick();
		Intent navigation = shadowOf(details).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, navigation.getAction());
		park = (CheckPoint) intent.getSerializableExtra("extra_check_point");
		assertTrue(navigation.getDataString(), navigation.getDataString().startsWith("geo:" + park.getLatitude() + "," + park.getLongitude()));
	}
}
