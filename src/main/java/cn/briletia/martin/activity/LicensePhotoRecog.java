/*
 * Shows the cropped licence photo, runs a recognition task on it, and lets the user correct what
 * it filled in. The fields hold the province alias, the plate, the engine number and the date.
 * onCreate reads the image path and calls loadPreview. That sizes the image and starts
 * RecognitionTask, whose listener is tied to this activity and the task. Tapping the alias opens a
 * province chooser with request code 107, and onActivityResult writes the chosen alias back. Save
 * packs the current field texts and the raw date into a RecognitionResult for AddVehicle.
 */
package cn.briletia.martin.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.briletia.common.util.DisplayUtils;
import cn.briletia.common.widget.ToastUtils;
import cn.briletia.martin.drivinglicense.VehicleInfo;
import cn.briletia.martin.pad.R;
import cn.briletia.martin.util.DateFormats;

import java.util.Date;

public class LicensePhotoRecog extends BaseFrameActivity {

    private ImageView imageView;
    private TextView cityAliasText;
    private EditText licensePlateText, engineNumberText;
    private TextView timeText;
    /**
     * Keeps the recognised date as milliseconds, because the text field only holds a formatted
     * copy.
     */
    private long licenseDate;
    private String imagePath = null;
    private Bitmap bitmap = null;

    @Override
    protected void initViews() {
        super.initViews();
        imageView = (ImageView) findViewById(R.id.image);
        setTitleWithIcon("识别核对", R.drawable.ic_photo);
        cityAliasText = (TextView) findViewById(R.id.city_alias);
        licensePlateText = (EditText) findViewById(R.id.license_plate_text);
        engineNumberText = (EditText) findViewById(R.id.engine_text);
        timeText = (TextView) findViewById(R.id.time_text);

        // One AllCaps filter array is shared by both fields. setFilters replaces any filters the
        // layout gave these fields.
        InputFilter[] filters = new InputFilter[1];
        filters[0] = new InputFilter.AllCaps();
        licensePlateText.setFilters(filters);
        engineNumberText.setFilters(filters);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_license_photo_recog;
    }

    /**
     * The plate's first character goes to the alias view and the rest to the plate field. For
     * example, "XB1234" becomes "X" and "B1234". An empty plate leaves both views as they were,
     * but the engine number and date are still set.
     */
    void showRecogResult(VehicleInfo info) {
        String plate = info.getLicensePlate();
        if (plate.length() > 0) {
            cityAliasText.setText(plate.substring(0, 1));
            licensePlateText.setText(plate.substring(1));
        }
        engineNumberText.setText(info.getEngineNumber());
        licenseDate = info.getLicenseDate();
        timeText.setText(DateFormats.dateFormatChinese.format(new Date(licenseDate)));
    }

    /**
     * The listener is attached before execute, so it is in place when the task reports back.
     */
    private void startRecognition() {
        RecognitionTask task = new RecognitionTask(this, this, imagePath);
        task.setListener(new RecognitionTaskListener(this, task));
        task.execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 107 matches the request code used when the chooser is opened in onClick. A cancelled
        // choice leaves the alias unchanged.
        if (requestCode == 107 && resultCode == RESULT_OK) {
            CityAlias alias = (CityAlias) data.getSerializableExtra("extra_result_alias");
            cityAliasText.setText(alias.getAlias());
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.save:
                openAddVehicle();
                break;
            case R.id.city_alias:
                Intent intent = new Intent(this, ChooseProvinceAlias.class);
                // The alias shown now is sent so the chooser can mark the current choice.
                intent.putExtra("extra_choosed_alias", cityAliasText.getText().toString());
                startActivityForResult(intent, 107);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imagePath = getIntent().getStringExtra("extra_image_path");
        if (imagePath == null) {
            finish();
        } else {
            loadPreview();
        }
    }

    /**
     * Uses the field texts as they are now, so the user's edits win over the recognised values.
     * registerDate is the formatted display text, while licenseDate stays the raw millisecond
     * value.
     */
    private void openAddVehicle() {
        RecognitionResult result = new RecognitionResult();
        result.cityAlias = cityAliasText.getText().toString();
        result.registerDate = timeText.getText().toString();
        result.licenseDate = licenseDate;
        result.plateNumber = licensePlateText.getText().toString();
        result.engineNumber = engineNumberText.getText().toString();
        Intent intent = new Intent(this, AddVehicle.class);
        intent.putExtra("extra_recog_result", result);
        // REORDER_TO_FRONT brings back an existing AddVehicle instance instead of stacking a new
        // one. This screen stays open behind it.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }

    /**
     * Sizes the image to the full screen width, keeping the bitmap ratio. A 1200x800 bitmap on a
     * 1080-wide screen is shown 720 high. Recognition starts only if decoding succeeded; else the
     * user is told.
     */
    private void loadPreview() {
        try {
            bitmap = BitmapFactory.decodeFile(imagePath);
            imageView.setImageBitmap(bitmap);
            float ratio = bitmap.getWidth() * 1f / bitmap.getHeight();
            final int screenWidth = DisplayUtils.getScreenWidth(this);
            imageView.getLayoutParams().width = screenWidth;
            // Dividing the width by the bitmap's ratio keeps the shown image undistorted.
            imageView.getLayoutParams().height = (int) (screenWidth / ratio);
            startRecognition();
        } catch (Exception e) {
            ToastUtils.makeText(this, "无法识别行驶证，请重新拍摄").show();
        }
    }

    @Override
    protected void onDestroy() {
        // The bitmap is recycled here, after the view has been shown it.
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
        super.onDestroy();
    }
}
