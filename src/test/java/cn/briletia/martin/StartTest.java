package cn.briletia.martin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import cn.briletia.martin.activity.SplashActivity;

public class StartTest extends AppTestBase {
	@Test
	public void firstStartAsksForCity() throws Exception {
		ActivityController<SplashActivity> c = Robolectric.buildActivity(SplashActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2600));
		Intent next = shadowOf(c.get()).getNextStartedActivity();
		assertNotNull(next);
		System.out.println("NEXT: " + next);
	}
}
