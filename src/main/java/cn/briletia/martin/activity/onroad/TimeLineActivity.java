/*
 * Shows a driving timeline one day per page in a looping pager, with baseDate (today) on the last
 * page and each page to the left one day earlier, back to startDate. currentOffset (days before
 * baseDate) and centerPosition (the selected pager page) together map any pager position to a day
 * through getPageOffset and getOffsetOf. setCurrentOffset must run before the pager moves, and
 * skipNextScroll stops onPageSelected from recomputing the offset. Day routes come from the shared
 * OnRoadDataManager cache or from a DelayedQueryLoader, and reach each page's TimeLineAdapter
 * through pageMap. selectDate runs at onStart and on every minute tick, and rolls the range
 * forward when the day changes.
 */
package cn.briletia.martin.activity.onroad;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ListView;
import android.widget.TextView;

import cn.briletia.common.util.DisplayUtils;
import cn.briletia.martin.activity.BaseFrameActivity;
import cn.briletia.martin.activity.butterfly.ButterflyActivity;
import cn.briletia.martin.activity.recorder.DrvRecorder;
import cn.briletia.martin.log.LogManager;
import cn.briletia.martin.data.MinuteTickListener;
import cn.briletia.martin.data.OnRoadDataManager;
import cn.briletia.martin.drivinglicense.AppConfig;
import cn.briletia.martin.drivinglicense.DayRoute;
import cn.briletia.martin.drivinglicense.DrivingSegment;
import cn.briletia.martin.drivinglicense.OnRoadEventType;
import cn.briletia.martin.pad.R;
import cn.briletia.martin.service.onroad.ModeService;
import cn.briletia.martin.util.AnimationUtil;
import cn.briletia.martin.util.DateUtil;
import cn.briletia.martin.util.GlobalConfigManager;
import cn.briletia.martin.util.MessageViewHelper;
import cn.briletia.martin.util.ScreenShotUtil;
import cn.briletia.martin.util.ShareHelper;
import cn.briletia.martin.util.UrlRouter;
import cn.briletia.martin.widget.loopviewpager.LoopViewPager;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TimeLineActivity extends BaseFrameActivity implements ViewPager.OnPageChangeListener, MinuteTickListener {
   public static boolean isDataChanged = false;
   public static int editRequestCode = 1;
   OnRoadDataManager segmentCache;
   long baseDate;
   long startDate;
   boolean pendingReload;
   private Animation loadAnimation;
   /**
    * Days between baseDate and the shown day: 0 is baseDate and 1 is the day before.
    */
   private int currentOffset = 0;
   /**
    * Pager position currently selected. It starts at 9, the page getPageIndex gives baseDate when
    * the adapter count is 10.
    */
   int centerPosition = 9;
   /**
    * Page views indexed by pager position; setHeaderAnimating and shareTimeline look them up here.
    */
   View[] pageViews = new View[10];
   View[] spareViews = new View[2];
   /**
    * Maps start-of-day millis, boxed as Long, to the TimeLineAdapter showing that day. Lookups
    * must use startOfDay values or they miss.
    */
   Map pageMap = new HashMap();
   /**
    * Days from startDate to baseDate, counting both ends. A page whose offset reaches this value
    * is out of range.
    */
   private int dayCount = 1;
   /**
    * Set by goToDate so that the onPageSelected caused by its own setCurrentItem keeps the offset
    * it has already set.
    */
   private boolean skipNextScroll = false;
   boolean scrollingToDate = false;
   private BaseLoopPagerAdapter pagerAdapter = new TimelinePagerAdapter(this);
   private SparseArray drawableCache = new SparseArray();
   static int titleMarginPx;
   static int subtitleMarginPx;
   /**
    * Per-page header animation state, paired with a lazily made runnable per page that fires 40 s
    * after a header starts animating.
    */
   boolean[] animating = new boolean[10];
   private Runnable[] animRunnables = new Runnable[10];
   private LoopViewPager pager;
   private TextView subtitleView;
   private View subtitleDivider;

   /**
    * Loaded once and shared by every page header, with its repeat count set to 20 through
    * AnimationUtil.
    */
   final Animation getLoadAnimation() {
      if (this.loadAnimation == null) {
         this.loadAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_load_timeline_data);
         AnimationUtil.setRepeatCountAll(this.loadAnimation, 20);
         this.loadAnimation.setAnimationListener(new FooterAnimationListener(this));
      }

      return this.loadAnimation;
   }

   /**
    * Keeps one decimal place: 3.14159 gives "3.1" and 12 gives "12.0".
    */
   String formatDistance(double distance) {
      DecimalFormat df = new DecimalFormat("0.0");
      return df.format(distance);
   }

   void refreshPage(long date, boolean forceReload) {
      this.loadTrack(date, forceReload, false, null);
   }

   /**
    * Uses the cached route unless forceReload is set or nothing is cached. Otherwise it starts a
    * DelayedQueryLoader whose TrackLoadCallback knows the target page, and marks that page's
    * header as loading. A given listView is bound to the loader through
    * MessageViewHelper.bindRefresh.
    */
   void loadTrack(long date, boolean forceReload, boolean keepHistory, PullToRefreshListView listView) {
      long dayStart = DateUtil.startOfDay(date);
      DayRoute trip = this.segmentCache.getRoute(dayStart);
      if (!forceReload && trip != null) {
         this.showRoute(trip);
      } else {
         // The page index is computed before the load starts and passed to the callback, so the
         // result targets the page that held this date at that moment.
         int pageIndex = this.getPageIndex(date);
         DelayedQueryLoader loader = new DelayedQueryLoader(this, this, date, date, 3, keepHistory);
         TrackLoadCallback callback = new TrackLoadCallback(this, loader, pageIndex);
         loader.setCallback(callback);
         if (listView != null) {
            MessageViewHelper.bindRefresh(loader, listView);
         }

         loader.execute();
         // The cached trip may be null here; showRoute ignores null.
         if (this.pendingReload) {
            this.showRoute(trip);
         }

         this.setHeaderAnimating(pageIndex, true);
      }

   }

   /**
    * Applies a segment edited in UpdateAddrDialog to the day currently shown. The first segment
    * with the same id is replaced, then the route is saved to the cache and rebound to that page's
    * adapter. If no id matches, the route is saved and rebound unchanged.
    */
   private void handleDataChanged(Intent data) {
      if (data != null && data.getBooleanExtra("is_data_changed", false)) {
         DrivingSegment segment = (DrivingSegment)data.getSerializableExtra("segment");
         int segmentID = segment.getId();
         // The shown day is baseDate minus currentOffset days, taken at start of day so it matches
         // pageMap's keys.
         long shownDay = DateUtil.startOfDay(DateUtil.addDays(this.baseDate, -this.currentOffset));
         Log.w("TimeLineActivity", "today is : " + DateUtil.formatFileDate(shownDay));
         TimeLineAdapter adapter = (TimeLineAdapter)this.pageMap.get(shownDay);
         DayRoute route = adapter.trip;
         List segments = route.getSegments();

         for(int i = 0; i < segments.size(); ++i) {
            if (((DrivingSegment)segments.get(i)).getId() == segmentID) {
               segments.set(i, segment);
               Log.w("TimeLineActivity", "new mode is: " + ((DrivingSegment)segments.get(i)).getTravelMode());
               break;
            }
         }

         route.setSegments(segments);
         this.segmentCache.saveRoute(route);
         adapter.bindTrip(route);
         adapter.notifyDataSetChanged();
      }

   }

   void showRoute(DayRoute route) {
      this.refreshRouteIfVisible(route, false);
   }

   /**
    * With onlyIfVisible false, as showRoute passes, any route whose day has an adapter in pageMap
    * is rebound. The adapter is refreshed only when bindTrip returns true.
    */
   private void refreshRouteIfVisible(DayRoute route, boolean onlyIfVisible) {
      if (route != null && (!onlyIfVisible || this.isDateVisible(route.getTime()))) {
         long dateMillis = DateUtil.startOfDay(route.getTime());
         TimeLineAdapter adapter = (TimeLineAdapter)this.pageMap.get(dateMillis);
         if (adapter != null && adapter.bindTrip(route)) {
            adapter.notifyDataSetChanged();
         }
      }

   }

   /**
    * Moves the range to the day of newDate, and does nothing when the day is unchanged. A one-day
    * advance, such as passing midnight, only shifts baseDate and dayCount and then goes to the
    * former base date, now at offset 1. Any other change rebuilds the range with resetDateRange
    * and shows the new day.
    */
   private void selectDate(long newDate) {
      long newDay = DateUtil.startOfDay(newDate);
      int selectedOffset = DateUtil.daysBetween(this.baseDate, newDay);
      if (selectedOffset != 0) {
         if (selectedOffset == 1 && newDay > this.baseDate) {
            long originalBaseDate = this.baseDate;
            this.baseDate = newDay;
            this.dayCount = DateUtil.daysBetween(this.baseDate, this.startDate) + 1;
            this.goToDate(originalBaseDate);
         } else {
            this.resetDateRange(newDay);
            this.goToDate(newDay);
         }
      }

   }

   /**
    * startDate falls back to baseDate when the cache has no positive start time, or one not before
    * today; dayCount is then 1. For example, a cached start four days before today gives dayCount
    * 4 + 1 = 5.
    */
   private void resetDateRange(long today) {
      this.baseDate = DateUtil.startOfDay(today);
      this.startDate = DateUtil.startOfDay(this.segmentCache.getStartTime());
      if (this.startDate >= this.baseDate || this.startDate <= 0L) {
         this.startDate = this.baseDate;
      }

      this.dayCount = DateUtil.daysBetween(this.baseDate, this.startDate) + 1;
   }

   public static boolean isNullOrEmpty(String text) {
      return text == null || text.length() == 0;
   }

   @Override
   public void onPageScrollStateChanged(int arg0) {
   }

   /**
    * Keeps scrolling inside the range, in both cases without animation. A page with a negative
    * offset (after baseDate) snaps back to page 9. Drifting onto a page whose offset reaches
    * dayCount (before startDate) jumps one page forward.
    */
   @Override
   public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      int offset = this.getOffsetOf(position);
      if (offset < 0) {
         this.pager.setCurrentItem(9, false);
      } else {
         offset = this.getOffsetOf(Math.round(position + positionOffset));
         if (offset >= this.dayCount) {
            this.pager.setCurrentItem((position + 1) % 10, false);
         }
      }

   }

   /**
    * Returns the share of value in total, capped at 1: ratio(200, 50) is 0.25 and ratio(200, 300)
    * is 1.0.
    */
   final float ratio(int total, int value) {
      if (value > total) {
         value = total;
      }

      return 1.0F * (float)value / (float)total;
   }

   // Maps a date to its page in the looping pager; the base date sits on the last page.
   private int getPageIndex(long date) {
      int offset = DateUtil.daysBetween(this.baseDate, date);
      int count = this.pagerAdapter.getCount();
      // The second modulo turns Java's negative remainders positive. With a count of 10, offset 0
      // gives page 9, offset 3 gives page 6 and offset 12 gives page 7.
      return ((count - 1 - offset) % count + count) % count;
   }

   /**
    * Compares against the old currentOffset, so it must run before that field is overwritten. The
    * text is rewritten only when the offset changes.
    */
   private void updateSubtitle(int offset) {
      if (this.currentOffset != offset) {
         if (offset <= 0) {
            this.subtitleView.setText("今天");
         } else if (offset == 1) {
            this.subtitleView.setText("昨天");
         } else {
            this.subtitleView.setText("");
         }

         // The divider is visible only for today or yesterday, and gone otherwise.
         this.subtitleDivider.setVisibility(offset <= 1 ? View.VISIBLE : View.GONE);
      }

   }

   private void setCurrentOffset(int offset) {
      this.updateSubtitle(offset);
      this.currentOffset = offset;
   }

   /**
    * Clamps date into [startDate, baseDate] and sets the offset directly. It then moves the pager
    * without animation and refreshes the pager's adapter. scrollingToDate is raised here, and a
    * ResetFlagRunnable is posted 5 s later.
    */
   private void goToDate(long date) {
      date = Math.min(Math.max(date, this.startDate), this.baseDate);
      int offset = DateUtil.daysBetween(this.baseDate, date);
      int pagerIndex = this.getPageIndex(date);
      this.scrollingToDate = true;
      this.setCurrentOffset(offset);
      // If the pager moves to another page, onPageSelected would compute the offset from the old
      // centerPosition. This flag makes it keep the offset just set.
      this.skipNextScroll = pagerIndex != this.centerPosition;
      this.pager.setCurrentItem(pagerIndex, false);
      this.pager.getLoopPagerAdapter().notifyDataSetChanged();
      this.pager.postDelayed(new ResetFlagRunnable(this), 5000L);
   }

   // Signed page distance from the centre page, taking the wrap-around of the loop into account.
   private int getPageOffset(int position) {
      int count = this.pagerAdapter.getCount();
      int offset;
      // Distances of at least 80% of the loop (7 pages when the count is 10) are treated as
      // wrapping. With centre 9, position 0 gives (10 - 9) % 10 = 1, one page to the right. With
      // centre 0, position 9 gives (-10 + 9) % 10 = -1.
      if (Math.abs(this.centerPosition - position) >= (int)((double)(count - 1) * 0.8D)) {
         offset = position - this.centerPosition;
         int sign = position > this.centerPosition ? -1 : 1;
         offset = (sign * count + offset) % count;
      } else {
         offset = position - this.centerPosition;
      }

      return offset;
   }

   /**
    * The shown day is baseDate minus currentOffset days, and the comparison is by calendar day.
    */
   private boolean isDateVisible(long date) {
      long visible = DateUtil.addDays(this.baseDate, -this.currentOffset);
      return DateUtil.isSameDay(visible, date);
   }

   /**
    * Order matters here. The cache must exist before resetDateRange reads its start time, and
    * baseDate must be set before goToDate maps dates to pages.
    */
   @Override
   protected void initViews() {
      super.initViews();
      titleMarginPx = DisplayUtils.dpToPixels(this, 15.0F);
      subtitleMarginPx = DisplayUtils.dpToPixels(this, 8.0F);
      this.setCustomTitleLayout(R.layout.widget_onroad_titleview);
      this.subtitleView = (TextView)this.findViewById(R.id.onroad_subtitle);
      this.subtitleDivider = this.findViewById(R.id.onroad_subtitle_divider);
      this.subtitleDivider.setVisibility(View.VISIBLE);
      // Set directly because updateSubtitle changes nothing while currentOffset is still at its
      // initial 0.
      this.subtitleView.setText("今天");
      this.addBottomButton(R.id.rec, R.drawable.btn_rec);
      this.addBottomButton(R.id.share, R.drawable.btn_share_white);
      this.addTitleBarButton(R.id.power, R.drawable.btn_switch_white);
      this.addTitleBarButton(R.id.help, R.drawable.btn_help_white);
      this.segmentCache = OnRoadDataManager.getInstance(this);
      this.pager = (LoopViewPager)this.findViewById(R.id.pager);
      this.resetDateRange(System.currentTimeMillis());
      this.pager.setAdapter(this.pagerAdapter);
      this.pager.setOnPageChangeListener(this);
      // EXTRA_DATE defaults to baseDate, so a plain launch shows today.
      this.goToDate(this.getIntent().getLongExtra("EXTRA_DATE", this.baseDate));
      // Registers for the minute ticks that drive onMinuteTick; onDestroy removes the listener.
      this.segmentCache.addListener(this);
      this.checkGpsEnabled();
      this.pendingReload = false;
   }

   @Override
   protected int getBackgroundStyle() {
      return 1;
   }

   @Override
   protected boolean shouldShowBottomBar() {
      return false;
   }

   /**
    * Gives the day offset shown at a pager position, where pages right of the centre are nearer
    * baseDate. For example, currentOffset 3 and a page one left of the centre give 3 - (-1) = 4.
    */
   final int getOffsetOf(int position) {
      return this.currentOffset - this.getPageOffset(position);
   }

   /**
    * Each resource id is loaded once and then reused from the SparseArray.
    */
   final Drawable getCachedDrawable(int resID) {
      Drawable d = (Drawable)this.drawableCache.get(resID);
      if (d == null) {
         d = this.getResources().getDrawable(resID);
         this.drawableCache.put(resID, d);
      }

      return d;
   }

   /**
    * One runnable is kept per page because removeCallbacks only cancels the same instance that was
    * posted. Out-of-range positions give null.
    */
   private Runnable getRunnable(int position) {
      if (position >= 0 && position < this.animRunnables.length) {
         if (this.animRunnables[position] == null) {
            this.animRunnables[position] = new PageSwitchRunnable(this, position);
         }

         return this.animRunnables[position];
      } else {
         return null;
      }
   }

   /**
    * Starting cancels any pending runnable for the page, reposts it 40 s later, and shows the
    * header image with the shared load animation. Stopping clears the animation and hides the
    * image. Nothing happens if the page or its header image is missing; otherwise
    * animating[position] records the new state.
    */
   public void setHeaderAnimating(int position, boolean animating) {
      if (position >= 0 && position < this.pageViews.length) {
         View headView = this.pageViews[position];
         if (headView != null) {
            headView = headView.findViewById(R.id.header_anim_image);
            if (headView != null) {
               Runnable runnable = this.getRunnable(position);
               if (runnable != null) {
                  this.pager.removeCallbacks(runnable);
                  if (animating) {
                     Animation animation = this.getLoadAnimation();
                     if (animation == null) {
                        return;
                     }

                     this.pager.postDelayed(runnable, 40000L);
                     headView.setVisibility(View.VISIBLE);
                     headView.startAnimation(animation);
                  } else {
                     headView.clearAnimation();
                     headView.setVisibility(View.GONE);
                  }

                  this.animating[position] = animating;
               }
            }
         }

      }
   }

   /**
    * Shares a screenshot of the centre page's list, with a file name built from the shown date
    * plus "_list.png".
    */
   private void shareTimeline() {
      View v = this.pageViews[this.centerPosition];
      PullToRefreshListView lv = (PullToRefreshListView)v.findViewById(R.id.listview);
      long dateMillis = DateUtil.addDays(this.baseDate, -this.currentOffset);
      ListView screenShotListView = (ListView)lv.getRefreshableView();
      String randomShareText = ShareHelper.randomShareText(this);
      String fileName = DateUtil.formatFileDate(dateMillis) + "_list.png";
      LogManager.getInstance(this).logEvent("BTN.SHARE", "TIMELINE");
      ScreenShotUtil.shareScreenShot(this, OnRoadEventType.ONROAD_TIME_LINE, dateMillis, fileName, screenShotListView, "", randomShareText, true, null);
   }

   /**
    * Stops ModeService, turns the on-road flag off in the global config and passes that config to
    * fetchConfig. It then returns to OnRoadStartPage with CLEAR_TOP and finishes.
    */
   final void exitOnRoad() {
      this.stopService(new Intent(this, ModeService.class));
      AppConfig config = GlobalConfigManager.getInstance(this).getConfig();
      if (config != null) {
         config.setOnRoadEnabled(false);
      }

      GlobalConfigManager.getInstance(this).fetchConfig(config);
      Intent intent = new Intent(this, OnRoadStartPage.class);
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      this.startActivity(intent);
      this.finish();
   }

   /**
    * When the GPS provider is off, asks the user to open settings through
    * LocationSettingsListener; cancelling just closes the dialog.
    */
   private void checkGpsEnabled() {
      LocationManager locationManager = (LocationManager)this.getSystemService(Context.LOCATION_SERVICE);
      boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
      if (!gpsEnabled) {
         AlertDialog.Builder builder = new AlertDialog.Builder(this);
         builder.setMessage("\"在路上\"功能需要开启此服务").setTitle("\"GPS\"未开启").setPositiveButton("开启", new LocationSettingsListener(this));
         builder.setNegativeButton("取消", null);
         AlertDialog dialog = builder.create();
         dialog.show();
      }

   }

   /**
    * Reselecting the centre page changes nothing. Otherwise the offset follows the new page unless
    * goToDate set skipNextScroll, and the flag is cleared either way.
    */
   @Override
   public void onPageSelected(int position) {
      if (this.centerPosition != position) {
         if (!this.skipNextScroll) {
            this.setCurrentOffset(this.getOffsetOf(position));
         }

         this.skipNextScroll = false;
         this.centerPosition = position;
      }

   }

   /**
    * The tick time is not used; the current clock decides whether the day has changed.
    */
   @Override
   public void onMinuteTick(long time) {
      long newDate = System.currentTimeMillis();
      this.selectDate(newDate);
   }

   @Override
   protected int getLayoutResId() {
      return R.layout.activity_timeline;
   }

   @Override
   protected Class getBackClass() {
      return ButterflyActivity.class;
   }

   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      Log.i("TimeLineActivity**********request: ", requestCode + ",result: " + resultCode);
      // Result code 31 is the one UpdateAddrDialog.finishWithResult sets; the request code is not
      // checked.
      if (data != null && resultCode == 31) {
         this.handleDataChanged(data);
      }

   }

   @Override
   public void onClick(View v) {
      switch(v.getId()) {
      case R.id.power:
         LogManager.getInstance(this).logEvent("CLSOE_ONROAD", null);
         (new AlertDialog.Builder(this)).setTitle("关闭\"在路上\"").setMessage("您确定要关闭\"在路上\"模式吗").setPositiveButton("确定", new ConfirmClearListener(this)).setNegativeButton("取消", null).show();
         break;
      case R.id.rec:
         Intent intent = new Intent(this, DrvRecorder.class);
         this.startActivity(intent);
         break;
      case R.id.help:
         String url = "http://u.helpdesk.example/7i";
         String title = "help_title";
         UrlRouter.open(this, url, title, 1);
         break;
      case R.id.share:
         this.shareTimeline();
         break;
      case R.id.header_date:
         Intent timeQueueIntent = new Intent(this, TimeQueueActivity.class);
         // Passes the shown day and the range, which TimeQueueActivity reads as EXTRA_BASE_TIME,
         // EXTRA_START_TIME and EXTRA_END_TIME.
         timeQueueIntent.putExtra("EXTRA_BASE_TIME", DateUtil.startOfDay(DateUtil.addDays(this.baseDate, -this.currentOffset)));
         timeQueueIntent.putExtra("EXTRA_START_TIME", this.startDate);
         timeQueueIntent.putExtra("EXTRA_END_TIME", this.baseDate);
         this.startActivity(timeQueueIntent);
         break;
      case R.id.header_backto_today:
         this.goToDate(this.baseDate);
         break;
      default:
         super.onClick(v);
      }

   }

   @Override
   protected void onDestroy() {
      this.segmentCache.removeListener(this);
      super.onDestroy();
   }

   @Override
   protected void onNewIntent(Intent intent) {
      super.onNewIntent(intent);
      if (intent != null) {
         long newDate = intent.getLongExtra("EXTRA_DATE", -1L);
         // Only dates inside the range are accepted. The -1 default is always rejected, because
         // resetDateRange leaves startDate positive.
         if (newDate >= this.startDate && newDate <= this.baseDate) {
            this.goToDate(newDate);
         }
      }

   }

   /**
    * Re-checks the day each time the activity becomes visible, so returning after midnight
    * advances the range.
    */
   @Override
   protected void onStart() {
      super.onStart();
      long newDate = System.currentTimeMillis();
      this.selectDate(newDate);
   }
}
