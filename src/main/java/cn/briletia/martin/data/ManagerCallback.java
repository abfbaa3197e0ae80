/*
 * Main-thread handler callback that turns manager messages into listener calls: what 0 announces a
 * full data change, what 1 one added item carried in obj. It returns false, so the Handler's own
 * handleMessage still runs afterwards.
 */
package cn.briletia.martin.data;

import android.os.Handler;
import android.os.Message;

class ManagerCallback implements Handler.Callback{
    final DrivingDataManager manager;
    ManagerCallback(DrivingDataManager manager){
        this.manager=manager;
    }
    @Override
    public boolean handleMessage(Message msg){
        RecordItem item=msg.obj instanceof RecordItem?(RecordItem)msg.obj:null;
        switch(msg.what){
            case 0:
                manager.notifyDataChanged();
                break;
            case 1:
                manager.notifyListeners(item);
                break;
        }
        return false;
    }
}
