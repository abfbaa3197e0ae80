/*
 * Turns a saved camera photo into a cropped licence image and asks the user to confirm it. The
 * work starts in onCreate, which reads the image path and calls decodePreview. That decodes the
 * bitmap and fits it to the screen, with its left edge at zero, through computePictureRect.
 * computeBorderRect then places a guide frame inside the picture and addBorderView draws it.
 * saveCroppedPhoto writes the matching centred crop to disk, and its path is kept in resultPath.
 * When the user confirms, the check button forwards resultPath and the upload flag to the
 * recognition screen.
 */
package cn.briletia.martin.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.briletia.common.util.DisplayUtils;
import cn.briletia.common.widget.ToastUtils;
import cn.briletia.martin.pad.R;
import cn.briletia.martin.util.DownloadStore;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * The bitmap is held in a field so onDestroy can recycle it after the view has been shown it.
 */
public class LicensePhotoCheck extends BaseActivity {

    private ImageView imageView;
    private ViewGroup container;
    private Bitmap bitmap = null;
    private String imagePath = null;
    /**
     * Set only after a crop was saved; the check button hands it on unchanged.
     */
    private String resultPath = null;

    /**
     * Fits the picture's aspect ratio into the full screen, then moves the result so its left edge
     * is at x = 0 while keeping any vertical centring. On a 1920x1080 screen with a 4:3 picture,
     * fitRectToRatio gives 240,0..1680,1080, and the offset turns it into 0,0..1440,1080.
     */
    private RectF computePictureRect(float pictureRatio) {
        final int screenWidth = DisplayUtils.getScreenWidth(this);
        final int screenHeight = DisplayUtils.getScreenHeight(this);
        RectF rect = new RectF(0, 0, screenWidth, screenHeight);
        RectF pictureRect = fitRectToRatio(rect, pictureRatio);

        pictureRect.offset(-pictureRect.left, 0);

        return pictureRect;
    }

    /**
     * The frame's size comes from the preview-ratio area inside the picture: 80% of its width,
     * with height at 0.682 of that width. The frame is centred in the picture's own width and
     * height, so its coordinates are relative to the picture and not to the screen. For a
     * 1440x1080 picture and a 16:9 preview, the fitted width is 1440, so the frame is 1152 wide,
     * about 786 high, and starts at 144,147.
     */
    private RectF computeBorderRect(float previewRatio, RectF pictureRect) {
        float borderWidth = (float) (fitRectToRatio(pictureRect, previewRatio).width() * 0.8);
        float borderHeight = (float) (borderWidth * 0.682);
        float x = (pictureRect.width() - borderWidth) / 2;
        float y = (pictureRect.height() - borderHeight) / 2;
        return new RectF(x, y, x + borderWidth, y + borderHeight);
    }

    /**
     * Returns the largest rect of the given width/height ratio centred inside rect, in the same
     * coordinates. The wider dimension is trimmed equally on both sides. With equal ratios the
     * else branch runs and dy is 0, so the rect comes back unchanged.
     */
    private RectF fitRectToRatio(RectF rect, float ratio) {
        float w = rect.width();
        float h = rect.height();
        float pictureRatio = 1f * w / h;
        final RectF resultRect;
        if (pictureRatio > ratio) {
            // Horizontally massive
            float dx = (w - h * ratio) / 2;
            resultRect = new RectF(dx, 0, w - dx, h);
        } else {
            // Vertically massive
            float dy = (h - w / ratio) / 2;
            resultRect = new RectF(0, dy, w, h - dy);
        }

        // The rect was built from the origin, so it must be shifted back into the input rect's
        // coordinates.
        resultRect.offset(rect.left, rect.top);
        return resultRect;
    }

    /**
     * Moves the border into screen coordinates, then scales its width by border width over (left +
     * right), the picture's width, and its height by border height over the picture's height. The
     * crop taken from the bitmap is always centred. With a 3000-wide bitmap and border x 108..972,
     * that is 3000 * 864 / 1080 = 2400 pixels.
     */
    private File saveCroppedPhoto(Bitmap originalBitmap, RectF borderRect, RectF pictureRect) {
        RectF rect = new RectF(borderRect);
        rect.offset(pictureRect.left, pictureRect.top);
        int bitmapWidth = originalBitmap.getWidth();
        int bitmapHeight = originalBitmap.getHeight();
        int targetWidth = (int) (bitmapWidth * rect.width() * 1f / (rect.left + rect.right));
        int targetHeight = (int) (bitmapHeight * rect.height() * 1f / pictureRect.height());
        // Cut the centered region that matches the border
        Bitmap cutBmp = Bitmap.createBitmap(originalBitmap, (bitmapWidth - targetWidth) / 2, (bitmapHeight - targetHeight) / 2, targetWidth, targetHeight);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        cutBmp.compress(Bitmap.CompressFormat.JPEG, 80, stream);
        DownloadStore store = DownloadStore.getInstance(this);
        return store.saveFile("license_photo_sub.jpg", new ByteArrayInputStream(stream.toByteArray()));
    }

    /**
     * Positions the overlay with margins taken from the frame's picture-relative top and left.
     * This only works if the container gives its children MarginLayoutParams, because the cast
     * depends on that.
     */
    private void addBorderView(RectF borderRect) {
        BorderView bv = new BorderView(this);
        container.addView(bv);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) bv.getLayoutParams();
        // +0.5是出于对舍入误差的考虑
        layoutParams.width = (int) (borderRect.width() + 0.5);
        layoutParams.height = (int) (borderRect.height() + 0.5);
        layoutParams.topMargin = (int) borderRect.top;
        layoutParams.leftMargin = (int) borderRect.left;
    }

    /**
     * If decoding or cropping throws, the user is told and the screen closes, back to the camera.
     * The preview ratio defaults to 1 when the extra is absent.
     */
    private void decodePreview() {
        try {
            // decodeFile returns null for an unreadable file, so the getWidth call below throws
            // and the catch closes the screen.
            bitmap = BitmapFactory.decodeFile(imagePath);
            imageView.setImageBitmap(bitmap);
            // Prefers the preview's aspect ratio, as sent by the camera screen, over the bitmap's,
            // so the frame matches what the user framed on the live preview.
            float previewRatio = getIntent().getFloatExtra("extra_preview_aspect_ratio", 1);
            float ratio = bitmap.getWidth() * 1f / bitmap.getHeight();

            RectF pictureRect = computePictureRect(ratio);
            Log.i("LicensePhotoCheck", "Picture rect:" + pictureRect);

            RectF borderRect = computeBorderRect(previewRatio, pictureRect);
            Log.i("LicensePhotoCheck", "Border rect:" + borderRect);
            addBorderView(borderRect);
            File croppedFile = saveCroppedPhoto(bitmap, borderRect, pictureRect);
            // If saveFile returns null, this line throws and ends in the same failure path.
            resultPath = croppedFile.getAbsolutePath();
        } catch (Exception e) {
            ToastUtils.makeText(this, "照片处理失败，请重新拍摄").show();
            finish();
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        imageView = (ImageView) findViewById(R.id.image);
        container = (ViewGroup) findViewById(R.id.container);
        TextView leftButton = (TextView) findViewById(R.id.back).findViewById(R.id.text);
        leftButton.setText("重拍");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_license_photo_check;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // The screen finishes after starting recognition, so going back from there skips this
            // check.
            case R.id.check:
                Intent intent = new Intent(this, LicensePhotoRecog.class);
                intent.putExtra("extra_upload_img",
                        getIntent().getBooleanExtra("extra_upload_img", false));
                intent.putExtra("extra_image_path", resultPath);
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Added before super.onCreate so the window is already fullscreen during the base setup.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        imagePath = getIntent().getStringExtra("extra_image_path");
        // Without a path there is nothing to decode, so the screen closes at once.
        if (imagePath == null) {
            finish();
        } else {
            decodePreview();
        }
    }

    @Override
    protected void onDestroy() {
        // The bitmap is recycled only here, when the screen goes away.
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
        super.onDestroy();
    }

}
