/*
 * Provides the common lifecycle for the app's screens. onCreate sets the layout from
 * getLayoutResId (when it is not 0) and then calls initViews. onStart reloads the background, and
 * onResume and onPause log the page view and set the application's ready flag. The view helpers
 * look up optional views by id (background, title, empty) and do nothing when the layout lacks
 * them. Back handling either falls back to the system or brings the activity from getBackClass to
 * the front.
 */
package cn.briletia.martin.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.briletia.martin.Application;
import cn.briletia.martin.drivinglicense.ThemeListener;
import cn.briletia.martin.log.LogManager;
import cn.briletia.martin.pad.R;
import cn.briletia.martin.util.GlobalConfigManager;
import cn.briletia.martin.util.PrefUtil;

public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * A null drawable leaves the screen as it is, and only an ImageView with id background is
     * updated, scaled with center crop.
     */
    protected void showBackground(Drawable background) {
        if (background != null) {
            View backview = findViewById(R.id.background);
            if (backview instanceof ImageView) {
                ImageView backgroundView = (ImageView) backview;
                backgroundView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                backgroundView.setImageDrawable(background);
            }
        }
    }

    /**
     * This and the other empty-view helpers do nothing when the layout has no view with id empty.
     */
    protected void setEmptyClickListener(View.OnClickListener listener) {
        TextView emptyView = (TextView) findViewById(R.id.empty);
        if (emptyView != null) {
            emptyView.setOnClickListener(listener);
        }
    }

    /**
     * A null title keeps the current text, but the icon is always applied as the left compound
     * drawable, so an icon of 0 removes any previous one.
     */
    protected void setTitleWithIcon(CharSequence title, int icon) {
        TextView titleTextview = (TextView) findViewById(R.id.title);

        if (titleTextview != null) {
            if (title != null) {
                titleTextview.setText(title);
            }
            titleTextview.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
        }
    }

    protected void setEmptyText(String emptyText) {
        TextView emptyView = (TextView) findViewById(R.id.empty);
        if (emptyView != null) {
            emptyView.setText(emptyText);
        }
    }

    protected void setEmptyVisible(boolean visible) {
        TextView emptyView = (TextView) findViewById(R.id.empty);
        if (emptyView != null) {
            emptyView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Hook for subclasses, run from onCreate after applyLayout, so findViewById already sees the
     * layout here.
     */
    protected void initViews() {
    }

    /**
     * Returning 0 means the activity has no layout, and applyLayout then skips setContentView.
     */
    protected int getLayoutResId() {
        return 0;
    }

    /**
     * When the customer_background preference is false, the config's theme listener is cleared
     * first. The config's background drawable then becomes either the image of an ImageView or the
     * background of any other view. Any Throwable is swallowed, so a failing background never
     * stops onStart.
     */
    protected void loadBackground() {
        try {
            boolean attachAsListener = PrefUtil.getBooleanOrDefault(this, "customer_background", true);
            if (!attachAsListener && GlobalConfigManager.getInstance(this).getConfig() != null) {
                GlobalConfigManager.getInstance(BaseActivity.this).getConfig().setThemeListener((ThemeListener) null);
            }

            View backview = findViewById(R.id.background);
            if (backview instanceof ImageView) {
                ImageView backgroundView = (ImageView) backview;
                backgroundView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                backgroundView.setImageDrawable(GlobalConfigManager.getInstance(BaseActivity.this).getBackgroundDrawable());
            } else if (backview != null) {
                backview.setBackgroundDrawable(GlobalConfigManager.getInstance(BaseActivity.this).getBackgroundDrawable());
            }

        } catch (Throwable e) {
        }
    }

    /**
     * Passed to logPageView on every resume; empty unless a subclass overrides it.
     */
    protected String getPageName() {
        return "";
    }

    /**
     * 返回键对应的Activity
     *
     * @return null则返回系统默认对应的Activity
     */
    protected Class getBackClass() {
        return null;
    }

    protected void applyLayout() {
        if (getLayoutResId() != 0) {
            setContentView(getLayoutResId());
        }
    }

    /**
     * CLEAR_TOP together with SINGLE_TOP brings an existing instance of the target in the task to
     * the front instead of stacking a new copy, and finish removes this screen.
     */
    @Override
    public void onBackPressed() {
        if (getBackClass() == null) super.onBackPressed();
        else {
            Intent intent = new Intent(this, getBackClass());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            finish();
            startActivity(intent);
        }
    }

    /**
     * Logs the click, then sends the view with id back to onBackPressed, so subclasses that
     * override this should call super to keep the back button working.
     */
    @Override
    public void onClick(View v) {
        if (v != null) {
            LogManager.getInstance(this).logClick(v);
        }
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;

            default:
                break;
        }
    }

    /**
     * The layout must be applied before initViews, or its findViewById lookups would find nothing.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyLayout();
        initViews();
    }

    /**
     * The ready flag stays false while the activity is paused and is set back to true in onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        com.b.a.a_2.a(this);
        ((Application) getApplication()).setReady(false);
    }

    @Override
    protected void onResume() {
        super.onResume();

        LogManager.getInstance(this).logPageView(this.getClass(), getPageName());
        com.b.a.a_2.b(this);
        ((Application) getApplication()).setReady(true);
    }

    /**
     * The background is reloaded on every start, so a changed configured background shows when the
     * user returns.
     */
    @Override
    protected void onStart() {
        super.onStart();
        loadBackground();
    }

    /**
     * Icon 0 clears any title icon set earlier.
     */
    @Override
    public void setTitle(CharSequence title) {
        setTitleWithIcon(title, 0);
    }
}
