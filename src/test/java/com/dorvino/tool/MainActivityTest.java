/*
 * Robolectric tests for MainActivity's activation gate and its four tabs. Without the flag, or
 * with a past expire_time, MainActivity must start ActivationActivity and finish. Once activated
 * it shows the tools list, whose header row is disabled and styled differently and whose rows
 * start no screen. The utility rows each start their own screen in a fixed order.
 */
package com.dorvino.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Checks both halves of the gate: the activity is finishing, and its next started intent
     * targets ActivationActivity.
     */
    private static void assertGate(MainActivity main) {
        assertTrue(main.isFinishing());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivationActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void notActivatedOpensActivationAndFinishes() {
        assertGate(Screens.main());
    }

    @Test
    public void expiredLicenceOpensActivationAndFinishes() {
        // The flag is set but the expiry is one second in the past, so the expiry alone must
        // trigger the gate.
        Screens.prefs("activation").edit().putBoolean("activated", true)
            .putLong("expire_time", System.currentTimeMillis() - 1000).commit();
        assertGate(Screens.main());
    }

    @Test
    public void activatedShowsToolsListWhoseHeaderAndToolsStartNothing() {
        Screens.activate();
        Screens.prefs("activation").edit().putLong("expire_time", System.currentTimeMillis() + 60_000).commit();
        MainActivity main = Screens.main();
        assertFalse(main.isFinishing());
        ListView list = main.findViewById(R.id.list_view);
        assertEquals(11, list.getAdapter().getCount());
        assertFalse(list.getAdapter().isEnabled(0));
        assertTrue(list.getAdapter().isEnabled(1));
        assertEquals("临床工具", ((Map<?, ?>) list.getAdapter().getItem(0)).get("name"));

        // The header row has its own colour and no icon or description.
        View header = list.getAdapter().getView(0, null, list);
        assertEquals(0xFF1A5276, ((TextView) header.findViewById(R.id.tv_name)).getCurrentTextColor());
        assertEquals(View.GONE, header.findViewById(R.id.tv_icon).getVisibility());
        // Every tools row, including the header, is tapped, and none of them may queue an activity
        // start.
        for (int row = 0; row < 11; row++) list.performItemClick(null, row, 0);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void eachTabShowsItsListAndUtilityRowsStartTheirScreens() {
        Screens.activate();
        MainActivity main = Screens.main();
        // Selecting each tab swaps the list shown in the fragment container. These are the
        // expected row counts for each tab.
        assertEquals(22, Screens.tab(main, R.id.nav_reference).getAdapter().getCount());
        assertEquals(5, Screens.tab(main, R.id.nav_about).getAdapter().getCount());
        ListView utility = Screens.tab(main, R.id.nav_utility);
        assertEquals("实用工具", ((Map<?, ?>) utility.getAdapter().getItem(0)).get("name"));
        Class<?>[] screens = {MemoActivity.class, SalaryActivity.class, ScheduleActivity.class, FollowupActivity.class,
            CalculatorActivity.class, ContactsActivity.class, ActivationActivity.class};
        // Utility rows 1 to 7 map to screens[0] to screens[6] in order. So row 5 is the
        // calculator, row 6 contacts and row 7 activation, which matches the rows the other tests
        // pass to Screens.open.
        for (int row = 1; row <= screens.length; row++) {
            utility.performItemClick(null, row, 0);
            assertEquals(screens[row - 1].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        assertEquals(11, Screens.tab(main, R.id.nav_tools).getAdapter().getCount());
    }
}
