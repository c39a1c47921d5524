/*
 * Robolectric tests of every payment path: the certification fee dialogs, the web recharge page
 * and its JavaScript bridge, native recharge, pay by code, and the result dialog. No payment SDK
 * can start under test, so each start ends in a failure toast, and the tests check the order the
 * server stub recorded (channel, item, phone). Success and cancel are driven only by alipayAnswers
 * and wechatAnswers, which inject results the way the SDKs would. The helpers click a view, then
 * settle() so any requests it starts finish before the assertions.
 */
package com.dralero.idcardclient;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.dralero.common_wx.WxPayResult;
import com.dralero.idcardclient.activity.ChongZhiActivity;
import com.dralero.idcardclient.activity.CodePayActivity;
import com.dralero.idcardclient.activity.LoginActivity;
import com.dralero.idcardclient.activity.RechargeActivity;
import com.dralero.idcardclient.config.AppConfig;
import com.dralero.idcardclient.config.WebJavaInterface;
import com.dralero.idcardclient.event.NeedPayMessage;
import com.dralero.idcardclient.fragment.Tab1Fragment;
import com.dralero.idcardclient.fragment.Tab3Fragment;
import com.dralero.idcardclient.widget.PayCertDialog;
import com.dralero.idcardclient.widget.PayResultDialog;
import com.dralero.idcardclient.widget.PayTipsDialog;
import com.sincerly.common_util_lib.SharedPreferencesUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

import stubserver.ApiServer;

import static com.dralero.idcardclient.TestSupport.loggedInUser;
import static com.dralero.idcardclient.TestSupport.server;
import static com.dralero.idcardclient.TestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The payment jobs: certification fee, recharge page, native recharge, pay by code. Nothing pays unless a test says so. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

    /**
     * Toast expected whenever the "ccb" channel is chosen. It is shared by the web bridge and
     * native recharge tests.
     */
    private static final String CCB_FAILED = "建行支付在此环境中不可用，请选择其他支付方式";

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Clicks a view of the latest dialog and lets the requests settle; returns that dialog. */
    private static Dialog click(int id) {
        // Uses whichever dialog was shown last; with no dialog shown this throws. The dialog is
        // returned so the caller can check isShowing() after the click.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(id).performClick();
        settle();
        return dialog;
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        settle();
    }

    /**
     * Takes the last element as the newest order; with no orders, get(-1) throws.
     */
    private static ApiServer.Order lastOrder() {
        List<ApiServer.Order> orders = server().orders();
        return orders.get(orders.size() - 1);
    }

    /** What only a test may do: hand the activity's Alipay handler a result, as the SDK would. */
    private static void alipayAnswers(Activity activity, String status) {
        // Reads the private field "mHandler" by reflection and posts message 1 whose object is a
        // map holding "resultStatus". idleFor(1 s) runs that message and anything it posts within
        // the second.
        Handler handler = ReflectionHelpers.getField(activity, "mHandler");
        handler.obtainMessage(1, Collections.singletonMap("resultStatus", status)).sendToTarget();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The same for WeChat's result (0 paid, -2 cancelled). */
    private static void wechatAnswers(int errCode) {
        // Calls the singleton's onResp directly, so whichever screen last started a WeChat payment
        // receives the result.
        WxPayResult.getInstance().onResp(errCode);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Clicks a view of one tab (ids like menu1 recur in the other tabs and the bottom menu). */
    private static void clickTab(MainActivity main, Class<?> tab, int id) {
        // Clicks the view in every fragment of the given class. A matching fragment with no view
        // would throw at getView().
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) {
                f.getView().findViewById(id).performClick();
                settle();
            }
        }
    }

    @Test
    public void certificationFeeGoesToWeChatAndAlipayAndOnlyATestPays() throws Exception {
        String phone = loggedInUser("pw123456");
        // isPay 1 is the state in which the app asks for the certification fee (PayTipsDialog),
        // not the certify prompt.
        server().user(phone).isPay = 1;
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        settle();
        // Baseline count, so later checks can tell whether a click created an order.
        int orders = server().orders().size();
        // After the face submission: the fee is asked for when the main screen is back.
        Dialog before = ShadowDialog.getLatestDialog();
        EventBus.getDefault().post(new NeedPayMessage());
        controller.pause().resume();
        settle();
        assertNotSame(before, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog() instanceof PayTipsDialog);

        clickTab(main, Tab1Fragment.class, R.id.menu1);
        assertTrue(ShadowDialog.getLatestDialog() instanceof PayTipsDialog);
        // "pay" closes the tips dialog and opens PayCertDialog. Closing that one must leave the
        // order count unchanged.
        assertFalse(click(R.id.pay).isShowing());
        assertTrue(ShadowDialog.getLatestDialog() instanceof PayCertDialog);
        click(R.id.close);
        assertEquals(orders, server().orders().size());

        clickTab(main, Tab1Fragment.class, R.id.menu1);
        click(R.id.pay);
        // Choosing WeChat closes the dialog and records a "wx" order for the fee; the SDK start
        // then fails with "支付出错！".
        assertFalse(click(R.id.wx).isShowing());
        assertEquals("wx", lastOrder().channel);
        assertEquals("实名认证服务费", lastOrder().item);
        assertEquals("支付出错！", toast());

        // For an uncertified user the tab's code entry shows the toast and reopens the fee dialog,
        // a second route to Alipay.
        clickTab(main, Tab3Fragment.class, R.id.myCode);
        assertEquals("请认证!", toast());
        click(R.id.pay);
        click(R.id.alipay);
        assertEquals("alipay", lastOrder().channel);
        assertEquals(phone, lastOrder().phone);
        assertEquals("支付宝支付失败！", toast());
        // The stub's cleartext collection must stay empty; if it is not, its contents become the
        // failure message.
        assertTrue(server().cleartext.toString(), server().cleartext.isEmpty());

        // Alipay result status 6001 means the user cancelled and 9000 means paid. For WeChat, -2
        // means cancelled and 0 means paid.
        alipayAnswers(main, "6001");
        assertEquals("支付宝支付取消！", toast());
        alipayAnswers(main, "9000");
        assertEquals("支付宝支付成功！", toast());
        wechatAnswers(-2);
        assertEquals("支付取消！", toast());
        wechatAnswers(0);
        assertEquals("支付成功！", toast());

        // Once certified, the same event and resume give a toast instead of the fee dialog.
        server().user(phone).isTrue = "1";
        EventBus.getDefault().post(new NeedPayMessage());
        controller.pause().resume();
        settle();
        assertEquals("您已实名认证过！", toast());
    }

    @Test
    public void rechargePageReachesEveryChannelThroughTheBridge() throws Exception {
        loggedInUser("pw123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        clickTab(main, Tab1Fragment.class, R.id.menu3);
        // The intent that was started is reused to build ChongZhiActivity, so the page gets
        // whatever extras MainActivity set.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(ChongZhiActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<ChongZhiActivity> controller = Robolectric.buildActivity(ChongZhiActivity.class, started).setup();
        ChongZhiActivity page = controller.get();
        TextView title = page.findViewById(R.id.title_center);
        WebView webView = page.findViewById(R.id.webView);
        ShadowWebView web = shadowOf(webView);
        assertEquals("会员充值", title.getText().toString());
        assertEquals(AppConfig.NET_URL + "/zfshow/#/", web.getLastLoadedUrl());

        // The page's part: the bridge "aa" as its buttons call it.
        WebJavaInterface aa = (WebJavaInterface) web.getJavascriptInterface("aa");
        android.content.Context app = RuntimeEnvironment.getApplication();
        assertEquals(SharedPreferencesUtils.getUid(app), aa.getUserId());
        assertEquals(SharedPreferencesUtils.getTK(app), aa.getUserToken());

        // Traced from the orders: the first argument picks the plan (0 年卡会员, 1 月卡会员) and the
        // second the channel (0 alipay, 1 wx, 2 ccb, 3 pay by code).
        aa.pay("0", "0");
        settle();
        assertEquals("alipay", lastOrder().channel);
        assertEquals("年卡会员", lastOrder().item);
        assertEquals("支付宝支付失败！", toast());
        aa.pay("1", "1");
        settle();
        assertEquals("wx", lastOrder().channel);
        assertEquals("月卡会员", lastOrder().item);
        assertEquals("支付出错！", toast());
        aa.pay("1", "2");
        settle();
        assertEquals("ccb", lastOrder().channel);
        assertEquals(CCB_FAILED, toast());

        // Pay by code: the page stays on a refusal or a cancel, and closes on a paid code (set by the test).
        aa.pay("0", "3");
        settle();
        // Pay by code starts CodePayActivity for a result. A cancelled result must leave the
        // recharge page open.
        ShadowActivity.IntentForResult forResult = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(CodePayActivity.class.getName(), forResult.intent.getComponent().getClassName());
        shadowOf(page).receiveResult(forResult.intent, Activity.RESULT_CANCELED, null);
        assertFalse(page.isFinishing());
        // nanoTime keeps the code distinct from any other code the stub holds; adding it to
        // payCodes is what makes it pay.
        String code = "PAID-" + System.nanoTime();
        server().payCodes.add(code);
        CodePayActivity codePay = Robolectric.buildActivity(CodePayActivity.class, forResult.intent).setup().get();
        ((EditText) codePay.findViewById(R.id.code)).setText(code);
        click(codePay, R.id.btn);
        assertEquals("支付成功", toast());
        assertTrue(codePay.isFinishing());
        // Robolectric does not deliver results between separately built activities, so
        // CodePayActivity's code and intent are handed back by hand. A paid result closes the
        // page.
        shadowOf(page).receiveResult(forResult.intent, shadowOf(codePay).getResultCode(), shadowOf(codePay).getResultIntent());
        assertTrue(page.isFinishing());
    }

    @Test
    public void rechargePageTitlesBackAndTheBridgeAfterClose() throws Exception {
        loggedInUser("pw123456");
        ActivityController<ChongZhiActivity> controller = Robolectric.buildActivity(ChongZhiActivity.class).setup();
        ChongZhiActivity page = controller.get();
        TextView title = page.findViewById(R.id.title_center);
        WebView webView = page.findViewById(R.id.webView);
        ShadowWebView web = shadowOf(webView);
        // The part after "/zfshow/#/" picks the title; an empty route goes back to "会员充值".
        String[][] routes = {{"annual", "活动详情"}, {"familiar", "常见问题"}, {"consent", "服务通服务协议"}, {"", "会员充值"}};
        for (String[] route : routes) {
            web.getWebViewClient().onPageFinished(webView, AppConfig.NET_URL + "/zfshow/#/" + route[0]);
            assertEquals(route[1], title.getText().toString());
        }

        // With two history entries, the back layout calls goBack on the web view once and keeps
        // the page open. The hardware back press that follows closes it.
        web.pushEntryToHistory(AppConfig.NET_URL + "/zfshow/#/");
        web.pushEntryToHistory(AppConfig.NET_URL + "/zfshow/#/annual");
        click(page, R.id.backLayout);
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(page.isFinishing());
        page.onBackPressed();
        assertTrue(page.isFinishing());

        // The bridge is fetched before destroy. Calls made after it must start no activity and
        // create no order.
        WebJavaInterface aa = (WebJavaInterface) web.getJavascriptInterface("aa");
        controller.destroy();
        int orders = server().orders().size();
        aa.pay("0", "3");
        aa.pay("0", "0");
        settle();
        assertNull(shadowOf(page).getNextStartedActivity());
        assertEquals(orders, server().orders().size());
    }

    @Test
    public void nativeRechargeShowsThePlanAndStartsTheChosenChannel() throws Exception {
        loggedInUser("pw123456");
        // The plan shown comes from the server stub once settle() has let the request finish.
        RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        settle();
        assertEquals("年卡会员", ((TextView) recharge.findViewById(R.id.name)).getText().toString());
        assertEquals("365天", ((TextView) recharge.findViewById(R.id.time)).getText().toString());
        assertEquals("￥98.00", ((TextView) recharge.findViewById(R.id.money)).getText().toString());
        TextView label = recharge.findViewById(R.id.payType);

        // payTypeLayout opens the chooser dialog. Each option sets the label, and that label is
        // the channel "btn" pays with.
        click(recharge, R.id.payTypeLayout);
        click(R.id.wx);
        assertEquals("微信支付", label.getText().toString());
        click(recharge, R.id.btn);
        assertEquals("wx", lastOrder().channel);
        assertEquals("支付出错！", toast());

        click(recharge, R.id.payTypeLayout);
        click(R.id.alipay);
        assertEquals("支付宝支付", label.getText().toString());
        // Closing the chooser without a pick keeps the previous choice (Alipay).
        click(recharge, R.id.payTypeLayout);
        click(R.id.close);
        assertEquals("支付宝支付", label.getText().toString());
        click(recharge, R.id.btn);
        assertEquals("alipay", lastOrder().channel);
        assertEquals("支付宝支付失败！", toast());
        // An Alipay success only shows a toast and keeps the page open, unlike the WeChat success
        // below.
        alipayAnswers(recharge, "9000");
        assertEquals("支付宝支付成功！", toast());
        assertFalse(recharge.isFinishing());

        click(recharge, R.id.payTypeLayout);
        click(R.id.jianshe);
        assertEquals("建设银行龙支付", label.getText().toString());
        click(recharge, R.id.btn);
        assertEquals("ccb", lastOrder().channel);
        // The CCB path writes its request to debugView; the text must start with "返回值：MERCHANTID="
        // and include the new order number.
        String debug = ((TextView) recharge.findViewById(R.id.debugView)).getText().toString();
        assertTrue(debug, debug.startsWith("返回值：MERCHANTID=") && debug.contains(lastOrder().no));
        assertEquals(CCB_FAILED, toast());

        click(recharge, R.id.payTypeLayout);
        click(R.id.code);
        assertEquals("支付码支付", label.getText().toString());
        click(recharge, R.id.btn);
        ShadowActivity.IntentForResult forResult = shadowOf(recharge).getNextStartedActivityForResult();
        assertEquals(CodePayActivity.class.getName(), forResult.intent.getComponent().getClassName());
        // Pay by code must use RechargeActivity.REQ_CODE as the request code.
        assertEquals(RechargeActivity.REQ_CODE, forResult.requestCode);

        // A WeChat success still reaches this page while the code screen is pending, and it
        // finishes the page.
        wechatAnswers(0);
        assertEquals("支付成功！", toast());
        assertTrue(recharge.isFinishing());
    }

    @Test
    public void payByCodeAsksForACodeAndShowsTheRefusal() throws Exception {
        loggedInUser("pw123456");
        CodePayActivity codePay = Robolectric.buildActivity(CodePayActivity.class).setup().get();
        EditText code = codePay.findViewById(R.id.code);
        // An empty code is refused locally, before any request.
        click(codePay, R.id.btn);
        assertEquals("请输入支付码", toast());

        code.setText("12345678");
        click(codePay, R.id.btn);
        // An unknown code is refused by the server. The screen stays open and the button is
        // enabled again for another try.
        assertEquals("支付码无效或已被使用", toast());
        assertFalse(codePay.isFinishing());
        assertTrue(codePay.findViewById(R.id.btn).isEnabled());

        // An invalid token makes the server answer with a session error, which sends the user to
        // LoginActivity.
        SharedPreferencesUtils.saveTK(codePay, "expired");
        click(codePay, R.id.btn);
        assertEquals("当前会话已过期！请重新登陆！", toast());
        assertEquals(LoginActivity.class.getName(), shadowOf(codePay).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void payResultDialogPayCallsSureAndCancelOnlyCloses() {
        // A plain Activity only hosts the dialog. Each loop pass builds a new dialog and clicks
        // one button.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final int[] sure = {0};
        for (int id : new int[]{R.id.pay, R.id.cancel}) {
            PayResultDialog dialog = new PayResultDialog(activity, R.style.CenterDialogStyle);
            dialog.setOnPayItemClickListener(new PayResultDialog.OnPayItemClickListener() {
                @Override
                public void sure() {
                    sure[0]++;
                }
            });
            dialog.showDialog();
            assertTrue(dialog.isShowing());
            click(id);
            assertFalse(dialog.isShowing());
            // The count stays at 1 after both passes, so "pay" calls sure() once and "cancel" only
            // closes.
            assertEquals(1, sure[0]);
        }
    }
}
