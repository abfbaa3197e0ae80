/*
 * Runs a driving-recorder screen that shows a back-camera preview, records video in fixed-length
 * MP4 segments through MediaRecorder, takes photos and shows a clock with the elapsed recording
 * time. onResume checks storage, keeps the screen on, disables the keyguard and starts a
 * one-second clock timer. toggleRecording reopens the camera with openCamera, then builds the
 * recorder with prepareRecorder, and finally posts to the shared handler. camera, mediaRecorder,
 * recording, recordStartTime and orientationHint are shared by these steps. openCamera must run
 * before prepareRecorder because the recorder needs both the camera and surfaceView, and
 * ensureQualitySpec must run before getQualityIndex.
 */
package cn.briletia.martin.activity.recorder;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.media.SoundPool;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.briletia.martin.activity.BaseActivity;
import cn.briletia.martin.data.DrivingDataManager;
import cn.briletia.martin.pad.R;
import cn.briletia.martin.util.ProximityMonitor;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;

public class DrvRecorder extends BaseActivity implements SurfaceHolder.Callback, View.OnClickListener {

	/**
	 * Handle to the back camera, null while closed; photo, rotation and recorder code all check it
	 * before use.
	 */
	Camera camera;

	private Context context;
	/**
	 * Non-null only from prepareRecorder until a successful releaseRecorder; releaseCamera uses a
	 * non-null value to decide whether recording must be stopped first.
	 */
	private MediaRecorder mediaRecorder;
	private SimpleDateFormat dateFormat;
	private Timer timer;

	/** 可选的录像质量: QCIF, CIF, 480p, 720p, 1080p */
	private static final int[] profileIndexes = new int[] {
		CamcorderProfile.QUALITY_QCIF, CamcorderProfile.QUALITY_CIF, CamcorderProfile.QUALITY_480P,
		CamcorderProfile.QUALITY_720P, CamcorderProfile.QUALITY_1080P
	};

	View photoButton, boardView;
	private View fileButton;
	private View settingButton;
	private View recButton;
	private FrameLayout cameraContainer;
	private AudioManager audioManager;
	private SurfaceView surfaceView;
	private ProximityMonitor sensorTracker;
	private OrientationEventListener orientationListener;

	private TextView clockView, durationView;
	private Animation showAnimation;
	Animation hideAnimation;
	SoundPool soundPool;
	int clickSoundId;

	RecorderSettings settings;
	DrivingDataManager fileStore;

	private KeyguardManager keyguardManager;
	private KeyguardManager.KeyguardLock keyguardLock;

	/**
	 * Set only by startRecording and cleared only by releaseRecorder, and in both only when the
	 * marker is not 65535.
	 */
	public boolean recording = false;
	/**
	 * Set in prepareRecorder and also used to name the output file; reset to 0 on release, and
	 * updateClock shows a duration only while it is non-zero.
	 */
	long recordStartTime = 0;
	/**
	 * Back-camera sensor orientation plus 90 degrees per rotationSteps, modulo 360; applied to
	 * photo parameters and to the next recorder's orientation hint.
	 */
	private int orientationHint;
	int rotationSteps = 0;

	/**
	 * The record button is left out because toggleRecording re-enables it on its own one-second
	 * delay.
	 */
	private void enableButtons() {
		setViewEnabled(fileButton, true);
		setViewEnabled(settingButton, true);
		setViewEnabled(photoButton, true);
	}

	private void disableButtons() {
		setViewEnabled(fileButton, false);
		setViewEnabled(settingButton, false);
		setViewEnabled(photoButton, false);
	}

	@Override
	protected void initViews() {
		super.initViews();

		context = this;
		// Minute-resolution pattern, so updateClock only rewrites the clock text when the minute
		// changes.
		dateFormat = new SimpleDateFormat("yyyy:MM:dd HH:mm");
		timer = new Timer();
		fileStore = DrivingDataManager.getInstance(this);
		fileStore.trimCacheStrict();

		settings = RecorderSettings.getInstance(this);
		keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
		keyguardLock = keyguardManager.newKeyguardLock("");

		sensorTracker = ProximityMonitor.getInstance(this);
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

		// At most two simultaneous streams on the system stream; loading is asynchronous and
		// completion is reported to SoundLoadListener.
		soundPool = new SoundPool(2, AudioManager.STREAM_SYSTEM, 10);
		soundPool.setOnLoadCompleteListener(new SoundLoadListener(this));
		clickSoundId = soundPool.load(context, R.raw.camera_click, 1);

		photoButton = findViewById(R.id.photo);
		fileButton = findViewById(R.id.file);
		recButton = findViewById(R.id.rec);
		settingButton = findViewById(R.id.setting);
		cameraContainer = (FrameLayout) findViewById(R.id.camera_container);
		boardView = findViewById(R.id.board);

		Typeface digitFont = Typeface.createFromAsset(context.getAssets(), "ds-digit.ttf");
		showAnimation = AnimationUtils.loadAnimation(context, R.anim.alpha_to_solid);
		hideAnimation = AnimationUtils.loadAnimation(context, R.anim.alpha_to_transparent);
		clockView = (TextView) findViewById(R.id.text_clock);
		clockView.setTypeface(digitFont);
		durationView = (TextView) findViewById(R.id.text_duration);
		durationView.setTypeface(digitFont);

		orientationListener = new OrientationListener(this, this);
		// Run last so the quality spec exists before any later getQualityIndex call.
		ensureQualitySpec();
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.fragment_slide_left_enter, R.anim.fragment_slide_right_exit);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_drv_recorder;
	}

	public void toggleRecording() {
		// Disables the button and re-enables it after 1000 ms through a what-8 message, so rapid
		// taps cannot start and stop at once.
		setViewEnabled(recButton, false);
		setEnabledDelayed(recButton, 1000);

		if (recording) {
			// A stop request within the first second after recordStartTime is ignored.
			if (System.currentTimeMillis() - recordStartTime < 1000) return;
			stopRecording();
			releaseCamera();
			// The camera is fully released after stopping, and message 4 follows 500 ms later, the
			// same code onResume posts when no camera is open.
			handler.sendEmptyMessageDelayed(4, 500);
		} else if (checkRecordingAvailable(true)) {
			releaseCamera();
			// Waits 200 ms between releasing and reopening the camera.
			try { Thread.sleep(200); } catch (InterruptedException e) {}
			openCamera();
			prepareRecorder();
			handler.sendEmptyMessage(2);
		}
	}

	/**
	 * 检测设备支持的录像质量, 并保存到设置中
	 */
	void ensureQualitySpec() {
		// Spec format is a leading comma followed by each supported index and a comma, e.g. QCIF,
		// CIF and 480p supported gives ",0,1,2,"; probing happens only while the stored value is
		// empty.
		SharedPreferences prefs = settings.getPrefs();
		String spec = prefs.getString("quality_spec", "");
		if (spec == null || spec.length() == 0) {
			spec = ",";
			for (int i = 0; i < profileIndexes.length - 1; ++i) { // 不包括最后一项
				CamcorderProfile profile = null;
				// CamcorderProfile.get may throw for an unsupported quality, which counts here the
				// same as unsupported.
				try { profile = CamcorderProfile.get(profileIndexes[i]); }
				catch (Exception e) {}
				if (profile != null) {
					spec = spec + i + ",";
				}
			}
			SharedPreferences.Editor editor = settings.getPrefs().edit();
			editor.putString("quality_spec", spec);
			editor.commit();
			Log.d("DrvRecorder", "Device support display spec: " + spec);
		}
	}

	CamcorderProfile getCamcorderProfile() {
		int index = getQualityIndex();
		// -1 (no spec entries, or a quality setting outside 0 to 2) falls back to profile 0, which
		// is QUALITY_LOW.
		if (index < 0) return CamcorderProfile.get(0);
		if (index >= profileIndexes.length) return CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH);
		return CamcorderProfile.get(profileIndexes[index]);
	}

	/**
	 * 使用此方法必须先调用
	 * {@link #ensureQualitySpec()} 确保录像规格存在
	 * @return -1表示没有设置规格
	 */
	int getQualityIndex() {
		// Quality 0, 1 and 2 pick the lowest, middle and highest supported index.
		int quality = settings.getQuality();
		SharedPreferences prefs = settings.getPrefs();
		String spec = prefs.getString("quality_spec", "");
		int res = -1;
		if (spec == null || spec.length() == 0) {
			if (quality >= 2) {
				res = profileIndexes.length;
			}
		} else {
			String[] indexes = spec.split(",");
			// "," splits to an empty array, so a device with no probed profile uses QUALITY_HIGH
			// for quality 2 and QUALITY_LOW otherwise.
			if (indexes.length == 0) {
				if (quality >= 2) res = profileIndexes.length;
			} else {
				// Leading empty tokens from the comma-first format are skipped; ",0,1,2," splits
				// to "", "0", "1", "2", giving min 0 and max 2.
				int min = 100;
				int max = 0;
				for (int i = 0; i < indexes.length; ++i) {
					if (indexes[i].length() != 0) {
						int value = Integer.valueOf(indexes[i]);
						if (value < min) min = value;
						if (value > max) max = value;
					}
				}

				// 中档使用中间值
				String midText = indexes[indexes.length / 2];
				// For ",0,1,2," the token at index 4/2 = 2 is "1", so the middle setting uses CIF;
				// for ",0,1," it is "0", equal to min.
				int mid = midText.length() != 0 ? Integer.valueOf(midText) : min;
				if (quality == 0) res = min;
				else if (quality == 1) res = mid;
				else if (quality == 2) res = max;
			}
		}
		return res;
	}

	private void setEnabledDelayed(View view, int delayed) {
		// Carries the view and the delay in a what-8 message that is delivered after that delay.
		Message msg = Message.obtain();
		msg.obj = view;
		msg.arg1 = delayed;
		msg.what = 8;
		handler.sendMessageDelayed(msg, delayed);
	}

	private void setViewEnabled(View view, boolean flag) {
		view.setEnabled(flag);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()) {
		case R.id.back:
			// Skipped when already finishing so a second tap does not navigate back twice.
			if (!isFinishing())onBackPressed();
			break;
		case R.id.photo:
			takePhoto();
			break;
		case R.id.rec:
			toggleRecording();
			break;
		case R.id.setting:
			startActivity(new Intent(context, DrvRecorderPreference.class));
			break;
		case R.id.file:
			startActivity(new Intent(context, DrvRecorderGallery.class));
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler.sendEmptyMessage(1);
		handler.sendEmptyMessage(5);
		sensorTracker.stop(this);
		orientationListener.disable();
		setKeyguardDisabled(false);
	}

	@Override
	protected void onPause() {
		super.onPause();
		handler.sendEmptyMessage(1);
		// Messages 1, 5 and 9 are sent with 0, 10 and 20 ms delays so they are handled in that
		// order.
		handler.sendEmptyMessageDelayed(5, 10);
		handler.sendEmptyMessageDelayed(9, 20);
		sensorTracker.stop(this);
		orientationListener.disable();
		// A cancelled Timer cannot schedule again, which is why onResume creates a new one.
		timer.cancel();
		timer.purge();
		setKeyguardDisabled(false);
		setKeepScreenOn(false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Passing false checks only that the card is mounted and has 3 MB free, without the
		// per-segment estimate.
		if (checkRecordingAvailable(false)) {
			settings = RecorderSettings.getInstance(this);

			setKeyguardDisabled(true);
			setKeepScreenOn(true);

			if (orientationListener != null && orientationListener.canDetectOrientation()) {
				orientationListener.enable();
			}

			if (camera == null) {
				handler.sendEmptyMessage(4);
			}

			timer = new Timer();
			// Runs the clock task immediately and then every 1000 ms.
			timer.schedule(new ClockTimerTask(this, 1000), 0, 1000);
			sensorTracker.start(this);
			sensorTracker.setListener(new TrackerListener(this));

			enableButtons();
		}
	}

	public void setKeyguardDisabled(boolean disabled) {
		if (disabled) {
			keyguardLock.disableKeyguard();
		} else {
			keyguardLock.reenableKeyguard();
		}
	}

	public void setKeepScreenOn(boolean on) {
		if (on) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} else {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			// Camera.open returns null when there is no back camera; preview itself starts in
			// surfaceChanged.
			if (camera == null) camera = Camera.open();
			if (camera == null) return;
			camera.setPreviewDisplay(holder);
		} catch (Exception e) {
			Log.d("DrvRecorder", "Error setting camera preview: " + e.getMessage());
		}
		Log.d("DrvRecorder", "Camera start preview. cam=" + camera);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Log.d("DrvRecorder", "Camera destroy preview. cam=" + camera);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		if (camera == null || holder.getSurface() == null) return;
		try {
			camera.startPreview();
		} catch (Exception e) {
			Log.e("DrvRecorder", "message:", e);
		}
		Log.d("DrvRecorder", "Camera changed preview. cam=" + camera);
	}

	private int getAvailableStorageMb() {
		try {
			File dir = Environment.getExternalStorageDirectory();
			StatFs stat = new StatFs(dir.getPath());
			long block_size = stat.getBlockSize();
			long available_blocks = stat.getAvailableBlocks();
			// Example: 4096-byte blocks with 262144 available give 1024 MB; any exception yields
			// 0, which fails the 3 MB check.
			return (int) (block_size * available_blocks / 1024 / 1024);
		} catch (Exception e) {
			return 0;
		}
	}

	private String formatDuration(long ms) {
		// Example: 3725000 ms is 3725 s, which gives 1 h, 2 min and 5 s, shown as "01:02:05";
		// hours are not capped at two digits.
		long msec = ms / 1000;
		long hour = msec / 60 / 60;
		long min = (msec % (60 * 60)) / 60;
		long sec = (msec % (60 * 60)) % 60;
		return (hour < 10 ? "0" : "") + hour + ":" + (min < 10 ? "0" : "") + min + ":" + (sec < 10 ? "0" : "") + sec;
	}
	
	private void configureRecorder(CamcorderProfile profile, boolean videoOnly) {
		// MediaRecorder requires the sources before the output format and the format before sizes,
		// rates and encoders.
		mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
		if (!videoOnly) {
			mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		}
		mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
		mediaRecorder.setVideoFrameRate(profile.videoFrameRate);
		mediaRecorder.setVideoSize(profile.videoFrameWidth, profile.videoFrameHeight);
		mediaRecorder.setVideoEncodingBitRate(profile.videoBitRate);
		mediaRecorder.setVideoEncoder(profile.videoCodec);
		if (!videoOnly) {
			mediaRecorder.setAudioEncodingBitRate(profile.audioBitRate);
			mediaRecorder.setAudioChannels(profile.audioChannels);
			mediaRecorder.setAudioSamplingRate(profile.audioSampleRate);
			mediaRecorder.setAudioEncoder(profile.audioCodec);
		}
	}

	/**
	 * 启动录象机
	 * @param marker 为65535时不更改录制状态和界面
	 */
	final boolean startRecording(int marker) {
		if (camera == null || mediaRecorder == null) {
			Log.d("DrvRecorder", "start mediarecoder, but camera or mediarecoder is null");
		}

		try {
			// On failure the half-started recorder is released through stopRecording with marker
			// 0, which also resets the recording flag and buttons.
			mediaRecorder.prepare();
			mediaRecorder.start();
		} catch (Exception e) {
			Log.e("DrvRecorder", "message:", e);
			stopRecording();
			return false;
		}

		// Marker 65535 starts a recorder without touching the recording flag or the buttons.
		if (marker != 65535) {
			recording = true;
			disableButtons();
		}

		setMute(false);
		return true;
	}

	/**
	 * 释放录像机, 失败时延迟重试
	 * @param marker 为65535时不更改录制状态和界面
	 */
	final boolean releaseRecorder(int marker) {
		// No recorder counts as already released.
		if (mediaRecorder == null) return true;

		if (camera == null) {
			Log.d("DrvRecorder", "release mediarecoder, but camera is null");
			return false;
		}

		try {
			if (recording) {
				// stop is called only when the recording flag is set.
				mediaRecorder.stop();
			}

			mediaRecorder.reset();
			mediaRecorder.release();
			// Takes back the camera handed to the recorder by camera.unlock in prepareRecorder.
			camera.lock();
		} catch (Exception e) {
			// Posts what 1 with arg1 65535 after 300 ms; mediaRecorder stays non-null, so a later
			// call tries again.
			Message msg = Message.obtain();
			msg.what = 1;
			msg.arg1 = 65535;
			handler.sendMessageDelayed(msg, 300);
			return false;
		} finally {
			// Runs on both success and failure, so the start time is cleared and thumbnail
			// generation is started either way.
			recordStartTime = 0;
			if (marker != 65535) {
				recording = false;
				enableButtons();
			}
			releaseFileStore();
		}
		mediaRecorder = null;
		return true;
	}

	final void releaseFileStore() {
		fileStore.generateThumbnailsAsync();
	}

	/**
	 * 更新时钟和录象的时间
	 */
	final void updateClock() {
		final long now = System.currentTimeMillis();
		String timeString = dateFormat.format(new Date(now));
		if (!clockView.getText().equals(timeString)) {
			clockView.setText(timeString);
		}

		// Once not recording, the duration is reset to zeros only once and later calls return
		// early.
		if (recording && recordStartTime != 0) {
			timeString = formatDuration(now - recordStartTime);
		} else if (!"00:00:00".equals(durationView.getText())) {
			timeString = "00:00:00";
		} else return;
		durationView.setText(timeString);
	}

	private void takePhoto() {
		if (camera == null) {
			Toast.makeText(context, "抱歉，当前照相机无法使用.", Toast.LENGTH_SHORT).show();
		} else {
			// Disabled while a capture is pending and re-enabled here if takePicture throws.
			setViewEnabled(photoButton, false);
			try {
				camera.takePicture(shutterCallback, null, photoCallback);
			} catch (RuntimeException re) {
				setViewEnabled(photoButton, true);
				Toast.makeText(context, "抱歉，当前照相机无法使用.", Toast.LENGTH_SHORT).show();
			}
		}
	}

	final void onIdle() {

	}

	private void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	final void showBoard() {
		showAnimation.setAnimationListener(new ShowAnimationListener(this));
		boardView.setVisibility(View.VISIBLE);
		boardView.startAnimation(showAnimation);
	}

	/**
	 * 打开摄像头, 设置旋转方向并创建预览Surface
	 * @return 打开camera或创建预览失败时返回false
	 */
	@SuppressLint("NewApi")
	final boolean openCamera() {
		try {
			if (camera != null) releaseCamera();

			camera = Camera.open();
			if (camera == null) {
				return false;
			}

			// 设置预览方向
			int rotation = 90;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
				Camera.CameraInfo info = new Camera.CameraInfo();
				Camera.getCameraInfo(Camera.CameraInfo.CAMERA_FACING_BACK, info);
				rotation = info.orientation;
			}

			int screenDegree = getWindowManager().getDefaultDisplay().getRotation() * 90;
			// Example: sensor 90 with screen ROTATION_0 gives (0 - 90 + 360) % 360 = 270, so
			// display orientation (360 - 270) % 360 = 90; with ROTATION_90 it becomes 0.
			int displayRoation = (screenDegree - rotation + 360) % 360;
			camera.setDisplayOrientation((360 - displayRoation) % 360);

			// 设置拍摄端方向
			Camera.Parameters params = camera.getParameters();
			// Example: sensor 90 with rotationSteps 1 gives 180.
			orientationHint = (rotation + 90 * rotationSteps) % 360;
			params.setRotation(orientationHint);

			// 设置对焦模式为无限远
			params.setFocusMode(Camera.Parameters.FOCUS_MODE_INFINITY);

			camera.setParameters(params);
		} catch (Exception e) {
			Log.e("DrvRecorder", "message:", e);
		}

		// Runs even if configuring the camera failed; only a failure to build the surface releases
		// the camera and returns false.
		try {
			surfaceView = new SurfaceView(this);
			surfaceView.getHolder().addCallback(this);
			surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
			// Replaces any earlier preview surface, and the new one's surfaceCreated attaches the
			// camera preview.
			cameraContainer.removeAllViews();
			cameraContainer.addView(surfaceView);
		} catch (Exception e) {
			Log.e("DrvRecorder", "message:", e);
			releaseCamera();
			return false;
		}
		Log.d("DrvRecorder", "Camera inited. cam=" + camera);
		return true;
	}

	/**
	 * 释放照相机
	 */
	final void releaseCamera() {
		if (mediaRecorder != null) {
			// The recorder holds the camera, so it is released before the camera.
			stopRecording();
		}
		if (camera != null) {
			try {
				camera.setPreviewCallback(null);
				// Detaches this activity from the old surface so its callbacks no longer touch the
				// camera being released.
				if (surfaceView != null) surfaceView.getHolder().removeCallback(this);
				camera.stopPreview();
				camera.release();
			} catch (Exception e) {
				Log.e("DrvRecorder", "message:", e);
			}
			Log.d("DrvRecorder", "Camera released. cam=" + camera);
			// Cleared even when stopPreview or release throws.
			camera = null;
		}
	}

	@SuppressLint("NewApi")
	final boolean prepareRecorder() {
		if (camera == null) {
			Log.d("DrvRecorder", "Init mediarecoder, but camera is null.");
			return false;
		}

		try {
			if (mediaRecorder != null) {
				// Marker 65535 releases the old recorder without clearing the recording flag.
				releaseRecorder(65535);
			}

			// Unlocking is needed before MediaRecorder.setCamera can use the camera.
			camera.unlock();
			mediaRecorder = new MediaRecorder();
			mediaRecorder.setCamera(camera);

			boolean audioRecording = settings.getBoolean("audio_record_switch", true);
			boolean videoOnly = !audioRecording;
			configureRecorder(getCamcorderProfile(), videoOnly);

			recordStartTime = System.currentTimeMillis();
            File outFile = DrivingDataManager.getDataFile(".mp4", recordStartTime);
			mediaRecorder.setOutputFile(outFile.toString());
			// Uses surfaceView, which exists only after openCamera.
			mediaRecorder.setPreviewDisplay(surfaceView.getHolder().getSurface());
			// Each file is limited to the segment length, and recorder info events go to
			// RecordInfoListener.
			mediaRecorder.setMaxDuration(settings.getSegmentDurationMs());
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
				mediaRecorder.setOrientationHint(orientationHint);
			}
			mediaRecorder.setOnInfoListener(new RecordInfoListener(this));
		} catch (Exception e) {
			Log.e("DrvRecorder", "message:", e);
			return false;
		}
		return true;
	}

	private boolean stopRecording() {
		return releaseRecorder(0);
	}

	/**
	 * 检查SD卡和存储空间是否可用
	 * @param check 是否按录像分段时长检查所需空间
	 * @return true表示有可用空间录像, false表示不允许录像
	 */
	final boolean checkRecordingAvailable(boolean check) {
		boolean recordingAvailable = true;
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			showToast("SD卡未插入,行车记录仪暂不可用");
			recordingAvailable = false;
		} else {
			int storageAvailable = getAvailableStorageMb();
			// A fixed 3 MB minimum applies even without the segment estimate.
			if (storageAvailable < 3) {
				showToast("存储空间不足,记录仪功能暂无法使用");
				recordingAvailable = false;
			} else if (check) {
				int duration = settings.getSegmentDurationMs();
				CamcorderProfile profile = getCamcorderProfile();
				int videoBitRate = profile.videoBitRate;
				int audioBitRate = profile.audioBitRate;
				int unitM = 1024 * 1024;
				// Example: 3000000 + 128000 bit/s over 60000 ms is 23460000 bytes, or 22.37 MB;
				// times 1.1 this is 24.6, truncated to 24.
				int segmentMb = (int) ((videoBitRate + audioBitRate) * (duration / 1e3) / 8.0 / unitM * 1.1);
				if (storageAvailable < segmentMb) {
					showToast("存储空间不足,摄像功能暂无法使用");
					recordingAvailable = false;
				}
			}
		}
		return recordingAvailable;
	}

	/**
	 * 系统声音静音或取消静音
	 * @param mute 是否静音
	 */
	final void setMute(boolean mute) {
        // Affects the system stream, the same stream used by soundPool.
        audioManager.setStreamMute(AudioManager.STREAM_SYSTEM, mute);
	}

	/**
	 * 更新照相机的方向
	 */
	@SuppressLint("NewApi")
	final void updateCameraRotation() {
		// Changes only the photo rotation; the preview orientation and any configured recorder are
		// left as they are, and the new orientationHint takes effect at the next prepareRecorder.
		if (camera == null) return;
		try {
			int rotation = 90;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
				Camera.CameraInfo info = new Camera.CameraInfo();
				Camera.getCameraInfo(Camera.CameraInfo.CAMERA_FACING_BACK, info);
				rotation = info.orientation;
			}
			Camera.Parameters param = camera.getParameters();
			orientationHint = (rotation + 90 * rotationSteps) % 360;
			param.setRotation(orientationHint);
			camera.setParameters(param);
		} catch (Exception e) {
			Log.e("DrvRecorder", "message:", e);
		}
	}

	private Camera.PictureCallback photoCallback = new PhotoTakenCallback(this);
	private Camera.ShutterCallback shutterCallback = new ShutterSoundCallback(this);
    /**
     * Built during field initialisation with this activity.
     */
    Handler handler = new RecorderHandler(this);
}
