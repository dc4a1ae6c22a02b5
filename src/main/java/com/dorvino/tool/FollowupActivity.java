/*
 * Keeps a list of patients and their follow-up visits, stored as one JSON array string under the
 * "followup" key of the "clinic_user_data" preferences. onCreate loads that array into
 * patientList. Every add, edit, delete or new visit then changes patientList in place, calls
 * saveData to rewrite the whole array, and calls refresh to rebuild the rows. Row positions match
 * patientList indices, so the click, long-click and dialog code index the list directly. Each
 * patient object holds name, age, phone and diagnosis strings plus a "records" array of
 * date/content objects.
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

public class FollowupActivity extends AppCompatActivity {
    /**
     * Source of truth for the screen; the adapter only holds display strings rebuilt from it.
     */
    private List<JSONObject> patientList = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private SharedPreferences sp;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_list);
        ((TextView) findViewById(R.id.tv_title)).setText("随访记录");
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        findViewById(R.id.btn_add).setVisibility(View.VISIBLE);
        findViewById(R.id.btn_add).setOnClickListener(v -> showPatientDialog(-1));

        sp = getSharedPreferences("clinic_user_data", MODE_PRIVATE);
        loadData();

        ListView listView = findViewById(R.id.list_view);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> showFollowupList(position));
        listView.setOnItemLongClickListener((parent, view, position, id) -> {
            new AlertDialog.Builder(this).setTitle("删除患者").setMessage("确定删除此患者及随访记录？")
                .setPositiveButton("删除", (dialog, which) -> {
                    // Removes by the position captured at long-press time, then persists and
                    // redraws so row positions line up with patientList again.
                    patientList.remove(position); saveData(); refresh();
                }).setNegativeButton("取消", null).show();
            return true;
        });
        // The adapter is created after loadData, so rows for the loaded patients only appear after
        // this call.
        refresh();
    }

    private void loadData() {
        try {
            // A missing key parses as an empty array. On a parse failure the exception is only
            // printed, and the screen starts with whatever patients were added before it, possibly
            // none.
            JSONArray arr = new JSONArray(sp.getString("followup", "[]"));
            for (int i = 0; i < arr.length(); i++) patientList.add(arr.getJSONObject(i));
        } catch (Exception e) { e.printStackTrace(); }
    }

    private void saveData() {
        JSONArray arr = new JSONArray();
        for (JSONObject o : patientList) arr.put(o);
        // The whole list is rewritten on each save, and apply writes it in the background.
        sp.edit().putString("followup", arr.toString()).apply();
    }

    private void refresh() {
        List<String> items = new ArrayList<>();
        for (JSONObject p : patientList) {
            JSONArray records = p.optJSONArray("records");
            // A patient without a "records" array counts as 0 visits; a patient with two records
            // shows "name  diagnosis" above "phone  随访2次".
            int count = records != null ? records.length() : 0;
            items.add(p.optString("name") + "  " + p.optString("diagnosis") + "\n" + p.optString("phone") + "  随访" + count + "次");
        }
        adapter.clear(); adapter.addAll(items);
    }

    /**
     * pos -1 means add a new patient; any other value is the index of the patient to edit, whose
     * fields are pre-filled.
     */
    private void showPatientDialog(int pos) {
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_patient, null);
        EditText etName = dialogView.findViewById(R.id.et_name);
        EditText etAge = dialogView.findViewById(R.id.et_age);
        EditText etPhone = dialogView.findViewById(R.id.et_phone);
        EditText etDiagnosis = dialogView.findViewById(R.id.et_diagnosis);
        if (pos >= 0) {
            JSONObject p = patientList.get(pos);
            etName.setText(p.optString("name"));
            etAge.setText(p.optString("age"));
            etPhone.setText(p.optString("phone"));
            etDiagnosis.setText(p.optString("diagnosis"));
        }
        new AlertDialog.Builder(this).setTitle(pos >= 0 ? "编辑患者" : "添加患者").setView(dialogView)
            .setPositiveButton("保存", (dialog, which) -> {
                try {
                    // Editing writes into the existing object, so its records array is kept.
                    JSONObject p = pos >= 0 ? patientList.get(pos) : new JSONObject();
                    p.put("name", etName.getText().toString());
                    p.put("age", etAge.getText().toString());
                    p.put("phone", etPhone.getText().toString());
                    p.put("diagnosis", etDiagnosis.getText().toString());
                    // New patients start with an empty records array and are inserted at index 0,
                    // so the newest appears first and older indices shift down by one.
                    if (pos < 0) { p.put("records", new JSONArray()); patientList.add(0, p); }
                    saveData(); refresh();
                } catch (Exception e) { e.printStackTrace(); }
            }).setNegativeButton("取消", null).show();
    }

    private void showFollowupList(int pos) {
        JSONObject p = patientList.get(pos);
        JSONArray records = p.optJSONArray("records");
        // Falls back to an empty array so the dialog still opens; that array is only attached to
        // the patient once a visit is saved.
        if (records == null) records = new JSONArray();
        List<String> items = new ArrayList<>();
        for (int i = 0; i < records.length(); i++) {
            JSONObject r = records.optJSONObject(i);
            items.add(r.optString("date") + "\n" + r.optString("content"));
        }
        // Copied into an effectively final variable so the nested lambdas can capture it.
        JSONArray finalRecords = records;
        new AlertDialog.Builder(this).setTitle(p.optString("name") + " 的随访记录")
            .setItems(items.toArray(new String[0]), (d, w) -> {})
            .setPositiveButton("添加随访", (d, w) -> {
                View dialogView = getLayoutInflater().inflate(R.layout.dialog_followup, null);
                EditText etDate = dialogView.findViewById(R.id.et_date);
                EditText etContent = dialogView.findViewById(R.id.et_content);
                // Pre-fills today's date in the device locale's default format; the text is stored
                // as typed, not parsed.
                etDate.setText(DateFormat.getDateInstance().format(new Date()));
                new AlertDialog.Builder(this).setTitle("添加随访记录").setView(dialogView)
                    .setPositiveButton("保存", (d2, w2) -> {
                        try {
                            JSONObject r = new JSONObject();
                            r.put("date", etDate.getText().toString());
                            r.put("content", etContent.getText().toString());
                            // The put re-attaches the array, which matters when it was created
                            // above for a patient that had none.
                            finalRecords.put(r); p.put("records", finalRecords);
                            saveData(); refresh();
                        } catch (Exception e) { e.printStackTrace(); }
                    }).setNegativeButton("取消", null).show();
            }).setNeutralButton("编辑信息", (d, w) -> showPatientDialog(pos)).show();
    }
}
