/*
 * Edits the start or end address of a driving segment. The name comes from a list fetched by
 * UpdateAddrTask, the detail remark comes from UpdateAddrDetailDialog, and a change is saved with
 * BindAccountTask. The starting values are kept so OK can finish without saving when nothing
 * changed. Results go back with code 31, an is_data_changed flag and the segment, which
 * TimeLineActivity.handleDataChanged applies.
 */
package cn.briletia.martin.activity.onroad;

import android.content.Intent;
import android.os.Handler;
import android.view.View;

import cn.briletia.martin.drivinglicense.DrivingSegment;
import cn.briletia.martin.drivinglicense.SegmentAddress;
import cn.briletia.martin.pad.R;
import cn.briletia.martin.task.BindAccountTask;

import java.util.ArrayList;
import java.util.List;

public class UpdateAddrDialog extends BaseOnroadDialog {
   Handler handler;
   DrivingSegment segment;
   String addrText = null;
   /**
    * currentAddr is the detail remark being edited and originalAddr its starting value; OK
    * compares them with isSameAddr.
    */
   private String currentAddr = null;
   private String originalAddr = null;
   int originalIndex = 0;
   boolean isStartPoint;
   int addrId;
   private String fromActivity;

   void loadAddrList(int addressId) {
      UpdateAddrTask task = new UpdateAddrTask(this, this, addressId);
      task.setRetainSession(true);
      task.setCallback(new AddrResultListener(this));
      task.execute();
   }

   private void saveAddr(int id, String addrName, String addrDetail) {
      BindAccountTask task = new BindAccountTask(this, id, addrName, addrDetail);
      task.setRetainSession(true);
      task.setCallback(new AddrUpdateCallback(this, addrName, addrDetail));
      task.execute();
   }

   /**
    * Result code 31, carrying is_data_changed and the segment, is what
    * TimeLineActivity.onActivityResult looks for.
    */
   void finishWithResult(Intent intent, boolean changed) {
      if ("DrivingDetailsActivity".equals(this.fromActivity)) {
         intent.setClass(this, DrivingDetailsActivity.class);
      } else {
         intent.setClass(this, TimeLineActivity.class);
      }

      intent.putExtra("is_data_changed", changed);
      intent.putExtra("segment", this.segment);
      this.setResult(31, intent);
      this.finish();
   }

   /**
    * Without an address, all three strings become empty and addrId keeps its earlier value, 0 by
    * default.
    */
   private void applyAddr(SegmentAddress addr) {
      if (addr == null) {
         this.originalAddr = this.currentAddr = this.addrText = "";
      } else {
         this.originalAddr = this.currentAddr = addr.getDetail();
         this.addrText = addr.getName();
         this.addrId = addr.getId();
      }

   }

   /**
    * Null and empty count as equal: isSameAddr(null, "") is true and isSameAddr("a", null) is
    * false.
    */
   public static boolean isSameAddr(String one, String other) {
      if (isNullOrEmpty(one) && isNullOrEmpty(other)) {
         return true;
      } else {
         return !isNullOrEmpty(one) && !isNullOrEmpty(other) ? one.equals(other) : false;
      }
   }

   public static boolean isNullOrEmpty(String text) {
      return text == null || text.length() == 0;
   }

   /**
    * Replaces the contents of the list getItems created, under the same lock, without swapping the
    * reference.
    */
   public synchronized void setAddrList(List addrList) {
      this.items.clear();
      this.items.addAll(addrList);
   }

   @Override
   protected void initViews() {
      super.initViews();
      this.handler = new UpdateAddrHandler(this);
      Intent intent = this.getIntent();
      if (intent != null) {
         this.fromActivity = intent.getStringExtra("from");
         this.segment = (DrivingSegment)intent.getSerializableExtra("segment");
         // Defaults to the start address when the extra is missing.
         this.isStartPoint = intent.getBooleanExtra("is_start_point", true);
         if (this.segment != null) {
            SegmentAddress addr = this.isStartPoint ? this.segment.startAddress : this.segment.endAddress;
            this.applyAddr(addr);
         }

         // addrId is 0 when the segment has no address, so this still queues an
         // AddrRefreshRunnable.
         if (this.addrId >= 0) {
            this.handler.post(new AddrRefreshRunnable(this));
         }

         if (!isNullOrEmpty(this.currentAddr)) {
            this.detailView.setText(this.currentAddr);
         }
      }

   }

   @Override
   protected DialogMode getMode() {
      return DialogMode.UPDATE_ADDR;
   }

   @Override
   protected synchronized List getItems() {
      // Makes a new empty list on each call; setAddrList fills it later.
      this.items = new ArrayList();
      return this.items;
   }

   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      // Request 33 and result 32 pair with UpdateAddrDetailDialog, and a null remark leaves the
      // current one in place.
      if (requestCode == 33 && resultCode == 32 && data != null) {
         this.currentAddr = data.getStringExtra("addr_detail");
         if (this.currentAddr != null) {
            this.detailView.setText(this.currentAddr);
         }
      }

   }

   @Override
   public void onClick(View v) {
      super.onClick(v);
      Intent result = new Intent();
      switch(v.getId()) {
      case R.id.ok:
         // Nothing has changed when the remark matches its starting value and no other list row is
         // picked. Otherwise the picked row's text, if any, replaces the name before saving.
         if (isSameAddr(this.originalAddr, this.currentAddr) && (this.selectedPosition == -1 || this.selectedPosition == this.originalIndex)) {
            this.finishWithResult(result, false);
         } else {
            if (this.selectedPosition != -1) {
               this.addrText = (String)this.items.get(this.selectedPosition);
            }

            this.saveAddr(this.addrId, this.addrText, this.currentAddr);
         }
         break;
      case R.id.cancel:
         this.finishWithResult(result, false);
         break;
      case R.id.head_container:
         result.setClass(this, UpdateAddrDetailDialog.class);
         result.putExtra("addr_detail", this.currentAddr);
         this.startActivityForResult(result, 33);
      }

   }
}
