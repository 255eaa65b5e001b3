package com.seldetix.freeadverts.uzb;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seldetix.freeadverts.uzb.activities.MenuActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/**
 * README's start command (mvn -B test -Pstart): the server replacement, then the app as Android
 * starts it (VmesteApplication, then the launcher MenuActivity); saves a screenshot of the main
 * screen and prints the texts on it. Not part of the normal test run.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        // setup() runs create, start and resume, as a launch would.
        MenuActivity activity = Robolectric.buildActivity(MenuActivity.class).setup().get();
        View content = activity.findViewById(R.id.home_screen_content);
        waitUntil(() -> content != null && content.getVisibility() == View.VISIBLE);
        // This is a wall-clock pause, unlike settle, before the screen is drawn.
        Thread.sleep(2000);
        waitUntil(() -> true);

        View root = activity.getWindow().getDecorView();
        // Under NATIVE graphics mode, drawing the decor view gives real pixels. The bitmap takes
        // its full size.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/start.png");
        // This creates target/screens if it is missing; the result is not checked.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
        printTexts(root);
    }

    private static void printTexts(View view) {
        // Only visible, non-empty texts are printed, walking the view tree depth-first in child
        // order.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("Text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
