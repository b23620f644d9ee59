/*
 * Drives the countdown shown in one list row, either a flash-sale (seckill) timer or a fans-price
 * window. Each bind stores its inputs on the controller, paints the row once for the current time,
 * cancels any earlier ticker and, if time remains, starts a CountDownTicker that fires each
 * second. The ticker holds the controller only weakly. For seckill it paints only while the row's
 * view tag still equals the bound tag, so a recycled row is not overwritten. stop and refresh let
 * a caller pause and later rebind from the stored values.
 */
package com.jd.lib.follow.author.util;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.lib.follow.R;
import com.weltetia.common.listui.ViewHolder;

import java.lang.ref.WeakReference;

public final class CountDownController {

    /**
     * At most one live ticker; cancelTimer clears it before a new one is made.
     */
    private CountDownTicker timer;
    private ViewHolder holder;
    private String tag;
    private long seckillEnd; // 秒杀结束时间
    private long fansStart; // 粉价开始时间
    private long fansEnd;// 粉价结束时间
    public String priceText = "";// 粉价文本
    public boolean grabbing = false; // 是否为抢兜中

    /**
     * Non-null only after a fans-price bind that was given a price view; refresh uses it to choose
     * which bind to repeat.
     */
    public TextView priceView;


    /**
     * 继续计时
     */
    public final void refresh() {
        // Remaining times are recomputed from the current clock, so time spent while stopped is
        // not added back. Only the kind that was bound is rebound; a fans-price bind sets priceView.
        if (priceView == null) {
            // Before any bind, holder is null and both binds return at once, so refresh then does
            // nothing.
            bindSeckill(holder, seckillEnd, tag);
        } else {
            bindFansPrice(holder, priceText, fansStart, fansEnd, grabbing, tag, priceView);
        }
    }

    /**
     * 停止计时
     */
    public final void stop() {
        cancelTimer();
    }

    /**
     * 秒杀价格倒计时
     *
     * @param holder holder
     * @param end    end
     * @param tag    tag
     */
    @SuppressWarnings(value = "all")
    public final void bindSeckill(ViewHolder holder, long end, String tag) {
        if (holder == null) {
            return;
        }
        this.tag = tag;
        this.holder = holder;
        this.seckillEnd = end;
        // end is compared with System.currentTimeMillis, so it is epoch milliseconds; zero or
        // negative means the sale has ended.
        long seckillTime = end - System.currentTimeMillis();
        // The row is painted for the current state before any ticker exists, so an ended sale
        // shows its ended layout with no timer running.
        this.holder.getView(R.id.time_ing).setVisibility(seckillTime > 0 ? View.VISIBLE : View.GONE);
        this.holder.getView(R.id.time_end).setVisibility(seckillTime > 0 ? View.GONE : View.VISIBLE);
        ((ImageView) this.holder.getView(R.id.type_img)).setImageResource(seckillTime > 0 ? R.mipmap.follw_miaoshaing : R.mipmap.follw_miaoshaed);
        cancelTimer();
        if (seckillTime > 0) {
            long countDown = seckillTime;
            // The count is capped at 10 days (864000000 = 10 × 86400000 ms). A sale ending in 12
            // days starts its display at 10天 00 00 00.
            if (seckillTime > 864000000L) {// 秒杀时间最多10天
                countDown = 864000000L;
            }
            timer = new CountDownTicker(countDown, this.holder, this, tag, "miaoSha", false, null);
            // Needed because cancelTimer just painted the old ticker's view as ended; this shows
            // the running values at once instead of after the first tick.
            timer.updateView(countDown);// 先填充一次
            timer.start();
        }
    }

    @SuppressWarnings(value = "all")
    public final void bindFansPrice(ViewHolder holder, String priceText, long start, long end, boolean grabbing
            , String tag, TextView priceView) {
        if (holder == null) {
            return;
        }
        this.tag = tag;
        this.holder = holder;
        this.fansStart = start;
        this.fansEnd = end;
        this.priceText = priceText;
        this.grabbing = grabbing;
        this.priceView = priceView;
        long fansTime = this.fansEnd - System.currentTimeMillis();
        if (this.priceView != null) {
            this.priceView.setText("");
            // isStart is true only while the window's start is still in the future, and only then
            // is the price text shown; an ended window overwrites it with 已结束.
            boolean isStart = (this.fansStart - System.currentTimeMillis()) > 0;
            if (isStart) {
                this.priceView.setText(priceText);
            }
            boolean isEnd = (System.currentTimeMillis() - this.fansEnd) > 0;
            if (isEnd) {
                this.priceView.setText("已结束");
            }
        }
        cancelTimer();
        // A ticker runs only inside the window: end still ahead and start already reached.
        // Example: start = now−1000 and end = now+5000 give a 5000 ms ticker, while a future start
        // gives none and the price text stays.
        if (fansTime > 0 && (System.currentTimeMillis() - this.fansStart) >= 0) {
            timer = new CountDownTicker(fansTime, holder, this, tag, "fansPrice", grabbing, priceView);
            timer.updateView(fansTime);// 先填充一次
            timer.start();
        }
    }


    /**
     * Paints the old ticker's final state (ended layout for seckill, the grabbing label for fans
     * price), then cancels it. Its references are dropped so callbacks already queued do nothing.
     */
    private void cancelTimer() {
        if (timer != null) {
            timer.updateView(0);
            timer.cancel();
            timer.release();
            timer = null;
        }
    }


    /**
     * An Android CountDownTimer with a one-second interval whose callbacks receive the remaining
     * milliseconds and paint either the seckill fields or the fans-price label of the row it was
     * created for.
     */
    private static final class CountDownTicker extends CountDownTimer {

        private ViewHolder holder;
        /**
         * Weak so a pending timer does not keep the controller alive; only onFinish reads it.
         */
        private WeakReference<CountDownController> ownerRef;
        private final String tag;
        private String type;// 类型 秒杀/抢粉

        // 粉价专用
        private boolean grabbing; // 是否为抢兜中
        private TextView priceView;
        // 倒计时单位专用
        private final long MINUTE_MS = 60000L;
        private final long HOUR_MS = 3600000L;
        private final long DAY_MS = 86400000L;
        private final long MAX_MS = 864000000L; // 10天

        public CountDownTicker(long seckillmillis, ViewHolder holder, CountDownController controller, String tag
                , String type, boolean grabbing, TextView priceView) {
            // 1000 ms between ticks, so the seconds field changes about once per tick.
            super(seckillmillis, 1000);
            this.holder = holder;
            this.ownerRef = new WeakReference<>(controller);
            this.tag = tag;
            this.type = type;
            this.grabbing = grabbing;
            this.priceView = priceView;
        }

        public final void release() {
            holder = null;
            ownerRef = null;
        }

        @Override
        public final void onTick(long ms) {
            // After release the ticker is inert, and any tick still queued returns here.
            if (holder == null || holder.itemView == null) {
                return;
            }

            // 粉价倒计时或者 秒杀倒计时且tag相同
            if (type == "fansPrice" || (holder.itemView.getTag() instanceof CharSequence && TextUtils.equals((CharSequence) holder.itemView.getTag(), tag))) {
                updateView(ms);
            }
        }

        @SuppressWarnings(value = "all")
        private void updateView(long ms) {
            if (holder == null) {
                return;
            }
            // For fans price the label ignores ms: it shows 抢购中 when grabbing and 已抢光 otherwise,
            // on every tick and on cancel.
            if (type == "fansPrice") {
                if (priceView != null) {
                    priceView.setText("");
                    if (grabbing) {
                        priceView.setText("抢购中");
                    } else {
                        priceView.setText("已抢光");
                    }
                }
            } else {
                boolean isSeckillIng = (ms > 0);
                holder.getView(R.id.time_ing).setVisibility(isSeckillIng ? View.VISIBLE : View.GONE);
                holder.getView(R.id.time_end).setVisibility(isSeckillIng ? View.GONE : View.VISIBLE);
                ((ImageView) holder.getView(R.id.type_img)).setImageResource(isSeckillIng ? R.mipmap.follw_miaoshaing : R.mipmap.follw_miaoshaed);
                if (ms > 0) {
                    TextView day = (TextView) holder.getView(R.id.day);
                    TextView hour = (TextView) holder.getView(R.id.hour);
                    TextView minute = (TextView) holder.getView(R.id.minute);
                    TextView second = (TextView) holder.getView(R.id.second);
                    int temp;
                    // Example: ms = 93784000 is 1 day (86400000), leaving 7384000, which is 2
                    // hours, leaving 184000, which is 3 minutes, leaving 4000, which is 4 seconds;
                    // the views show 1天, 02, 03 and 04.
                    temp = (int) (ms / DAY_MS);
                    ms -= temp * DAY_MS;
                    if (temp > 0) {
                        day.setVisibility(View.VISIBLE);
                        day.setText(String.format("%d天", temp));
                    } else {
                        day.setVisibility(View.GONE);
                    }
                    temp = (int) (ms / HOUR_MS);
                    ms -= temp * HOUR_MS;
                    hour.setText(String.format("%02d", temp));
                    temp = (int) (ms / MINUTE_MS);
                    ms -= temp * MINUTE_MS;
                    minute.setText(String.format("%02d", temp));
                    // The sub-second remainder is truncated, so 999 ms shows 00.
                    temp = (int) (ms / 1000);
                    second.setText(String.format("%02d", temp));
                }
            }
        }

        @Override
        public final void onFinish() {
            // Painted here too: nothing holds the owner strongly, so it may be collected by now.
            updateView(0);
            // ownerRef is non-null only while this ticker is still the controller's current one,
            // because replacing it calls release; cancelTimer here clears this ticker from the
            // controller.
            if (ownerRef != null) {
                CountDownController controller = ownerRef.get();
                if (controller != null) {
                    controller.cancelTimer();
                }
            }
        }
    }
}
