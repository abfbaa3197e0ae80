/*
 * Drives two app starts on Robolectric's main looper. The first goes from the splash screen
 * through the city choice and the guide to the main screen. The second expects the splash to go
 * straight to the main screen. Each activity is built from the Intent its predecessor recorded as
 * started, and results are passed back by hand with receiveResult. The steps therefore run in a
 * fixed order. Before each screen is saved, the looper is idled and the window is drawn into a
 * numbered PNG.
 */
package cn.briletia.martin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import cn.briletia.common.location.CityManager;
import cn.briletia.martin.activity.ChooseSelectedCity;
import cn.briletia.martin.activity.GuideActivity2;
import cn.briletia.martin.activity.SplashActivity;
import cn.briletia.martin.activity.butterfly.ButterflyActivity;
import cn.briletia.martin.pad.R;

/**
 * The start harness (README): starts the app from its launcher activity against the stand-in
 * server, moves on as a user would (a city on first use, the guide), and saves a PNG of each screen
 * under target/screens/. Then starts it again, which goes straight to the main screen.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest extends AppTestBase {
	/**
	 * Counts the saved screens, so file names sort in the order they were taken: 01-splash,
	 * 02-choose-city and so on.
	 */
	private int shot;

	@Test
	public void firstStartThenSecondStart() throws Exception {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		save(splash, "splash");
		// Moves the looper clock on 2.6 s so that work the splash posts with a delay up to then
		// runs. Robolectric only records the Intent it starts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2600));

		// First use: the city choice.
		Intent cityIntent = shadowOf(splash).getNextStartedActivity();
		assertEquals(ChooseSelectedCity.class.getName(), cityIntent.getComponent().getClassName());
		ChooseSelectedCity city = Robolectric.buildActivity(ChooseSelectedCity.class, cityIntent).setup().get();
		save(city, "choose-city");
		ListView list = (ListView) city.findViewById(R.id.listview);
		// Taps the second row, position 1; the assert after it needs the tap to have stored a
		// selected city.
		list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
		assertNotNull(CityManager.getInstance(city).getSelectedCity());
		// Hands the city screen's result code and Intent to the splash. Only after this is the
		// guide's Intent read.
		shadowOf(splash).receiveResult(cityIntent, shadowOf(city).getResultCode(), shadowOf(city).getResultIntent());

		// The guide, once.
		Intent guideIntent = shadowOf(splash).getNextStartedActivity();
		assertEquals(GuideActivity2.class.getName(), guideIntent.getComponent().getClassName());
		GuideActivity2 guide = Robolectric.buildActivity(GuideActivity2.class, guideIntent).setup().get();
		save(guide, "guide");
		ViewPager pager = (ViewPager) guide.findViewById(R.id.pager2);
		// Jumps to page 1 without animation, so the pages around it are laid out as children.
		pager.setCurrentItem(1, false);
		save(guide, "guide-start");
		// Clicks the start button of any laid-out page that shows it as visible.
		for (int i = 0; i < pager.getChildCount(); i++) {
			View start = pager.getChildAt(i).findViewById(R.id.start);
			if (start.getVisibility() == View.VISIBLE) {
				start.performClick();
			}
		}

		Intent mainIntent = shadowOf(guide).getNextStartedActivity();
		assertEquals(ButterflyActivity.class.getName(), mainIntent.getComponent().getClassName());
		ButterflyActivity main = Robolectric.buildActivity(ButterflyActivity.class, mainIntent).setup().get();
		// The main screen loads in the background; settle lets that finish before the screenshot.
		settle();
		save(main, "main");

		// The next start goes straight to the main screen.
		SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
		save(again, "splash-again");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2600));
		Intent next = shadowOf(again).getNextStartedActivity();
		assertEquals(ButterflyActivity.class.getName(), next.getComponent().getClassName());
		main = Robolectric.buildActivity(ButterflyActivity.class, next).setup().get();
		settle();
		save(main, "main-again");
	}

	/** Lets the app's background work finish. */
	private void settle() throws Exception {
		// 100 rounds of idling the main looper and sleeping 10 ms, about one second, give worker
		// threads time to post their results back to the main looper.
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	private void save(Activity activity, String name) throws Exception {
		shadowOf(Looper.getMainLooper()).idle();
		View root = activity.getWindow().getDecorView();
		// A window that is not laid out has zero size, and createBitmap rejects zero, so the
		// bitmap is at least 1 by 1.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
		root.draw(new android.graphics.Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		// The pre-increment makes the first file 01-<name>.png.
		FileOutputStream out = new FileOutputStream(new File(dir, String.format("%02d-%s.png", ++shot, name)));
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
