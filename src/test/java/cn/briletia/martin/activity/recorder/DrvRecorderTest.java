/*
 * Robolectric tests of the driving recorder activity and its gallery, run against a mounted
 * external store with one back camera and a CIF camcorder profile. Before each test, device() sets
 * up that device and empties the data and thumbnail directories, so each test sees only the clips
 * it makes. clip() and indexedClip() put clip files on disk the way the camera would, with shadow
 * metadata and a first frame registered under the clip's path. Indexing, trimming and deleting run
 * off the main thread, so the tests wait on them through waitUntil rather than idling the looper.
 */
package cn.briletia.martin.activity.recorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import cn.briletia.martin.AppTestBase;
import cn.briletia.martin.data.DrivingDataManager;
import cn.briletia.martin.pad.R;
import cn.briletia.martin.util.ShareTest;

/** J15: the driving recorder records segments into its store, trims it, and its gallery. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrvRecorderTest extends AppTestBase {
	/**
	 * One day in milliseconds (24 × 60 × 60 × 1000). Clips spaced by it get distinct times and so
	 * distinct file names.
	 */
	private static final long DAY = 86400000L;

	@Before
	public void device() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Registers 1 << 20 = 1,048,576 blocks, all free and available, for the external storage
		// root. A free-space query on it therefore sees every block free.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 20, 1 << 20);
		// A single back camera with id 0, mounted at 90 degrees, is all the recorder can find.
		Camera.CameraInfo info = new Camera.CameraInfo();
		info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		info.orientation = 90;
		ShadowCamera.addCameraInfo(0, info);
		// A 352x288, 30 fps CIF profile for camera 0.
		ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_CIF, ShadowCamcorderProfile
				.createProfile(300, CamcorderProfile.QUALITY_CIF, 2, 2, 1000000, 30, 352, 288, 3, 96000, 44100, 1));
		// Files left by an earlier test would be indexed too and change the counts asserted below.
		// listFiles returns null when a directory does not exist yet, which the loop guard allows
		// for.
		for (String dir : new String[] { DrivingDataManager.dataDir, DrivingDataManager.thumbnailDir }) {
			File[] files = new File(dir).listFiles();
			for (int i = 0; files != null && i < files.length; i++) {
				files[i].delete();
			}
		}
	}

	/** A clip as the camera leaves it: a non-empty file whose first frame can be read. */
	private static File clip(long time) throws Exception {
		// The file name is derived from the time. Two clips with the same time therefore share one
		// file.
		File f = DrivingDataManager.getDataFile(".mp4", time);
		f.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(f);
		// 1000 zero bytes, so the clip is not empty.
		out.write(new byte[1000]);
		out.close();
		new File(DrivingDataManager.thumbnailDir).mkdirs();
		String path = f.getAbsolutePath();
		// The metadata and the frame are keyed by absolute path. The shadow retriever only answers
		// for a clip made here.
		ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "352");
		ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "288");
		ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "0");
		ShadowMediaMetadataRetriever.addFrame(path, 0, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
		return f;
	}

	/** A clip that the store has already indexed once: it has its thumbnail. */
	private static File indexedClip(long time) throws Exception {
		File f = clip(time);
		// The thumbnail name is "THM" + clip name + ".png". The recording test checks the same
		// pattern, and the trim test's orphan uses it.
		FileOutputStream out = new FileOutputStream(new File(DrivingDataManager.thumbnailDir, "THM" + f.getName() + ".png"));
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return f;
	}

	/** The recorder's MediaRecorder while it records. */
	private static ShadowMediaRecorder mediaRecorder(DrvRecorder rec) throws Exception {
		// Reads the private field afresh on each call. After a segment switch it therefore yields
		// whatever MediaRecorder the field then holds.
		Field f = DrvRecorder.class.getDeclaredField("mediaRecorder");
		f.setAccessible(true);
		return shadowOf((MediaRecorder) f.get(rec));
	}

	@Test
	public void recordsSegmentsIntoTheStore() throws Exception {
		// setup() drives the activity through create, start and resume.
		final DrvRecorder rec = Robolectric.buildActivity(DrvRecorder.class).setup().get();
		// Runs work posted to the main looper during setup before the camera is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(rec.camera != null);

		rec.findViewById(R.id.rec).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(rec.recording);
		assertFalse(rec.findViewById(R.id.file).isEnabled());
		assertEquals(ShadowMediaRecorder.STATE_RECORDING, mediaRecorder(rec).getState());
		// Each segment is capped at 300,000 ms, which is five minutes.
		assertEquals(300000, mediaRecorder(rec).getMaxDuration());
		// The camera writes each segment while it records; a full one goes on in a new file.
		final File first = clip(rec.recordStartTime);
		Thread.sleep(5);
		// Fires the listener as the platform would when a segment is full. The recorder must keep
		// recording in a new file.
		mediaRecorder(rec).getInfoListener().onInfo(null, MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(rec.recording);
		assertEquals(ShadowMediaRecorder.STATE_RECORDING, mediaRecorder(rec).getState());
		final File second = clip(rec.recordStartTime);
		assertFalse(first.equals(second));

		// Lets a second pass on both the real clock and the main looper's clock before recording
		// is stopped.
		Thread.sleep(1000);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		rec.findViewById(R.id.rec).performClick();
		assertFalse(rec.recording);
		assertTrue(rec.findViewById(R.id.file).isEnabled());
		// Indexing after the stop is asynchronous, so this polls until both segments' times are in
		// the store.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return rec.fileStore.findItem(rec.fileStore.parseTime(first.getName())) != null
						&& rec.fileStore.findItem(rec.fileStore.parseTime(second.getName())) != null;
			}
		});
		// The second segment's thumbnail must have been written, not merely created.
		assertTrue(new File(DrivingDataManager.thumbnailDir, "THM" + second.getName() + ".png").length() > 0);
	}

	@Test
	public void withoutAStorageCardTheRecorderIsRefused() {
		// Overrides the mounted state from device() before the activity is built.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		DrvRecorder rec = Robolectric.buildActivity(DrvRecorder.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// The exact toast text is compared, so any change to the string resource breaks this test.
		assertEquals("SD卡未插入,行车记录仪暂不可用", ShadowToast.getTextOfLatestToast());
		assertTrue(rec.camera == null);
	}

	@Test
	public void openingTheRecorderTrimsTheStoreToTheNewestHundredClips() throws Exception {
		// 101 indexed clips a day apart, the first the oldest, which is one more than the store
		// keeps.
		final File oldest = indexedClip(1400000000000L);
		for (int i = 1; i <= 100; i++) {
			indexedClip(1400000000000L + i * DAY);
		}
		// A thumbnail whose clip does not exist. The trim must delete it too.
		final File orphan = new File(DrivingDataManager.thumbnailDir, "THM20140101_000000_000.mp4.png");
		orphan.createNewFile();
		// The gallery indexes every clip; the trim takes the oldest out of the index too.
		DrivingDataManager store = Robolectric.buildActivity(DrvRecorderGallery.class).setup().get().recordDao;
		long oldestTime = store.parseTime(oldest.getName());
		assertNotNull(store.findItem(oldestTime));

		// Opening the recorder starts the trim. Nothing else is driven, so the test waits for its
		// effects.
		Robolectric.buildActivity(DrvRecorder.class).setup();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return !oldest.exists() && !orphan.exists();
			}
		});
		// 101 clips + 101 thumbnails + 1 orphan = 203 files shrink to 100 + 100. That means
		// exactly the oldest clip, its thumbnail and the orphan went.
		assertEquals(100, new File(DrivingDataManager.dataDir).list().length);
		assertEquals(100, new File(DrivingDataManager.thumbnailDir).list().length);
		// The index the gallery built no longer holds the oldest time, so the trim updates that
		// index and not only the disk.
		assertNull(store.findItem(oldestTime));
	}

	@Test
	public void aNewStoreIndexesTheClipsOnDisk() throws Exception {
		final File first = indexedClip(1400000000000L);
		final File second = indexedClip(1400000000000L + DAY);
		// RecordItem reads times through the shared store, made once the clips are whole: its own
		// load would take a thumbnail still being written for a corrupt one and delete it.
		DrivingDataManager.getInstance(RuntimeEnvironment.getApplication());
		// Its load runs at once on its own thread, before anyone hands it a context.
		final DrivingDataManager store = new DrivingDataManager();
		// The new store loads on its own thread, so this polls until both clip times are found.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return store.findItem(store.parseTime(first.getName())) != null
						&& store.findItem(store.parseTime(second.getName())) != null;
			}
		});
	}

	@Test
	public void galleryListsSharesAndDeletesAClip() throws Exception {
		indexedClip(1400000000000L);
		final File newest = indexedClip(1400000000000L + DAY);
		DrvRecorderGallery gallery = Robolectric.buildActivity(DrvRecorderGallery.class).setup().get();
		final ListView list = (ListView) gallery.findViewById(android.R.id.list);
		assertEquals(2, list.getCount());
		assertEquals(newest.getAbsolutePath(), ((cn.briletia.martin.data.RecordItem) list.getItemAtPosition(0)).filePath);

		// Registers one activity that takes video/mp4, so the chooser offers exactly one target.
		ShareTest.addShareTarget("com.example.player", "video/mp4");
		list.getChildAt(0).findViewById(R.id.share).performClick();
		// The dialog raised by the share button lists the share targets.
		ListView targets = ShareTest.targets(ShadowDialog.getLatestDialog());
		assertEquals(1, targets.getCount());
		targets.performItemClick(null, 0, 0);
		// The started intent wraps the real send in EXTRA_INTENT, which carries the MIME type and
		// the file Uri.
		Intent sent = shadowOf(gallery).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("video/mp4", sent.getType());
		assertEquals(Uri.fromFile(newest), sent.getParcelableExtra(Intent.EXTRA_STREAM));

		// Delete asks for confirmation first, and only the positive button removes the clip.
		list.getChildAt(0).findViewById(R.id.delete).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The list drops the row at once on the main thread. The file itself is removed later,
		// hence the wait below.
		assertEquals(1, list.getCount());
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return !newest.exists();
			}
		});
	}
}
