/*
 * Opens the address editor for a start or end point row of the timeline. Each click is logged
 * first. The matching address of the segment is then checked, and UpdateAddrDialog starts with the
 * segment and a flag telling which end is being edited.
 */
package cn.briletia.martin.activity.onroad;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import cn.briletia.martin.data.RouteEndpoint;
import cn.briletia.martin.drivinglicense.DrivingSegment;
import cn.briletia.martin.drivinglicense.SegmentAddress;
import cn.briletia.martin.log.LogManager;

class EditAddrClickListener implements View.OnClickListener {
    final RouteEndpoint item;
    final DrivingSegment segment;final TimeLineAdapter owner;
    EditAddrClickListener(TimeLineAdapter owner, DrivingSegment segment, RouteEndpoint item) {
        this.owner = owner;this.segment = segment;this.item = item;
    }
    @Override
    public void onClick(View arg0) {
         
        //statistics
        LogManager.getInstance(owner.activity).logEvent("ONROAD_EDIT_ADDR", null);
        
        // A null segment makes the click a no-op after logging.
        if(segment != null)
        {
            SegmentAddress addr = item.isDestination ? segment.getEndAddress() : segment.getStartAddress();
            // An address that is null or has a null or empty addressId cannot be edited, so a
            // short toast is shown and no dialog starts.
            if(addr == null || addr.addressId == null || addr.addressId.length() == 0){
                Toast.makeText(owner.activity, "获取地址信息出错，无法编辑！", Toast.LENGTH_SHORT).show();
                return;
            }
            
            Intent intent = new Intent(owner.activity, UpdateAddrDialog.class);
            intent.putExtra("segment", segment);
            // is_start_point is the inverse of isDestination; for example, the end point row sends
            // false.
            intent.putExtra("is_start_point", !item.isDestination);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP );
            // The result comes back to the activity under TimeLineActivity.editRequestCode.
            owner.activity.startActivityForResult(intent, TimeLineActivity.editRequestCode);
        }
    }
}
