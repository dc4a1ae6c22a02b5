/*
 * Shows a month calendar where each day can be given one shift from a fixed list. Each choice is
 * stored in the "clinic_user_data" preferences under "schedule_" plus a year-month-day key. year
 * and month start at the current date and are moved by the previous and next buttons. Every change
 * calls render(), which reads each day's shift, rebuilds a 42-cell grid and a new adapter, and
 * reattaches the click handler. Nothing is cached between renders, so the preferences alone hold
 * the schedule.
 */
package com.dorvino.tool;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Calendar;

public class ScheduleActivity extends AppCompatActivity {
    private SharedPreferences sp;
    /**
     * month is zero-based like Calendar.MONTH, so it is shown and used in keys as month + 1.
     */
    private int year, month;
    private TextView tvMonth;
    private GridView gridView;
    private final String[] shifts = {"白班", "夜班", "小夜", "大夜", "休息", "休班", "值班", "加班"};
    /**
     * This list is parallel to shifts, and a shift's index picks its background, so both arrays
     * must keep the same length and order.
     */
    private final int[] shiftColors = {0xFF4CAF50, 0xFF2196F3, 0xFFFF9800, 0xFF9C27B0, 0xFF9E9E9E, 0xFFBDBDBD, 0xFFF44336, 0xFFFF5722};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule);
        ((TextView) findViewById(R.id.tv_title)).setText("排班表");
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        tvMonth = findViewById(R.id.tv_month);
        gridView = findViewById(R.id.grid_view);
        sp = getSharedPreferences("clinic_user_data", MODE_PRIVATE);

        Calendar cal = Calendar.getInstance();
        year = cal.get(Calendar.YEAR);
        month = cal.get(Calendar.MONTH);
        // Stepping back from month 0 wraps to 11 of the previous year, and the next button wraps
        // 11 forward to 0.
        findViewById(R.id.btn_prev).setOnClickListener(v -> { month--; if (month < 0) { month = 11; year--; } render(); });
        findViewById(R.id.btn_next).setOnClickListener(v -> { month++; if (month > 11) { month = 0; year++; } render(); });
        render();
    }

    private void render() {
        tvMonth.setText(year + "年" + (month + 1) + "月");
        Calendar cal = Calendar.getInstance();
        cal.set(year, month, 1);
        // Calendar numbers Sunday as 1, so subtracting 1 gives 0 to 6, which is the count of blank
        // leading cells.
        int firstDow = cal.get(Calendar.DAY_OF_WEEK) - 1; // 0=Sun
        int daysInMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH);

        // 42 cells make six rows of seven. The worst case, a first day at index 6 with 31 days,
        // reaches only index 36.
        String[] grid = new String[42];
        for (int i = 0; i < 42; i++) grid[i] = "";
        for (int d = 1; d <= daysInMonth; d++) {
            // Keys are not zero-padded, so month 3 day 5 ends in "-3-5". The click handler builds
            // the same form.
            String key = year + "-" + (month + 1) + "-" + d;
            String shift = sp.getString("schedule_" + key, "");
            // Each filled cell holds "day|shift", and the shift part is empty when nothing is
            // stored, as in "5|".
            grid[firstDow + d - 1] = d + "|" + shift;
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.item_schedule, grid) {
            @Override
            public View getView(int pos, View convertView, ViewGroup parent) {
                View v = super.getView(pos, convertView, parent);
                TextView tv = (TextView) v;
                String item = getItem(pos);
                if (item.isEmpty()) {
                    tv.setText(""); tv.setBackgroundColor(0xFFFAFAFA); return v;
                }
                // split drops a trailing empty part, so "5|" yields one element, which is why the
                // shift part is length-checked.
                String[] p = item.split("\\|");
                String day = p[0], shift = p.length > 1 ? p[1] : "";
                tv.setText(day + (shift.isEmpty() ? "" : "\n" + shift));
                int idx = -1;
                // An empty or unlisted shift leaves idx at -1 and gets the plain background with
                // dark text.
                for (int i = 0; i < shifts.length; i++) if (shifts[i].equals(shift)) idx = i;
                if (idx >= 0) tv.setBackgroundColor(shiftColors[idx]);
                else tv.setBackgroundColor(0xFFFFFFFF);
                tv.setTextColor(idx >= 0 ? 0xFFFFFFFF : 0xFF333333);
                return v;
            }
        };
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener((p, v, pos, id) -> {
            // grid is the array from this render, and each render attaches a new listener, so
            // positions always match the month on screen.
            String cur = grid[pos];
            if (cur.isEmpty()) return;
            int day = Integer.parseInt(cur.split("\\|")[0]);
            String key = year + "-" + (month + 1) + "-" + day;
            new AlertDialog.Builder(this).setTitle(day + "日 班次")
                .setItems(shifts, (d, w) -> {
                    // w is the tapped row in the shifts list, and re-rendering shows the new shift
                    // and color.
                    sp.edit().putString("schedule_" + key, shifts[w]).apply();
                    render();
                })
                .setNeutralButton("清除", (d, w) -> { sp.edit().remove("schedule_" + key).apply(); render(); })
                .show();
        });
    }
}
