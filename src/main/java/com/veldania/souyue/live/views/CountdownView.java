/*
 * Shows a remaining time as day, hour, minute and second fields of two digits each, with one cell
 * per digit and labels between the fields. The caller sets the duration with setTotalMillis and
 * then calls startCountdown. The CountDownTimer that call creates feeds the milliseconds left into
 * updateTime about once a second, and when it ends it notifies the CountdownListener if one is
 * set. stopCountdown cancels that timer.
 */
package com.veldania.souyue.live.views;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldania.souyue.live.utils.DisplayUtils;

public class CountdownView extends LinearLayout {
    /**
     * At most one timer is held: startCountdown cancels the old one first, so two timers never
     * write to the same cells.
     */
    private CountDownTimer timer;
    private TextView dayTens, dayUnits;
    private TextView hourTens, hourUnits;
    private TextView minuteTens, minuteUnits;
    private TextView secondTens, secondUnits;

    /**
     * Read only when startCountdown builds a timer, so a later change does not affect a countdown
     * already running.
     */
    private long totalMillis;

    private Context context;

    public CountdownView(Context context) {
        this(context, null);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountdownView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.context = context;
        setOrientation(HORIZONTAL);
        dayTens = createDigitView();
        dayUnits = createDigitView();
        hourTens = createDigitView();
        hourUnits = createDigitView();
        minuteTens = createDigitView();
        minuteUnits = createDigitView();
        secondTens = createDigitView();
        secondUnits = createDigitView();
        // Thirteen children are appended in a fixed order: a leading label, then for days, hours,
        // minutes and seconds each two-digit pair followed by its unit label.
        removeAllViews();
        addView(makeLabel("\u5012\u8ba1\u65f6:"));
        addView(dayTens);
        addView(dayUnits);
        addView(makeLabel("\u5929"));
        addView(hourTens);
        addView(hourUnits);
        addView(makeLabel("\u65f6"));
        addView(minuteTens);
        addView(minuteUnits);
        addView(makeLabel("\u5206"));
        addView(secondTens);
        addView(secondUnits);
        addView(makeLabel("\u79d2"));
    }

    private TextView createDigitView() {
        return new TextViewBuilder(context)
                .setTextColor("ffffff")
                .setBackgroundColor("333333")
                .setTypeface(null)
                .setTextSize(DisplayUtils.dp2px(context, 12))
                .setPadding(DisplayUtils.dp2px(context, 0.5f))
                .build();
    }

    /**
     * 将所有数字显示为0
     *
     * @param time
     */
    public final void reset(long time) {
        updateTime(0);
    }

    public final void startCountdown() {
        if (timer != null) {
            timer.cancel();
        }
        // Ticks every 1000 ms, and onTick gets the milliseconds still left, so a 5500 ms duration
        // first shows 5 seconds.
        timer = new CountDownTimer(totalMillis, 1000) {
            @Override
            public void onTick(long l) {
                updateTime(l);
            }

            @Override
            public void onFinish() {
                // The listener is read at finish time, so one set after startCountdown still
                // fires; the digits keep the value of the last tick.
                if (listener != null) {
                    listener.onFinish();
                }
            }
        };
        timer.start();
    }

    /**
     * Works in whole seconds, because dividing by 1000 truncates. Each unit is taken modulo its
     * range, and days modulo 100, so every field fits in two digits. For example, 90061000 ms
     * gives 90061 s, which is 1 day, 1 hour, 1 minute and 1 second, shown as 01 01 01 01.
     */
    final void updateTime(long time) {
        time = time / 1000;

        String second = "" + (int) (time % 60);
        String minute = "" + (int) ((time / 60) % 60);
        String hour = "" + (int) ((time / 3600) % 24);
        String day = "" + (int) ((time / (3600 * 24)) % 100);

        // Single digits get a leading zero so that both substring calls below always find two
        // characters.
        if (day.length() == 1) {
            day = "0" + day;
        }
        if (hour.length() == 1) {
            hour = "0" + hour;
        }
        if (minute.length() == 1) {
            minute = "0" + minute;
        }
        if (second.length() == 1) {
            second = "0" + second;
        }

        dayTens.setText(day.substring(0, 1));
        dayUnits.setText(day.substring(1, 2));
        hourTens.setText(hour.substring(0, 1));
        hourUnits.setText(hour.substring(1, 2));
        minuteTens.setText(minute.substring(0, 1));
        minuteUnits.setText(minute.substring(1, 2));
        secondTens.setText(second.substring(0, 1));
        secondUnits.setText(second.substring(1, 2));
    }

    public final void stopCountdown() {
        if (timer != null) {
            timer.cancel();
        }
    }

    public final void setTotalMillis(long millis) {
        totalMillis = millis;
    }

    private TextView makeLabel(String division) {
        TextView label = new TextView(context);
        label.setTextColor(0xffffffff);
        label.setText(" " + division + " ");
        return label;
    }

    private CountdownListener listener;

    public final void setListener(CountdownListener listener) {
        this.listener = listener;
    }

    public interface CountdownListener {
        void onFinish();
    }
}
