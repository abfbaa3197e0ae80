/*
 * Walks a licence photo through four screens in one run. The take screen's camera and autofocus
 * callback save a picture and start the check screen, which crops it to its on-screen frame and
 * starts recognition. Recognition fills fields from the test server's answer and hands them to the
 * vehicle form, which saves to the server. Each step's started intent is read from the shadow and
 * used to build the next activity, so the image path extra links them. The second test builds the
 * check screen directly with a short wide picture and checks that the crop keeps the frame's
 * shape.
 */
package cn.briletia.martin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;

import cn.briletia.common.location.CityManager;
import cn.briletia.martin.AppTestBase;
import cn.briletia.martin.pad.R;
import cn.briletia.martin.util.DateFormats;
import cn.briletia.martin.util.ProfileHolder;

/** J5: photo, crop, recognition by the server, and the fields carried into the AddVehicle form. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LicensePhotoTest extends AppTestBase {

	/** Taking and checking the photo run in landscape, as the manifest asks. */
	@Test
	@Config(qualifiers = "land")
	public void photoIsCroppedRecognisedAndCarriedIntoTheForm() throws Exception {
		LicensePhotoTake take = Robolectric.buildActivity(LicensePhotoTake.class).setup().get();
		take.findViewById(R.id.photo).performClick();
		// The shadow camera runs the autofocus callback only when invoked; passing true reports
		// success, after which the check screen is started.
		shadowOf(take.camera).invokeAutoFocusCallback(true, take.camera);
		Intent checkIntent = shadowOf(take).getNextStartedActivity();
		assertEquals(LicensePhotoCheck.class.getName(), checkIntent.getComponent().getClassName());
		File photo = new File(checkIntent.getStringExtra("extra_image_path"));
		assertTrue(photo.isFile());

		// Robolectric's camera takes empty pictures: the test puts a real one in their place.
		Bitmap picture = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
		// Native graphics mode makes this a real bitmap and a real JPEG that the check screen can
		// decode.
		picture.eraseColor(Color.BLUE);
		FileOutputStream out = new FileOutputStream(photo);
		picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();

		LicensePhotoCheck check = Robolectric.buildActivity(LicensePhotoCheck.class, checkIntent).setup().get();
		check.findViewById(R.id.check).performClick();
		// The check screen finishes as it starts recognition.
		assertTrue(check.isFinishing());
		Intent recogIntent = shadowOf(check).getNextStartedActivity();
		String cropped = recogIntent.getStringExtra("extra_image_path");
		assertNotNull(cropped);
		Bitmap part = BitmapFactory.decodeFile(cropped);
		// A crop smaller on both sides shows the frame cut into the photo rather than passing it
		// whole.
		assertTrue(part.getWidth() < 800 && part.getHeight() < 600);
		// The frame lies on the photo as shown, centred as the crop is, and the crop is what it shows.
		RectF shown = new RectF(0, 0, 800, 600);
		((ImageView) check.findViewById(R.id.image)).getImageMatrix().mapRect(shown);
		// The frame is found as the container's second child, so the layout's child order matters.
		View frame = ((ViewGroup) check.findViewById(R.id.container)).getChildAt(1);
		RectF drawn = new RectF(frame.getLeft(), frame.getTop(), frame.getRight(), frame.getBottom());
		assertTrue(drawn + " on " + shown, shown.contains(drawn));
		assertEquals(shown.centerX(), drawn.centerX(), 1);
		assertEquals(shown.centerY(), drawn.centerY(), 1);
		// Aspect ratios must agree within 0.02: a frame of 400 by 250 (1.6) allows a crop between
		// 1.58 and 1.62.
		assertEquals(drawn.width() / drawn.height(), part.getWidth() * 1f / part.getHeight(), 0.02);
		// Width in photo pixels is 800 times the frame's share of the shown width: a 500 px frame
		// on a photo shown 1000 px wide expects 400 px, within 2.
		assertEquals(800 * drawn.width() / shown.width(), part.getWidth(), 2);

		final LicensePhotoRecog recog = Robolectric.buildActivity(LicensePhotoRecog.class, recogIntent).setup().get();
		final TextView plate = (TextView) recog.findViewById(R.id.license_plate_text);
		// Recognition is asynchronous; waitUntil polls until the plate field is filled.
		waitUntil(() -> plate.getText().length() > 0);
		assertEquals("京", ((TextView) recog.findViewById(R.id.city_alias)).getText().toString());
		assertEquals("A12345", plate.getText().toString());
		// Editing before saving shows the form gets the edited plate, not the recognised one.
		plate.setText("A54321");
		recog.findViewById(R.id.save).performClick();
		Intent result = shadowOf(recog).getNextStartedActivity();
		assertEquals(AddVehicle.class.getName(), result.getComponent().getClassName());

		ActivityController<AddVehicle> controller = Robolectric.buildActivity(AddVehicle.class).setup();
		// The form is already set up, so the data arrives through newIntent, as for an activity
		// brought back to the front.
		controller.newIntent(result);
		AddVehicle form = controller.get();
		assertEquals("京", ((TextView) form.findViewById(R.id.city_alias)).getText().toString());
		assertEquals("A54321", ((TextView) form.findViewById(R.id.license_plate_text)).getText().toString());
		assertEquals("612345", ((TextView) form.findViewById(R.id.engine_text)).getText().toString());
		assertEquals(((TextView) recog.findViewById(R.id.time_text)).getText().toString(),
				((TextView) form.findViewById(R.id.time_text)).getText().toString());
		assertTrue(((TextView) form.findViewById(R.id.time_text)).getText().toString().startsWith("2012年"));

		// Saved with a city, the vehicle reaches the server with the recognised date.
		form.findViewById(R.id.add_city).performClick();
		// Plays the city picker's part, returning city 1 as RESULT_OK data under the key the
		// picker uses.
		shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putExtra("extra_result_city", CityManager.getInstance(form).getCityDatabase().getCity(1)));
		// Saving waits until the engine label's text contains a bracket after the city is set.
		waitUntil(() -> ((TextView) form.findViewById(R.id.engine_label)).getText().toString().contains("["));
		form.findViewById(R.id.save).performClick();
		waitUntil(() -> form.isFinishing());
		String session = ProfileHolder.getInstance().loadSessionId(form);
		// The server's stored licence date, formatted with the same Chinese date format, must
		// match the shown text, so the date survives the round trip.
		assertEquals(((TextView) form.findViewById(R.id.time_text)).getText().toString(),
				DateFormats.dateFormatChinese.format(new Date(server.getVehicles(session).get(0).getLicenseDate())));
	}

	/** A photo wider than the screen leaves room below it: the crop is still what the frame shows. */
	@Test
	@Config(qualifiers = "land")
	public void widePhotoIsCroppedAsItsFrame() throws Exception {
		File photo = File.createTempFile("wide", ".jpg");
		FileOutputStream out = new FileOutputStream(photo);
		Bitmap.createBitmap(800, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		LicensePhotoCheck check = Robolectric.buildActivity(LicensePhotoCheck.class,
				new Intent().putExtra("extra_image_path", photo.getPath()).putExtra("extra_preview_aspect_ratio", 4f / 3)).setup().get();
		check.findViewById(R.id.check).performClick();
		Bitmap part = BitmapFactory.decodeFile(shadowOf(check).getNextStartedActivity().getStringExtra("extra_image_path"));
		View frame = ((ViewGroup) check.findViewById(R.id.container)).getChildAt(1);
		// Compared with the frame's own shape rather than the mapped photo, since the short photo
		// leaves empty room below it.
		assertEquals(frame.getWidth() * 1f / frame.getHeight(), part.getWidth() * 1f / part.getHeight(), 0.02);
	}
}
