package com.taltalia.eye.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.taltalia.eye.StandIns;
import com.taltalia.eye.publico.widget.timescaleshaft.TimeScaleShaft;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

/**
 * The playback time line's time-to-position rule: the centre line is the time shown, one hour is
 * 60 dp; a drag moves the time by its length and the time where the drag ends is what the
 * playback screen seeks to.
 */
@RunWith(RobolectricTestRunner.class)
public class TimeLineRulesTest {

    private TimeScaleShaft timeLine;
    private Calendar dropped;
    private long clock;

    @BeforeClass
    public static void standIns() {
        StandIns.start();
    }

    private static Calendar at(int day, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.set(2026, Calendar.MARCH, day, hour, minute, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    /** Drags the time line by dx pixels (slowly: no fling) and returns the time it reports at the end. */
    private Calendar drag(float dx) {
        dropped = null;
        float x = 400;
        touch(MotionEvent.ACTION_DOWN, x);
        touch(MotionEvent.ACTION_MOVE, x + dx);
        timeLine.draw(new Canvas(Bitmap.createBitmap(800, 80, Bitmap.Config.ARGB_8888)));
        touch(MotionEvent.ACTION_UP, x + dx);
        assertNotNull("no time reported", dropped);
        return (Calendar) dropped.clone();
    }

    private void touch(int action, float x) {
        clock += 2000;
        timeLine.dispatchTouchEvent(MotionEvent.obtain(0, clock, action, x, 40, 0));
    }

    @Test
    public void aDragMovesTheTimeByItsLengthAcrossHoursAndDays() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        timeLine = new TimeScaleShaft(activity, null);
        activity.setContentView(timeLine);
        timeLine.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(80, View.MeasureSpec.EXACTLY));
        timeLine.layout(0, 0, 800, 80);
        timeLine.setValueChangeListener(new TimeScaleShaft.OnValueChangeListener() {
            @Override
            public void onValueChange(float value) {
            }

            @Override
            public void onValueChangeEnd(Calendar value) {
                dropped = value;
            }
        });
        float hour = 60 * activity.getResources().getDisplayMetrics().density;
        timeLine.setTimeShaftDataAndCurrentTime(null, at(15, 10, 0));

        // dragging left by half an hour's width moves on 30 minutes
        assertEquals(at(15, 10, 30).getTimeInMillis(), drag(-hour / 2).getTimeInMillis());
        // one and a half hours further crosses into the next hours
        assertEquals(at(15, 12, 0).getTimeInMillis(), drag(-hour * 3 / 2).getTimeInMillis());
        // dragging right goes back, past midnight into the day before
        timeLine.setTimeShaftDataAndCurrentTime(null, at(15, 0, 15));
        assertEquals(at(14, 23, 45).getTimeInMillis(), drag(hour / 2).getTimeInMillis());
    }
}
