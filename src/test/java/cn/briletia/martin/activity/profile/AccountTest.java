/*
 * Robolectric tests of login, registration, password change and reset, and logout. Each test
 * builds an activity, fills fields by id, clicks a button, then waits for the result through a
 * toast, an alert dialog's title or the activity finishing; ProfileHolder tells whether a session
 * exists. Effects on the server are checked afterwards by logging in with LoginTask directly, and
 * reset codes are read from the server. Each new account gets a phone number made from nanoTime,
 * so a rerun doesn't fall into the already-registered path.
 */
package cn.briletia.martin.activity.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import cn.briletia.common.location.CityManager;
import cn.briletia.martin.AppTestBase;
import cn.briletia.martin.pad.R;
import cn.briletia.martin.task.LoginTask;
import cn.briletia.martin.task.RegisterTask;
import cn.briletia.martin.util.ProfileHolder;

/** J16: login, register, password change and reset, and logout against the stand-in server. */
public class AccountTest extends AppTestBase {

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static boolean loggedIn() {
		// True while ProfileHolder holds a logged-in profile for the application.
		return ProfileHolder.getInstance().isLoggedIn(RuntimeEnvironment.getApplication());
	}

	/** Waits for the latest dialog to have the given title. */
	static AlertDialog dialog(final String title) throws Exception {
		// Only the latest alert dialog is checked, and it must be showing, so an older dialog with
		// the same title doesn't end the wait.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
				return d != null && d.isShowing() && title.equals(shadowOf(d).getTitle().toString());
			}
		});
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void loginRefusesAWrongPasswordAndAcceptsTheRightOne() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.phone, "13800138000");
		type(login, R.id.password, "654321");
		login.findViewById(R.id.login).performClick();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The wrong password is refused with a toast, and the screen stays logged out.
				return "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertFalse(loggedIn());
		// A failed login clears the password field.
		assertEquals("", ((EditText) login.findViewById(R.id.password)).getText().toString());

		type(login, R.id.password, "123456");
		login.findViewById(R.id.login).performClick();
		// The success dialog is awaited before the login state and account name are checked.
		dialog("登录成功");
		assertTrue(loggedIn());
		assertEquals("13800138000", ProfileHolder.getInstance().getAccountName(login));
		// The login screen sets RESULT_OK for its caller on success.
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
	}

	@Test
	public void registerChangePasswordAndLogout() throws Exception {
		// nanoTime modulo 10^8 is zero-padded to eight digits after a three-digit prefix: a
		// remainder of 1234 gives 13700001234, eleven digits in all.
		String phone = String.format("137%08d", System.nanoTime() % 100000000);
		RegistActivity register = Robolectric.buildActivity(RegistActivity.class).setup().get();
		// A number that the server already has an account for, so registration fails with a
		// dialog.
		type(register, R.id.phone, "13800138000");
		type(register, R.id.password, "abc123");
		register.findViewById(R.id.register).performClick();
		assertEquals("很抱歉，您的手机号已经被注册过，请您及时找回并修改您的密码。",
				shadowOf(dialog("注册失败")).getMessage().toString());
		assertFalse(loggedIn());

		type(register, R.id.phone, phone);
		type(register, R.id.password, "abc123");
		register.findViewById(R.id.register).performClick();
		dialog("注册成功");
		assertTrue(loggedIn());
		assertEquals(phone, ProfileHolder.getInstance().getAccountName(register));

		ChangePassword change = Robolectric.buildActivity(ChangePassword.class).setup().get();
		// The old password differs from the one just registered, so the change is refused with a
		// toast.
		type(change, R.id.et_old_password, "abc124");
		type(change, R.id.et_password, "xyz789");
		change.findViewById(R.id.bt_confirm).performClick();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "原密码或临时码错误".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		type(change, R.id.et_old_password, "abc123");
		change.findViewById(R.id.bt_confirm).performClick();
		// The success dialog has to be confirmed; idling the main looper then runs its handler,
		// which finishes the screen.
		dialog("修改密码成功").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(change.isFinishing());

		CityManager cities = CityManager.getInstance(change);
		cities.setSelectedCity(cities.getCityDatabase().getCity(1));
		final MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		more.findViewById(R.id.logout).performClick();
		// Logout asks for confirmation first, and the positive button carries it out.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The login entry shows again only once logout has finished.
				return more.findViewById(R.id.login).getVisibility() == View.VISIBLE;
			}
		});
		assertFalse(loggedIn());
		assertEquals(View.GONE, more.findViewById(R.id.logout).getVisibility());

		// The new password is the account's now.
		waitFor(new LoginTask(more, phone, "abc123").execute());
		// The old password is refused, which also proves the refused change attempt left the
		// password alone.
		assertFalse(loggedIn());
		waitFor(new LoginTask(more, phone, "xyz789").execute());
		assertTrue(loggedIn());
	}

	@Test
	public void forgottenPasswordIsResetWithATemporaryCode() throws Exception {
		String phone = String.format("136%08d", System.nanoTime() % 100000000);
		// Registered through the task, without the register screen.
		waitFor(new RegisterTask(RuntimeEnvironment.getApplication(), phone, "abc123").execute());
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.reset_password).performClick();
		// The reset screen is built from the intent that the login screen's reset link started.
		final ResetPassword reset = Robolectric.buildActivity(ResetPassword.class,
				shadowOf(login).getNextStartedActivity()).setup().get();

		// A number with no account is refused with the server's message, and no code is sent.
		type(reset, R.id.phone, "13900000000");
		reset.findViewById(R.id.submit).performClick();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "该手机号尚未注册".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertNull(shadowOf(reset).getNextStartedActivity());
		// No temporary code was stored for the unknown number.
		assertNull(server.getTempCode("13900000000"));

		type(reset, R.id.phone, phone);
		reset.findViewById(R.id.submit).performClick();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return reset.isFinishing();
			}
		});
		// Finishing the reset screen started the password change screen, whose intent puts it in
		// reset mode; there the old-password field takes the temporary code.
		Intent resetMode = shadowOf(reset).getNextStartedActivity();
		ChangePassword change = Robolectric.buildActivity(ChangePassword.class, resetMode).setup().get();
		// The code is read from the server, as it was issued for this number.
		String code = server.getTempCode(phone);
		type(change, R.id.et_old_password, code);
		type(change, R.id.et_password, "xyz789");
		change.findViewById(R.id.bt_confirm).performClick();
		dialog("修改密码成功");

		// The new password logs in; the old one and the used code are refused.
		for (String password : new String[] { "abc123", code, "xyz789" }) {
			LoginTask task = new LoginTask(change, phone, password);
			waitFor(task.execute());
			// The password is the assertion message, so a failure names the password that got the
			// wrong result.
			assertEquals(password, password.equals("xyz789") ? 1 : 10, task.get());
		}
	}
}
