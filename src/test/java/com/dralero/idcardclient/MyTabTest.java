/*
 * Robolectric tests of the "my" tab (Tab3Fragment), the QR code screen and the ID card screen, run
 * against the ApiServer stub. main() logs in a fresh user, writes the certification flag and QR
 * term onto that user's server record before MainActivity is built, then waits for requests and
 * clears recorded activity starts. decode() reads the QR bitmap shown in an ImageView with ZXing,
 * and qrData() builds the text it should hold from the server's uid and phone. Tests change server
 * fields mid-run and then pause, resume and settle so the screens fetch them again.
 */
package com.dralero.idcardclient;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.dralero.idcardclient.activity.ClearActivity;
import com.dralero.idcardclient.activity.IDCardActivity;
import com.dralero.idcardclient.activity.MyCodeActivity;
import com.dralero.idcardclient.activity.UpdatePhoneActivity;
import com.dralero.idcardclient.activity.UpdatePwdActivity;
import com.dralero.idcardclient.fragment.Tab1Fragment;
import com.dralero.idcardclient.fragment.Tab3Fragment;
import com.dralero.idcardclient.widget.PayTipsDialog;
import com.dralero.idcardclient.widget.UnCertTipsDialog;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import stubserver.ApiServer;

import static com.dralero.idcardclient.ContentTest.*;
import static com.dralero.idcardclient.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** My tab (Tab3), my QR code, ID card. */
@RunWith(RobolectricTestRunner.class)
public class MyTabTest {

    private String phone;

    /**
     * The record is edited before setup() so the first fetch already sees it. Clearing started
     * activities drops any start made during setup, so later peek/get calls see only what a click
     * started.
     */
    private ActivityController<MainActivity> main(String isTrue, int term) throws Exception {
        phone = loggedInUser("pw123456");
        ApiServer.User u = server().user(phone);
        u.isTrue = isTrue;
        u.term = term;
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        shadowOf(c.get()).clearNextStartedActivities();
        return c;
    }

    /**
     * Example: uid 7 and phone 13800000001 give "uid:7|13800000001".
     */
    private String qrData() {
        return "uid:" + server().user(phone).uid + "|" + phone;
    }

    /**
     * Assumes the drawable is a BitmapDrawable. getPixels fills a row-major ARGB array with stride
     * w. ZXing turns it into luminance, then black and white, and TRY_HARDER makes the reader
     * search more thoroughly; if no code is found, decode throws and the test fails.
     */
    static String decode(ImageView v) throws Exception {
        Bitmap b = ((BitmapDrawable) v.getDrawable()).getBitmap();
        int w = b.getWidth();
        int h = b.getHeight();
        int[] px = new int[w * h];
        b.getPixels(px, 0, w, 0, 0, w, h);
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, px))),
                Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE)).getText();
    }

    @Test
    public void certifiedUserSeesStateTermAndCodeThatOpensMyCode() throws Exception {
        ActivityController<MainActivity> c = main("1", 30);
        View tab = page(c.get(), Tab3Fragment.class);
        assertEquals("实名认证成功", text(tab, R.id.codeTitle));
        assertEquals("已完善", text(tab, R.id.wanShanState));
        // Term 30 on the server shows as "二维码有效期30天", and the same 30 is passed on as the "day"
        // extra below.
        assertEquals("二维码有效期30天", text(tab, R.id.codeTime));
        assertEquals(qrData(), decode(tab.findViewById(R.id.code)));
        click(tab.findViewById(R.id.myCode));
        Intent next = shadowOf(c.get()).peekNextStartedActivity();
        assertEquals(30, next.getIntExtra("day", -1));
        MyCodeActivity code = open(c.get(), MyCodeActivity.class);
        assertEquals("二维码有效期30天", text(code.getWindow().getDecorView(), R.id.codeTime));

        // Term 0 switches both the tab and a newly opened code screen to the expired text once the
        // tab has fetched again.
        server().user(phone).term = 0;
        c.pause().resume();
        settle();
        assertEquals("二维码已过期", text(tab, R.id.codeTime));
        click(tab.findViewById(R.id.myCode));
        code = open(c.get(), MyCodeActivity.class);
        assertEquals("二维码已过期", text(code.getWindow().getDecorView(), R.id.codeTime));
    }

    @Test
    public void uncertifiedUserIsAskedToCertifyAndMenuRowsOpenTheirScreens() throws Exception {
        ActivityController<MainActivity> c = main("0", 0);
        MainActivity a = c.get();
        View tab = page(a, Tab3Fragment.class);
        assertEquals("未实名认证", text(tab, R.id.codeTitle));
        assertEquals("未完善", text(tab, R.id.wanShanState));
        // With isPay unset, an uncertified click gives a toast and UnCertTipsDialog. After isPay
        // is 1 the same click gives PayTipsDialog instead, and neither case starts an activity.
        click(tab.findViewById(R.id.myCode));
        assertEquals("请认证!", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog() instanceof UnCertTipsDialog);
        ShadowDialog.getLatestDialog().dismiss();
        server().user(phone).isPay = 1;
        c.pause().resume();
        settle();
        click(tab.findViewById(R.id.myCode));
        assertTrue(ShadowDialog.getLatestDialog() instanceof PayTipsDialog);
        assertNull(shadowOf(a).getNextStartedActivity());

        // rows and screens are parallel arrays: row i must open screens[i].
        int[] rows = {R.id.menu1Layout, R.id.menu2Layout, R.id.menu3Layout, R.id.menu4Layout};
        Class<?>[] screens = {IDCardActivity.class, UpdatePwdActivity.class, UpdatePhoneActivity.class, ClearActivity.class};
        for (int i = 0; i < rows.length; i++) {
            click(tab.findViewById(rows[i]));
            // getNextStartedActivity consumes the start, so each check sees only the start made by
            // its own click.
            assertEquals(screens[i].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }

        // The home card's code entry is gated by certification too, with a different toast.
        click(page(a, Tab1Fragment.class).findViewById(R.id.menu2));
        settle();
        assertEquals("请实名认证！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void homeCardOpensMyCodeForCertifiedUser() throws Exception {
        MainActivity a = main("1", 30).get();
        click(page(a, Tab1Fragment.class).findViewById(R.id.menu2));
        settle();
        MyCodeActivity code = open(a, MyCodeActivity.class);
        assertEquals(qrData(), decode(code.findViewById(R.id.code)));
        // Opened from the home card, the code screen hides the term line, unlike the tab path,
        // which passes "day".
        assertEquals(View.GONE, code.findViewById(R.id.codeTime).getVisibility());
    }

    @Test
    public void idCardShowsCertifiedCardElseServerMessage() throws Exception {
        MainActivity a = main("0", 0).get();
        click(page(a, Tab3Fragment.class).findViewById(R.id.menu1Layout));
        open(a, IDCardActivity.class);
        assertEquals("您还未上传身份证", ShadowToast.getTextOfLatestToast());

        ApiServer.User u = server().user(phone);
        u.isTrue = "1";
        u.name = "张三";
        u.nation = "汉";
        // By the national ID layout, digits 7 to 14 (19491231) give the birth date, and the 17th
        // digit (2, even) gives 女.
        u.idNum = "11010519491231002X";
        // A new IDCardActivity is built so that it loads the updated record; the earlier one
        // already showed the error.
        View card = Robolectric.buildActivity(IDCardActivity.class).setup().get().getWindow().getDecorView();
        settle();
        assertEquals("姓名：张三", text(card, R.id.name));
        assertEquals("性别：女", text(card, R.id.sex));
        assertEquals("民族：汉", text(card, R.id.nation));
        assertEquals("身份证号：11010519491231002X", text(card, R.id.idNum));
        assertEquals("出生日期：1949-12-31", text(card, R.id.birthday));
    }
}
