/*
 * Picks the activity from the start system property or the launcher intent, builds it with that
 * intent and settles the requests. It then renders the window's decor view into a bitmap and
 * writes it as target/screen.png. printTexts walks the view tree depth first and prints each
 * visible text or hint. The texts of a still-showing latest dialog and every shown toast's text
 * are printed after it.
 */
package com.dralero.idcardclient;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: mvn -q test -Dtest=AppStart [-Dstart=LoginActivity]. Starts the server stand-in, launches the
 * activity (default: the manifest's launcher), lets the main looper run until the requests settle, writes
 * target/screen.png and prints the screen's texts and toasts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class AppStart {

    @Test
    public void start() throws Exception {
        TestSupport.server();
        // An empty property means the manifest's launcher activity.
        String name = System.getProperty("start", "");
        Intent intent;
        if (name.isEmpty()) {
            intent = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        } else {
            // Names are resolved against the app package. LoginActivity becomes
            // com.dralero.idcardclient.activity.LoginActivity and MainActivity becomes
            // com.dralero.idcardclient.MainActivity. A name with a dot, such as fragment.X, only
            // gets the package prefix.
            String cls = name.contains(".") ? name : (name.equals("MainActivity") ? "" : "activity.") + name;
            intent = new Intent(RuntimeEnvironment.getApplication(),
                    Class.forName("com.dralero.idcardclient." + cls));
        }
        // The class comes from the intent's component; a non-Activity class fails asSubclass with
        // a ClassCastException. The intent is passed in, so its extras reach the activity.
        Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        TestSupport.settle();
        View root = activity.getWindow().getDecorView();
        // createBitmap rejects a zero width or height, so an unlaid-out root still gets a 1x1
        // bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + activity.getClass().getSimpleName() + " (target/screen.png)");
        printTexts(root, "");
        // Only the most recent dialog is printed, and only while it is still showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog");
            printTexts(dialog.getWindow().getDecorView(), "");
        }
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            // The text is read reflectively from each toast's mText field.
            System.out.println("== toast: " + ReflectionHelpers.getField(toast, "mText"));
        }
    }

    private static void printTexts(View view, String indent) {
        // A view that is not visible is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            // Prints the text, or the hint in brackets when the text is empty: an empty field with
            // hint "phone" prints "[phone]". The indent is passed on unchanged, so the output
            // stays flat.
            if (text.length() > 0 || hint != null) {
                System.out.println(indent + text + (text.length() == 0 && hint != null ? "[" + hint + "]" : ""));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i), indent);
            }
        }
    }
}
