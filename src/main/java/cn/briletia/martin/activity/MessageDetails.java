/*
 * Shows one message, chosen by the id in the intent extra, as a list backed by a database cursor.
 * onCreate reads the id, adds a share button, then calls initLayout, which queries the message,
 * sets the adapter and marks the message read. onDestroy lets go of the cursor and closes the
 * database that initLayout opened.
 */
package cn.briletia.martin.activity;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import cn.briletia.martin.pad.R;
import cn.briletia.martin.util.ProfileHolder;

public class MessageDetails extends BaseFrameActivity {
    /**
     * These fields are not private, so code outside this class can reach them.
     */
    String shareImagePath = null;
    String subject;
    String content;
    String shareUrl;
    long messageId;
    View shareButton;
    Context context;
    private ListView listView;
    private MessageDetailsAdapter cursorAdapter;
    private MessageDatabase messageDb;

    /**
     * Needs listView from initViews. The database handle is kept so onDestroy can close it.
     */
    private void initLayout() {
        messageDb = new MessageDatabase(this);
        String accountName = ProfileHolder.getInstance().getAccountName(this);
        Cursor cursor = messageDb.queryMessageById(accountName, this.messageId);
        cursorAdapter = new MessageDetailsAdapter(this, this, cursor);
        listView.setAdapter(cursorAdapter);
        // Marking read here covers screens opened directly by id, not only taps in the message
        // box.
        messageDb.setUnread(accountName, messageId, false);
    }

    private void addShareButton() {
        shareButton = addTitleBarButton(R.id.share, R.drawable.btn_share);
        // The listener is built with this activity.
        shareButton.setOnClickListener(new ShareMessageListener(this));
    }

    @Override
    protected void initViews() {
        super.initViews();
        listView = (ListView) findViewById(android.R.id.list);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.simple_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // A missing extra gives -1, and that value is then passed to the query as is.
        this.messageId = getIntent().getLongExtra("extra_id", -1);
        // The share button is added before the list is filled.
        addShareButton();
        initLayout();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // messageDb and the adapter are created in initLayout during onCreate, so they exist by the
        // time this runs.
        cursorAdapter.changeCursor(null);
        // The cursor is detached from the adapter before its database is closed.
        this.messageDb.close();
    }

}
