/*
 * Session-based task that fetches messages for the current account through
 * VehicleApiClient.syncMessage, starting from the highest stored id. It stores each message with
 * MessageDatabase and broadcasts action.briletia.new_message when the server returned any. It uses
 * a MessageDatabase of its own, which doRequest closes whether it finishes or throws.
 */
package cn.briletia.martin.activity;

import android.content.Context;
import android.content.Intent;

import cn.briletia.martin.service.ServiceFactory;
import cn.briletia.martin.drivinglicense.AuthException;
import cn.briletia.martin.drivinglicense.MessageItem;
import cn.briletia.martin.drivinglicense.NetworkException;
import cn.briletia.martin.drivinglicense.VehicleApiClient;
import cn.briletia.martin.task.SessionLoginTask;
import cn.briletia.martin.util.ProfileHolder;

import org.apache.thrift.TException;
import org.apache.thrift.TServiceClient;

import java.util.List;

public class FetchMessagesTask extends SessionLoginTask{

	private List messages;
	/**
	 * Counts the returned messages that were actually inserted; messages already stored are not
	 * counted.
	 */
	private int newCount;
	
	private MessageDatabase database;
	
	public FetchMessagesTask(Context context) {
		super(context);
		database = new MessageDatabase(context);
		setShowProgress(true);
	}
	
	@Override
	protected TServiceClient getServiceClient() {
		return ServiceFactory.getVehicleClient();
	}

	@Override
	protected Object doRequest(TServiceClient client, String sessionToken)
			throws TException, NetworkException,
			AuthException {
		try{
			String account = ProfileHolder.getInstance().getAccountName(context);
			// Deleted rows are included, so the id sent to the server also covers messages removed
			// locally.
			long maxId = database.getMaxMessageId(account, true);
			messages = ((VehicleApiClient)client).syncMessage(sessionToken, maxId);
			newCount = 0;
			for (Object object : messages) {
				MessageItem message = (MessageItem) object;
				// insert returns -1 when a row with this _id already exists, so only new rows
				// raise the count.
				if (database.insertMessage(message, account) > 0) {
					newCount++;
				}
			}
			// The broadcast depends on the server's list size, not on newCount, so it is sent even
			// when every message was already stored.
			if (messages.size() > 0) {
				Intent intent = new Intent("action.briletia.new_message");
				context.sendBroadcast(intent);
			}

			return 1;
		} finally {
			database.close();
		}
	}

}
