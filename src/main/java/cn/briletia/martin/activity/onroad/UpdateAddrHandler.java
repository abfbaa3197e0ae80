/*
 * Applies address lookup results to UpdateAddrDialog on the handler's thread. Message 0 shows a
 * toast. Message 1 makes addrText the only checked entry, adds it at the top if absent, and
 * records its position in originalIndex. Other codes are ignored.
 */
package cn.briletia.martin.activity.onroad;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class UpdateAddrHandler extends Handler {
    final UpdateAddrDialog dialog;
    
    UpdateAddrHandler(UpdateAddrDialog dialog) {
       this.dialog= dialog;
    }
    
    @Override
    public void handleMessage(Message msg) {
             switch (msg.what) {
             case 0:
                 Toast.makeText(dialog, "无法获得地址信息", Toast.LENGTH_SHORT).show();
                 break;
             case 1:
                 if(dialog.items.contains(dialog.addrText))
                 {
                     // Example: items [A, B, C] with addrText B give originalIndex 1.
                     dialog.originalIndex = dialog.items.indexOf(dialog.addrText);
                     dialog.adapter.clearChecked();
                     dialog.adapter.addChecked(dialog.addrText);
                 }
                 else
                 {
                     // Example: items [A, B] with addrText C become [C, A, B], with originalIndex
                     // 0.
                     dialog.originalIndex = 0;
                     dialog.items.add(0, dialog.addrText);
                     dialog.adapter.clearChecked();
                     dialog.adapter.addChecked(dialog.addrText);
                 }
                 dialog.adapter.notifyDataSetChanged();
                 break;
             }
         }
}
