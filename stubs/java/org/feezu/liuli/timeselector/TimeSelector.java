// Stands in for liuli's TimeSelector (org.feezu.liuli.timeselector): a dialog that picks a date
// and time between two bounds and hands it to the handler as "yyyy-MM-dd HH:mm".
package org.feezu.liuli.timeselector;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeSelector {

    public interface ResultHandler {
        void handle(String time);
    }

    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
    private final Context context;
    private final ResultHandler handler;
    private final Date start;
    private final Date end;

    public TimeSelector(Context context, ResultHandler handler, String startDate, String endDate) {
        this.context = context;
        this.handler = handler;
        start = parse(startDate);
        end = parse(endDate);
    }

    /** null (no bound) for text that is no "yyyy-MM-dd HH:mm". */
    private Date parse(String text) {
        try {
            return format.parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    public void show() {
        Calendar now = Calendar.getInstance();
        if (start != null && now.getTime().before(start)) {
            now.setTime(start);
        }
        final DatePicker datePicker = new DatePicker(context);
        if (start != null) {
            datePicker.setMinDate(start.getTime());
        }
        if (end != null) {
            datePicker.setMaxDate(end.getTime());
        }
        datePicker.updateDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        final TimePicker timePicker = new TimePicker(context);
        timePicker.setIs24HourView(true);
        timePicker.setHour(now.get(Calendar.HOUR_OF_DAY));
        timePicker.setMinute(now.get(Calendar.MINUTE));
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(datePicker);
        layout.addView(timePicker);
        ScrollView scroll = new ScrollView(context);
        scroll.addView(layout);
        // This stub builds the dialog from the platform's DatePicker and TimePicker, while liuli's
        // TimeSelector draws its own scrolling wheels. Here only the date picker takes the bounds,
        // so a time picked past one of them is moved to that bound when confirmed.
        new AlertDialog.Builder(context)
                .setView(scroll)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Calendar picked = Calendar.getInstance();
                        picked.clear();
                        picked.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                                timePicker.getHour(), timePicker.getMinute());
                        Date time = picked.getTime();
                        if (start != null && time.before(start)) {
                            time = start;
                        }
                        if (end != null && time.after(end)) {
                            time = end;
                        }
                        handler.handle(format.format(time));
                    }
                })
                .show();
    }
}
