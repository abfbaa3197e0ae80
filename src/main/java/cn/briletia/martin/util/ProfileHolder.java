package cn.briletia.martin.util;

import android.content.Context;
import android.util.Log;

import org.apache.thrift.TException;

import cn.briletia.common.util.DeviceInfo;
import cn.briletia.common.util.PreferenceStore;
import cn.briletia.martin.drivinglicense.AccountClient;
import cn.briletia.martin.drivinglicense.LoginCache;
import cn.briletia.martin.drivinglicense.LoginResult;
import cn.briletia.martin.drivinglicense.ServiceException;
import cn.briletia.martin.drivinglicense.UserInfo;
import cn.briletia.martin.service.ServiceFactory;

/**
 * The server session and the login of this device, kept in the preference store. The session is
 * made by UpdateSessionTask; a login is kept (user name and password hash) to log in again when
 * the server no longer knows it.
 */
public class ProfileHolder {
	private static final String KEY_SESSION = "profile_session_id";
	private static final String KEY_LOGIN = "profile_login_cache";
	private static ProfileHolder instance;

	public static synchronized ProfileHolder getInstance() {
		if (instance == null) {
			instance = new ProfileHolder();
		}
		return instance;
	}

	public static LoginCache createLoginCache(String session, String user, String pwdHash) {
		LoginCache cache = new LoginCache();
		cache.setSessionId(session);
		cache.setUserName(user);
		cache.setPassword(pwdHash);
		return cache;
	}

	public static LoginCache createLoginRequest(String session, String user, String pwdHash) {
		return createLoginCache(session, user, pwdHash);
	}

	public static UserInfo buildUserInfo(Context ctx) {
		UserInfo info = new UserInfo();
		info.setImei(DeviceInfo.getImei(ctx));
		info.setImsi(DeviceInfo.getImsi(ctx));
		info.setMacAddress(DeviceInfo.getMacAddress(ctx));
		info.setVersionName(DeviceInfo.getVersionName(ctx));
		return info;
	}

	/** The stored session, or null. */
	public String loadSessionId(Context ctx) {
		return PreferenceStore.getInstance(ctx).getString(KEY_SESSION);
	}

	/**
	 * The session, made first when there is none (a network call: not on the main thread then).
	 * Null when the server gives none.
	 */
	public String getSessionId(Context ctx) throws ServiceException {
		String session = loadSessionId(ctx);
		return session != null ? session : refreshSessionId(ctx);
	}

	/** Asks the server for a new session on the caller's thread and keeps it; null on failure. */
	public String refreshSessionId(Context ctx) {
		UpdateSessionTask task = new UpdateSessionTask(ctx);
		task.runSync();
		String session = task.getSession();
		if (session != null) {
			PreferenceStore.getInstance(ctx).putString(KEY_SESSION, session);
		}
		return session;
	}

	/** Keeps the session and the login; a null login logs out. */
	public void saveLogin(Context ctx, String session, LoginCache login) {
		PreferenceStore store = PreferenceStore.getInstance(ctx);
		store.putString(KEY_SESSION, session);
		store.putString(KEY_LOGIN, ThriftUtils.serializeToString(login));
	}

	public void clearLoginCache(Context ctx) {
		PreferenceStore.getInstance(ctx).remove(KEY_LOGIN);
	}

	public LoginCache getLoginCache(Context ctx) {
		return (LoginCache) ThriftUtils.deserialize(LoginCache.class,
				PreferenceStore.getInstance(ctx).getString(KEY_LOGIN));
	}

	public boolean isLoggedIn(Context ctx) {
		return getLoginCache(ctx) != null;
	}

	/**
	 * Logs in again with the kept user name and password, in a new session. False when there is
	 * no login or the server refuses it.
	 */
	public boolean relogin(Context ctx) {
		LoginCache login = getLoginCache(ctx);
		String session = login == null ? null : refreshSessionId(ctx);
		if (session == null) {
			return false;
		}
		AccountClient client = ServiceFactory.getAccountClient();
		try {
			LoginResult result = client.login(createLoginRequest(session, login.getUserName(),
					login.getPassword()));
			if (result == null || result.getSessionId() == null) {
				return false;
			}
			saveLogin(ctx, result.getSessionId(), createLoginCache(result.getSessionId(),
					login.getUserName(), login.getPassword()));
			return true;
		} catch (TException e) {
			Log.w("ProfileHolder", "Relogin failed", e);
			return false;
		} finally {
			ThriftUtils.closeTransport(client);
		}
	}

	/** The user name of the login, "" for a guest. */
	public String getAccountName(Context ctx) {
		LoginCache login = getLoginCache(ctx);
		return login == null ? "" : login.getUserName();
	}
}
