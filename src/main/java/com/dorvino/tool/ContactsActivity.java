/*
 * Holds the contacts in memory as JSON objects, loaded once from preferences in onCreate. After
 * every change it writes the whole list back and rebuilds the display strings. A tap opens the
 * shared add/edit dialog for that position, the add button opens it with -1, and a long press asks
 * for confirmation before removing the row. List positions and contactList indexes stay equal
 * because refresh maps the list one to one, in order.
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Contacts are stored as one JSON array string under "contacts" in the "clinic_user_data"
 * preferences, newest first, like the memos.
 */
public class ContactsActivity extends AppCompatActivity {
    /**
     * The source of truth for this screen. The adapter rows are derived from it in the same order,
     * so a clicked position indexes it directly.
     */
    private List<JSONObject> contactList = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_list);
        ((TextView) findViewById(R.id.tv_title)).setText("通讯录");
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
            // The delete removes the index i captured when the dialog opened, then saves and
            // refreshes in that order, which keeps the stored array, the list and the rows in
            // step.
            new AlertDialog.Builder(this).setTitle("删除")
                .setMessage("确定删除此联系人？")
                .setPositiveButton("删除", (d, w) -> { contactList.remove(i); saveData(); refresh(); })
                .setNegativeButton("取消", null).show();
            return true;
        });
        refresh();
    }

    private void loadData() {
        try {
            // A missing key reads as "[]" and gives an empty list. If parsing fails, the error is
            // logged and any objects read before the failure stay in the list.
            JSONArray arr = new JSONArray(sp.getString("contacts", "[]"));
            for (int i = 0; i < arr.length(); i++) contactList.add(arr.getJSONObject(i));
        } catch (Exception e) { e.printStackTrace(); }
    }

    private void saveData() {
        JSONArray arr = new JSONArray();
        for (JSONObject c : contactList) arr.put(c);
        sp.edit().putString("contacts", arr.toString()).apply();
    }

    private void refresh() {
        List<String> items = new ArrayList<>();
        for (JSONObject c : contactList) {
            // optString turns a missing field into an empty string, so a row looks like "王医生
            // 8002\n急诊科  夜班".
            items.add(c.optString("name") + "  " + c.optString("phone")
                + "\n" + c.optString("department") + "  " + c.optString("note"));
        }
        adapter.clear(); adapter.addAll(items);
    }

    private void showEditDialog(int pos) {
        View v = getLayoutInflater().inflate(R.layout.dialog_contact, null);
        EditText etName = v.findViewById(R.id.et_name);
        EditText etPhone = v.findViewById(R.id.et_phone);
        EditText etDepartment = v.findViewById(R.id.et_department);
        EditText etNote = v.findViewById(R.id.et_note);
        if (pos >= 0) {
            JSONObject c = contactList.get(pos);
            etName.setText(c.optString("name"));
            etPhone.setText(c.optString("phone"));
            etDepartment.setText(c.optString("department"));
            etNote.setText(c.optString("note"));
        }
        new AlertDialog.Builder(this)
            .setTitle(pos >= 0 ? "编辑联系人" : "添加联系人")
            .setView(v)
            .setPositiveButton("保存", (d, w) -> {
                try {
                    // An edit changes the existing object in place. An add creates a new object
                    // and inserts it at index 0, so the newest contact is shown first.
                    JSONObject c = pos >= 0 ? contactList.get(pos) : new JSONObject();
                    c.put("name", etName.getText().toString());
                    c.put("phone", etPhone.getText().toString());
                    c.put("department", etDepartment.getText().toString());
                    c.put("note", etNote.getText().toString());
                    if (pos < 0) contactList.add(0, c);
                    saveData(); refresh();
                } catch (Exception e) { e.printStackTrace(); }
            })
            .setNegativeButton("取消", null).show();
    }
}
