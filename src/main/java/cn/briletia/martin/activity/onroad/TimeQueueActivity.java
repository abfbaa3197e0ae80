/*
 * Shows days from endTime back to startTime, newest first, so list position i is endTime minus i
 * days. On open the row for baseTime is selected, and the month label follows the last visible
 * row. The range comes from the extras TimeLineActivity sends, with today and the cache's start
 * time as defaults. getDaySummary fills the OnRoadDataManager summary cache around a requested
 * day, and interpolateHeight maps a 0–100 progress to a row height. openTimeLine returns the
 * chosen day to TimeLineActivity.
 */
package cn.briletia.martin.activity.onroad;

import android.content.Intent;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.briletia.common.util.DisplayUtils;
import cn.briletia.martin.activity.BaseFrameActivity;
import cn.briletia.martin.data.OnRoadDataManager;
import cn.briletia.martin.drivinglicense.DaySummary;
import cn.briletia.martin.pad.R;
import cn.briletia.martin.util.DateUtil;

import java.util.List;

public class TimeQueueActivity extends BaseFrameActivity implements AbsListView.OnScrollListener {
   private ListView timeQueueList;
   private TextView monthView;
   private int currentMonth = -1;
   private BaseAdapter adapter = new TimeQueueAdapter(this);
   private long baseTime;
   private long startTime;
   long endTime;
   int dayCount;
   private OnRoadDataManager segmentCache;
   private int minItemHeight;
   private int maxItemHeight;

   /**
    * The month must be 0–11 to pick a numeral from DateUtil.chineseNumerals, and the label is
    * rewritten only when the month changes.
    */
   private void updateMonthLabel(long date) {
      int month = DateUtil.monthOf(date);
      if (this.currentMonth != month && month >= 0 && month < 12) {
         this.currentMonth = month;
         this.monthView.setText(DateUtil.chineseNumerals[month] + "月");
      }

   }

   // Makes sure summaries exist for the days around the given one, filling gaps with empty entries.
   DaySummary getDaySummary(long day) {
      long dayStart = DateUtil.startOfDay(day);
      DaySummary sum = this.segmentCache.getDaySummary(dayStart);
      if (sum == null) {
         // The window reaches up to 10 days on each side, clipped to the range. For a day 3 days
         // after startTime and far from endTime, it spans 3 + 1 + 10 = 14 days.
         long start = Math.max(DateUtil.addDays(dayStart, -10), this.startTime);
         long end = Math.min(DateUtil.addDays(dayStart, 10), this.endTime);
         int dayCount = DateUtil.daysBetween(start, end) + 1;

         for(int i = 0; i < dayCount; ++i) {
            long s = DateUtil.startOfDay(DateUtil.addDays(start, i));
            DaySummary allSum = this.segmentCache.loadDaySummary(s, true);
            // Days with no stored summary get an empty one with value 0.0, so the final lookup can
            // find them.
            if (allSum == null) {
               DaySummary emptySum = new DaySummary(s, 0.0D);
               this.segmentCache.saveDaySummary(emptySum, false);
            }
         }

         // The summaries listed up to end are then written to the cache, skipping null entries.
         List summaries = this.segmentCache.listDaySummaries(end, dayCount);
         if (summaries != null) {
            for (DaySummary summary : (List<DaySummary>)summaries) {
               if (summary != null) {
                  this.segmentCache.saveDaySummary(summary, false);
               }
            }
         }
      }

      return this.segmentCache.getDaySummary(dayStart);
   }

   /**
    * Finishes first, then starts TimeLineActivity with CLEAR_TOP and EXTRA_DATE, which
    * TimeLineActivity reads in initViews or onNewIntent.
    */
   void openTimeLine(long dayMillis) {
      Intent intent = new Intent(this, TimeLineActivity.class);
      intent.putExtra("EXTRA_DATE", dayMillis);
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      this.finish();
      this.startActivity(intent);
   }

   /**
    * Base and end times default to today's start. The start time defaults to the cache's start
    * time, or to today when that is not positive. dayCount counts both ends.
    */
   private void initDateRange() {
      long now = DateUtil.startOfDay(System.currentTimeMillis());
      this.baseTime = this.getIntent().getLongExtra("EXTRA_BASE_TIME", now);
      long startDefault = this.segmentCache.getStartTime();
      if (startDefault <= 0L) {
         startDefault = now;
      }

      this.startTime = this.getIntent().getLongExtra("EXTRA_START_TIME", startDefault);
      this.endTime = this.getIntent().getLongExtra("EXTRA_END_TIME", now);
      this.dayCount = DateUtil.daysBetween(this.startTime, this.endTime) + 1;
   }

   /**
    * Row heights range from 90 dp to 133 dp, converted to pixels.
    */
   private void initItemHeights() {
      this.minItemHeight = DisplayUtils.dpToPixels(this, 90.0F);
      this.maxItemHeight = DisplayUtils.dpToPixels(this, 133.0F);

      try {
         int screenWidth = DisplayUtils.getScreenWidth(this);
         int minCollapseWidth = DisplayUtils.dpToPixels(this, 70.0F);
         int maxPaintWidth = screenWidth / 2 - minCollapseWidth;
         if (maxPaintWidth * 2 < this.minItemHeight) {
            int adjustedHeight = this.minItemHeight + 20;
         }
      } catch (Exception e) {
      }

   }

   /**
    * progress is a percentage capped at 100, and the result is truncated. With 90 px and 133 px,
    * progress 50 gives 90 + 43 × 0.5 = 111.5, so 111.
    */
   int interpolateHeight(int progress) {
      float ratio = (float)progress / 100.0F;
      float factor = ratio > 1.0F ? 1.0F : ratio;
      float dynamicHeight = (float)this.minItemHeight + (float)(this.maxItemHeight - this.minItemHeight) * factor;
      return (int)dynamicHeight;
   }

   @Override
   protected void initViews() {
      super.initViews();
      this.segmentCache = OnRoadDataManager.getInstance(this);
      this.initDateRange();
      this.initItemHeights();
      this.timeQueueList = (ListView)this.findViewById(R.id.time_queue_list);
      // The footer is added before setAdapter, which older ListView versions require.
      this.timeQueueList.addFooterView(this.getLayoutInflater().inflate(R.layout.widget_fake_bottom_bar, null));
      this.monthView = (TextView)this.findViewById(R.id.text_timequeue_month);
      this.timeQueueList.setAdapter(this.adapter);
      this.timeQueueList.setOnScrollListener(this);
      this.timeQueueList.setDividerHeight(0);
      this.setTitle("时间队列");
      // The position equals the number of days from endTime back to baseTime, matching the
      // newest-first order.
      this.timeQueueList.setSelection(DateUtil.daysBetween(this.endTime, this.baseTime));
      this.updateMonthLabel(this.baseTime);
   }

   @Override
   protected int getBackgroundStyle() {
      return 1;
   }

   @Override
   protected boolean shouldShowBottomBar() {
      return false;
   }

   @Override
   protected int getLayoutResId() {
      return R.layout.activity_timequeue;
   }

   @Override
   protected Class getBackClass() {
      return TimeLineActivity.class;
   }

   @Override
   protected void onDestroy() {
      super.onDestroy();
   }

   /**
    * The date of the last visible row, endTime minus that row's index in days, drives the month
    * label.
    */
   @Override
   public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
      int lastIndex = firstVisibleItem + visibleItemCount - 1;
      long date = DateUtil.addDays(this.endTime, -lastIndex);
      this.updateMonthLabel(date);
   }

   @Override
   public void onScrollStateChanged(AbsListView arg0, int arg1) {
   }
}
