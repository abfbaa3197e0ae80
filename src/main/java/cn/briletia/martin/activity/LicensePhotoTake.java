/*
 * Runs the live camera for photographing a licence. onResume opens a camera and gives it to the
 * preview, and onPause detaches and releases it. A tap on the photo button starts autofocus
 * through AutoFocusListener. The capturing flag ignores further taps until onPictureTaken or
 * onPause clears it. Each picture is saved as license_photo.jpg and opened in the check screen,
 * along with the preview's aspect ratio so the check screen can draw a matching frame.
 */
package cn.briletia.martin.activity;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import cn.briletia.common.widget.ToastUtils;
import cn.briletia.martin.pad.R;
import cn.briletia.martin.util.DownloadStore;

import java.io.ByteArrayInputStream;
import java.io.File;

public class LicensePhotoTake extends BaseActivity implements Camera.PictureCallback {

    private PreviewController cameraPreview;
    Camera camera;
    private boolean capturing = false;

    @Override
    protected void initViews() {
        super.initViews();
        // The container creates its own preview, which is then stretched to fill the screen.
        CameraContainer rootView = new CameraContainer(this, this);
        cameraPreview = rootView.getPreview();
        ((ViewGroup) findViewById(R.id.container)).addView(rootView);
        cameraPreview.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        cameraPreview.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_license_photo_take;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.photo:
                // Blocks a second autofocus or capture while one is still in progress.
                if (!capturing) {
                    capturing = true;
                    camera.autoFocus(new AutoFocusListener(this));
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Added before super.onCreate so the base setup runs on a fullscreen window.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The preview is detached before the camera is released, and a capture still waiting for
        // its picture is dropped. onResume opens a fresh camera each time.
        if (this.camera != null) {
            this.cameraPreview.setCamera(null);
            this.camera.release();
            this.camera = null;
            capturing = false;
        }
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        // Cleared first, so the user can shoot again even if saving fails.
        capturing = false;
        File file = DownloadStore.getInstance(this).saveFile("license_photo.jpg",
                new ByteArrayInputStream(data));
        if (file == null) {
            ToastUtils.makeText(this, "保存图片失败").show();
        } else {
            Intent intent = new Intent(this, LicensePhotoCheck.class);
            intent.putExtra("extra_image_path", file.getPath());
            // This screen is not finished, so returning from the check screen goes back to the
            // live camera.
            intent.putExtra("extra_preview_aspect_ratio", cameraPreview.getAspectRatio());
            startActivity(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new camera is opened every time the screen resumes, to pair with the release in
        // onPause.
        camera = Camera.open();
        cameraPreview.setCamera(camera);
    }

}
