/*
 * Keeps a list of memos as JSON objects in the "clinic_user_data" preferences under the key
 * "memo". It loads them once at start, shows each as a title-and-date row, and writes the whole
 * list back as one JSON array after every add, edit or delete. memoList is the only copy the
 * screen works from. Each change goes through saveData() and then refresh(), so the stored array
 * and the visible rows keep the same order.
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

import androidx.appcompat.app.AppCompatActivity;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MemoActivity extends AppCompatActivity {
    /**
     * Indices here match adapter row positions because refresh() rebuilds the rows from this list
     * in order, so click and long-click positions index straight into it.
     */
    private List<JSONObject> memoList = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_list);
        ((TextView) findViewById(R.id.tv_title)).setText("备忘录");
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
                .setMessage("确定删除此备忘录？")
                .setPositiveButton("删除", (d, w) -> { memoList.remove(i); saveData(); refresh(); })
                .setNegativeButton("取消", null).show();
            return true;
        });
        refresh();
    }

    private void loadData() {
        try {
            // A missing key falls back to "[]", so the first run starts empty. If parsing fails
            // partway, the catch keeps whatever items were already added.
            JSONArray arr = new JSONArray(sp.getString("memo", "[]"));
            for (int i = 0; i < arr.length(); i++) memoList.add(arr.getJSONObject(i));
        } catch (Exception e) { e.printStackTrace(); }
    }

    private void saveData() {
        JSONArray arr = new JSONArray();
        for (JSONObject m : memoList) arr.put(m);
        sp.edit().putString("memo", arr.toString()).apply();
    }

    private void refresh() {
        List<String> items = new ArrayList<>();
        for (JSONObject m : memoList) {
            // A memo without a title shows a placeholder, and one without a date shows an empty
            // second line.
            items.add(m.optString("title", "(无标题)") + "\n" + m.optString("date", ""));
        }
        adapter.clear(); adapter.addAll(items);
    }

    private void showEditDialog(int pos) {
        View v = getLayoutInflater().inflate(R.layout.dialog_memo, null);
        EditText etTitle = v.findViewById(R.id.et_title);
        EditText etContent = v.findViewById(R.id.et_content);
        // A position of -1 opens a blank dialog for a new memo, and any other position prefills
        // the fields from that memo.
        if (pos >= 0) {
            JSONObject m = memoList.get(pos);
            etTitle.setText(m.optString("title"));
            etContent.setText(m.optString("content"));
        }
        new AlertDialog.Builder(this)
            .setTitle(pos >= 0 ? "编辑备忘录" : "新建备忘录")
            .setView(v)
            .setPositiveButton("保存", (d, w) -> {
                try {
                    // For an existing memo, the listed object itself is changed, so no set() is
                    // needed. A new memo is inserted at index 0, which puts the newest first.
                    JSONObject m = pos >= 0 ? memoList.get(pos) : new JSONObject();
                    m.put("title", etTitle.getText().toString());
                    m.put("content", etContent.getText().toString());
                    // Every save restamps the date with the current time in the device locale's
                    // default date-time format.
                    m.put("date", DateFormat.getDateTimeInstance().format(new Date()));
                    if (pos < 0) memoList.add(0, m);
                    saveData(); refresh();
                } catch (Exception e) { e.printStackTrace(); }
            })
            .setNegativeButton("取消", null).show();
    }
}
