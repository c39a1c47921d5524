/*
 * Robolectric test checking that the bottom navigation of the main screen has three entries and
 * that choosing the second one changes the pager page and the title.
 */
package com.dralero.idcardclient;

import android.support.design.widget.BottomNavigationView;
import android.view.Menu;
import android.widget.TextView;

import com.dralero.idcardclient.view.NoScrollViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void bottomMenuSwitchesPagesAndTitle() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        BottomNavigationView menuView = activity.findViewById(R.id.bottomMenuView);
        NoScrollViewPager pager = activity.findViewById(R.id.content);
        TextView title = activity.findViewById(R.id.title_center);
        Menu menu = menuView.getMenu();
        assertEquals(3, menu.size());
        // Before any tap, the title shows the first tab's name.
        assertEquals(activity.getString(R.string.tab1_menu), title.getText().toString());

        // Clicking menu2 should move the NoScrollViewPager to index 1 and put the second tab's
        // name into the centre title.
        menuView.findViewById(R.id.menu2).performClick();

        assertEquals(1, pager.getCurrentItem());
        assertEquals(activity.getString(R.string.tab2_menu), title.getText().toString());
    }
}
