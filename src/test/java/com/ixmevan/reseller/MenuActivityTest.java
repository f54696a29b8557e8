package com.ixmevan.reseller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brivivex.egratify.R;
import com.ixmevan.AppTest;
import com.ixmevan.types.IActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;

public class MenuActivityTest extends AppTest {

    @Test
    public void startsWithHeaderDrawerAndDashboard() {
        MenuActivity activity = Robolectric.buildActivity(MenuActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.logo).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.search).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.menu).getVisibility());
        ListView drawer = activity.findViewById(R.id.left_drawer);
        assertEquals(IActivity.activityArr.length, drawer.getAdapter().getCount());

        String[] rows = activity.getResources().getStringArray(R.array.dashBoardMenuListText);
        ListView dashboard = activity.findViewById(R.id.dashBoardList);
        assertEquals(rows.length, dashboard.getAdapter().getCount());
        View first = dashboard.getAdapter().getView(0, null, dashboard);
        assertEquals(rows[0], ((TextView) first.findViewById(R.id.dashBoardListTextView)).getText().toString());
    }

    @Test
    public void everyLayoutOfTheAppInflates() {
        MenuActivity activity = Robolectric.buildActivity(MenuActivity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        for (String file : new File("src/main/res/layout").list()) {
            String name = file.replace(".xml", "");
            int id = activity.getResources().getIdentifier(name, "layout", activity.getPackageName());
            assertNotNull(name, LayoutInflater.from(activity).inflate(id, parent, false));
        }
    }
}
