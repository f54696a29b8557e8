/*
 * Tests two list filters: CitySubCityAdapter's synchronous filter over states and their cities,
 * and CountryCodeAdapter's Filterable filter, which publishes results asynchronously and so is
 * polled with waitFor. The state helper builds StateDetail objects with country id "1" and named
 * cities. This lets the test check both what the filtered groups hold and that the source lists
 * are left unchanged.
 */
package com.ixmevan.adapters;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ExpandableListView;

import com.brivivex.rest.api.platform.common.detail.Detail;
import com.ixmevan.AppTest;
import com.ixmevan.details.CityDetail;
import com.ixmevan.details.CountryDetail;
import com.ixmevan.details.StateDetail;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

public class FiltersTest extends AppTest {

    private static StateDetail state(String name, String... cities) {
        StateDetail state = new StateDetail();
        state.setName(name);
        state.setCountryId("1");
        ArrayList<CityDetail> list = new ArrayList<CityDetail>();
        for (String cityName : cities) {
            CityDetail city = new CityDetail();
            city.setName(cityName);
            list.add(city);
        }
        state.setCity(list);
        return state;
    }

    @Test
    public void citySubCityFilterKeepsMatchingStatesWholeAndOtherwiseMatchingCities() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ExpandableListView listView = new ExpandableListView(activity);
        ArrayList<Detail> states = new ArrayList<Detail>(Arrays.asList((Detail) state("Texas", "Austin", "Dallas"),
                state("Ohio", "Akron", "Dayton"), state("Maine", "Portland")));
        CitySubCityAdapter adapter = new CitySubCityAdapter(activity, states, listView, "USA");
        listView.setAdapter(adapter);

        // "DA" matches no state name, but it matches "Dallas" and "Dayton", so city matching
        // ignores case. Texas keeps only Dallas, Ohio keeps only Dayton and Maine drops out, which
        // gives 2 groups.
        adapter.filter("DA");
        assertEquals(2, adapter.getGroupCount());
        assertEquals("Dallas", ((CityDetail) adapter.getChild(0, 0)).getName());
        assertEquals(1, adapter.getChildrenCount(0));
        assertEquals("Dayton", ((CityDetail) adapter.getChild(1, 0)).getName());
        // The source Texas still holds both cities, so the filter builds trimmed groups of its own
        // instead of cutting the caller's lists.
        assertEquals(2, ((StateDetail) states.get(0)).getCity().size());

        // A state-name match keeps the whole state with both of its cities, and the filtered entry
        // still carries the state's country id.
        adapter.filter("TEXAS");
        assertEquals(1, adapter.getGroupCount());
        assertEquals(2, adapter.getChildrenCount(0));
        assertEquals("1", ((StateDetail) adapter.filterList.get(0)).getCountryId());

        // An empty query restores all three states.
        adapter.filter("");
        assertEquals(3, adapter.getGroupCount());
    }

    @Test
    public void countryCodeFilterMatchesNameOrCode() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<Detail> countries = new ArrayList<Detail>();
        // Each row is a name and a dialing code. "ind" matches India and Indonesia by name. "+1"
        // matches only United States and not India's 91, so the code is not matched as a plain
        // substring of its digits.
        for (String[] c : new String[][]{{"India", "91"}, {"United States", "1"}, {"Indonesia", "62"}}) {
            CountryDetail country = new CountryDetail();
            country.setCountryName(c[0]);
            country.setCode(c[1]);
            countries.add(country);
        }
        final CountryCodeAdapter adapter = new CountryCodeAdapter(activity, countries);
        assertEquals(3, adapter.getCount());
        // Filter results are published later, so the count is polled until it changes rather than
        // read right away.
        adapter.getFilter().filter("ind");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return adapter.getCount() == 2;
            }
        });
        assertEquals("Indonesia", ((CountryDetail) adapter.getItem(1)).getCountryName());
        adapter.getFilter().filter("+1");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return adapter.getCount() == 1;
            }
        });
        assertEquals("United States", ((CountryDetail) adapter.getItem(0)).getCountryName());
    }
}
