/*
 * Drives four utility screens through their dialogs and checks both the rows each list shows and
 * the data kept in storage. Each test opens its screen with Screens.open, fills and saves dialogs
 * with Screens.save, and reads results back with Screens.rows, Screens.stored and Screens.prefs.
 */
package com.dorvino.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UtilityScreensTest {

    @Test
    public void memoAddsEditsAndDeletesNewestFirst() throws Exception {
        MemoActivity memo = Screens.open(R.id.nav_utility, 1);
        ListView list = memo.findViewById(R.id.list_view);
        for (String title : new String[]{"查房", "交班"}) {
            memo.findViewById(R.id.btn_add).performClick();
            Screens.save(R.id.et_title, title, R.id.et_content, title + "内容");
        }
        // The memo added last is row 0, so the list shows the newest memo first.
        assertTrue(Screens.rows(list).get(0).startsWith("交班\n"));
        // Row 1 is the memo added first, and its edit dialog must open holding the saved content.
        list.performItemClick(null, 1, 0);
        assertEquals("查房内容", ((TextView) Screens.dialog().findViewById(R.id.et_content)).getText().toString());
        Screens.save(R.id.et_title, "查房记录");
        // Long-pressing row 0 deletes the newer memo, which leaves only the renamed one in the
        // list and in storage.
        Screens.longPress(list, 0);

        List<String> rows = Screens.rows(list);
        assertEquals(1, rows.size());
        assertTrue(rows.get(0).startsWith("查房记录\n"));
        assertEquals("查房记录", Screens.stored("memo").getJSONObject(0).getString("title"));
        assertEquals(1, Screens.stored("memo").length());
    }

    @Test
    public void salaryShowsNetPayAndTotalAndRejectsBadAmounts() throws Exception {
        SalaryActivity salary = Screens.open(R.id.nav_utility, 2);
        // Net pay is base plus bonus plus allowance minus deduction: 5000+1200+300−450 = 6050 for
        // the first record and 4000 for the second. The third record has a blank base and must be
        // rejected with a toast.
        String[][] records = {{"2026-10", "5000", "1200", "300", "450"}, {"2026-11", "4000", "0", "0", "0"}, {"2026-12", "", "1", "1", "1"}};
        for (String[] r : records) {
            salary.findViewById(R.id.btn_add).performClick();
            Screens.save(R.id.et_month, r[0], R.id.et_base, r[1], R.id.et_bonus, r[2], R.id.et_allowance, r[3], R.id.et_deduction, r[4]);
        }
        assertEquals("请输入有效数字", ShadowToast.getTextOfLatestToast());
        List<String> rows = Screens.rows(salary.findViewById(R.id.list_view));
        assertEquals(2, rows.size());
        assertTrue(rows.get(1), rows.get(1).startsWith("2026-10  实发:¥6050.00"));
        // The total adds up only the two accepted records: 6050 + 4000 = 10050.
        assertEquals("共2条 | 累计实发:¥10050.00", ((TextView) salary.findViewById(R.id.tv_total)).getText().toString());
        assertEquals(2, Screens.stored("salary").length());

        ListView list = salary.findViewById(R.id.list_view);
        // Row 1 holds the 2026-10 record, and the edit below blanks its bonus. The month check
        // afterwards expects that this edit is not stored.
        list.performItemClick(null, 1, 0);
        Screens.save(R.id.et_month, "2026-09", R.id.et_bonus, "");
        // Row 0 is the 2026-11 record, which gets a note.
        list.performItemClick(null, 0, 0);
        Screens.save(R.id.et_note, "加班");
        assertEquals("2026-10", Screens.stored("salary").getJSONObject(1).getString("month"));
        assertEquals("加班", Screens.stored("salary").getJSONObject(0).getString("note"));
    }

    @Test
    public void rosterSetsAndClearsShiftsAndWrapsToLastYear() {
        ScheduleActivity roster = Screens.open(R.id.nav_utility, 3);
        TextView month = roster.findViewById(R.id.tv_month);
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        assertEquals(year + "年" + (now.get(Calendar.MONTH) + 1) + "月", month.getText().toString());

        GridView grid = roster.findViewById(R.id.grid_view);
        // Grid items are strings, and the loop below skips the leading cells until it reaches
        // "1|". Its position depends on which weekday the month starts on.
        int first = 0;
        while (!grid.getAdapter().getItem(first).equals("1|")) first++;
        // Shifts are stored in prefs under schedule_year-month-day, with month and day unpadded.
        String key = "schedule_" + year + "-" + (now.get(Calendar.MONTH) + 1) + "-1";
        grid.performItemClick(null, first, 0);
        // Picking choice 1 stores the shift, and the cell then shows the day number above the
        // shift name.
        shadowOf(Screens.dialog()).clickOnItem(1);
        Screens.idle();
        assertEquals("夜班", Screens.prefs("clinic_user_data").getString(key, ""));
        assertEquals("1\n夜班", ((TextView) grid.getAdapter().getView(first, null, grid)).getText().toString());
        grid.performItemClick(null, first, 0);
        // The neutral button removes the day's key instead of storing an empty value.
        Screens.dialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        Screens.idle();
        assertFalse(Screens.prefs("clinic_user_data").contains(key));

        while (!month.getText().toString().endsWith("年1月")) roster.findViewById(R.id.btn_prev).performClick();
        // The loop above steps back to January, so one more step must wrap to December of the
        // previous year.
        roster.findViewById(R.id.btn_prev).performClick();
        assertEquals((year - 1) + "年12月", month.getText().toString());
    }

    @Test
    public void followupCountsVisitsAndEditKeepsThem() throws Exception {
        FollowupActivity followup = Screens.open(R.id.nav_utility, 4);
        ListView list = followup.findViewById(R.id.list_view);
        for (String name : new String[]{"张三", "李四"}) {
            followup.findViewById(R.id.btn_add).performClick();
            Screens.save(R.id.et_name, name, R.id.et_diagnosis, "高血压", R.id.et_phone, "123");
        }
        list.performItemClick(null, 1, 0);
        // On a patient row, the positive button opens a visit entry, and saving it raises the
        // count to one visit.
        Screens.dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.save(R.id.et_content, "血压控制良好");
        assertEquals("张三  高血压\n123  随访1次", Screens.rows(list).get(1));

        list.performItemClick(null, 1, 0);
        // The neutral button edits the patient, and changing the diagnosis must keep the visit
        // count.
        Screens.dialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        Screens.save(R.id.et_diagnosis, "冠心病");
        assertEquals("张三  冠心病\n123  随访1次", Screens.rows(list).get(1));

        // Deleting the newer patient leaves the first one stored with its visit record intact.
        Screens.longPress(list, 0);
        assertEquals(1, Screens.rows(list).size());
        assertEquals("血压控制良好", Screens.stored("followup").getJSONObject(0).getJSONArray("records").getJSONObject(0).getString("content"));
    }
}
