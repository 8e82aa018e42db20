/*
 * Robolectric tests for the home tab of TabActivity: the product list, exposure reporting, the
 * update dialog, the once-a-day pop-up ad and paging. openHome builds a fresh TabActivity, finds
 * its HomeFragment11x and waits until the list holds more than one item. Most tests call it first
 * and then work through the tab, home and list fields it sets. Exposure checks read the logs from
 * AppTest and keep the p_id of event type 4 entries. idle advances the main looper so that posted
 * layout and dialog work runs before assertions, and the static helpers are also called from other
 * test classes.
 */
package com.js.uangcash;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.js.uangcash.dialog.HomeAdDialog;
import com.js.uangcash.dialog.UpdateDialog;
import com.js.uangcash.exposure.ExposureHelper;
import com.js.uangcash.exposure.ExposureRecycleInfo;
import com.js.uangcash.exposure.ExposureViewInfo;
import com.js.uangcash.ui.rfast.HomeFragment11x;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

public class HomeTabTest extends AppTest {
    TabActivity tab;
    HomeFragment11x home;
    RecyclerView list;

    /** Runs the main looper a few frames on, so that what it posts (layout, dialogs) runs too. */
    static void idle() {
        // Each step idles the main looper for 20 ms of virtual time. Repeating it three times lets
        // tasks posted by the previous step's tasks run as well, such as a dialog shown after a
        // layout pass.
        for (int i = 0; i < 3; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** p_id of each exposure log, oldest first. */
    List<String> exposures() {
        List<String> out = new ArrayList<>();
        try {
            // sendExposure writes event type 4, as LogsAndCacheTest shows. A missing field throws
            // JSONException, which becomes an AssertionError, so callers inside waitFor lambdas
            // need no checked exception.
            for (JSONObject log : logs()) if (log.getString("event_type").equals("4")) out.add(log.getString("p_id"));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return out;
    }

    /**
     * Returns the first attached fragment of the given type, or fails the test. Only the
     * activity's top-level fragments are searched, not child fragments.
     */
    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError(type + " not shown");
    }

    /**
     * Selecting by id switches tabs as a tap would, and the idle lets the fragment change complete
     * before the caller asserts.
     */
    static void select(TabActivity tab, int item) {
        ((BottomNavigationView) tab.findViewById(R.id.navigation)).setSelectedItemId(item);
        idle();
    }

    /**
     * Each call builds a new TabActivity and overwrites tab, home and list. The wait for more than
     * one item means product rows have arrived after the single header row.
     */
    void openHome() {
        tab = Robolectric.buildActivity(TabActivity.class).setup().get();
        home = fragment(tab, HomeFragment11x.class);
        list = home.requireView().findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getItemCount() > 1);
    }

    UpdateDialog updateDialog() {
        // The update dialog is a child fragment of home, tagged update_dialog, and shows only
        // after a server answer, so this polls for it instead of looking once.
        waitFor(() -> home.getChildFragmentManager().findFragmentByTag("update_dialog") != null);
        return (UpdateDialog) home.getChildFragmentManager().findFragmentByTag("update_dialog");
    }

    int homeAds() {
        int n = 0;
        // ShadowDialog keeps every dialog shown during the test, dismissed or not, so this counts
        // all pop-up ads shown so far and not only the one on screen.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof HomeAdDialog) n++;
        return n;
    }

    @Test
    public void homeTab() {
        synchronized (server.data()) { // the server answers once this ends
            TabActivity fresh = Robolectric.buildActivity(TabActivity.class).setup().get();
            View error = fragment(fresh, HomeFragment11x.class).mPageLayout.getChildAt(3);
            assertEquals(View.GONE, error.getVisibility()); // a fresh home shows no error
        }
        openHome();
        // The header fragment is looked up in home's parent fragment manager, so it is a sibling
        // of home and not a child of it.
        View header = home.getParentFragmentManager().findFragmentByTag("tag_home_header").requireView();
        // first banner and the three ad cards report their exposure once shown
        waitFor(() -> exposures().containsAll(asList("1000.1.0.11", "1000.5.0.21", "1000.6.0.22", "1000.7.0.23")));
        assertEquals("Tips: bayar tepat waktu untuk limit lebih tinggi.",
                ((TextView) header.findViewById(R.id.tv_tips)).getText().toString());
        assertTrue(((TextView) header.findViewById(R.id.tv_notices)).getText().toString().startsWith("Selamat datang!"));

        // 1.2.0 is out, 1.0.0 still allowed: the update may be skipped
        UpdateDialog update = updateDialog();
        View cancel = update.requireView().findViewById(R.id.btnCancel);
        assertEquals(View.VISIBLE, cancel.getVisibility());
        cancel.performClick();
        idle();
        // Cancelling removes only the dialog: the activity stays open, and exactly one pop-up ad
        // has been shown by this point.
        assertFalse(update.isAdded());
        assertFalse(tab.isFinishing());
        assertEquals(1, homeAds());

        header.findViewById(R.id.btn_more).performClick();
        // The more button starts an activity whose data is the product list link under the
        // cashmarket scheme.
        assertEquals("cashmarket://product_list", shadowOf(tab).getNextStartedActivity().getDataString());

        // Scrolling first makes the list bind position 4, because findViewHolderForAdapterPosition
        // returns null for rows that are not laid out.
        list.scrollToPosition(4);
        idle();
        View row = list.findViewHolderForAdapterPosition(4).itemView;
        assertEquals("Uang Saku", ((TextView) row.findViewById(R.id.proName)).getText().toString());
        row.performClick();
        Intent web = shadowOf(tab).getNextStartedActivity();
        // The tapped product opens a page whose address comes in the url extra and points at the
        // stub server's base address.
        assertEquals("http://127.0.0.1:18089/page/uang-saku", web.getStringExtra("url"));

        // the pop-up ad shows at most once a day
        openHome();
        assertEquals(1, homeAds());
    }

    @Test
    public void mandatoryUpdateCannotBeSkipped() {
        // Setting oldest_allowed to 1.2.0, the newest version, makes the installed version too old
        // to skip.
        server.data().getAsJsonObject("versions").addProperty("oldest_allowed", "1.2.0");
        openHome();
        UpdateDialog update = updateDialog();
        View cancel = update.requireView().findViewById(R.id.btnCancel);
        assertEquals(View.GONE, cancel.getVisibility());
        // The back key is sent straight to the dialog, and the dialog still showing afterwards
        // proves that back cannot close it.
        update.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        assertTrue(update.getDialog().isShowing());
        // Cancel is GONE, yet performClick still runs its listener, which here finishes the whole
        // activity.
        cancel.performClick();
        assertTrue(tab.isFinishing());
    }

    @Test
    public void pagingStopsAtSize() throws Exception {
        openHome();
        // 27 products in pages of 10, below one header row
        waitFor(() -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return list.getAdapter().getItemCount() == 28;
        });
        // Leaving the end and scrolling back to row 27 gives the list another chance to ask for a
        // page past the last one.
        list.scrollToPosition(0);
        idle();
        list.scrollToPosition(27);
        idle();
        AppManager.API.appConfig().execute(); // a round trip for any page request sent meanwhile
        assertEquals(28, list.getAdapter().getItemCount());
        // Page 3 was requested and page 4 never was, so paging stopped once all 27 products were
        // loaded.
        assertTrue(server.requests().toString().contains("page=3"));
        assertFalse(server.requests().toString().contains("page=4"));
    }

    @Test
    public void rowsSeenTwoSecondsAreReportedOnHide() {
        openHome();
        ExposureHelper.updateExp(list); // the "home" record is static: drop what earlier tests left
        // Only logs written after this count are compared below.
        int before = exposures().size();
        list.scrollBy(0, 600);
        idle();
        List<String> expected = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            int position = list.getChildAdapterPosition(list.getChildAt(i));
            // Adapter position 0 is the header. A product at position p reports index p - 1 and
            // the id of home.data[p - 1], so position 5 gives 1000.3.4.<id>.
            if (position > 0) expected.add("1000.3." + (position - 1) + "." + home.data.get(position - 1).id);
        }
        assertFalse(expected.isEmpty());
        long start = System.currentTimeMillis();
        // Rows must stay visible for at least two seconds, so this waits on wall-clock time.
        waitFor(() -> System.currentTimeMillis() - start >= 2000);
        // Switching to the discover tab hides home, and that hide makes the rows that have been
        // visible long enough report.
        select(tab, R.id.navigation_discover);
        List<String> all = exposures();
        // This drops the logs from earlier and every non-product exposure such as the banner and
        // ad cards, leaving only 1000.3 rows.
        all.subList(0, before).clear();
        all.removeIf(p -> !p.startsWith("1000.3."));
        assertEquals(new HashSet<>(expected), new HashSet<>(all));
    }

    @Test
    public void exposureNeedsTwoVisibleSecondsAndShiftsHomeIndex() {
        // ExposureRecycleInfo is driven without views here. compareExpoView with an empty old map
        // registers rows 5, 6 and 7 as newly attached, as the getExView calls below show.
        ExposureRecycleInfo info = new ExposureRecycleInfo();
        info.setVisible(true);
        HashMap<Integer, ExposureViewInfo> rows = new HashMap<>();
        rows.put(5, ExposureRecycleInfo.createExView("home", 5, "1000.3.0.101"));
        rows.put(6, ExposureRecycleInfo.createExView("home", 6, "1000.3.0.102"));
        rows.put(7, ExposureRecycleInfo.createExView("products_list", 7, "1008.2.all.103"));
        info.compareExpoView(new HashMap<>(), rows);
        long now = System.currentTimeMillis();
        // Attach times are moved back: 2000 ms meets the two-second rule for row 5, 1900 ms misses
        // it for row 6, and 5000 ms passes for the products_list row 7.
        info.getExView(5).setAttachTime(now - 2000);
        info.getExView(6).setAttachTime(now - 1900);
        info.getExView(7).setAttachTime(now - 5000);
        info.updateExposure();
        // A home row reports its position minus one (5 gives 4), while products_list puts its
        // position (7) in place of all. Row 6 is dropped without a report.
        assertEquals(new HashSet<>(asList("1000.3.4.101", "1008.2.7.103")), new HashSet<>(exposures()));
        assertNull(info.getExView(6));

        // nothing is reported for a hidden list
        info.setVisible(false);
        // Rows re-registered while hidden, with row 5 aged to 9000 ms, still add nothing: only the
        // two logs from above remain.
        info.compareExpoView(new HashMap<>(), rows);
        info.getExView(5).setAttachTime(now - 9000);
        info.updateExposure();
        assertEquals(2, exposures().size());

        // showing one list hides the others
        RecyclerView homeList = new RecyclerView(RuntimeEnvironment.getApplication());
        RecyclerView products = new RecyclerView(RuntimeEnvironment.getApplication());
        // The tag under exposure_rv_name_key names each list's record, matching the home and
        // products_list names used above.
        homeList.setTag(R.id.exposure_rv_name_key, "home");
        products.setTag(R.id.exposure_rv_name_key, "products_list");
        ExposureHelper.startExp(homeList);
        ExposureHelper.startExp(products);
        ExposureHelper.overturnVisible(homeList, true);
        // The per-name records sit in a static field of ExposureHelper, which is read here by
        // reflection; its keys are the list names.
        Map<String, ExposureRecycleInfo> lists = ReflectionHelpers.getStaticField(ExposureHelper.class, "recycleInfoHashMap");
        assertTrue(lists.get("home").isVisible());
        assertFalse(lists.get("products_list").isVisible());
    }
}
