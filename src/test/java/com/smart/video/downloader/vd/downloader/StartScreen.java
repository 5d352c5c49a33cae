/*
 * Builds MainActivity through setup() and visible(), runs the queued main-looper work, then draws
 * the window's decor view into a bitmap of the same pixel size and saves it as a lossless PNG,
 * printing where it went.
 */
package com.smart.video.downloader.vd.downloader;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.smart.video.downloader.vd.downloader.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: runs MainActivity in Robolectric, its host, and writes its first
 * screen to target/start-screen.png. Not one of the tests (its name keeps it out of `mvn test`).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartScreen {

    @Test
    public void start() throws Exception {
        // visible() attaches the decor view to the window so it gets measured and laid out;
        // without it the width and height read below would be 0.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        shadowOf(getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        // With the 360x640 dp xxhdpi qualifiers (3 pixels per dp) the screen is 1080 by 1920
        // pixels; createBitmap rejects a width or height of 0.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The file goes into target beside the working directory, not under it, and
        // FileOutputStream does not create that folder, so it must already exist.
        File file = new File(System.getProperty("user.dir"), "../target/start-screen.png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("First screen written to " + file.getCanonicalPath());
    }
}
