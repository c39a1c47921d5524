/*
 * Runs the certification flow under Robolectric. It covers the Tab1 entry and both ID sides in
 * FaceRecognitionActivity, by TakePhotoActivity's camera or by a Gallery provider, and the card
 * check in IdCardNoActivity. It also covers the face capture, submission and result, and
 * TestActivity's camera. Camera captures return whatever bytes are in JpegCamera.picture, usually
 * built by jpeg(). Front pictures carry a QR code of the card text, which the tests expect back as
 * the name and ID number. Tests create preview surfaces by calling the holder callbacks with
 * surface(), and wait for work on other threads with until(). setUp logs in a fresh user and
 * grants the camera and storage permissions.
 */
package com.dralero.idcardclient;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralero.idcardclient.activity.FaceRecognitionActivity;
import com.dralero.idcardclient.activity.FaceRecognitionTakePhotoActivity;
import com.dralero.idcardclient.activity.IdCardNoActivity;
import com.dralero.idcardclient.activity.LoginActivity;
import com.dralero.idcardclient.activity.TakePhotoActivity;
import com.dralero.idcardclient.activity.TestActivity;
import com.dralero.idcardclient.fragment.Tab1Fragment;
import com.dralero.idcardclient.view.StepView;
import com.dralero.idcardclient.widget.CertTipsDialog;
import com.dralero.idcardclient.widget.PayTipsDialog;
import com.dralero.idcardclient.widget.UnCertTipsDialog;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zhy.http.okhttp.request.RequestCall;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;

import static com.dralero.idcardclient.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Certification: entry, ID photos by camera and gallery, OCR, face capture and submission, the camera test page. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = JpegCamera.class, qualifiers = "w360dp-h760dp-xhdpi")
public class CertificationTest {
    /**
     * The user logged in by setUp; unreadableFrontAndCardOfAnotherUserAreRefused replaces it with
     * a second user.
     */
    private String phone;

    @Before
    public void setUp() throws Exception {
        phone = loggedInUser("pw123456");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** A JPEG of w x h: white, with a QR code of text in the middle when text is given. */
    static byte[] jpeg(int w, int h, String text) throws Exception {
        // The QR side is three quarters of the shorter side: 1280x800 gives 600 px.
        return jpeg(w, h, text, Math.min(w, h) * 3 / 4);
    }

    /** The same with a QR code of s x s pixels. */
    static byte[] jpeg(int w, int h, String text, int s) throws Exception {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.WHITE);
        if (text != null) {
            // UTF-8 is named because the card text holds Chinese characters.
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, s, s,
                    Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
            for (int y = 0; y < s; y++) {
                for (int x = 0; x < s; x++) {
                    // Centers the code: for 960x1280 with s = 280, the top-left corner is at (340,
                    // 500).
                    b.setPixel((w - s) / 2 + x, (h - s) / 2 + y, m.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.JPEG, 95, out);
        return out.toByteArray();
    }

    /** Runs the main looper until cond holds (work on other threads included), at most 10 s. */
    static void until(BooleanSupplier cond) throws InterruptedException {
        // Up to 500 rounds of running the main looper and sleeping 20 ms, about 10 s. The sleep
        // lets other threads progress, and the final assert fails if cond still does not hold.
        for (int i = 0; i < 500 && !cond.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(cond.getAsBoolean());
    }

    /** The system creates (or destroys) the preview surface. */
    static void surface(SurfaceView v, boolean created) {
        // Calls every registered callback, including IDCardCameraView's, so creating the surface
        // opens the camera of a started view.
        for (SurfaceHolder.Callback c : shadowOf(v).getFakeSurfaceHolder().getCallbacks()) {
            if (created) {
                c.surfaceCreated(v.getHolder());
            } else {
                c.surfaceDestroyed(v.getHolder());
            }
        }
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A tap: the view's click, then the main looper runs (ButterKnife re-enables clicks by a post). */
    static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    static void click(Dialog d, int id) {
        click(d.findViewById(id));
    }

    @Test
    public void tab1CardOpensCertificationOrSaysCertified() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        View menu1 = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof Tab1Fragment) {
                menu1 = f.getView().findViewById(R.id.menu1);
            }
        }
        // Kept so the next assertion proves that a new dialog came up, not one shown at start.
        Dialog atStart = ShadowDialog.getLatestDialog();
        menu1.performClick();
        settle();
        Dialog tips = ShadowDialog.getLatestDialog();
        assertTrue(tips != atStart && tips instanceof UnCertTipsDialog);
        click(tips, R.id.goCert);
        Intent next = shadowOf(main).getNextStartedActivity();
        FaceRecognitionActivity face = Robolectric.buildActivity(FaceRecognitionActivity.class, next).setup().get();
        assertEquals("身份认证", text(face, R.id.title_center));
        assertEquals(0, ((StepView) face.findViewById(R.id.stepView)).getCurrentStep());

        // Once the server marks the user as certified, the same card only toasts.
        server().user(phone).isTrue = "1";
        menu1.performClick();
        settle();
        assertEquals("您已实名认证过！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cameraPhotoIsCroppedReturnedAndShown() throws Exception {
        FaceRecognitionActivity face = Robolectric.buildActivity(FaceRecognitionActivity.class).setup().get();
        // The side's layout opens a choice dialog; menu1 goes to the camera and menu2 to the
        // gallery.
        click(face, R.id.zhengLayout);
        click(ShadowDialog.getLatestDialog(), R.id.menu1);
        Intent next = shadowOf(face).getNextStartedActivity();
        TakePhotoActivity take = Robolectric.buildActivity(TakePhotoActivity.class, next).setup().get();
        assertEquals("拍摄身份证人像面", text(take, R.id.t));
        // The hint is read from MarkView's private field.
        assertEquals("请将身份证人像面放入框内", ReflectionHelpers.getField(take.findViewById(R.id.markView), "hint"));
        // Child 0 of the camera view is the SurfaceView IDCardCameraView adds in its constructor.
        surface((SurfaceView) ((ViewGroup) take.findViewById(R.id.cameraView)).getChildAt(0), true);
        // Bytes that are no image must end in the storage toast, with the capture button still
        // shown.
        JpegCamera.picture = "no picture".getBytes();
        click(take, R.id.center);
        until(() -> "请检查存储权限，重新拍照！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, take.findViewById(R.id.center).getVisibility());

        JpegCamera.picture = jpeg(1280, 960, null);
        click(take, R.id.center);
        until(() -> take.findViewById(R.id.right).getVisibility() == View.VISIBLE);
        assertEquals("重拍", text(take, R.id.left));
        assertEquals("使用照片", text(take, R.id.right));
        assertEquals(View.VISIBLE, take.findViewById(R.id.image).getVisibility());
        // After a capture the left button retakes; it brings the capture button back and turns the
        // left label to cancel.
        click(take, R.id.left);
        assertEquals(View.VISIBLE, take.findViewById(R.id.center).getVisibility());
        assertEquals("取消", text(take, R.id.left));
        click(take, R.id.center);
        until(() -> take.findViewById(R.id.right).getVisibility() == View.VISIBLE);
        click(take, R.id.right);
        Intent result = shadowOf(take).getResultIntent();
        Bitmap card = BitmapFactory.decodeFile(result.getStringExtra("path"));
        // The returned crop is wider than tall, like MarkView's frame.
        assertTrue(card.getWidth() > card.getHeight());
        shadowOf(face).receiveResult(next, Activity.RESULT_OK, result);
        assertTrue(new File((String) ReflectionHelpers.getField(face, "zhengImageUrl")).length() < 100 * 1024);
        assertEquals(View.GONE, face.findViewById(R.id.zhengTips).getVisibility());
        until(() -> ((ImageView) face.findViewById(R.id.zheng)).getDrawable() != null);
    }

    /** The gallery app hands back a content uri for a picture file on external storage. */
    public static class Gallery extends ContentProvider {
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String s, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(columns);
            c.addRow(new Object[]{path});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String s, String[] args) {
            return 0;
        }
    }

    static void pick(FaceRecognitionActivity face, int side, byte[] picture) throws Exception {
        click(face, side);
        click(ShadowDialog.getLatestDialog(), R.id.menu2);
        Intent pick = shadowOf(face).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // System.nanoTime makes each file name new.
        File f = new File(Environment.getExternalStorageDirectory(), "DCIM/" + System.nanoTime() + ".jpg");
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), picture);
        Gallery.path = f.getPath();
        // The content uri has the media authority, so it resolves through Gallery to the file just
        // written.
        shadowOf(face).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
    }

    static FaceRecognitionActivity start() {
        // Registers Gallery for the media authority before the activity starts, so picked uris
        // resolve.
        Robolectric.setupContentProvider(Gallery.class, "media");
        return Robolectric.buildActivity(FaceRecognitionActivity.class).setup().get();
    }

    @Test
    public void galleryPicturesLandscapeShownPortraitCroppedAndTurned() throws Exception {
        FaceRecognitionActivity face = start();
        // A picture that the gallery holds without a local file is left out.
        click(face, R.id.zhengLayout);
        click(ShadowDialog.getLatestDialog(), R.id.menu2);
        Gallery.path = null;
        shadowOf(face).receiveResult(shadowOf(face).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/2")));
        assertEquals(View.VISIBLE, face.findViewById(R.id.zhengTips).getVisibility());

        // A landscape front picture is accepted as it is and hides the tips.
        pick(face, R.id.zhengLayout, jpeg(1280, 800, null));
        assertEquals(View.GONE, face.findViewById(R.id.zhengTips).getVisibility());
        until(() -> ((ImageView) face.findViewById(R.id.zheng)).getDrawable() != null);

        // A portrait back picture goes to a system crop intent; the test writes a 500x800 portrait
        // picture to its output uri. The stored back image is expected wider than tall, and the
        // step button enabled once both sides are set.
        pick(face, R.id.fanLayout, jpeg(800, 1280, null));
        Intent crop = shadowOf(face).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Uri out = crop.getParcelableExtra("output");
        Files.write(new File(out.getPath()).toPath(), jpeg(500, 800, null));
        shadowOf(face).receiveResult(crop, Activity.RESULT_OK, new Intent());
        Bitmap fan = BitmapFactory.decodeFile((String) ReflectionHelpers.getField(face, "fanImageUrl"));
        assertTrue(fan.getWidth() > fan.getHeight());
        assertTrue(face.findViewById(R.id.btn).isEnabled());
    }

    /** Picks both sides from the gallery and presses the step-0 button. */
    static void upload(FaceRecognitionActivity face, String front) throws Exception {
        // Only the front carries a QR code; a null front gives a plain white picture.
        pick(face, R.id.zhengLayout, jpeg(1280, 800, front));
        pick(face, R.id.fanLayout, jpeg(1280, 800, null));
        click(face, R.id.btn);
        settle();
    }

    String card() {
        // Fields separated by |: the phone as the name, then the nation, then the ID number, which
        // ends with the phone's characters from index 7.
        return phone + "|汉|11010119900307" + phone.substring(7);
    }

    @Test
    public void uploadReadsTheCardAndConfirmLeadsToFaceStep() throws Exception {
        FaceRecognitionActivity face = start();
        // Pressed with no picture set, the button asks for the front side.
        click(face, R.id.btn);
        assertEquals("请上传身份证正面图", ShadowToast.getTextOfLatestToast());
        upload(face, card());
        Intent check = shadowOf(face).getNextStartedActivity();
        IdCardNoActivity no = Robolectric.buildActivity(IdCardNoActivity.class, check).setup().get();
        assertEquals("姓名：" + phone, text(no, R.id.name));
        assertEquals("身份证号：11010119900307" + phone.substring(7), text(no, R.id.idNum));
        // reUpload keeps the identity step, and confirm moves on to the face step, step 2.
        click(no, R.id.reUpload);
        shadowOf(face).receiveResult(check, Activity.RESULT_OK, shadowOf(no).getResultIntent());
        assertEquals("身份认证", text(face, R.id.title_center));

        click(face, R.id.btn);
        settle();
        check = shadowOf(face).getNextStartedActivity();
        no = Robolectric.buildActivity(IdCardNoActivity.class, check).setup().get();
        click(no, R.id.confirm);
        shadowOf(face).receiveResult(check, Activity.RESULT_OK, shadowOf(no).getResultIntent());
        assertEquals("人脸识别", text(face, R.id.title_center));
        assertEquals(2, ((StepView) face.findViewById(R.id.stepView)).getCurrentStep());
    }

    @Test
    public void refusedFrontRetakenWithCameraPassesOnFirstTap() throws Exception {
        // Reads the shared static OkHttp client; the finally block restores its limit so later
        // tests are not slowed.
        OkHttpClient client = ReflectionHelpers.getStaticField(RequestCall.class, "CLIENT");
        int maxRequests = client.dispatcher().getMaxRequests();
        client.dispatcher().setMaxRequests(1); // replies come in the order sent: the back side's first
        try {
            FaceRecognitionActivity face = start();
            upload(face, null);
            assertEquals("未能识别身份证信息，请重新拍摄正面照片", ShadowToast.getTextOfLatestToast());
            click(face, R.id.zhengLayout);
            click(ShadowDialog.getLatestDialog(), R.id.menu1);
            Intent next = shadowOf(face).getNextStartedActivity();
            TakePhotoActivity take = Robolectric.buildActivity(TakePhotoActivity.class, next).setup().get();
            surface((SurfaceView) ((ViewGroup) take.findViewById(R.id.cameraView)).getChildAt(0), true);
            JpegCamera.picture = jpeg(960, 1280, card(), 280); // portrait, the card's QR code inside the frame
            click(take, R.id.center);
            until(() -> take.findViewById(R.id.right).getVisibility() == View.VISIBLE);
            click(take, R.id.right);
            shadowOf(face).receiveResult(next, Activity.RESULT_OK, shadowOf(take).getResultIntent());
            click(face, R.id.btn);
            settle();
            IdCardNoActivity no = Robolectric.buildActivity(IdCardNoActivity.class, shadowOf(face).getNextStartedActivity()).setup().get();
            assertEquals("姓名：" + phone, text(no, R.id.name));
            assertEquals("身份证号：11010119900307" + phone.substring(7), text(no, R.id.idNum));
        } finally {
            client.dispatcher().setMaxRequests(maxRequests);
        }
    }

    @Test
    public void unreadableFrontAndCardOfAnotherUserAreRefused() throws Exception {
        FaceRecognitionActivity face = start();
        upload(face, null);
        assertEquals("未能识别身份证信息，请重新拍摄正面照片", ShadowToast.getTextOfLatestToast());

        // The first user is marked certified with the ID number from card(). card() now uses the
        // new phone, so the second user's upload carries the same number.
        String other = phone;
        phone = loggedInUser("pw123456");
        server().user(other).isTrue = "1";
        server().user(other).idNum = card().split("\\|")[2];
        face = start();
        upload(face, card());
        Dialog tips = ShadowDialog.getLatestDialog();
        assertTrue(tips instanceof CertTipsDialog);
        assertEquals("该身份证已被其他账号认证，请使用原账号登录", ((TextView) tips.findViewById(R.id.text)).getText().toString());
        // The call button must start a dial intent and close the dialog.
        click(tips, R.id.call);
        assertEquals(Intent.ACTION_DIAL, shadowOf(face).getNextStartedActivity().getAction());
        assertFalse(tips.isShowing());
        click(face, R.id.btn);
        settle();
        // Pressing the step button again is expected to offer a dialog with a login button.
        click(ShadowDialog.getLatestDialog(), R.id.login);
        assertEquals(LoginActivity.class.getName(), shadowOf(face).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void faceIsTakenSubmittedAndFeeAskedFor() throws Exception {
        // Kept as a controller so the main screen can be paused and resumed at the end.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        FaceRecognitionActivity face = start();
        upload(face, card());
        Intent check = shadowOf(face).getNextStartedActivity();
        // A result with type 1 is delivered directly, without running IdCardNoActivity.
        shadowOf(face).receiveResult(check, Activity.RESULT_OK, new Intent().putExtra("type", 1));

        click(face, R.id.faceLayout);
        Intent next = shadowOf(face).getNextStartedActivity();
        FaceRecognitionTakePhotoActivity take = Robolectric.buildActivity(FaceRecognitionTakePhotoActivity.class, next).setup().get();
        // Taking before any surface exists leaves no photo file, so use (btn1) toasts and btn2
        // goes back.
        click(take, R.id.btntake);
        shadowOf(Looper.getMainLooper()).idle();
        click(take, R.id.btn1);
        assertTrue(ShadowToast.showedToast("照片文件不存在,请重新拍照！"));
        click(take, R.id.btn2);

        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // A front camera is registered as id 0 before the surface is created.
        ShadowCamera.addCameraInfo(0, front);
        surface(take.findViewById(R.id.faceView), true);
        JpegCamera.picture = jpeg(480, 640, null);
        // No looper run after the click, so the loading dialog is still showing; until waits for
        // it to close.
        take.findViewById(R.id.btntake).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        until(() -> !ShadowDialog.getLatestDialog().isShowing());
        click(take, R.id.btn2);
        assertEquals(View.VISIBLE, take.findViewById(R.id.btntake).getVisibility());
        click(take, R.id.btntake);
        until(() -> !ShadowDialog.getLatestDialog().isShowing());
        click(take, R.id.btn1);
        shadowOf(face).receiveResult(next, Activity.RESULT_OK, shadowOf(take).getResultIntent());
        until(() -> ((ImageView) face.findViewById(R.id.image)).getDrawable() != null);
        assertTrue(face.findViewById(R.id.btn).isEnabled());

        // A refused face upload takes the loading dialog away again.
        File photo = new File(shadowOf(take).getResultIntent().getStringExtra("path"));
        byte[] taken = Files.readAllBytes(photo.toPath());
        // An empty photo file makes the upload refuse with a toast, and the loading dialog must
        // close; the bytes are restored after.
        Files.write(photo.toPath(), new byte[0]);
        click(face, R.id.btn);
        settle();
        assertEquals("请选择图片", ShadowToast.getTextOfLatestToast());
        assertFalse(face.dialog.isShowing());
        Files.write(photo.toPath(), taken);

        // With isTrue 1 on the server the result is a failure, and the button leads back to the
        // face step; with 0 it succeeds.
        server().user(phone).isTrue = "1";
        click(face, R.id.btn);
        settle();
        assertEquals("认证失败", text(face, R.id.rzTips));
        assertEquals("重新认证", text(face, R.id.btn));
        click(face, R.id.btn);
        assertEquals("人脸识别", text(face, R.id.title_center));

        server().user(phone).isTrue = "0";
        click(face, R.id.btn);
        settle();
        assertEquals("认证成功", text(face, R.id.rzTips));
        // The server's cleartext must be empty; its contents become the failure message.
        assertTrue(server().cleartext.toString(), server().cleartext.isEmpty());
        click(face, R.id.btn);
        assertTrue(face.isFinishing());
        // After certification, resuming the main screen is expected to bring up PayTipsDialog.
        main.pause().resume();
        settle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof PayTipsDialog);
    }

    @Test
    public void testPageOpensFrontCameraAndReleasesIt() {
        ActivityController<TestActivity> page = Robolectric.buildActivity(TestActivity.class).setup();
        SurfaceView view = page.get().findViewById(R.id.surfaceView);
        // Creating TestActivity's surface opens the front camera, and JpegCamera.last is then
        // previewing.
        surface(view, true);
        assertEquals(Camera.CameraInfo.CAMERA_FACING_FRONT, ShadowCamera.getLastOpenedCameraId());
        ShadowCamera camera = shadowOf(JpegCamera.last);
        assertTrue(camera.isPreviewing());
        page.pause().stop().destroy();
        // The camera is released once the activity is destroyed and its surface goes away.
        surface(view, false);
        assertTrue(camera.isReleased());
    }
}
