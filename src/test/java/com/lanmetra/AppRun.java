/*
 * Launches the app the way the launcher would, follows each activity that the previous one starts
 * until none is left, then prints every visible text or hint on the final screen and saves a PNG
 * of it to target/screen.png. It runs under the same per-test server setup as the tests.
 */
package com.lanmetra;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanmetra.activity.login.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * README command (c), not a test: starts the app as Android would, prints the screen that shows
 * and saves a picture of it to target/screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppRun extends AppTestBase {

    @Test
    public void run() throws Exception {
        // The intent has the launcher's action, category and component, so WelcomeActivity starts
        // as if tapped from the home screen.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.lanmetra", WelcomeActivity.class.getName());
        Activity activity = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
        // Each pass builds the activity that the current one last started, so a chain such as
        // welcome then login is followed to whichever screen stops forwarding.
        while (org.robolectric.Shadows.shadowOf(activity).peekNextStartedActivity() != null) {
            Intent next = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        // The real-time sleep gives background work time to finish. The waitUntil with an
        // always-true condition then runs the main looper once, 16 ms on, so replies posted back
        // are applied before the screen is read.
        Thread.sleep(1500);
        waitUntil(() -> true);
        System.out.println("Showing: " + activity.getClass().getName());
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        // The bitmap takes the decor view's laid-out size; a zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screen.png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + file.getAbsolutePath());
    }

    /**
     * Depth-first walk. An invisible view returns before its children, so a hidden subtree prints
     * nothing. A TextView prints its text, or its hint in parentheses only when the text is empty.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof TextView && ((TextView) view).getHint() != null) {
            System.out.println("  (" + ((TextView) view).getHint() + ")");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
