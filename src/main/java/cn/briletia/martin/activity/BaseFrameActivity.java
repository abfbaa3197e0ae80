/*
 * Wraps each subclass layout in a shared frame with a title bar, a content area, a bottom bar and
 * a rounded border. onCreate runs initLayout before the base onCreate, so both the frame and the
 * subclass content exist before initViews, and applyLayout is emptied so the frame is not
 * replaced. findViewById searches the content area before the whole window. getBackgroundStyle
 * selects colors and corners: 0 gives a white frame, and 1 gives a transparent frame over an
 * on-road background image. The title and bottom helpers add, replace or clear buttons in
 * RelativeLayout containers.
 */
package cn.briletia.martin.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.briletia.martin.pad.R;
import cn.briletia.martin.widget.RoundedViewGroup;

public abstract class BaseFrameActivity extends BaseActivity {
	/**
	 * Root of the frame; applyTitleColors gives it the style's whole-background color.
	 */
	protected ViewGroup containerWhole;

	/**
	 * Hidden in initLayout until setTitleWithIcon makes it visible.
	 */
	protected ViewGroup containerTitle;

	/**
	 * Holds the single view that setCustomTitleView places there.
	 */
	protected ViewGroup containerTitleCustom;
	/**
	 * The subclass layout from getLayoutResId is inflated into this view.
	 */
	protected ViewGroup containerContent;
	protected ViewGroup containerBottom;
	/**
	 * addTitleBarButton chains buttons here from left to right.
	 */
	protected RelativeLayout containerTitleButtons;
	/**
	 * addBottomButton chains buttons here from left to right.
	 */
	protected RelativeLayout containerBottomLeftButtons;
	/**
	 * Holds at most one button, because setBottomCenterButton clears it first.
	 */
	protected RelativeLayout containerBottomCenterButtons;
    protected RelativeLayout containerBottomStickySwitchButtons;

	/**
	 * Rounded border whose corners applyTitleColors sets for the style.
	 */
	private RoundedViewGroup roundFrame;
	/**
	 * Read from the intent extra extra_top_left_bottom_right; in style 0, true gives square
	 * corners.
	 */
	private boolean mHasLargeCorners;
	/**
	 * inflate with a parent attaches the layout and returns that parent, so this ends up as
	 * containerContent.
	 */
	private View vInnerView;

	/**
	 * The lookups here run while vInnerView is still null, so they search the whole window. A
	 * subclass must supply a real layout from getLayoutResId, because the base value 0 is not a
	 * layout.
	 */
	private void initLayout() {

		setContentView(getLayoutInflater().inflate(getLayoutResource(), null));
		roundFrame = (RoundedViewGroup) findViewById(R.id.round_frame);

		containerTitleButtons = (RelativeLayout) findViewById(R.id.title_button_container);

		containerBottomLeftButtons = (RelativeLayout) findViewById(R.id.bottom_button_container);
		containerBottomCenterButtons = (RelativeLayout) findViewById(R.id.bottom_center_button_container);
        containerBottomStickySwitchButtons = (RelativeLayout) findViewById(R.id.bottom_sticky_switch_container);
		containerTitle = (ViewGroup) findViewById(R.id.title_container);
		containerTitleCustom = (ViewGroup) findViewById(R.id.custom_title_container);
		containerBottom = (ViewGroup) findViewById(R.id.bottom_container);
		containerWhole = (ViewGroup) findViewById(R.id.whole_container);
		containerTitle.setVisibility(View.GONE);
		containerContent = (ViewGroup) findViewById(R.id.container);

		int id = getLayoutResId();
		vInnerView = getLayoutInflater().inflate(id, containerContent);

		// Must be read before applyTitleColors, which chooses the corners from it.
		mHasLargeCorners = getIntent().getBooleanExtra("extra_top_left_bottom_right", false);

		applyTitleColors();
		if (!shouldShowBottomBar()) findViewById(R.id.fake_bottom_bar_of_container).setVisibility(View.GONE);
	}

	protected boolean isLargeCornersEnabled() {
		return mHasLargeCorners;
	}

	/**
	 * For style 1 the bottom bar becomes translucent_white, the title becomes white, only the
	 * third corner flag is set large, the whole frame is transparent, and the on-road image is
	 * shown.
	 */
	private void applyTitleColors() {
		int style = getBackgroundStyle();
		int bot = 0;
		int title = 0;
		int whole = 0;
		if (style == 0) {
			bot = R.color.white_trans;
			title = android.R.color.black;
			if (mHasLargeCorners) {
				setCornersSquare();
				whole = R.color.pure_white;

			}
			else {
				setCornersRounded();
				whole = R.color.pure_white;
			}
		}
		else if (style == 1) {
			bot = R.color.translucent_white;
			title = R.color.white;
			setLargeCorners(false, false, true, false);
			whole = android.R.color.transparent;

		}

		// A value of 0 means the style chose no color, so the view keeps its existing background.
		if (whole != 0) {
			containerWhole.setBackgroundColor(getResources().getColor(whole));
		}
		if (bot != 0) {
			containerBottom.setBackgroundColor(getResources().getColor(bot));
		}
		TextView titleTextView = (TextView) containerTitle.findViewById(R.id.title);
		if (titleTextView != null) {
			titleTextView.setTextColor(getResources().getColor(title));
		}

		// 行驶中界面设置背景图
		if (style == 1) {
			showBackground(getResources().getDrawable(R.drawable.background_onroad));
		}
	}

	/**
	 * The first button has no rule and sits at the left. Each later button gets RIGHT_OF the
	 * previous child's id plus the titlebar padding as its left margin, so every call needs its
	 * own distinct id to serve as the next anchor.
	 */
	protected View addTitleBarButton(int id, int iconId) {
		View lastChild = null;
		ImageView imageView = (ImageView) getLayoutInflater().inflate(R.layout.simple_imageview, null);
		imageView.setId(id);
		imageView.setImageResource(iconId);
		int count = containerTitleButtons.getChildCount();
		if (count > 0) {
			lastChild = containerTitleButtons.getChildAt(count - 1);
		}
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		if (lastChild != null) {
			param.addRule(RelativeLayout.RIGHT_OF, lastChild.getId());
			param.leftMargin = getResources().getDimensionPixelSize(R.dimen.padding_titlebar_buttons);
		}
		containerTitleButtons.addView(imageView, param);
		return imageView;
	}

	/**
	 * Clears the text title and icon, then replaces any earlier custom view with this one.
	 */
	protected void setCustomTitleView(View view) {
		setTitleWithIcon("", 0);
		containerTitleCustom.setVisibility(View.VISIBLE);
		containerTitleCustom.removeAllViews();
		containerTitleCustom.addView(view);
	}

	@Override
	protected void setTitleWithIcon(CharSequence title, int icon) {
		containerTitle.setVisibility(View.VISIBLE);
		TextView titleTextView = (TextView) containerTitle.findViewById(R.id.title);
		ImageView imageTitle = (ImageView) containerTitle.findViewById(R.id.title_image);
		if (titleTextView != null && title != null) {
			titleTextView.setText(title);
		}
		if (icon > 0) {
			imageTitle.setBackgroundResource(icon);
			imageTitle.setVisibility(View.VISIBLE);
		} else {
			imageTitle.setVisibility(View.GONE);
		}
	}

	/**
	 * The flags go straight to the rounded frame; style 1 passes four of them with only the third
	 * set.
	 */
	protected void setLargeCorners(boolean... corners) {
		roundFrame.setLargeCorner(corners);
	}

	/**
	 * Replaces any existing center button, so repeated calls leave only the latest one.
	 */
	protected View setBottomCenterButton(int id, int iconId) {
		ImageView imageView = (ImageView) getLayoutInflater().inflate(R.layout.simple_imageview, null);
		imageView.setId(id);
		imageView.setImageResource(iconId);
		containerBottomCenterButtons.removeAllViews();
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		containerBottomCenterButtons.addView(imageView, param);
		return imageView;
	}

	/**
	 * Chains buttons like addTitleBarButton, but centers every button after the first vertically.
	 * Each call also sets the container's left padding, using the dimension truncated by the int
	 * cast.
	 */
	protected View addBottomButton(int id, int iconId) {
		ImageView imageView = (ImageView) getLayoutInflater().inflate(R.layout.simple_imageview, null);
		imageView.setId(id);
		imageView.setImageResource(iconId);
		View lastChild = null;
		int count = containerBottomLeftButtons.getChildCount();
		if (count > 0) {
			lastChild = containerBottomLeftButtons.getChildAt(count - 1);
		}
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		int padding = (int) getResources().getDimension(R.dimen.padding_titlebar_buttons);
		if (lastChild != null) {
			param.addRule(RelativeLayout.RIGHT_OF, lastChild.getId());
			param.addRule(RelativeLayout.CENTER_VERTICAL);
			param.leftMargin = padding;
		}
		containerBottomLeftButtons.addView(imageView, param);
		containerBottomLeftButtons.setPadding(padding, 0, 0, 0);
		return imageView;
	}

    /**
     * Returns null when the layout has no sticky switch container; otherwise it replaces the
     * container's content with a single switch centered in it.
     */
    protected View addSwitchButton() {
        if (findViewById(R.id.bottom_sticky_switch_container) == null) return null;
        ViewGroup container = (ViewGroup) findViewById(R.id.bottom_sticky_switch_container);
        container.removeAllViews();
        View view = LayoutInflater.from(this).inflate(R.layout.widget_switch_button, null);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        container.addView(view, layoutParams);
        return view;
    }

    /**
     * Returns null when the layout has no filter container; otherwise it replaces the container's
     * content with the filter-button layout.
     */
    protected View addNearbyFilterButton() {
        if (findViewById(R.id.container_poi_filters) == null) return null;
        ViewGroup container = (ViewGroup) findViewById(R.id.container_poi_filters);
        container.removeAllViews();
        RelativeLayout filters = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.widget_nearby_frame_button_container, null);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        container.addView(filters, layoutParams);
        return filters;

    }

	/**
	 * Subclasses can return a frame layout of their own, as BaseMapActivity does.
	 */
	protected int getLayoutResource() {
		return R.layout.activity_base_frame;
	}

	protected int getBackgroundStyle() {
		return 0;
	};

	/**
	 * Left empty because initLayout has already set the frame as the content view; the base
	 * version would replace the frame with the bare subclass layout.
	 */
	@Override
	protected void applyLayout() {
	}

	protected void setCustomTitleLayout(int resId) {
		View view = getLayoutInflater().inflate(resId, null);
		if (view != null) setCustomTitleView(view);
	}

	/**
	 * INVISIBLE rather than GONE keeps the bar's space in the layout when it is hidden.
	 */
	protected void setBottomVisible(boolean visible) {
		if (visible) {
			containerBottom.setVisibility(View.VISIBLE);
		} else {
			containerBottom.setVisibility(View.INVISIBLE);
		}
	}

	protected void setCornersSquare() {
		roundFrame.setCornersSquare();
	}

	protected void setCornersRounded() {
		roundFrame.setCornersRounded();
	}

	protected boolean shouldShowBottomBar() {
		return true;
	}

	@Override
	public void setTitle(CharSequence title) {
		setTitleWithIcon(title, 0);
	}

    protected void clearTitleButtons() {
        if (containerTitleButtons != null) {
            containerTitleButtons.removeAllViews();
        }
    }

    /**
     * Also resets the left padding that addBottomButton sets.
     */
    protected void clearBottomButtons() {
        if (containerBottomLeftButtons != null) {
            containerBottomLeftButtons.removeAllViews();
        }
        containerBottomLeftButtons.setPadding(0, 0, 0, 0);
    }

	/**
	 * An id found in the subclass content wins over a frame view with the same id; otherwise the
	 * search falls back to the whole window.
	 */
	@Override
	public View findViewById(int id) {
		if (vInnerView == null) return super.findViewById(id);
		else {
			View view = vInnerView.findViewById(id);
			if (view != null) return view;
			else {
				return super.findViewById(id);
			}
		}
	}

	/**
	 * initLayout runs before super.onCreate, so the base onCreate's initViews already finds the
	 * frame and the content.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		initLayout();
		super.onCreate(savedInstanceState);
	}

	/**
	 * The base onStart has just run loadBackground, so the on-road image for style 1 is applied
	 * again afterwards to stay on top.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		if (getBackgroundStyle() == 1) {
			showBackground(getResources().getDrawable(R.drawable.background_onroad));
		}
	}

}
