/*
 * Runs script calls in a JVM with no device: Robolectric builds a real Activity, ModuleHost turns
 * each call into a module method call, and the two local commands wait and shot act on the same
 * UI. After each line the main looper is idled, so any work a module posted has run before the
 * next line. Native graphics mode lets the shot path draw real pixels into a bitmap.
 */
package com.example.engine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Runs the script calls of the file named by -Dcalls under Robolectric, an Activity being the
 * engine's window, and prints every answer. One line a call: "module method {json arguments}";
 * "wait SECONDS" lets that time pass; "shot FILE.png" saves the showing dialog as a picture.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ModulesExample {

    @Test
    public void run() throws Exception {
        // setup() takes the Activity through its start-up callbacks up to resume, so ModuleHost
        // gets a live window to build its web view on.
        Activity window = Robolectric.buildActivity(Activity.class).setup().get();
        ModuleHost host = new ModuleHost(window);
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            // A limit of 3 keeps the JSON argument whole even when it holds spaces, so 'alert show
            // {"a": 1}' splits into alert, show and the whole object.
            String[] parts = line.trim().split("\\s+", 3);
            // A blank line splits into one empty part, so it is skipped the same way a # line is.
            if (parts[0].isEmpty() || parts[0].startsWith("#")) {
                continue;
            }
            System.out.println("> " + line.trim());
            if (parts[0].equals("wait")) {
                // Seconds may be fractional: 'wait 0.5' sets the end 500 ms ahead.
                long end = System.currentTimeMillis() + (long) (Double.parseDouble(parts[1]) * 1000);
                while (System.currentTimeMillis() < end) {
                    Thread.sleep(50);
                    // Each pass runs what is already queued on the main looper, so work the
                    // modules post is carried out during the wait and not only after it.
                    shadowOf(Looper.getMainLooper()).idle();
                }
            } else if (parts[0].equals("shot")) {
                shot(parts[1]);
            } else {
                final String call = parts[0] + "." + parts[1];
                // A call line with no third part gets an empty argument object; the answer's first
                // argument is printed and the second is ignored.
                host.call(parts[0], parts[1], new JSONObject(parts.length > 2 ? parts[2] : "{}"),
                        (ret, del) -> System.out.println(call + " answers " + ret));
            }
            // Idling after every line means the next line sees the UI after the previous call's
            // posted work has run.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void shot(String file) throws Exception {
        // Only the most recently created dialog is checked; an older dialog that is still showing
        // is not found.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            System.out.println("no dialog is showing");
            return;
        }
        View view = dialog.getWindow().getDecorView();
        // The decor view must already be laid out, since createBitmap throws on a width or height
        // of 0.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file);
    }
}
