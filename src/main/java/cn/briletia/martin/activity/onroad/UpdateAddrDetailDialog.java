/*
 * Lets the user pick one of four preset address remarks and returns it under "addr_detail" with
 * result code 32, which UpdateAddrDialog reads for request 33. The incoming remark is pre-checked
 * and its preset index recorded, so OK can tell a cleared, kept or changed choice apart. Cancel
 * returns the incoming text unchanged.
 */
package cn.briletia.martin.activity.onroad;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import cn.briletia.martin.pad.R;

import java.util.ArrayList;
import java.util.List;

public class UpdateAddrDetailDialog extends BaseOnroadDialog {
   private static List presetAddrs;
   private String initialAddr;
   private int initialIndex;

   static {
      presetAddrs = new ArrayList();
      presetAddrs.add("家附近");
      presetAddrs.add("公司附近");
      presetAddrs.add("学校附近");
      presetAddrs.add("老地方");
   }

   @Override
   protected void initViews() {
      super.initViews();
      Intent intent = this.getIntent();
      if (intent != null) {
         this.initialAddr = intent.getStringExtra("addr_detail");
         if (this.initialAddr != null && this.initialAddr.length() != 0) {
            this.adapter.clearChecked();
            this.adapter.addChecked(this.initialAddr);
            // indexOf gives -1 when the text is not one of the presets, and OK then treats it like
            // having no starting preset.
            this.selectedIndex = this.initialIndex = presetAddrs.indexOf(this.initialAddr);
         } else {
            this.selectedIndex = this.initialIndex = -1;
            this.adapter.clearChecked();
         }
      }

   }

   @Override
   protected DialogMode getMode() {
      return DialogMode.UPDATE_ADDR_DETAIL;
   }

   @Override
   protected List getItems() {
      return presetAddrs;
   }

   @Override
   public void onClick(View v) {
      super.onClick(v);
      Intent result = new Intent();
      switch(v.getId()) {
      case R.id.ok:
         String selected;
         // With a starting preset, no selection returns "" to clear the remark. Without one, no
         // selection shows a toast and keeps the dialog open.
         if (this.initialIndex != -1) {
            if (this.selectedIndex == -1) {
               selected = "";
            } else if (this.selectedIndex == this.initialIndex) {
               selected = this.initialAddr;
            } else {
               selected = (String)presetAddrs.get(this.selectedIndex);
            }
         } else if (this.selectedIndex == -1) {
            Toast.makeText(this, "您还没有选择备注！", Toast.LENGTH_SHORT).show();
            return;
         } else {
            selected = (String)presetAddrs.get(this.selectedIndex);
         }

         result.putExtra("addr_detail", selected);
         this.setResult(32, result);
         this.finish();
         break;
      case R.id.cancel:
         // This may be null when no remark came in; UpdateAddrDialog ignores a null remark.
         result.putExtra("addr_detail", this.initialAddr);
         this.setResult(32, result);
         this.finish();
      }

   }
}
