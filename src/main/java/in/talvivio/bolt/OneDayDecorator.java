/*
 * Chooses which calendar days get bold text at 1.4 times size. The lower bound is set once, at
 * construction, to the current moment minus two months, and each shouldDecorate call reads the
 * upper bound fresh.
 */
package in.talvivio.bolt;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import java.util.Calendar;
import java.util.Date;

/**
 * Decorates the days of the last two months by making the text big and bold
 */
public class OneDayDecorator implements DayViewDecorator {

    private static final int color = Color.parseColor("#0F9595");
    private Calendar calendar = Calendar.getInstance();
    private CalendarDay date;

    public OneDayDecorator() {
        date = CalendarDay.today();
        calendar.add(Calendar.MONTH, -2);
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        // A day is tested by its midnight. Today passes because its midnight is before now. The
        // day exactly two months back fails, because its midnight is earlier than the stored
        // moment on that day.
        return day.getDate().after(calendar.getTime()) && day.getDate().before(Calendar.getInstance().getTime());

    }

    @Override
    public void decorate(DayViewFacade view) {
        view.addSpan(new StyleSpan(Typeface.BOLD));
        view.addSpan(new RelativeSizeSpan(1.4f));
    }

    public void setDate(Date date) {
        this.date = CalendarDay.from(date);
    }
}
