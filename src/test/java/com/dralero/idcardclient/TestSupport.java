package com.dralero.idcardclient;

import android.content.Context;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sincerly.common_util_lib.SharedPreferencesUtils;
import com.zhy.http.okhttp.request.RequestCall;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import stubserver.ApiServer;

import static org.robolectric.Shadows.shadowOf;

/** Shared by the tests: the server stand-in, waiting for requests, and a registered, logged-in user. */
public final class TestSupport {

    private static final OkHttpClient HTTP = new OkHttpClient();
    private static int phones = 0;

    private TestSupport() {
    }

    public static ApiServer server() {
        return ApiServer.start();
    }

    /** Runs the main looper until no request is in flight and nothing is queued (at most 15 s). */
    public static void settle() {
        OkHttpClient client = ReflectionHelpers.getStaticField(RequestCall.class, "CLIENT");
        int quiet = 0;
        for (int i = 0; i < 750 && quiet < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean idle = client.dispatcher().runningCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle();
            quiet = idle ? quiet + 1 : 0;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A phone number that no user of the server stand-in has yet. */
    public static String newPhone() {
        String phone;
        do {
            phone = "1380000" + String.format("%04d", ++phones);
        } while (server().user(phone) != null);
        return phone;
    }

    /** Posts a form to the server stand-in as the app would and returns the parsed answer. */
    public static JsonObject post(String url, String token, String... params) throws IOException {
        FormBody.Builder body = new FormBody.Builder();
        for (int i = 0; i < params.length; i += 2) {
            body.add(params[i], params[i + 1]);
        }
        Request.Builder request = new Request.Builder().url(url).post(body.build());
        if (token != null) {
            request.header("token", token);
        }
        try (Response response = HTTP.newCall(request.build()).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    /** Registers a new user on the server, logs in and stores the session as LoginActivity does. */
    public static String loggedInUser(String password) throws IOException {
        server();
        String phone = newPhone();
        post(com.dralero.idcardclient.config.AppConfig.GET_CODE, null, "phone", phone);
        post(com.dralero.idcardclient.config.AppConfig.REG, null, "username", phone, "nickname", phone,
                "password", password, "weidu", "30.0", "jingdu", "120.0", "code", server().lastCode(phone));
        JsonObject login = post(com.dralero.idcardclient.config.AppConfig.LOGIN, null, "username", phone,
                "password", password, "lat", "30.0", "lng", "120.0");
        JsonObject userinfo = login.getAsJsonObject("userinfo");
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferencesUtils.saveTK(context, userinfo.get("sign").getAsString());
        SharedPreferencesUtils.saveUid(context, userinfo.get("uid").getAsString());
        SharedPreferencesUtils.saveUsername(context, phone);
        SharedPreferencesUtils.saveUserpwd(context, password);
        return phone;
    }
}
