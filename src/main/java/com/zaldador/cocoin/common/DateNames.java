/*
 * Maps Calendar day-of-week numbers and 1-based month numbers to localized names, reading string
 * resources through the context passed in rather than through the Activity it extends. Numbers
 * outside the handled ranges give an empty string.
 */
package com.zaldador.cocoin.common;

import android.app.Activity;
import android.content.Context;

import com.zaldador.cocoin.R;

import java.util.Calendar;

public class DateNames extends Activity {
    private Context context;

    public DateNames(Context context) {
        this.context = context;
    }

    /**
     * index uses Calendar's DAY_OF_WEEK numbering, where SUNDAY is 1 and SATURDAY is 7, so the
     * value of Calendar.get(Calendar.DAY_OF_WEEK) can be passed straight in.
     */
    public String getWeekdayName(int index) {
        String weekday = "";
        if (index == Calendar.SUNDAY) {
            weekday = context.getString(R.string.Sunday);
        }else if(index == Calendar.MONDAY){
            weekday = context.getString(R.string.Monday);
        }else if(index == Calendar.TUESDAY){
            weekday = context.getString(R.string.Tuesday);
        }else if(index == Calendar.WEDNESDAY){
            weekday = context.getString(R.string.Wednesday);
        }else if(index == Calendar.THURSDAY){
            weekday = context.getString(R.string.Thursday);
        }else if(index == Calendar.FRIDAY){
            weekday = context.getString(R.string.Friday);
        }else if(index == Calendar.SATURDAY){
            weekday = context.getString(R.string.Saturday);
        }
        return weekday;
    }

    /**
     * index is 1-based (1 is January, 12 is December), while Calendar.MONTH is 0-based, so a value
     * from Calendar.get(Calendar.MONTH) needs 1 added: March comes back as 2 and must be passed as
     * 3.
     */
    public String getMonthName(int index){
        String month = "";
        switch (index) {
            case 1:
                month = context.getString(R.string.January);
                break;
            case 2:
                month = context.getString(R.string.February);
                break;
            case 3:
                month = context.getString(R.string.March);
                break;
            case 4:
                month = context.getString(R.string.April);
                break;
            case 5:
                month = context.getString(R.string.May);
                break;
            case 6:
                month = context.getString(R.string.June);
                break;
            case 7:
                month = context.getString(R.string.July);
                break;
            case 8:
                month = context.getString(R.string.August);
                break;
            case 9:
                month = context.getString(R.string.September);
                break;
            case 10:
                month = context.getString(R.string.October);
                break;
            case 11:
                month = context.getString(R.string.November);
                break;
            case 12:
                month = context.getString(R.string.December);
                break;
        }
        return month;
    }
}
