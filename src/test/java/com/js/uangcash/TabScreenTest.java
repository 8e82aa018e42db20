/*
 * Robolectric tests of TabActivity's three tabs. They check switching by bottom-menu clicks and by
 * deep-link intents, and the click log each switch writes. They also check that both home screens
 * still fill their lists when the banner data is null, and that MainActivity's older home shows
 * its tag strip and banner and opens TabActivity on "me" from the toolbar. link() builds the
 * launch intents, and shown() reports which tab fragment is visible after pending work has been
 * waited for.
 */
package com.js.uangcash;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonNull;
import com.js.uangcash.ui.fragment.ProductsFragment;
import com.js.uangcash.ui.fragment.ProfileFragment;
import com.js.uangcash.ui.fragment.TagFragment;
import com.js.uangcash.ui.rfast.HomeFragment11x;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class TabScreenTest extends AppTest {
    /**
     * The tab fragment classes shown() looks for; any other fragment in the manager is ignored.
     */
    private static final List<Class<?>> TABS = List.of(HomeFragment11x.class, ProductsFragment.class, ProfileFragment.class);

    private static Intent link(String uri) {
        // A null uri gives an intent with no data, so a dataless launch can be tested as well.
        return new Intent(RuntimeEnvironment.getApplication(), TabActivity.class).setData(uri == null ? null : Uri.parse(uri));
    }

    /** The tab fragment on show. */
    private Class<?> shown(TabActivity tabs) {
        // The condition is already true. The fragment states below are read only after this call
        // returns.
        waitFor(() -> true);
        Class<?> shown = null;
        for (Fragment f : tabs.getSupportFragmentManager().getFragments()) {
            if (TABS.contains(f.getClass()) && f.isVisible()) {
                // At most one tab may be visible; a second visible tab fragment fails the test
                // here. The result is null when none is visible.
                assertEquals(null, shown);
                shown = f.getClass();
            }
        }
        return shown;
    }

    @Test
    public void bottomMenuSwitchesTabsWithClickLogs() throws Exception {
        // With no data in the launch intent, the activity opens on the home tab.
        TabActivity tabs = Robolectric.buildActivity(TabActivity.class).setup().get();
        assertEquals(HomeFragment11x.class, shown(tabs));
        tabs.findViewById(R.id.navigation_discover).performClick();
        assertEquals(ProductsFragment.class, shown(tabs));
        tabs.findViewById(R.id.navigation_me).performClick();
        assertEquals(ProfileFragment.class, shown(tabs));
        tabs.findViewById(R.id.navigation_home).performClick();
        assertEquals(HomeFragment11x.class, shown(tabs));

        List<String> clicks = new ArrayList<>();
        for (JSONObject log : logs()) {
            if (log.getString("pager").equals("1009")) clicks.add(log.getString("event_type") + ":" + log.getString("p_id"));
        }
        // Four entries for three clicks: the first "1009.1.0.0" is logged before any click, when
        // home first shows. Each later entry follows a click in order (.2 for discover, .3 for me,
        // .1 for home), all with event type 2.
        assertEquals(List.of("2:1009.1.0.0", "2:1009.2.0.0", "2:1009.3.0.0", "2:1009.1.0.0"), clicks);
    }

    @Test
    public void deepLinksSelectTabs() {
        // A "me" link at launch selects both the profile page and the matching menu item, so the
        // menu and the page agree.
        ActivityController<TabActivity> controller = Robolectric.buildActivity(TabActivity.class, link("cashmarket://me")).setup();
        TabActivity tabs = controller.get();
        BottomNavigationView navigation = tabs.getNavigationView();
        assertEquals(ProfileFragment.class, shown(tabs));
        assertEquals(R.id.navigation_me, navigation.getSelectedItemId());

        // newIntent hands each link to the running activity instead of starting a new one.
        controller.newIntent(link("cashmarket://product_list"));
        assertEquals(ProductsFragment.class, shown(tabs));
        controller.newIntent(link("cashmarket://other"));
        controller.newIntent(link(null));
        // Neither the unknown host "other" nor an intent with no data changes the tab, so discover
        // is still selected from the product_list link.
        assertEquals(R.id.navigation_discover, navigation.getSelectedItemId());
        controller.newIntent(link("cashmarket://home"));
        assertEquals(HomeFragment11x.class, shown(tabs));
        assertEquals(R.id.navigation_home, navigation.getSelectedItemId());
    }

    @Test
    public void homesWithoutBanners() {
        // The banners entry is set to JSON null before either screen loads, so both homes must
        // cope without banners.
        server.data().add("banners", JsonNull.INSTANCE);
        TabActivity tab = Robolectric.buildActivity(TabActivity.class).setup().get();
        RecyclerView list = HomeTabTest.fragment(tab, HomeFragment11x.class).requireView().findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getItemCount() > 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView strip = main.getSupportFragmentManager().findFragmentByTag("tag_home_header").requireView().findViewById(R.id.list);
        waitFor(() -> strip.getAdapter().getItemCount() == 3);
    }

    @Test
    public void oldHomeShowsTagsAndBannerAndOpensMe() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TagFragment header = (TagFragment) main.getSupportFragmentManager().findFragmentByTag("tag_home_header");
        // The banner's first child is its ViewPager, whose adapter count is what gets checked.
        ViewPager banner = (ViewPager) ((Banner) header.requireView().findViewById(R.id.banner)).getChildAt(0);
        RecyclerView strip = header.requireView().findViewById(R.id.list);
        // The banner adapter is only set once data has arrived, so this waits for it before the
        // strip count is checked.
        waitFor(() -> banner.getAdapter() != null && banner.getAdapter().getCount() == 4);
        assertEquals(3, strip.getAdapter().getItemCount());

        Toolbar toolbar = main.findViewById(R.id.top_toolbar);
        // Every ImageButton in the toolbar is clicked. The next started activity is the first one
        // launched, and it must be TabActivity on the "me" host.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        Intent me = shadowOf(main).getNextStartedActivity();
        assertEquals(TabActivity.class.getName(), me.getComponent().getClassName());
        assertEquals("me", me.getData().getHost());
    }
}
