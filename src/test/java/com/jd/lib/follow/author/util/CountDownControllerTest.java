/*
 * Binds CountDownController to an inflated seckill layout and reads the day, hour, minute and
 * second texts and the visibility of the running and ended views. The main looper's clock is
 * advanced with Robolectric to check whether a ticker still repaints after stop, refresh or a
 * second bind. Fans-price cases are checked through the text the controller writes into a
 * TextView.
 */
package com.jd.lib.follow.author.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jd.lib.follow.R;
import com.weltetia.common.listui.ViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** CountDownController's windows: seckill end and 10-day cap, fans-price before, during and after. */
@RunWith(RobolectricTestRunner.class)
public class CountDownControllerTest {
    private static final long MIN = 60000L;
    /**
     * Each test gets its own layout, because JUnit creates a new instance for every test method.
     */
    private final ViewHolder holder = new ViewHolder(LayoutInflater.from(RuntimeEnvironment.getApplication())
            .inflate(R.layout.layout_follow_miaosha24, null));

    private String text(int id) {
        return ((TextView) holder.getView(id)).getText().toString();
    }

    /**
     * Running means the countdown group is shown and the ended view is gone. Any other mix counts
     * as not running.
     */
    private boolean running() {
        return holder.getView(R.id.time_ing).getVisibility() == View.VISIBLE
                && holder.getView(R.id.time_end).getVisibility() == View.GONE;
    }

    @Test
    public void seckillShowsEndedOrCapsAtTenDaysAndRefreshRebindsIt() {
        CountDownController controller = new CountDownController();
        // An end one second in the past shows the ended state.
        controller.bindSeckill(holder, System.currentTimeMillis() - 1000, "c1");
        assertEquals(false, running());
        // An end 15 days away shows the 10-day cap with every clock field at zero.
        controller.bindSeckill(holder, System.currentTimeMillis() + 15 * 24 * 60 * MIN, "c1");
        assertEquals(true, running());
        assertEquals("10天 00:00:00", text(R.id.day) + " " + text(R.id.hour) + ":" + text(R.id.minute) + ":" + text(R.id.second));
        // Stopped (the feed paused) and refreshed (resumed): the seckill runs on.
        controller.stop();
        controller.refresh();
        assertEquals(true, running());
    }

    @Test
    public void aSeckillRefreshedWhileRunningTicksNoMoreOnceStopped() {
        CountDownController controller = new CountDownController();
        // The item view carries the same tag as the id passed to bindSeckill.
        holder.itemView.setTag("c1");
        controller.bindSeckill(holder, System.currentTimeMillis() + 10 * MIN, "c1");
        // Resumed without a stop first (refreshAll), then stopped (onStop): nothing paints on.
        controller.refresh();
        controller.stop();
        // Takes the shown time, moves the clock three seconds, and checks the text again. Any live
        // ticker would have changed the seconds.
        String shown = text(R.id.minute) + ":" + text(R.id.second);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(shown, text(R.id.minute) + ":" + text(R.id.second));
    }

    @Test
    public void aSeckillBoundAgainIsNotEndedByItsFormerTicker() {
        CountDownController controller = new CountDownController();
        holder.itemView.setTag("c1");
        // The first end lies two seconds ahead, so the three-second idle below runs past it while
        // the second binding still has ten minutes to go.
        controller.bindSeckill(holder, System.currentTimeMillis() + 2000, "c1");
        // Bound again with a later end while the first ticker runs: that ticker's end passes.
        controller.bindSeckill(holder, System.currentTimeMillis() + 10 * MIN, "c1");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(true, running());
    }

    @Test
    public void fansPriceShowsItsTextBeforeTheStockDuringAndEndedAfter() {
        long now = System.currentTimeMillis();
        // Each row holds the start offset, the end offset and a stock flag, all relative to now.
        // Start one minute ahead shows the given before-text. A window around now with stock shows
        // 抢购中, and without stock shows 已抢光. A window that closed one minute ago shows 已结束.
        long[][] windows = {{MIN, 2 * MIN, 1}, {-MIN, MIN, 1}, {-MIN, MIN, 0}, {-2 * MIN, -MIN, 1}};
        String[] shown = {"即将开抢", "抢购中", "已抢光", "已结束"};
        for (int i = 0; i < windows.length; i++) {
            // A fresh TextView and controller per case, so no earlier case's text or ticker
            // carries over.
            TextView price = new TextView(RuntimeEnvironment.getApplication());
            new CountDownController().bindFansPrice(holder, "即将开抢", now + windows[i][0], now + windows[i][1],
                    windows[i][2] == 1, "fansPrice", price);
            assertEquals(shown[i], price.getText().toString());
        }
    }
}
