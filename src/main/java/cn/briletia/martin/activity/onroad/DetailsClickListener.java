package cn.briletia.martin.activity.onroad;

import android.content.Intent;
import android.view.View;

import cn.briletia.martin.drivinglicense.DrivingSegment;

class DetailsClickListener implements View.OnClickListener {
        
        final boolean isCarTrip;
        final DrivingSegment segment;final TimeLineAdapter owner;
        
        DetailsClickListener(TimeLineAdapter owner, boolean isCarTrip, DrivingSegment segment) {
            this.owner = owner;this.isCarTrip = isCarTrip;this.segment = segment;
        }
        @Override
        public void onClick(View arg0) {
            
            // Only car or bus rows open DrivingDetailsActivity. Other rows carry this listener but
            // their clicks do nothing. The day and segment go as extras, and the result returns
            // under editRequestCode.
            if(isCarTrip){
                Intent intent = new Intent(owner.activity, DrivingDetailsActivity.class); 
                intent.putExtra("EXTRA_DETAILS_DATE", owner.date);
                intent.putExtra("segment", segment);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP );
                owner.activity.startActivityForResult(intent, TimeLineActivity.editRequestCode);
            } 
        }
    }
