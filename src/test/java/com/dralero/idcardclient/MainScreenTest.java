/*
 * Robolectric tests for the main screen: the city label per tab, the press-back-twice exit, the
 * banner and ad dialog, certification and payment tips, the update check and a failed request.
 * Each test prepares user or server state first, then builds MainActivity through main(), which
 * calls settle() and clears the intents started while it loads. Some tests change shared server
 * state (verCode, or stopping the server) and reset it in a finally block so later tests start
 * from the same state.
 */
package com.dralero.idcardclient;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.dralero.idcardclient.activity.WebView2Activity;
import com.dralero.idcardclient.bean.response.BannerResponse;
import com.dralero.idcardclient.config.AppConfig;
import com.google.gson.Gson;
import com.dralero.idcardclient.widget.AdDialog;
import com.dralero.idcardclient.widget.PayTipsDialog;
import com.dralero.idcardclient.widget.UnCertTipsDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import cn.bingoogolapple.bgabanner.BGABanner;
import stubserver.ApiServer;

import static com.dralero.idcardclient.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private MainActivity main() {
        server();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        // Dropping intents started during start-up means later getNextStartedActivity calls see
        // only what the test's own taps launched.
        shadowOf(a).clearNextStartedActivities();
        return a;
    }

    /**
     * Sends a full press, down then up, so the activity handles it as one back press.
     */
    private static void back(MainActivity a) {
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void cityOnFirstPageAndBackTwiceExits() {
        MainActivity a = main();
        View bottom = a.findViewById(R.id.bottomMenuView);
        TextView city = a.findViewById(R.id.city);
        assertEquals(View.VISIBLE, city.getVisibility());
        bottom.findViewById(R.id.menu3).performClick();
        assertEquals(View.GONE, city.getVisibility());
        assertEquals(a.getString(R.string.tab3_menu), ((TextView) a.findViewById(R.id.title_center)).getText().toString());
        bottom.findViewById(R.id.menu1).performClick();
        assertEquals(View.VISIBLE, city.getVisibility());

        back(a);
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        // Waiting 3100 ms lets the first press's exit window run out, so the next press counts as
        // a first press again and only the third press finishes the activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        back(a);
        assertFalse(a.isFinishing());
        back(a);
        assertTrue(a.isFinishing());
    }

    @Test
    public void closingMainBeforeRepliesArriveIsQuiet() throws Exception {
        loggedInUser("pw123456");
        // The activity is destroyed before settle() delivers any server replies; the test passes
        // only if those late replies cause no exception.
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        settle();
    }

    @Test
    public void bannerAndAdForCertifiedUser() throws Exception {
        String phone = loggedInUser("pw123456");
        // Setting isTrue to "1" on the server's record for this phone makes the user count as
        // certified, so the ad dialog is shown instead of a tips dialog.
        server().user(phone).isTrue = "1";
        MainActivity a = main();
        BGABanner banner = a.findViewById(R.id.banner);
        assertEquals(3, banner.getItemCount());
        assertEquals("身份证实名认证，三步完成", banner.getTips().get(0));
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof AdDialog && d.isShowing());
        // Tapping the picture must both dismiss the dialog and start a WebView2Activity whose page
        // contains the ad's content.
        d.findViewById(R.id.pic).performClick();
        assertFalse(d.isShowing());
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(WebView2Activity.class.getName(), next.getComponent().getClassName());
        WebView2Activity web = Robolectric.buildActivity(WebView2Activity.class, next).setup().get();
        assertEquals("详情", ((TextView) web.findViewById(R.id.title_center)).getText().toString());
        WebView view = web.findViewById(R.id.webView);
        assertTrue(shadowOf(view).getLastLoadDataWithBaseURL().data.contains("新用户福利"));
    }

    @Test
    public void urlAdOpensItsPageAndCloseOnlyDismisses() {
        MainActivity a = main();
        BannerResponse.GuanggaoBean ad = new Gson().fromJson(
                "{'home_type':'1','home_url':'http://cafe.example/zfshow/'}", BannerResponse.GuanggaoBean.class);
        AdDialog d = new AdDialog(a, R.style.CenterDialogStyle);
        d.setGuanggaoBean(ad);
        d.showDialog();
        d.findViewById(R.id.close).performClick();
        assertFalse(d.isShowing());
        // The close button only dismisses: no activity may be started.
        assertNull(shadowOf(a).getNextStartedActivity());
        d.showDialog();
        d.findViewById(R.id.pic).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        WebView2Activity web = Robolectric.buildActivity(WebView2Activity.class, next).setup().get();
        assertEquals("http://cafe.example/zfshow/", shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void uncertifiedUserGetsTipsOrPayDialog() throws Exception {
        String phone = loggedInUser("pw123456");
        main();
        assertTrue(ShadowDialog.getLatestDialog() instanceof UnCertTipsDialog);
        // Turning on isPay for the same user changes which dialog the next main screen shows:
        // PayTipsDialog instead of UnCertTipsDialog.
        server().user(phone).isPay = 1;
        main();
        assertTrue(ShadowDialog.getLatestDialog() instanceof PayTipsDialog);
    }

    @Test
    public void updateCheck() throws Exception {
        // The server's version code is raised to 2 so the app's update dialog appears; the finally
        // block puts it back to 1 so later tests see no update.
        server().setVerCode(2);
        try {
            main();
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(d.isShowing());
            assertEquals("1. 优化身份证识别\n2. 修复已知问题", shadowOf(d).getMessage().toString());
            File apk = new File(AppConfig.APK_URL, "idcard.apk");
            // The old APK is deleted first, so an existing file afterwards can only come from this
            // download; the failure message adds the latest toast to help explain a failed
            // download.
            apk.delete();
            d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            settle();
            assertTrue(apk.getPath() + " " + ShadowToast.getTextOfLatestToast(), apk.isFile());
            MainActivity b = main();
            // On a second main screen, the negative button is expected to finish the activity once
            // the main looper has run.
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(b.isFinishing());
        } finally {
            server().setVerCode(1);
        }
    }

    @Test
    public void noUpdateDialogWhenCurrentAndToastWhenUnreachable() {
        main();
        // With the server's default version, no update dialog is expected.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        ApiServer.stop();
        try {
            Robolectric.buildActivity(MainActivity.class).setup();
            settle();
            // With the server stopped, the main screen's request fails and the toast text is
            // checked.
            assertEquals("request failed", ShadowToast.getTextOfLatestToast());
        } finally {
            // server() is called again so tests that run after this one find the server as they
            // expect.
            server();
        }
    }
}
