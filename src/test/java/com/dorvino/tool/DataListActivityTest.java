/*
 * Robolectric tests for the reference list screen. One opens a reference row and checks the title,
 * the rows and how search narrows them. The other taps every reference row after the first and
 * checks that each named asset parses into at least two complete entries.
 */
package com.dorvino.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.InputStream;
import java.util.Map;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataListActivityTest {

    @Test
    public void referenceRowOpensItsListAndSearchNarrowsIt() {
        // Row 2 of the reference tab must open the list titled 抗生素分类, whose asset holds three
        // entries with 阿莫西林 first.
        DataListActivity data = Screens.open(R.id.nav_reference, 2);
        assertEquals("抗生素分类", ((TextView) data.findViewById(R.id.tv_title)).getText().toString());
        ListView list = data.findViewById(R.id.list_view);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("阿莫西林", ((Map<?, ?>) list.getAdapter().getItem(0)).get("name"));

        EditText search = data.findViewById(R.id.et_search);
        search.setText("大环内酯");
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("阿奇霉素", ((Map<?, ?>) list.getAdapter().getItem(0)).get("name"));
        // A query that matches no field empties the list rather than leaving the previous rows.
        search.setText("没有这一项");
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void everyReferenceFileLoadsAsEntries() throws Exception {
        Screens.activate();
        MainActivity main = Screens.main();
        ListView reference = Screens.tab(main, R.id.nav_reference);
        // Row 0 is skipped. Every later row must start an intent that carries a data_file extra
        // naming an asset.
        for (int row = 1; row < reference.getAdapter().getCount(); row++) {
            reference.performItemClick(null, row, 0);
            Intent intent = shadowOf(main).getNextStartedActivity();
            String file = intent.getStringExtra("data_file");
            try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(file)) {
                JSONArray entries = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
                assertTrue(file, entries.length() >= 2);
                for (int i = 0; i < entries.length(); i++) {
                    JSONObject entry = entries.getJSONObject(i);
                    // getString throws when a field is absent and the isEmpty check rejects
                    // blanks, so an entry that DataListActivity would silently show as empty fails
                    // here.
                    for (String field : new String[]{"name", "category", "desc"}) assertFalse(file, entry.getString(field).isEmpty());
                }
            }
        }
    }
}
