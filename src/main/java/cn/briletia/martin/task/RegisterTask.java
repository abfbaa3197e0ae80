/*
 * Submits a registration for a username and password, encoding the password first, and on success
 * saves the new session and login cache through ProfileHolder. Each outcome is an integer code
 * whose user-facing text the constructor registers: 1 for success, 10 to 13 for the server's
 * duplicate or invalid-input exceptions, and -1 for anything else. It extends SessionTask
 * directly, so a stored session id is required and a NetworkException leads to one resend with a
 * refreshed id, but there is no relogin step.
 */
package cn.briletia.martin.task;

import android.content.Context;
import android.util.Log;

import org.apache.thrift.TException;
import org.apache.thrift.TServiceClient;

import cn.briletia.common.util.PasswordEncoder;
import cn.briletia.martin.drivinglicense.DuplicateMartinUserException;
import cn.briletia.martin.drivinglicense.DuplicateUserException;
import cn.briletia.martin.drivinglicense.InvalidPasswordException;
import cn.briletia.martin.drivinglicense.InvalidUsernameException;
import cn.briletia.martin.drivinglicense.LoginCache;
import cn.briletia.martin.drivinglicense.NetworkException;
import cn.briletia.martin.drivinglicense.RegisterResult;
import cn.briletia.martin.drivinglicense.ServiceException;
import cn.briletia.martin.drivinglicense.UserApiClient;
import cn.briletia.martin.service.ServiceFactory;
import cn.briletia.martin.util.ProfileHolder;

/**
 * 提交注册数据
 */
public class RegisterTask extends SessionTask {
	private Context context;
	private String username;
	private String password;

	public RegisterTask(Context context, String username, String password) {
		super(context);
		this.context = context;
		this.username = username;
		this.password = password;
		// These codes must match the integers that sendRequest returns below.
		putResultMessage(Integer.valueOf(11), "很抱歉，您的手机号已经被注册过，请您及时找回并修改您的密码。");
		putResultMessage(Integer.valueOf(10), "您之前已经注册过示例电影票、示例优惠券等产品，直接登录即可，或者选择找回您的密码。");
		putResultMessage(Integer.valueOf(12), "用户名格式错误");
		putResultMessage(Integer.valueOf(13), "密码格式错误");

		putResultMessage(Integer.valueOf(1), "注册成功");
		putResultMessage(Integer.valueOf(-1), "注册失败，请稍后再试");
		setCancelable(true);
	}

	@Override
	protected Object sendRequest(TServiceClient client, String sessionId) throws TException,
			ServiceException, NetworkException {
		UserApiClient service = (UserApiClient) client;

		try {
			// The encoded password, not the raw one, is what both the register request and the
			// saved login cache carry.
			String psw = PasswordEncoder.encode(password);
			String newSessionId = null;
			RegisterResult r = service.register(ProfileHolder
					.createLoginCache(sessionId, username, psw));
			// Success needs both a non-null result and a non-null session id inside it; a result
			// without a session id falls through to -1.
			if (r != null && (newSessionId = r.getSessionId()) != null) {
				LoginCache info = ProfileHolder.createLoginCache(newSessionId,
						username, psw);
				// The login is saved under the new session id from the server, not the id the
				// request was sent with.
				ProfileHolder.getInstance()
						.saveLogin(context, newSessionId, info);
				return 1;
			}
		} catch (DuplicateMartinUserException e) {
			// Each server exception maps to a fixed code: 11 and 10 for the two duplicate cases,
			// 12 for a bad username and 13 for a bad password.
			Log.w("RegisterTask", "Duipicate martin username");
			return 11;
		} catch (DuplicateUserException e) {
			Log.w("RegisterTask", "Duipicate username");
			return 10;
		} catch (InvalidUsernameException e) {
			Log.w("RegisterTask", "Wrong username or password");
			return 12;
		} catch (InvalidPasswordException e) {
			Log.w("RegisterTask", "Wrong username or password");
			return 13;
		}

		return -1;
	}

	@Override
	protected void onStatusUpdate(String status) {
	}

	@Override
	protected TServiceClient getServiceClient() {
		return ServiceFactory.createUserClient();
	}
}
