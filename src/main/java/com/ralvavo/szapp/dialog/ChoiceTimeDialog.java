/*
 * Lets the user pick a date on three wheels for year, month and day, starting at the current date
 * from StringUilt.getNowTime. The year, month and day fields hold the selection: each wheel's
 * scroll-finished listener updates its field, and the year and month listeners also call setDays
 * to rebuild the day wheel for the new month length. Pressing the finish button reports the three
 * fields to the listener; this class does not dismiss the dialog then.
 */
package com.ralvavo.szapp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.evnotra.chengdu12345.R;
import com.ralvavo.szapp.Bean.DataBean;
import com.ralvavo.szapp.imp.onMyDialogClickListener;
import com.ralvavo.szapp.utils.StringUilt;
import com.ralvavo.szapp.wheel.widget.ArrayWheelAdapter;
import com.ralvavo.szapp.wheel.widget.OnWheelScrollListener;
import com.ralvavo.szapp.wheel.widget.WheelView;

public class ChoiceTimeDialog extends Dialog implements View.OnClickListener {

    onMyDialogClickListener myDialogClickListener;
    Context context;

    private WheelView wheel_dialog_content1, wheel_dialog_content2, wheel_dialog_content3;

    /**
     * One-based calendar values; the wheels are zero-based, so each value is converted where it
     * meets a wheel.
     */
    private int year, month, day;
    private String[] years, months, days;
    private DataBean bean;

    public ChoiceTimeDialog(Context context, onMyDialogClickListener onMyClickListener) {
        super(context);
        this.context = context;
        this.myDialogClickListener = onMyClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_choice_time);
        wheel_dialog_content1 = (WheelView) this.findViewById(R.id.wheel_dialog_content1);
        wheel_dialog_content2 = (WheelView) this.findViewById(R.id.wheel_dialog_content2);
        wheel_dialog_content3 = (WheelView) this.findViewById(R.id.wheel_dialog_content3);
        this.findViewById(R.id.btn_dialog_finish).setOnClickListener(this);
        ininData();
    }

    /**
     * Must run after the wheels are found in onCreate, since it sets their adapters and positions.
     */
    private void ininData() {
        years = StringUilt.getYears(1900, 2100);
        months = StringUilt.getYears(1, 12);
        bean = StringUilt.getNowTime();
        year = bean.getYear();
        month = bean.getMonth();
        day = bean.getDay();

        wheel_dialog_content1.setAdapter(new ArrayWheelAdapter(context, years));
        // The item index is year minus 1900, so 2024 is item 124; this relies on the first entry
        // of years being 1900.
        wheel_dialog_content1.setCurrentItem(year - 1900);
        wheel_dialog_content1.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // Updated only when scrolling finishes; setDays then rebuilds the day wheel so
                // that a February or a 30-day month caps the day.
                year = 1900 + wheel.getCurrentItem();
                setDays();
            }
        });

        wheel_dialog_content2.setAdapter(new ArrayWheelAdapter(context, months));
        // Months are one-based, so month 1 is item 0.
        wheel_dialog_content2.setCurrentItem(month - 1);
        wheel_dialog_content2.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {

                month = wheel.getCurrentItem() + 1;
                setDays();

            }
        });
        // Builds the first day wheel for the starting year and month.
        setDays();
    }

    /**
     * Rebuilds the day wheel for the current year and month. day is cut to the month's last day
     * and shown at item day - 1, so the reported day is always the one shown.
     */
    private void setDays() {
        int leapyearday = 29;
        int noleapyearday = 28;
        int smallmonthday = 30;
        int bigmonthday = 31;
        boolean leapyear = false;
        int maxday = smallmonthday;
        // Gregorian rule: 2000 and 2024 are leap years, while 1900 is not, since it divides by 100
        // but not by 400.
        if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) {
            leapyear = true;
        }

        for (int i = 1; i <= 12; i++) {
            switch (month) {
                case 1:
                case 3:
                case 5:
                case 7:
                case 8:
                case 10:
                case 12:
                    maxday = bigmonthday;
                    break;
                case 2:
                    if (leapyear) {
                        maxday = leapyearday;
                    } else {
                        maxday = noleapyearday;
                    }
                    break;
                case 4:
                case 6:
                case 9:
                case 11:
                    maxday = smallmonthday;
                    break;
            }
        }
        days = StringUilt.getYears(1, maxday);
        wheel_dialog_content3.setAdapter(new ArrayWheelAdapter(context, days));
        // Keeps day valid when the month gets shorter: with day 31, switching to April gives
        // maxday 30, so day becomes 30 and item 29 is selected.
        day = Math.min(day, maxday);
        wheel_dialog_content3.setCurrentItem(day - 1);
        wheel_dialog_content3.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // Turns the zero-based item back into a day, so item 0 is day 1.
                day = wheel.getCurrentItem() + 1;

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_dialog_finish:
                // Reports the fields as the scroll listeners last set them, with month and day
                // one-based.
                myDialogClickListener.onMyTimeClick(year, month, day);
                break;
        }

    }
}
