/*
 * A Robolectric test that drives the contacts screen's add, edit and delete dialogs, then checks
 * that the visible rows, the stored JSON and a newly created screen all agree.
 */
package com.dorvino.tool;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContactsActivityTest {

    @Test
    public void addsEditsDeletesAndKeepsContacts() throws Exception {
        ContactsActivity contacts = Screens.open(R.id.nav_utility, 6);
        ListView list = contacts.findViewById(R.id.list_view);
        for (String name : new String[]{"王医生", "李护士"}) {
            contacts.findViewById(R.id.btn_add).performClick();
            Screens.save(R.id.et_name, name, R.id.et_phone, "8001", R.id.et_department, "急诊科", R.id.et_note, "");
        }
        // Adds go to the front, so after adding 王医生 and then 李护士, row 1 is 王医生. This edit changes
        // only the phone and the note.
        list.performItemClick(null, 1, 0);
        Screens.save(R.id.et_phone, "8002", R.id.et_note, "夜班");
        // The long press and its confirmation delete row 0, 李护士, leaving one contact.
        Screens.longPress(list, 0);

        List<String> expected = Arrays.asList("王医生  8002\n急诊科  夜班");
        assertEquals(expected, Screens.rows(list));
        JSONArray stored = Screens.stored("contacts");
        assertEquals(1, stored.length());
        assertEquals("急诊科", stored.getJSONObject(0).getString("department"));
        ContactsActivity reopened = Robolectric.buildActivity(ContactsActivity.class).setup().get();
        assertEquals(expected, Screens.rows(reopened.findViewById(R.id.list_view)));
    }
}
