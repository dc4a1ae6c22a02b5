/*
 * Keeps one table of calculators and two panels that swap visibility. filter rebuilds both the
 * visible name list and shownCalcs, which maps each list position to a table row. A tap uses that
 * map to choose the row for showCalc, which fills in the texts, builds one input field per
 * parameter label and records the choice in current. calculate then reads the fields in order and
 * applies the formula that current selects, and the share button sends whatever the result text
 * shows.
 */
package com.dorvino.tool;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * A searchable list of calculators; picking one shows its input panel, and back returns to the list.
 */
public class CalculatorActivity extends AppCompatActivity {
    /**
     * Each row: name, description, formula, reference range, result unit, then the parameter
     * labels in the order compute() reads them.
     */
    private static final String[][] CALCS = {
        {"BMI", "体重指数，评估体重与身高是否相称", "BMI = 体重(kg) / 身高(m)²",
            "参考: 18.5-23.9 正常，24-27.9 超重，≥28 肥胖 (中国标准)", "kg/m²", "体重 (kg)", "身高 (cm)"},
        {"体表面积", "Mosteller公式，用于药物剂量与心指数计算", "BSA = √(身高(cm) × 体重(kg) / 3600)",
            "参考: 成人约 1.5-2.0 m²", "m²", "身高 (cm)", "体重 (kg)"},
        {"平均动脉压", "反映器官灌注压力", "MAP = (收缩压 + 2 × 舒张压) / 3",
            "参考: 70-105 mmHg，低于65提示灌注不足", "mmHg", "收缩压 (mmHg)", "舒张压 (mmHg)"},
    };
    /**
     * List position i shows CALCS[shownCalcs.get(i)]. The map must be rebuilt together with the
     * adapter, or a tap would open the wrong calculator.
     */
    private List<Integer> shownCalcs = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    /**
     * Index into CALCS of the open calculator. It is -1 until the first pick and is only read
     * after an input panel has been shown.
     */
    private int current = -1;
    private View listPanel, inputPanel;
    private ViewGroup inputs;
    private TextView tvResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calculator);
        ((TextView) findViewById(R.id.tv_title)).setText("医学计算器");
        listPanel = findViewById(R.id.calc_list_panel);
        inputPanel = findViewById(R.id.calc_input_panel);
        inputs = findViewById(R.id.calc_inputs);
        tvResult = findViewById(R.id.calc_result);
        findViewById(R.id.btn_back).setOnClickListener(v -> {
            // Back first closes the input panel and returns to the list, keeping the search text.
            // Only when the list is already showing does it finish the activity.
            if (inputPanel.getVisibility() == View.VISIBLE) {
                inputPanel.setVisibility(View.GONE);
                listPanel.setVisibility(View.VISIBLE);
            } else finish();
        });

        ListView lv = findViewById(R.id.calc_list);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        lv.setAdapter(adapter);
        lv.setOnItemClickListener((p, v, i, id) -> showCalc(shownCalcs.get(i)));
        ((EditText) findViewById(R.id.et_calc_search)).addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override public void afterTextChanged(Editable s) { filter(s.toString()); }
        });
        findViewById(R.id.btn_calc_do).setOnClickListener(v -> calculate());
        findViewById(R.id.btn_share).setOnClickListener(v -> {
            Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, tvResult.getText().toString());
            startActivity(Intent.createChooser(send, "分享结果"));
        });
        // Every string contains "", so an empty query matches every row and the list starts with
        // all calculators.
        filter("");
    }

    private void filter(String query) {
        shownCalcs.clear();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < CALCS.length; i++) {
            // A case-sensitive substring match on the name or the description. For example, "动脉"
            // matches only the third row's name, which leaves shownCalcs = [2].
            if (CALCS[i][0].contains(query) || CALCS[i][1].contains(query)) {
                shownCalcs.add(i);
                names.add(CALCS[i][0]);
            }
        }
        adapter.clear(); adapter.addAll(names);
    }

    private void showCalc(int index) {
        current = index;
        String[] c = CALCS[index];
        ((TextView) findViewById(R.id.calc_name)).setText(c[0]);
        ((TextView) findViewById(R.id.calc_desc)).setText(c[1]);
        ((TextView) findViewById(R.id.calc_formula)).setText(c[2]);
        ((TextView) findViewById(R.id.calc_ref)).setText(c[3]);
        inputs.removeAllViews();
        // Labels start at column 5, so the number of fields is c.length - 5, and field i feeds
        // v[i] in calculate.
        for (int i = 5; i < c.length; i++) {
            View row = getLayoutInflater().inflate(R.layout.item_calc_input, inputs, false);
            ((TextView) row.findViewById(R.id.tv_param_label)).setText(c[i]);
            inputs.addView(row);
        }
        tvResult.setText("");
        listPanel.setVisibility(View.GONE);
        inputPanel.setVisibility(View.VISIBLE);
    }

    private void calculate() {
        // One value is read per inflated row. An empty or non-numeric field throws, shows a toast
        // and leaves the result text unchanged.
        double[] v = new double[inputs.getChildCount()];
        try {
            for (int i = 0; i < v.length; i++) {
                EditText et = inputs.getChildAt(i).findViewById(R.id.et_param_value);
                v[i] = Double.parseDouble(et.getText().toString());
            }
        } catch (NumberFormatException e) {
            Toast.makeText(this, "请输入有效数字", Toast.LENGTH_SHORT).show();
            return;
        }
        double result;
        // Height arrives in cm and is divided by 100, so weight 70 and height 175 give 70 / 1.75²
        // = 22.857, shown as 22.86. A height of 0 gives Infinity. Any current other than 0 or 1
        // falls through to the MAP formula.
        if (current == 0) result = v[0] / Math.pow(v[1] / 100, 2);
        else if (current == 1) result = Math.sqrt(v[0] * v[1] / 3600);
        else result = (v[0] + 2 * v[1]) / 3;
        // String.format uses the default locale, so the decimal separator follows the device. The
        // unit comes from column 4; for example, MAP with 120 and 80 gives "93.33 mmHg".
        tvResult.setText(CALCS[current][0] + " = " + String.format("%.2f", result) + " " + CALCS[current][4]);
    }
}
