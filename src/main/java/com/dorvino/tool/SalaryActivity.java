/*
 * Records monthly pay entries as JSON objects in the "clinic_user_data" preferences under the key
 * "salary", and lists them with a computed net amount. Each record holds month, base, bonus,
 * allowance, deduction and note. The net amount is base plus bonus plus allowance minus deduction.
 * salaryList is loaded once. Adds, edits and deletes change it, then saveData() writes the whole
 * list as one array and refresh() rebuilds the rows and the running total. Passing -1 to
 * showEditDialog adds a record, and any other value edits the record at that row.
 */
package com.dorvino.tool;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SalaryActivity extends AppCompatActivity {
    /**
     * Kept in the same order as the rows, so list positions from clicks index directly into it.
     */
    private List<JSONObject> salaryList = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private SharedPreferences sp;
    private TextView tvTotal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_list);
        ((TextView) findViewById(R.id.tv_title)).setText("工资记录");
        // The total line is shown only on this screen of the shared list layout and is filled by
        // refresh().
        tvTotal = findViewById(R.id.tv_total); tvTotal.setVisibility(View.VISIBLE);
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        findViewById(R.id.btn_add).setVisibility(View.VISIBLE);
        findViewById(R.id.btn_add).setOnClickListener(v -> showEditDialog(-1));
        sp = getSharedPreferences("clinic_user_data", MODE_PRIVATE);

        loadData();
        ListView lv = findViewById(R.id.list_view);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        lv.setAdapter(adapter);
        lv.setOnItemClickListener((p, v, i, id) -> showEditDialog(i));
        lv.setOnItemLongClickListener((p, v, i, id) -> {
            new AlertDialog.Builder(this).setTitle("删除")
                .setMessage("确定删除此记录？")
                .setPositiveButton("删除", (d, w) -> { salaryList.remove(i); saveData(); refresh(); })
                .setNegativeButton("取消", null).show();
            return true;
        });
        refresh();
    }

    private void loadData() {
        try {
            JSONArray arr = new JSONArray(sp.getString("salary", "[]"));
            for (int i = 0; i < arr.length(); i++) salaryList.add(arr.getJSONObject(i));
        } catch (Exception e) { e.printStackTrace(); }
    }

    private void saveData() {
        JSONArray arr = new JSONArray();
        for (JSONObject s : salaryList) arr.put(s);
        sp.edit().putString("salary", arr.toString()).apply();
    }

    private void refresh() {
        List<String> items = new ArrayList<>();
        double total = 0;
        for (JSONObject s : salaryList) {
            // optDouble gives NaN for a missing or non-numeric field, and that NaN then carries
            // into this record's net amount and the running total.
            double base = s.optDouble("base");
            double bonus = s.optDouble("bonus");
            double allowance = s.optDouble("allowance");
            double deduction = s.optDouble("deduction");
            // Example: base 5000, bonus 1200, allowance 300 and deduction 450 gives
            // 5000+1200+300-450 = 6050, shown as 6050.00.
            double real = base + bonus + allowance - deduction;
            total += real;
            // Only the net amount is rounded to two places. The parts are printed with Double's
            // own text form, so 5000 appears as 5000.0.
            items.add(s.optString("month") + "  实发:¥" + String.format("%.2f", real)
                + "\n基本:" + base + " 绩效:" + bonus + " 补贴:" + allowance + " 扣款:" + deduction);
        }
        adapter.clear(); adapter.addAll(items);
        // The count is the number of records, and the total is the sum of every record's net
        // amount.
        tvTotal.setText("共" + salaryList.size() + "条 | 累计实发:¥" + String.format("%.2f", total));
    }

    private void showEditDialog(int pos) {
        View v = getLayoutInflater().inflate(R.layout.dialog_salary, null);
        EditText etMonth = v.findViewById(R.id.et_month);
        EditText etBase = v.findViewById(R.id.et_base);
        EditText etBonus = v.findViewById(R.id.et_bonus);
        EditText etAllowance = v.findViewById(R.id.et_allowance);
        EditText etDeduction = v.findViewById(R.id.et_deduction);
        EditText etNote = v.findViewById(R.id.et_note);
        if (pos >= 0) {
            JSONObject s = salaryList.get(pos);
            etMonth.setText(s.optString("month"));
            // The prefilled text is Double's text form, such as "5000.0", which parseDouble reads
            // back unchanged on save.
            etBase.setText(String.valueOf(s.optDouble("base")));
            etBonus.setText(String.valueOf(s.optDouble("bonus")));
            etAllowance.setText(String.valueOf(s.optDouble("allowance")));
            etDeduction.setText(String.valueOf(s.optDouble("deduction")));
            etNote.setText(s.optString("note"));
        }
        new AlertDialog.Builder(this)
            .setTitle(pos >= 0 ? "编辑工资" : "添加工资").setView(v)
            .setPositiveButton("保存", (d, w) -> {
                try {
                    JSONObject s = pos >= 0 ? new JSONObject(salaryList.get(pos).toString()) : new JSONObject();
                    s.put("month", etMonth.getText().toString());
                    // An empty or non-numeric amount throws NumberFormatException. The catch shows
                    // the toast and skips saveData(). The edit works on a copy, so the listed record is
                    // left as it was.
                    s.put("base", Double.parseDouble(etBase.getText().toString()));
                    s.put("bonus", Double.parseDouble(etBonus.getText().toString()));
                    s.put("allowance", Double.parseDouble(etAllowance.getText().toString()));
                    s.put("deduction", Double.parseDouble(etDeduction.getText().toString()));
                    s.put("note", etNote.getText().toString());
                    // New records go to the front, so the newest is listed first. An edit replaces
                    // the old record at its position only after all four amounts have parsed.
                    if (pos < 0) salaryList.add(0, s); else salaryList.set(pos, s);
                    saveData(); refresh();
                } catch (Exception e) { Toast.makeText(this, "请输入有效数字", Toast.LENGTH_SHORT).show(); }
            })
            .setNegativeButton("取消", null).show();
    }
}
