package cn.briletia.martin.activity.profile;

import android.content.Context;

import org.apache.thrift.TException;
import org.apache.thrift.TServiceClient;

import cn.briletia.common.util.PasswordEncoder;
import cn.briletia.martin.drivinglicense.AccountClient;
import cn.briletia.martin.drivinglicense.AuthException;
import cn.briletia.martin.drivinglicense.InvalidCredentialsException;
import cn.briletia.martin.drivinglicense.InvalidPasswordException;
import cn.briletia.martin.drivinglicense.NetworkException;
import cn.briletia.martin.drivinglicense.ServiceException;
import cn.briletia.martin.service.ServiceFactory;
import cn.briletia.martin.task.TBaseTask;
import cn.briletia.martin.util.ProfileHolder;

/**
 * Changes the password in the given login session. Both passwords go hashed as for a login, and
 * the kept login gets the new hash, so a later automatic login still works. Results: 1 changed,
 * 10 wrong old password or code, 12 login expired, 13 new password refused.
 */
class ModifyPasswordTask extends TBaseTask {
	private final String sessionId;
	private final String oldPassword;
	private final String newPassword;

	ModifyPasswordTask(ChangePassword activity, Context context, String sessionId,
			String oldPassword, String newPassword) {
		super(context);
		this.sessionId = sessionId;
		this.oldPassword = oldPassword;
		this.newPassword = newPassword;
		setShowDialog(true);
		putResultMessage(10, "原密码或临时码错误");
		putResultMessage(12, "登录过期，请重新登录");
		putResultMessage(13, "密码格式错误");
	}

	@Override
	protected TServiceClient getServiceClient() {
		return ServiceFactory.getAccountClient();
	}

	@Override
	protected Object executeRequest(TServiceClient client) throws TException, ServiceException {
		String hash = PasswordEncoder.encode(newPassword);
		try {
			((AccountClient) client).changePassword(sessionId, PasswordEncoder.encode(oldPassword), hash);
		} catch (InvalidCredentialsException e) {
			return 10;
		} catch (InvalidPasswordException e) {
			return 13;
		} catch (AuthException e) {
			return 12;
		} catch (NetworkException e) {
			return 12;
		}
		ProfileHolder holder = ProfileHolder.getInstance();
		holder.saveLogin(context, sessionId,
				ProfileHolder.createLoginCache(sessionId, holder.getAccountName(context), hash));
		return 1;
	}
}
