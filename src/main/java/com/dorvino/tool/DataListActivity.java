/*
 * Loads the asset file once into allItems, each item a map from the three FIELDS to strings, then
 * shows shownItems through a SimpleAdapter bound to that same list. filter refills shownItems in
 * place and notifies the adapter, so the adapter must keep pointing at this same list object
 * rather than a new one.
 */
package com.dorvino.tool;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists one reference file from the assets, named by the "data_file" extra: a JSON array of
 * objects with name, category and desc. The search box keeps the rows whose fields contain its text.
 */
public class DataListActivity extends AppCompatActivity {
    /**
     * These serve both as the JSON keys that are read and as the map keys bound to the three row
     * text views, in the same order as the view ids.
     */
    private static final String[] FIELDS = {"name", "category", "desc"};
    private List<Map<String, String>> allItems = new ArrayList<>();
    private List<Map<String, String>> shownItems = new ArrayList<>();
    private SimpleAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_list);
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("title"));
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());

        loadData(getIntent().getStringExtra("data_file"));
        ListView lv = findViewById(R.id.list_view);
        adapter = new SimpleAdapter(this, shownItems, R.layout.item_data, FIELDS,
            new int[]{R.id.tv_name, R.id.tv_category, R.id.tv_desc});
        lv.setAdapter(adapter);
        ((EditText) findViewById(R.id.et_search)).addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override public void afterTextChanged(Editable s) { filter(s.toString()); }
        });
        filter("");
    }

    private void loadData(String file) {
        try (InputStream in = getAssets().open(file)) {
            // The \\A delimiter makes next() return the whole stream as one string. If the file
            // fails to open or parse, the error is logged and the list stays empty.
            JSONArray arr = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            for (int i = 0; i < arr.length(); i++) {
                JSONObject o = arr.getJSONObject(i);
                Map<String, String> item = new HashMap<>();
                // optString turns a missing key into an empty string, so item.get in filter never
                // returns null.
                for (String f : FIELDS) item.put(f, o.optString(f));
                allItems.add(item);
            }
        } catch (Exception e) { e.printStackTrace(); }
    }

    private void filter(String query) {
        shownItems.clear();
        for (Map<String, String> item : allItems) {
            for (String f : FIELDS) {
                // The break stops after the first matching field, so a row is added only once even
                // when several fields match. An empty query keeps every row.
                if (item.get(f).contains(query)) { shownItems.add(item); break; }
            }
        }
        adapter.notifyDataSetChanged();
    }
}
