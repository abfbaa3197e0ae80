/*
 * Lists the messages received by the current account. Tapping a message marks it read, then either
 * hands its command URL to UrlRouter or opens MessageDetails with its id. The adapter is built in
 * createAdapter and kept in a field, because onItemClick reads messages from it by position.
 */
package cn.briletia.martin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.briletia.martin.activity.profile.MoreActivity;
import cn.briletia.martin.drivinglicense.MessageItem;
import cn.briletia.martin.pad.R;
import cn.briletia.martin.util.ProfileHolder;
import cn.briletia.martin.util.UrlRouter;

public class MessageBox extends AbstractMessageListActivity implements AdapterView.OnItemClickListener {

    private MessageBoxAdapter boxAdapter;

    @Override
    protected MessageCursorAdapter createAdapter(String accountName) {
        // The cursor comes from the base class's messageDatabase for the given account.
        boxAdapter = new MessageBoxAdapter(this, this, messageDatabase
                .queryReceivedMessages(accountName));
        return boxAdapter;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.simple_list;
    }

    @Override
    protected void initLayout() {
        super.initLayout();
    }

    @Override
    protected Class getBackClass() {
        // Back navigation leads to the More screen.
        return MoreActivity.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleWithIcon("消息盒子", R.drawable.ic_message_brown);
        // Only the button is added here; clicks on R.id.refresh are left to the base class.
        addTitleBarButton(R.id.refresh, R.drawable.btn_refresh);
    }

    @Override
    public void onItemClick(AdapterView arg0, View arg1, int position, long id) {
        MessageItem msg = boxAdapter.getMessage(position);
        // 设置标记为已读
        String accountName = ProfileHolder.getInstance().getAccountName(this);
        // Marked read before navigating, so the flag is set on either route.
        messageDatabase.setUnread(accountName, msg.getId(), false);
        boolean isExternal = msg.isDirectOpen();
        String url = msg.getCommand();
        // A message with the external flag but no command still falls back to the in-app details
        // screen.
        if (isExternal && url != null) {
            // 跳转到其他地址
            UrlRouter.open(this, url, 1);
        } else {
            // 跳转到本应用消息详情
            Intent intent = new Intent(this, MessageDetails.class);
            intent.putExtra("extra_id", msg.getId());
            startActivity(intent);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

}
