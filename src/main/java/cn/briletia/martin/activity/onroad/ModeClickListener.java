/*
 * Click handler for the round row icon of a timeline row; for car and bus segments it opens
 * UpdateModeDialog so the segment's travel mode can be changed.
 */
package cn.briletia.martin.activity.onroad;

import android.content.Intent;
import android.view.View;

import cn.briletia.martin.drivinglicense.DrivingSegment;

class ModeClickListener implements View.OnClickListener {
        
        /**
         * Fixed when the row is bound. TimeLineAdapter passes true only for Car or Bus segments.
         */
        final boolean isCarTrip;
        final DrivingSegment segment;final TimeLineAdapter owner;
        
        ModeClickListener(TimeLineAdapter owner, boolean isCarTrip, DrivingSegment segment) {
            this.owner = owner;this.isCarTrip = isCarTrip;this.segment = segment;
        }
        @Override
        public void onClick(View arg0) {
            
            // Only car or bus rows open UpdateModeDialog with the segment. Clicks on other rows do
            // nothing. The result returns under TimeLineActivity.editRequestCode.
            if(isCarTrip){
                Intent intent = new Intent(owner.activity, UpdateModeDialog.class);
                intent.putExtra("segment", segment);
                // CLEAR_TOP with SINGLE_TOP reuses the dialog if it is already on top instead of
                // stacking another.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP );
                owner.activity.startActivityForResult(intent, TimeLineActivity.editRequestCode);
            }
        }
    }
