/*
 * Runs account flows through real screens against the backend server. Each test starts
 * ShowActivity or LoginActivity, types into fields, taps, and checks the next started activity,
 * toasts, the server's store and the local login data. register gets an SMS code from the server
 * and completes registration, which leads to SelectSexActivity. onboarded then sets a sex on the
 * server and deletes the local login data. The other tests cover password login, SMS-code login,
 * password reset and three refusals.
 */
package com.evrinor.acct;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.evrinor.R;
import com.evrinor.activity.LoginActivity;
import com.evrinor.activity.MainActivity;
import com.evrinor.activity.RegisterActivity;
import com.evrinor.activity.SelectSexActivity;
import com.evrinor.activity.ShowActivity;
import com.evrinor.activity.ValidateActivity;
import com.evrinor.sqlutils.UserInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Register, log in by password or SMS code, reset the password: from the entry screen, against the backend replacement. */
public class AccountTest extends AcctTest {

    /**
     * Each test instance takes its own phone from newPhone when it is made.
     */
    private final String PHONE = newPhone();

    /** ShowActivity's register entry → LoginActivity, which opens RegisterActivity; returns the register screen. */
    private RegisterActivity registerScreen() throws Exception {
        ShowActivity show = start(ShowActivity.class);
        click(show, R.id.tv_register);
        LoginActivity login = start(next(show, LoginActivity.class));
        return start(next(login, RegisterActivity.class));
    }

    /** Asks for a code on the register / reset screen and waits for the server to send it. */
    private String askCode(RegisterActivity screen, String phone) throws Exception {
        type(screen, R.id.register_ed_phone, phone);
        click(screen, R.id.register_ed_code_btn);
        // The code is read from the server, as a user would read the SMS; waitFor fails after ten
        // seconds if none is sent.
        waitFor(() -> server.smsCode(phone) != null);
        return server.smsCode(phone);
    }

    private void fill(RegisterActivity screen, String code, String password) {
        type(screen, R.id.register_ed_code, code);
        type(screen, R.id.register_ed_pass, password);
        type(screen, R.id.register_ed_pass2, password);
    }

    private void register(String phone, String password) throws Exception {
        RegisterActivity screen = registerScreen();
        fill(screen, askCode(screen, phone), password);
        click(screen, R.id.register_btn);
        Intent onboarding = next(screen, SelectSexActivity.class);   // a new user has no sex yet
        // The onboarding screen must receive the new user's loginId as the user_info target id.
        assertEquals(server.store.byPhone(phone).loginId, ((UserInfo) onboarding.getSerializableExtra("user_info")).getTargetId());
    }

    /** Registers, then chooses the sex (as SelectSexActivity does), logged out again. */
    private void onboarded(String phone, String password) throws Exception {
        register(phone, password);
        // The local login data is deleted after the sex is set, so each test logs in through the
        // screens itself.
        server.store.update(server.store.byPhone(phone), java.util.Collections.singletonMap("sex", "man"));
        local().deleteData();
    }

    private LoginActivity loginScreen() throws Exception {
        ShowActivity show = start(ShowActivity.class);
        click(show, R.id.tv_login);
        Intent intent = next(show, LoginActivity.class);
        // Opening login from ShowActivity passes LOGIN_SWITCH_TYPE as switchType and finishes
        // ShowActivity.
        assertEquals(ShowActivity.LOGIN_SWITCH_TYPE, intent.getIntExtra("switchType", 0));
        assertTrue(show.isFinishing());
        return start(intent);
    }

    private void enter(LoginActivity login, String phone, String password) {
        type(login, R.id.et_phone, phone);
        type(login, R.id.et_pwd, password);
        click(login, R.id.btn_commit);
    }

    /** The "can't log in" popup's item. */
    private void cannotLogIn(LoginActivity login, int item) {
        click(login, R.id.btn_can_not_login);
        // The latest PopupWindow is the one the button just opened; tapping an item must close it.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        click(pop.getContentView().findViewById(item));
        assertFalse(pop.isShowing());
    }

    @Test
    public void registerWithPhoneCodeAndPasswordLogsTheNewUserIn() throws Exception {
        register(PHONE, "secret1");
        String loginId = server.store.byPhone(PHONE).loginId;
        // Registration logs the user in at once: loginId holds the phone and token holds the
        // server's token.
        assertEquals(PHONE, local().getData("loginId"));
        assertEquals(server.token(loginId), local().getData("token"));
        toast("注册成功");
    }

    @Test
    public void logInWithThePasswordChosenAtRegistration() throws Exception {
        onboarded(PHONE, "secret1");

        LoginActivity login = loginScreen();
        enter(login, PHONE, "secret1");
        next(login, MainActivity.class);
        assertEquals(PHONE, local().getData("loginId"));
        assertEquals(server.token(PHONE), local().getData("token"));
        assertTrue(login.isFinishing());
    }

    @Test
    public void logInWithAnSmsCode() throws Exception {
        onboarded(PHONE, "secret1");

        LoginActivity login = loginScreen();
        cannotLogIn(login, R.id.pop_login_code);
        ValidateActivity validate = start(next(login, ValidateActivity.class));
        // The registration code is kept, so the wait below ends only when a new code is sent.
        String before = server.smsCode(PHONE);
        type(validate, R.id.validate_phone, PHONE);
        click(validate, R.id.validate_code_btn);
        waitFor(() -> server.smsCode(PHONE) != null && !server.smsCode(PHONE).equals(before));
        type(validate, R.id.validate_code, server.smsCode(PHONE));
        click(validate, R.id.validate_login_btn);
        next(validate, MainActivity.class);
        assertEquals(server.token(PHONE), local().getData("token"));
    }

    @Test
    public void resetThePasswordThenLogInWithTheNewOne() throws Exception {
        onboarded(PHONE, "secret1");

        LoginActivity login = loginScreen();
        cannotLogIn(login, R.id.pop_login_retrieve);
        Intent intent = next(login, RegisterActivity.class);
        assertEquals("找回密码", intent.getStringExtra("tag"));
        RegisterActivity reset = start(intent);
        assertEquals("找回密码", text(reset, R.id.title_txt));
        assertEquals(View.GONE, reset.findViewById(R.id.register_hint).getVisibility());
        // The registration code is kept, so the wait below ends only when a different code
        // arrives.
        String old = server.smsCode(PHONE);
        type(reset, R.id.register_ed_phone, PHONE);
        click(reset, R.id.register_ed_code_btn);
        waitFor(() -> !server.smsCode(PHONE).equals(old));
        fill(reset, server.smsCode(PHONE), "secret2");
        click(reset, R.id.register_btn);
        waitFor(reset::isFinishing);
        toast("修改成功，请重新登录");

        // Back on the login screen, which is still open, the old password is refused and the new
        // one logs in.
        enter(login, PHONE, "secret1");
        toast("用户名或密码错误");
        enter(login, PHONE, "secret2");
        next(login, MainActivity.class);
    }

    @Test
    public void aWrongSmsCodeIsRefused() throws Exception {
        RegisterActivity screen = registerScreen();
        String code = askCode(screen, PHONE);
        // Picks a code other than the one sent: 000000, or 111111 if 000000 was the code sent.
        fill(screen, code.equals("000000") ? "111111" : "000000", "secret1");
        click(screen, R.id.register_btn);
        toast("验证码错误");
        // A refused code creates no account, and the register screen stays open.
        assertEquals(null, server.store.byPhone(PHONE));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aPhoneThatIsRegisteredIsRefused() throws Exception {
        // The phone is registered on the server directly, so asking for a code is refused, no SMS
        // is sent and the code button stays clickable.
        server.register(PHONE, "x");
        RegisterActivity screen = registerScreen();
        type(screen, R.id.register_ed_phone, PHONE);
        click(screen, R.id.register_ed_code_btn);
        toast("该手机号已注册");
        assertEquals(null, server.smsCode(PHONE));
        assertTrue(screen.findViewById(R.id.register_ed_code_btn).isClickable());
    }

    @Test
    public void aWrongPasswordIsRefused() throws Exception {
        onboarded(PHONE, "secret1");
        LoginActivity login = loginScreen();
        enter(login, PHONE, "secret9");
        toast("用户名或密码错误");
        // A refused login leaves the stored token empty and the login screen open.
        assertEquals("", local().getData("token"));
        assertFalse(login.isFinishing());
    }
}
