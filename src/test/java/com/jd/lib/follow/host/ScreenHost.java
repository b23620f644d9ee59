package com.jd.lib.follow.host;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.lib.follow.server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Launches the activity named by -Dscreen, prints its visible texts and writes target/<screen>.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1400dp")
public class ScreenHost {

    @Test
    public void show() throws Exception {
        // A path relative to the working directory, so the run must start in the module's folder.
        StandInServer server = Host.startServer(new File("stubs/server/data"));
        try {
            String screen = System.getProperty("screen", "FollowActivity");
            // asSubclass throws ClassCastException when the named class is not an Activity.
            Class<? extends Activity> type = Class.forName("com.jd.lib.follow.view.activity." + screen)
                    .asSubclass(Activity.class);
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
            // Pairs are separated by whitespace. An empty property splits to a single empty
            // string, and the check below skips it.
            for (String pair : System.getProperty("extras", "").trim().split("\\s+")) {
                int eq = pair.indexOf('=');
                // Skips pairs with no equals sign (index -1) or with an empty key (index 0).
                if (eq <= 0) {
                    continue;
                }
                String key = pair.substring(0, eq);
                String value = pair.substring(eq + 1);
                // For example, extras "page=2 mine=true tab=x" become an int, a boolean and a
                // String. Digits beyond the int range make parseInt throw.
                if (value.matches("-?\\d+")) {
                    intent.putExtra(key, Integer.parseInt(value));
                } else if (value.equals("true") || value.equals("false")) {
                    intent.putExtra(key, Boolean.parseBoolean(value));
                } else {
                    intent.putExtra(key, value);
                }
            }
            Activity activity = Host.show(Robolectric.buildActivity(type, intent).setup().get());
            Host.settle(1500);
            View decor = activity.getWindow().getDecorView();
            for (String line : visibleTexts(decor)) {
                System.out.println(line);
            }
            // Sized to the laid-out decor view, which the w360dp-h1400dp qualifier makes tall
            // enough to fit most of a list.
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            // A device draws frames all along; here the first draw starts the images' fade-in, so a
            // second passes before the picture is drawn.
            decor.draw(new Canvas(bitmap));
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            // Clears the first picture to transparent, so the second draw does not blend over it.
            bitmap.eraseColor(0);
            decor.draw(new Canvas(bitmap));
            // Written under the target directory relative to the working directory.
            // FileOutputStream fails if that directory is missing.
            File png = new File("target", screen + ".png");
            try (OutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screen picture: " + png.getPath());
        } finally {
            server.stop();
        }
    }

    /** Texts of the shown TextViews, top to bottom, then left to right. */
    static List<String> visibleTexts(View root) {
        // Each entry is the text's on-screen position, y first and then x, at the same index as
        // its text.
        List<long[]> order = new ArrayList<>();
        List<String> texts = new ArrayList<>();
        collect(root, order, texts);
        List<Integer> index = new ArrayList<>();
        for (int i = 0; i < texts.size(); i++) {
            index.add(i);
        }
        // Sorts the indexes rather than the lists, so each position stays paired with its text.
        // The sort is stable, so texts at the same position keep their order in the tree.
        Collections.sort(index, (a, b) -> order.get(a)[0] != order.get(b)[0]
                ? Long.compare(order.get(a)[0], order.get(b)[0]) : Long.compare(order.get(a)[1], order.get(b)[1]));
        List<String> lines = new ArrayList<>();
        for (int i : index) {
            lines.add(texts.get(i));
        }
        return lines;
    }

    private static void collect(View view, List<long[]> order, List<String> texts) {
        // A view that is not shown, whether it is hidden itself or under a hidden ancestor, is
        // skipped together with its whole subtree.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            int[] at = new int[2];
            view.getLocationOnScreen(at);
            order.add(new long[]{at[1], at[0]});
            // Newlines become spaces, so each text prints on one line.
            texts.add(((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), order, texts);
            }
        }
    }
}
