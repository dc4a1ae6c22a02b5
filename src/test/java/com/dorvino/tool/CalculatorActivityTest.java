/*
 * Robolectric tests for the calculator screen opened from the utility tab. A helper taps a list
 * row, fills the generated input fields and reads the result text. The tests cover the three
 * formulas with worked values, sharing, the two steps of the back button, rejection of bad input,
 * and how the search filter remaps list positions.
 */
package com.dorvino.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CalculatorActivityTest {

    /** Picks a calculator from the list, enters the values and presses calculate. */
    private static String calculate(CalculatorActivity calc, int index, String... values) {
        ((ListView) calc.findViewById(R.id.calc_list)).performItemClick(null, index, 0);
        ViewGroup inputs = calc.findViewById(R.id.calc_inputs);
        // The number of fields must match the values given, which checks that showCalc built one
        // row per parameter label.
        assertEquals(values.length, inputs.getChildCount());
        for (int i = 0; i < values.length; i++) {
            ((EditText) inputs.getChildAt(i).findViewById(R.id.et_param_value)).setText(values[i]);
        }
        calc.findViewById(R.id.btn_calc_do).performClick();
        return ((TextView) calc.findViewById(R.id.calc_result)).getText().toString();
    }

    @Test
    public void computesBmiAndMapAndSharesTheResult() {
        CalculatorActivity calc = Screens.open(R.id.nav_utility, 5);
        assertEquals("BMI = 22.86 kg/m²", calculate(calc, 0, "70", "175"));
        assertEquals("体重 (kg)", ((TextView) calc.findViewById(R.id.tv_param_label)).getText().toString());
        assertEquals(View.GONE, calc.findViewById(R.id.calc_list_panel).getVisibility());

        calc.findViewById(R.id.btn_share).performClick();
        // The chooser wraps the real send intent in EXTRA_INTENT, so it is unwrapped before its
        // action and text are checked.
        Intent send = shadowOf(calc).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("BMI = 22.86 kg/m²", send.getStringExtra(Intent.EXTRA_TEXT));

        calc.findViewById(R.id.btn_back).performClick();
        assertEquals(View.VISIBLE, calc.findViewById(R.id.calc_list_panel).getVisibility());
        // sqrt(170 × 72 / 3600) = sqrt(3.4) ≈ 1.844, which is shown as 1.84.
        assertEquals("体表面积 = 1.84 m²", calculate(calc, 1, "170", "72"));
        calc.findViewById(R.id.btn_back).performClick();
        assertEquals("平均动脉压 = 93.33 mmHg", calculate(calc, 2, "120", "80"));
        calc.findViewById(R.id.btn_back).performClick();
        // The first back closes the input panel, and the second, pressed from the list, finishes
        // the activity.
        calc.findViewById(R.id.btn_back).performClick();
        assertTrue(calc.isFinishing());
    }

    @Test
    public void emptyOrNonNumericFieldGivesToastAndNoResult() {
        CalculatorActivity calc = Screens.open(R.id.nav_utility, 5);
        // The result stays empty because showCalc cleared it and calculate returns before writing
        // when parsing fails.
        assertEquals("", calculate(calc, 0, "70", ""));
        assertEquals("请输入有效数字", ShadowToast.getTextOfLatestToast());
        assertEquals("", calculate(calc, 0, "abc", "175"));
    }

    @Test
    public void searchNarrowsTheList() {
        CalculatorActivity calc = Screens.open(R.id.nav_utility, 5);
        ListView list = calc.findViewById(R.id.calc_list);
        assertEquals(3, list.getAdapter().getCount());
        ((EditText) calc.findViewById(R.id.et_calc_search)).setText("动脉");
        assertEquals(1, list.getAdapter().getCount());
        // After filtering, list position 0 is the MAP calculator, which shows that taps go through
        // shownCalcs and not the raw index. The result is (120 + 2 × 80) / 3 = 93.33.
        assertEquals("平均动脉压 = 93.33 mmHg", calculate(calc, 0, "120", "80"));
    }
}
