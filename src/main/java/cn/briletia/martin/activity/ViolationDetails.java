/*
 * Shows one traffic violation, with its time, fine, content, address, status and deduction and a
 * map of where it happened, and can share those details as text. onCreate takes the violation and
 * vehicle from the intent, or only an id; with only an id, VehicleQueryTask loads the data and
 * reports to ViolationDetailsTaskListener. showViolation fills the text views and then calls
 * showMap, so both the share text and the map depend on it having run.
 */
package cn.briletia.martin.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.briletia.common.location.Location;
import cn.briletia.martin.drivinglicense.CheckPoint;
import cn.briletia.martin.drivinglicense.VehicleInfo;
import cn.briletia.martin.drivinglicense.Violation;
import cn.briletia.martin.pad.R;
import cn.briletia.martin.util.DateFormats;
import cn.briletia.martin.util.MessageViewHelper;
import cn.briletia.martin.util.ShareContent;
import cn.briletia.martin.util.ShareHelper;

import java.util.Date;

public class ViolationDetails extends BaseActivity implements View.OnClickListener {
    Violation violation;
    VehicleInfo vehicle;
    private int violationId;

    private TextView timeView;
    private TextView contentView;
    private TextView fineView;
    private TextView addressView;
    private TextView statusView;
    private TextView deductionView;

    private ViewGroup mapContainer;


    /**
     * Starts from a check point built from the violation's own check point when there is one, else
     * from an empty one. It then always overwrites latitude, longitude and address with the
     * violation's, so the result sits where the violation was recorded.
     */
    CheckPoint toCheckPoint(Violation v) {
        CheckPoint checkPoint;
        if (v.getCheckPoint() != null) {
            checkPoint = new CheckPoint(v.getCheckPoint());
        } else {
            checkPoint = new CheckPoint();
        }

        checkPoint.setLatitude(v.getLatitude());
        checkPoint.setLongitude(v.getLongitude());
        checkPoint.setAddress(v.getAddress());

        return checkPoint;
    }

    private void loadViolation() {
        // This runs only when the intent lacked the violation or the vehicle, and violationId is
        // non-zero here, as onCreate checks.
        VehicleQueryTask loader = new VehicleQueryTask(this, this, violationId);
        loader.setListener(new ViolationDetailsTaskListener(this, loader));
        loader.execute();
    }

    final void showViolation() {
        // The title is the vehicle's display name, so vehicle must be set before this runs.
        this.setTitle(vehicle.getDisplayName());
        statusView.setText(MessageViewHelper.describeStatus(violation));
        String time = DateFormats.dateTimeFormat.format(new Date(violation.getTime()));
        timeView.setText(time);
        int fine = violation.getFine();
        // A fine is printed only when present and not negative, e.g. 200 shows "200（元/人民币）";
        // otherwise the view shows "未知".
        if (violation.hasFine() && fine >= 0) {
            fineView.setText(fine + "（元/人民币）");
        } else {
            fineView.setText("未知");
        }
        contentView.setText(violation.getContent());
        addressView.setText(violation.getAddress());
        int deduction = violation.getDeduction();
        // Unknown is shown when there is no deduction or it is negative, as for the fine. Every
        // other case prints the number, e.g. 3 gives "3分".
        if (!violation.hasDeduction() || deduction < 0) {
            deductionView.setText("未知");
        } else {
            deductionView.setText(deduction + "分");
        }
        // The map is drawn last, after all the text fields are filled.
        showMap();
    }

    private void showMap() {
        // A valid position gets a map fragment with a violation overlay. Any other position
        // replaces the map area with a grey, centred note that the location is unavailable.
        if (hasValidLocation()) {
            MapFragment mapFragment = MapFragment.newInstance(this, new ViolationOverlayProvider(this));
            getSupportFragmentManager().beginTransaction().add(R.id.map_half_container, mapFragment).commit();
        } else {
            TextView textView = new TextView(this);
            textView.setText("暂无法获取您违章点的准确位置");
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(Color.GRAY);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Clearing first leaves only the note in the container.
            mapContainer.removeAllViews();
            mapContainer.addView(textView);
        }
    }

    private boolean hasValidLocation() {
        double latitude = violation.getLatitude();
        double longitude = violation.getLongitude();

        // Whether the position is valid is left to Location.isValid, applied to the violation's
        // coordinates.
        Location location = new Location();
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location.isValid();
    }

    @Override
    protected void initViews() {
        super.initViews();
        timeView = (TextView) findViewById(R.id.time);
        contentView = (TextView) findViewById(R.id.content);
        fineView = (TextView) findViewById(R.id.fine);
        addressView = (TextView) findViewById(R.id.address);
        statusView = (TextView) findViewById(R.id.status);
        deductionView = (TextView) findViewById(R.id.deduction);
        mapContainer = (ViewGroup) findViewById(R.id.container_map);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_violation_details;
    }


    @Override
    public void onClick(View view) {
        // The base class handles its own buttons first; only the share button is handled here.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.share:
                // The text is built from what the views show, so an unknown fine or deduction is
                // shared as the same "未知".
                String text = "违章地点：" + addressView.getText() + "\n违章内容：" + contentView.getText() + "\n违章时间：" + timeView.getText() + "\n罚款金额：" + fineView.getText() + "\n扣分情况：" + deductionView.getText();

                ShareContent content = new ShareContent();
                content.title = "违章点详情";
                content.text = text;

                Intent intent = ShareHelper.buildShareChooser(this, content, "分享到");
                startActivity(intent);
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        violation = (Violation) getIntent().getSerializableExtra("extra_violation");
        vehicle = (VehicleInfo) getIntent().getSerializableExtra("extra_vehicle");
        // 0 means no id was given.
        violationId = getIntent().getIntExtra("extra_violation_id", 0);

        // With neither both objects nor an id there is nothing to show, so the screen closes.
        if ((violation == null || vehicle == null) && violationId == 0) {
            finish();
            return;
        }

        // When both objects are present the network load is skipped.
        if (violation != null && vehicle != null) {
            showViolation();
        } else {
            loadViolation();
        }
    }
}
