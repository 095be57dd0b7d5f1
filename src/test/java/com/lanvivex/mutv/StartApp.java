/*
 * Runs the app once for a person to look at rather than to check. It starts SplashScreen and waits
 * until MainActivity's player is playing and more than three texts show. It then prints those
 * texts and the schedule screen's texts to standard output and draws the window into a PNG file.
 */
package com.lanvivex.mutv;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.kaltura.playersdk.PlayerViewController;
import com.lanvivex.mutv.activity.MainActivity;
import com.lanvivex.mutv.activity.SplashScreen;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The README's start command (not part of the test run): starts the backend stand-in and the
 * manifest's launcher under Robolectric, follows it to MainActivity, prints the texts the screen
 * shows and the schedule it opens, and saves a picture of the window to target/screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestCase {

    @Test
    public void start() throws Exception {
        MainActivity main = startApp(new Intent(RuntimeEnvironment.getApplication(), SplashScreen.class));
        PlayerViewController player = main.findViewById(R.id.player);
        waitFor("the live channel", () -> player.getMediaControl() != null && player.getMediaControl().isPlaying());
        View window = main.getWindow().getDecorView();
        waitFor("the schedule", () -> visibleTexts(window).size() > 3);
        System.out.println("== " + main.getClass().getSimpleName() + ", backend at " + server.url());
        for (String line : visibleTexts(window)) {
            System.out.println("  " + line);
        }
        System.out.println("== its schedule, opened with \"View schedule\":");
        for (String line : visibleTexts(ScheduleReminderTest.openSchedule(main))) {
            System.out.println("  " + line);
        }
        // NATIVE graphics mode makes draw produce real pixels; createBitmap throws if the window
        // has zero width or height.
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        // The path is relative to the working directory, and FileOutputStream throws if the target
        // folder does not exist.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality of 100 is ignored.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== picture of the window: target/screen.png");
    }
}
