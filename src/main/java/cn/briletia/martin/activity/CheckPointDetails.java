/*
 * Shows one check point in detail: its name, count, address, rating, speed limit and a small map.
 * The check point comes either as a serialized extra or, when only an id is given, from
 * CheckPointDetailsLoader, whose callback receives this activity. showDetails marks the point read
 * in the database before filling the views, and the share button builds its text from those views.
 * With neither extra, the screen closes.
 */
package cn.briletia.martin.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.briletia.martin.drivinglicense.CheckPoint;
import cn.briletia.martin.data.CpsDao;
import cn.briletia.martin.pad.R;
import cn.briletia.martin.util.ShareContent;
import cn.briletia.martin.util.ShareHelper;
import cn.briletia.martin.widget.StarRatingBar;

public class CheckPointDetails extends BaseMapActivity implements View.OnClickListener {

    /**
     * Must be set before showDetails runs, because every field shown is read from it.
     */
    CheckPoint checkPoint;
    /**
     * Used only when no serialized check point arrives.
     */
    private int checkPointId;

    private StarRatingBar ratingBar;

    private TextView nameView;
    private TextView countView;
    private TextView addressView;
    private TextView speedView;

    private void loadCheckPointDetails() {
        CheckPointDetailsLoader loader = new CheckPointDetailsLoader(this, this, checkPointId);
        loader.setCallback(new CheckPointDetailsCallback(this, loader));
        loader.execute();
    }

    /**
     * Opens a dao for this single write and closes it right away.
     */
    private void markAsRead() {
        CpsDao cpsDao = new CpsDao(this);
        cpsDao.setRead(checkPoint.getId(), true);
        cpsDao.close();
    }

    /**
     * Runs in this order: mark as read, place the map, then fill the text views.
     */
    final void showDetails() {
        markAsRead();
        showMap();

        nameView.setText(checkPoint.getName());
        countView.setText(checkPoint.getCount() + "次");
        addressView.setText(checkPoint.getAddress());
        if (ratingBar != null) {
            // The rating is scaled by ten for the bar, so 3.5 becomes progress 35.
            float rating = (float)(checkPoint.getRating() * 10.0);
            ratingBar.setProgress(rating);
        }

        int speed = checkPoint.getSpeedLimit();
        // A limit of 0 or less shows 未知 instead of a speed.
        if (speed > 0) {
            speedView.setText(speed + "km/h");
        } else {
            speedView.setText("未知");
        }

    }

    private void showMap() {
        // Every call puts a new map fragment in the half-size container, in place of any there.
        getSupportFragmentManager().beginTransaction().replace(R.id.map_half_container, MapFragment.newInstance(this, new CheckPointMapProvider(this))).commit();
    }

    @Override
    protected void initViews() {
        super.initViews();

        setTitleWithIcon("检查点详情", getIntent().getBooleanExtra("extra_need_rank", false) ? R.drawable.ic_rank : R.drawable.ic_new_events_brown);

        ratingBar = (StarRatingBar) findViewById(R.id.star);
        nameView = (TextView) findViewById(R.id.name);
        countView = (TextView) findViewById(R.id.count);
        addressView = (TextView) findViewById(R.id.address);
        speedView = (TextView) findViewById(R.id.speed);

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_check_point_details;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.share:
                // The text is read back from the views, so it is only filled in once showDetails
                // has run.
                String content = "检查地点：" + addressView.getText() + "\n" +
                        "检查内容：" + nameView.getText() + "\n" +
                        "被拍次数：" + countView.getText();
                ShareContent shareContent = new ShareContent();
                shareContent.title = "检查点详情";
                shareContent.text = content;
                startActivity(ShareHelper.buildShareChooser(this, shareContent, "分享到"));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        checkPoint = (CheckPoint) getIntent().getSerializableExtra("extra_check_point");
        // An id of 0 is treated as missing, and the screen finishes without showing anything.
        if (checkPoint == null) {
            checkPointId = getIntent().getIntExtra("extra_check_point_id", 0);
            if (checkPointId != 0) {
                loadCheckPointDetails();
            } else {
                finish();
            }
        } else {
            showDetails();
        }
    }
}
