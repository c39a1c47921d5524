/*
 * Robolectric tests that drive the About list and its detail page on the second tab, the news list
 * behind the fourth card of the first tab, and the cache-clearing screen, checking text, web
 * content and files. Most tests call server(), build an activity, then call settle() before
 * asserting. Static helpers locate a tab's view, tap list rows and ButterKnife views, and follow a
 * started intent into a live activity, so one screen's tap leads to the next screen's checks.
 */
package com.dralero.idcardclient;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dralero.idcardclient.activity.AboutMeDetailActivity;
import com.dralero.idcardclient.activity.ClearActivity;
import com.dralero.idcardclient.activity.CouponNewsActivity;
import com.dralero.idcardclient.activity.WebView2Activity;
import com.dralero.idcardclient.config.AppConfig;
import com.dralero.idcardclient.fragment.Tab1Fragment;
import com.dralero.idcardclient.fragment.Tab2Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import butterknife.internal.DebouncingOnClickListener;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import static com.dralero.idcardclient.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** About list and detail (Tab2), news (Tab1's fourth card), clear cache. */
@RunWith(RobolectricTestRunner.class)
public class ContentTest {

    /**
     * Searches the support fragment manager of the activity for the first fragment of the given
     * type and returns its root view; if no fragment of that type is attached, it fails with an
     * AssertionError naming the class.
     */
    static View page(MainActivity a, Class<? extends Fragment> tab) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError(tab.getSimpleName());
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Clicks a ButterKnife-bound view; its debouncing flag is static, so one left off by an earlier test is reset. */
    static void click(View v) {
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lays the list out and taps its row. */
    static void tapRow(RecyclerView list, int row) {
        // A RecyclerView creates no child views until it is measured and laid out, so without
        // these two calls getChildAt would return null; row is a child index, so only rows that
        // fit in the 480x800 area can be tapped.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.getChildAt(row).performClick();
    }

    /**
     * Walks the activity's queue of started intents, skipping any without a component or aimed at
     * another class, and builds the expected activity from the first match.
     */
    static <T extends android.app.Activity> T open(android.app.Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        while (next != null && (next.getComponent() == null || !expected.getName().equals(next.getComponent().getClassName()))) {
            next = shadowOf(from).getNextStartedActivity();
        }
        // If the queue runs out with no match, next is null and the test fails here with the class
        // name.
        assertNotNull(expected.getSimpleName() + " not started", next);
        T a = Robolectric.buildActivity(expected, next).setup().get();
        settle();
        return a;
    }

    @Test
    public void aboutListOpensDetailAndReloadsOnResume() {
        server();
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        MainActivity a = c.get();
        RecyclerView list = page(a, Tab2Fragment.class).findViewById(R.id.recyclerView);
        // The server's About list is expected to hold two entries; row 1 below is the second of
        // them.
        assertEquals(2, list.getAdapter().getItemCount());
        tapRow(list, 1);
        AboutMeDetailActivity detail = open(a, AboutMeDetailActivity.class);
        assertEquals("认证须知", text(detail.getWindow().getDecorView(), R.id.title));
        assertEquals("2019-03-05", text(detail.getWindow().getDecorView(), R.id.time));
        WebView web = detail.findViewById(R.id.webView);
        ShadowWebView.LoadData page = shadowOf(web).getLastLoadData();
        // The detail page loads its HTML as base64 data, so the body is decoded with UTF-8 before
        // the text check.
        assertEquals("base64", page.encoding);
        String html = new String(Base64.decode(page.data, Base64.DEFAULT), StandardCharsets.UTF_8);
        assertTrue(html, html.contains("请在光线充足处拍摄身份证正反面，<span style=\"color:#d32f2f\">四角完整</span>；"));

        ((BaseQuickAdapter<?, ?>) list.getAdapter()).setNewData(null);
        // The list is emptied first, so a count of two after pause and resume can only come from a
        // fresh load during resume.
        c.pause().resume();
        settle();
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void unknownAboutEntryShowsServerMessage() {
        server();
        // An id of 999 has no matching entry, so the detail screen is expected to show the
        // server's message as a toast instead of content.
        Intent intent = new Intent().putExtra("aid", 999);
        intent.setClassName("com.dralero.idcardclient", AboutMeDetailActivity.class.getName());
        Robolectric.buildActivity(AboutMeDetailActivity.class, intent).setup();
        settle();
        assertEquals("内容不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newsCardOpensListAndDetail() {
        server();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        click(page(a, Tab1Fragment.class).findViewById(R.id.menu4));
        CouponNewsActivity news = open(a, CouponNewsActivity.class);
        RecyclerView list = news.findViewById(R.id.recyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
        tapRow(list, 0);
        // Lets the click's queued work run before open reads the news activity's started intents.
        settle();
        WebView2Activity web = open(news, WebView2Activity.class);
        assertEquals("年卡会员限时优惠", text(web.getWindow().getDecorView(), R.id.title_center));
        assertTrue(shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data
                .contains("开通年卡会员立减二十元"));
    }

    @Test
    public void clearShowsSizeAndDeletesCacheAndImages() throws Exception {
        File cache = new File(AppConfig.CACHE_URL, "sub");
        File images = new File(AppConfig.IMAGE_URL);
        cache.mkdirs();
        images.mkdirs();
        // 1024 bytes in the cache plus 205 in the images folder make 1229 bytes; 1229 / 1024 is
        // about 1.2, which gives the expected label "1.2KB".
        write(new File(cache, "a.tmp"), 1024);
        write(new File(images, "b.jpg"), 205);
        ClearActivity clear = Robolectric.buildActivity(ClearActivity.class).setup().get();
        assertEquals("缓存大小：1.2KB", text(clear.getWindow().getDecorView(), R.id.size));
        click(clear.findViewById(R.id.btn));
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
        assertEquals("缓存大小：0B", text(clear.getWindow().getDecorView(), R.id.size));
        // Clearing removes the cache folder itself, while the images folder must stay in place and
        // only be emptied.
        assertFalse(cache.exists());
        assertTrue(images.isDirectory());
        assertEquals(0, images.list().length);
    }

    /**
     * Writes a file of the given length filled with zero bytes; only its size matters to the
     * tests.
     */
    private static void write(File f, int bytes) throws Exception {
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[bytes]);
        }
    }
}
