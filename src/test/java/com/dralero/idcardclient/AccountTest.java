/*
 * Runs the account screens under Robolectric: login, registration with a code, password reset and
 * change, phone change, logout, session expiry, the city shown from a location fix, and the
 * permission and GPS prompts. Before each test, device() calls TestSupport.server(), grants PERMS,
 * enables GPS with a fresh last-known fix and sets the city that the CityGeocoder shadow reports.
 * The helpers click and open call settle, so threads named AMapLocationClient and
 * TestSupport.settle have run before the assertions. Results are checked through toasts, view
 * texts, the next started activity and the uid and token in SharedPreferencesUtils.
 */
package com.dralero.idcardclient;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dralero.idcardclient.activity.EidLoginActivity;
import com.dralero.idcardclient.activity.ForgetPwdActivity;
import com.dralero.idcardclient.activity.IDCardActivity;
import com.dralero.idcardclient.activity.LoginActivity;
import com.dralero.idcardclient.activity.UpdatePhoneActivity;
import com.dralero.idcardclient.activity.UpdatePwdActivity;
import com.dralero.idcardclient.fragment.Tab1Fragment;
import com.dralero.idcardclient.fragment.Tab3Fragment;
import com.sincerly.common_util_lib.SharedPreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AccountTest.CityGeocoder.class)
public class AccountTest {

    /**
     * Granted in device() and denied all at once in refusedPermissionTellsUser;
     * registerWaitsForFixThenGoesOn denies only CAMERA.
     */
    static final String[] PERMS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA};

    final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void device() {
        // The same server() object is used later by the tests to look up users and issued codes;
        // here it is called before any activity starts.
        TestSupport.server();
        shadowOf(app).grantPermissions(PERMS);
        // a GPS fix, and the Geocoder's city for it
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // An enabled GPS provider with a last-known fix lets the location path find a provider;
        // noProviderPromptsForGpsSettings turns it off again.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(30.25);
        location.setLongitude(120.15);
        location.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        // Static, so every Geocoder instance the app creates answers this city.
        CityGeocoder.city = "杭州市";
    }

    /** Geocoder as the device has it: Robolectric's keeps its answer per instance, out of the tests' reach. */
    @Implements(Geocoder.class)
    public static class CityGeocoder {
        static String city;

        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            Address address = new Address(Locale.CHINA);
            address.setLocality(city);
            return Collections.singletonList(address);
        }
    }

    /** Waits for the location stand-in's Geocoder lookups, then settles the requests. */
    static void settle() {
        // Each thread named AMapLocationClient is joined for at most 5 s; an interrupt becomes an
        // unchecked exception, so callers need no throws clause.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().startsWith("AMapLocationClient")) {
                try {
                    t.join(5000);
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        TestSupport.settle();
    }

    /**
     * Sets the text directly, without key events.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * settle runs after the click, so the toast, the prefs and any started activity are in place
     * when this returns.
     */
    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        settle();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * getNextStartedActivity takes the intent off the queue, so each call returns the next one, or
     * null when none is left.
     */
    static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    static String started(Activity a) {
        return next(a).getComponent().getClassName();
    }

    /**
     * Every call builds a new LoginActivity.
     */
    LoginActivity login() {
        return open(LoginActivity.class);
    }

    @Test
    public void loginStoresSessionAndOpensMain() throws Exception {
        String phone = TestSupport.loggedInUser("pw123456");
        // Uid and token are cleared, so the login must create them anew; the account field is
        // still expected to show the phone.
        SharedPreferencesUtils.saveUid(app, "");
        SharedPreferencesUtils.saveTK(app, "");
        LoginActivity a = login();
        assertEquals(phone, text(a, R.id.account));
        type(a, R.id.pwd, "pw123456");
        click(a, R.id.btn);
        assertEquals("登录成功", toast());
        assertEquals(TestSupport.server().user(phone).uid, SharedPreferencesUtils.getUid(app));
        assertTrue(SharedPreferencesUtils.getTK(app).length() > 0);
        assertEquals(MainActivity.class.getName(), started(a));
        // Login finishes itself after starting the main activity.
        assertTrue(a.isFinishing());
    }

    @Test
    public void loginErrorsReenableButton() throws Exception {
        String phone = TestSupport.loggedInUser("right1");
        LoginActivity a = login();
        // The empty account is refused with a toast, and the button must be enabled again after
        // each refusal.
        type(a, R.id.account, "");
        click(a, R.id.btn);
        assertEquals("请输入账号", toast());
        assertTrue(a.findViewById(R.id.btn).isEnabled());
        type(a, R.id.account, phone);
        type(a, R.id.pwd, "wrong1");
        click(a, R.id.btn);
        assertEquals("密码错误", toast());
        assertTrue(a.findViewById(R.id.btn).isEnabled());
        // Neither failure starts an activity.
        assertNull(next(a));
    }

    /** Opens the register tab and fills phone, code and both passwords. */
    static void fillRegister(Activity a, String phone, String code, String pwd, String confirm) {
        click(a, R.id.regTips);
        type(a, R.id.phone, phone);
        type(a, R.id.code, code);
        type(a, R.id.regPwd, pwd);
        type(a, R.id.regConfirmPwd, confirm);
    }

    @Test
    public void registerWithCodeThenLoggedIn() {
        String phone = TestSupport.newPhone();
        LoginActivity a = login();
        assertEquals("杭州市", text(a, R.id.city));
        click(a, R.id.regTips);
        assertEquals(View.VISIBLE, a.findViewById(R.id.getCode).getVisibility());
        type(a, R.id.phone, phone);
        click(a, R.id.getCode);
        // The code button turns into a 60 s countdown label.
        assertEquals("60s后可重新获取", text(a, R.id.getCode));
        assertEquals("验证码已发送", toast());
        // The code is read back from the server's record for this phone.
        String code = TestSupport.server().lastCode(phone);
        fillRegister(a, phone, code, "reg777", "reg777");
        click(a, R.id.btn);
        assertEquals("登录成功", toast());
        assertEquals(TestSupport.server().user(phone).uid, SharedPreferencesUtils.getUid(app));
        assertEquals(phone, SharedPreferencesUtils.getUsername(app));
        assertEquals(MainActivity.class.getName(), started(a));
        // Advancing the main looper by 61 s runs the countdown out, so the label returns to its
        // retry text.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(61));
        assertEquals("重新获取", text(a, R.id.getCode));
    }

    @Test
    public void registerRejectsMismatchAndWrongCode() {
        String phone = TestSupport.newPhone();
        LoginActivity a = login();
        // Mismatched passwords are refused before the code is checked.
        fillRegister(a, phone, "123", "abc111", "abc222");
        click(a, R.id.btn);
        assertEquals("两次密码不一致密码", toast());
        assertTrue(a.findViewById(R.id.btn).isEnabled());
        type(a, R.id.regConfirmPwd, "abc111");
        click(a, R.id.getCode);
        // Picks a code that surely differs from the one issued: if the last code is 000000 the
        // test types 111111, otherwise 000000.
        type(a, R.id.code, TestSupport.server().lastCode(phone).equals("000000") ? "111111" : "000000");
        click(a, R.id.btn);
        assertEquals("验证码错误", toast());
        assertTrue(a.findViewById(R.id.btn).isEnabled());
        // No user is created for the phone after the refusals.
        assertNull(TestSupport.server().user(phone));
    }

    @Test
    public void registerWaitsForFixThenGoesOn() {
        // With CAMERA denied, the activity asks for it on start and the city stays empty; the test
        // sends the register request before the grant.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        String phone = TestSupport.newPhone();
        LoginActivity a = login();
        assertEquals(Manifest.permission.CAMERA, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals("", text(a, R.id.city));
        fillRegister(a, phone, "", "pw5555", "pw5555");
        click(a, R.id.getCode);
        type(a, R.id.code, TestSupport.server().lastCode(phone));
        click(a, R.id.btn);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // Delivers the grant as the activity's permission callback, with the same request code
        // that refusedPermissionTellsUser uses. Only then are the city and the new account
        // expected.
        a.onRequestPermissionsResult(111, new String[]{Manifest.permission.CAMERA},
                new int[]{android.content.pm.PackageManager.PERMISSION_GRANTED});
        settle();
        assertEquals("杭州市", text(a, R.id.city));
        assertEquals(TestSupport.server().user(phone).uid, SharedPreferencesUtils.getUid(app));
        assertEquals(MainActivity.class.getName(), started(a));
    }

    @Test
    public void mainShowsCityAndLogsInAgainAfterFix() throws Exception {
        String phone = TestSupport.loggedInUser("again1");
        // The token stored by loggedInUser is expected to be replaced once the main screen gets
        // its fix. The new token is checked by posting it to GET_USER_INFO and expecting code 0.
        String oldToken = SharedPreferencesUtils.getTK(app);
        MainActivity main = main();
        assertEquals("杭州市", text(main, R.id.city));
        String token = SharedPreferencesUtils.getTK(app);
        assertTrue(!token.isEmpty() && !token.equals(oldToken));
        assertEquals("0", TestSupport.post(com.dralero.idcardclient.config.AppConfig.GET_USER_INFO, token)
                .get("code").getAsString());
        assertEquals(TestSupport.server().user(phone).uid, SharedPreferencesUtils.getUid(app));
    }

    @Test
    public void noProviderPromptsForGpsSettings() {
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // With both providers off, the login expects a toast and a dialog whose positive button
        // opens the location settings.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        LoginActivity a = login();
        assertEquals("请在设置中开启GPS！", toast());
        android.app.AlertDialog dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("请在设置中打开定位服务开关!", shadowOf(dialog).getMessage().toString());
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        Intent settings = next(a);
        assertEquals(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Returning from settings, even with RESULT_CANCELED, is expected to start a new lookup
        // now that GPS is back on.
        shadowOf(a).receiveResult(settings, Activity.RESULT_CANCELED, null);
        settle();
        assertEquals("杭州市", text(a, R.id.city));
        click(a, R.id.regTips);
        // Tapping the city field on the register tab keeps the city shown.
        click(a, R.id.city);
        assertEquals("杭州市", text(a, R.id.city));
    }

    @Test
    public void refusedPermissionTellsUser() {
        // Every permission is denied, and the result reports each requested one as denied, so the
        // city stays empty.
        shadowOf(app).denyPermissions(PERMS);
        LoginActivity a = login();
        String[] asked = shadowOf(a).getLastRequestedPermission().requestedPermissions;
        int[] refused = new int[asked.length];
        java.util.Arrays.fill(refused, android.content.pm.PackageManager.PERMISSION_DENIED);
        a.onRequestPermissionsResult(111, asked, refused);
        settle();
        assertEquals("授权失败,部分功能将不可用", toast());
        assertEquals("", text(a, R.id.city));
    }

    /** Logs in through LoginActivity and returns the toast. */
    String loginAs(String phone, String password) {
        LoginActivity a = login();
        type(a, R.id.account, phone);
        type(a, R.id.pwd, password);
        click(a, R.id.btn);
        return toast();
    }

    static <T> T fragment(MainActivity main, Class<T> type) {
        // Returns the first fragment of the given type; throws an AssertionError naming the type
        // if there is none.
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type.getName());
    }

    MainActivity main() {
        return open(MainActivity.class);
    }

    static <T extends Activity> T open(Class<T> type) {
        // setup() takes the activity through create, start and resume and makes it visible; settle
        // then lets its first requests finish.
        T a = Robolectric.buildActivity(type).setup().get();
        settle();
        return a;
    }

    @Test
    public void forgotPasswordResetsWithCode() throws Exception {
        String phone = TestSupport.loggedInUser("old111");
        LoginActivity login = login();
        // Robolectric only records the intent, so the next screen is built by hand with open.
        click(login, R.id.forgetPwd);
        assertEquals(ForgetPwdActivity.class.getName(), started(login));
        ForgetPwdActivity a = open(ForgetPwdActivity.class);
        type(a, R.id.phone, phone);
        click(a, R.id.getCode);
        assertEquals("60s后可重新获取", text(a, R.id.getCode));
        type(a, R.id.code, TestSupport.server().lastCode(phone));
        type(a, R.id.pwd, "new222");
        type(a, R.id.confirmPwd, "new333");
        click(a, R.id.btn);
        assertEquals("两次密码不一致密码", toast());
        type(a, R.id.confirmPwd, "new222");
        click(a, R.id.btn);
        assertEquals("密码已重置，请登录", toast());
        assertTrue(a.isFinishing());
        // After the reset the old password is refused and the new one works.
        assertEquals("密码错误", loginAs(phone, "old111"));
        assertEquals("登录成功", loginAs(phone, "new222"));
    }

    @Test
    public void changePasswordFromTab3EndsAtLogin() throws Exception {
        String phone = TestSupport.loggedInUser("first1");
        MainActivity main = main();
        // In Tab3Fragment, menu2Layout leads to the password change, and menu3Layout to the phone
        // change.
        fragment(main, Tab3Fragment.class).getView().findViewById(R.id.menu2Layout).performClick();
        assertEquals(UpdatePwdActivity.class.getName(), started(main));
        UpdatePwdActivity a = open(UpdatePwdActivity.class);
        // With empty fields, the old password is checked first.
        click(a, R.id.btn);
        assertEquals("请输入原密码", toast());
        type(a, R.id.oldPwd, "bad000");
        type(a, R.id.pwd, "second2");
        type(a, R.id.confirmPwd, "second2");
        click(a, R.id.btn);
        assertEquals("原密码错误", toast());
        type(a, R.id.oldPwd, "first1");
        click(a, R.id.btn);
        // A successful change clears uid and token, opens login and finishes both activities.
        assertEquals(LoginActivity.class.getName(), started(a));
        assertEquals("", SharedPreferencesUtils.getUid(app));
        assertEquals("", SharedPreferencesUtils.getTK(app));
        assertTrue(a.isFinishing() && main.isFinishing());
        assertEquals("登录成功", loginAs(phone, "second2"));
    }

    @Test
    public void changePhoneFromTab3EndsAtLogin() throws Exception {
        String phone = TestSupport.loggedInUser("keep11");
        String newPhone = TestSupport.newPhone();
        MainActivity main = main();
        fragment(main, Tab3Fragment.class).getView().findViewById(R.id.menu3Layout).performClick();
        assertEquals(UpdatePhoneActivity.class.getName(), started(main));
        UpdatePhoneActivity a = open(UpdatePhoneActivity.class);
        click(a, R.id.getCode);
        assertEquals("请输入手机号！", toast());
        click(a, R.id.btn);
        assertEquals("请输入新手机号", toast());
        // The new phone goes into the field with id oldPwd.
        type(a, R.id.oldPwd, newPhone);
        click(a, R.id.btn);
        assertEquals("请输入验证码", toast());
        click(a, R.id.getCode);
        assertEquals("60s后可重新获取", text(a, R.id.getCode));
        type(a, R.id.code, TestSupport.server().lastCode(newPhone));
        click(a, R.id.btn);
        assertEquals(LoginActivity.class.getName(), started(a));
        assertEquals("", SharedPreferencesUtils.getUid(app));
        assertEquals("", SharedPreferencesUtils.getTK(app));
        // After the change, the old phone is no longer an account, and the password works with the
        // new phone.
        assertEquals("账号不存在", loginAs(phone, "keep11"));
        assertEquals("登录成功", loginAs(newPhone, "keep11"));
    }

    @Test
    public void expiredSessionGoesToLogin() throws Exception {
        TestSupport.loggedInUser("exp111");
        // An unknown token and an empty saved password leave no way to renew the session, so both
        // screens show the expiry toast and go to login.
        SharedPreferencesUtils.saveTK(app, "gone");
        SharedPreferencesUtils.saveUserpwd(app, "");
        MainActivity main = main();
        assertEquals("当前会话已过期！请重新登陆！", toast());
        assertEquals(LoginActivity.class.getName(), started(main));
        IDCardActivity card = open(IDCardActivity.class);
        assertEquals("当前会话已过期！请重新登陆！", toast());
        assertEquals(LoginActivity.class.getName(), started(card));
        assertTrue(card.isFinishing());
    }

    @Test
    public void logoutFromTab3() throws Exception {
        TestSupport.loggedInUser("bye111");
        MainActivity main = main();
        View exit = fragment(main, Tab3Fragment.class).getView().findViewById(R.id.exit);
        assertEquals(View.VISIBLE, exit.getVisibility());
        exit.performClick();
        settle();
        assertEquals("退出成功！", toast());
        assertEquals("", SharedPreferencesUtils.getUid(app));
        // Logout clears the uid and the saved password.
        assertEquals("", SharedPreferencesUtils.getUserpwd(app));
        assertEquals(LoginActivity.class.getName(), started(main));
        assertTrue(main.isFinishing());
    }

    @Test
    public void notLoggedInHidesExitAndAsksToLogIn() {
        // No loggedInUser call here, so nobody is logged in.
        MainActivity main = main();
        assertEquals(View.GONE, fragment(main, Tab3Fragment.class).getView().findViewById(R.id.exit).getVisibility());
        View tab1 = fragment(main, Tab1Fragment.class).getView();
        // Each menu in the loop must toast and open login; started consumes each intent, so the
        // second check sees its own.
        for (int id : new int[]{R.id.menu1, R.id.menu2}) {
            tab1.findViewById(id).performClick();
            settle();
            assertEquals("请登陆！", toast());
            assertEquals(LoginActivity.class.getName(), started(main));
        }
    }

    @Test
    public void eidEntryOpensNotice() {
        LoginActivity login = login();
        click(login, R.id.eidLayout);
        assertEquals(EidLoginActivity.class.getName(), started(login));
        EidLoginActivity a = open(EidLoginActivity.class);
        // The eID screen only shows a notice; its back control finishes it.
        assertEquals("当前版本暂不支持eID登录，请使用账号密码登录", text(a, R.id.tips));
        click(a, R.id.backLayout);
        assertTrue(a.isFinishing());
    }
}
