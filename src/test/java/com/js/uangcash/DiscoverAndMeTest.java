/*
 * Drives the discover tab, the me tab, download history and settings against the test server. The
 * discover tab is checked for tags, paging, refresh, tag filtering and opening a product. The me
 * tab is checked for login gating through Account Kit and for the profile name from user info,
 * including when that request fails or answers after the fragment is gone. Helpers open tabs,
 * answer the Account Kit screen and find the newest request for a path. Some tests log in through
 * the API first, and the Authorization header of later requests shows the stored token.
 */
package com.js.uangcash;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.accountkit.ui.AccountKitActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonNull;
import com.js.uangcash.cash.JsCacheUtil;
import com.js.uangcash.entity.UserData;
import com.js.uangcash.ui.activity.ContainerActivity;
import com.js.uangcash.ui.activity.SettingActivity;
import com.js.uangcash.ui.activity.WebActivity;
import com.js.uangcash.ui.fragment.ProductsFragment;
import com.js.uangcash.ui.fragment.ProfileFragment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubApiServer;

public class DiscoverAndMeTest extends AppTest {

    /** Answers the Account Kit stand-in screen host started (with phone, or back when null) and hands its result back. */
    static void accountKit(Activity host, String phone) {
        // The host must just have started the Account Kit screen; its intent is taken from the
        // queue of started activities.
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(AccountKitActivity.class.getName(), started.getComponent().getClassName());
        AccountKitActivity kit = Robolectric.buildActivity(AccountKitActivity.class, started).setup().get();
        // Back cancels the login; otherwise the phone is typed in and confirmed.
        if (phone == null) {
            kit.onBackPressed();
        } else {
            ((EditText) kit.findViewById(AccountKitActivity.PHONE_NUMBER_VIEW_ID)).setText(phone);
            kit.findViewById(AccountKitActivity.CONFIRM_VIEW_ID).performClick();
        }
        // Passes the Account Kit screen's result to the host, as the system does when that screen
        // closes.
        shadowOf(host).receiveResult(started, shadowOf(kit).getResultCode(), shadowOf(kit).getResultIntent());
    }

    /** Logs in a seeded user through the API, as the Facebook login does with its code. */
    static void login(String code) throws IOException {
        // execute blocks, so the user is stored before the test goes on.
        JsCacheUtil.INSTANCE.login(AppManager.API.facebookLogin(code).execute().body());
    }

    static TabActivity tab(int item) {
        TabActivity tab = Robolectric.buildActivity(TabActivity.class).setup().get();
        HomeTabTest.select(tab, item);
        return tab;
    }

    ContainerActivity downloads() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContainerActivity.class)
                .putExtra(ContainerActivity.PARAMS_PAGER_CODE, ContainerActivity.PAGER_LIST_TRACK_DOWNLOAD);
        return Robolectric.buildActivity(ContainerActivity.class, intent).setup().get();
    }

    /**
     * The newest request whose path starts with the prefix, or null; paths include the query
     * string, which the page= checks rely on.
     */
    StubApiServer.Request last(String path) {
        List<StubApiServer.Request> all = server.requests();
        for (int i = all.size() - 1; i >= 0; i--) if (all.get(i).path.startsWith(path)) return all.get(i);
        return null;
    }

    @Test
    public void discoverTab() throws Exception {
        TabActivity tab = tab(R.id.navigation_discover);
        ProductsFragment products = HomeTabTest.fragment(tab, ProductsFragment.class);
        TabLayout tabs = products.requireView().findViewById(R.id.tabLayout);
        RecyclerView list = products.requireView().findViewById(R.id.list);
        // The server's tags give three tabs after the "all" tab, and the first page holds ten
        // products.
        waitFor(() -> tabs.getTabCount() == 4 && list.getAdapter().getItemCount() == 10);
        assertEquals(tab.getString(R.string.pro_tag_all), tabs.getTabAt(0).getText().toString());
        assertEquals("Bunga Rendah", tabs.getTabAt(3).getText().toString());

        // Showing the last row loads page 2, which appends ten more rows.
        list.scrollToPosition(9);
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        assertTrue(last("/products").path.contains("page=2"));
        SwipeRefreshLayout swipe = products.requireView().findViewById(R.id.swipe_refresh);
        // Read by reflection, because SwipeRefreshLayout has no public way to fire its refresh
        // listener.
        Field pull = SwipeRefreshLayout.class.getDeclaredField("mListener"); // what a pull ends in
        pull.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) pull.get(swipe)).onRefresh();
        // A refresh asks for page 1 again and replaces the rows, so the count drops back to 10.
        waitFor(() -> last("/products").path.contains("page=1") && list.getAdapter().getItemCount() == 10);

        // The row must be laid out before its holder can be found and clicked.
        list.scrollToPosition(3);
        HomeTabTest.idle();
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        Intent web = shadowOf(tab).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // A product click opens its page in WebActivity with the product's url.
        assertEquals("http://127.0.0.1:18089/page/uang-saku", web.getStringExtra("url"));
    }

    @Test
    public void discoverTabWithoutTags() {
        // A null tags field in the server's data leaves the tab row empty, while the products
        // still load.
        server.data().add("tags", JsonNull.INSTANCE);
        ProductsFragment products = HomeTabTest.fragment(tab(R.id.navigation_discover), ProductsFragment.class);
        waitFor(() -> products.data.size() == 10);
        assertEquals(0, ((TabLayout) products.requireView().findViewById(R.id.tabLayout)).getTabCount());
    }

    @Test
    public void tagFilterChangesRows() {
        TabActivity tab = tab(R.id.navigation_discover);
        ProductsFragment products = HomeTabTest.fragment(tab, ProductsFragment.class);
        TabLayout tabs = products.requireView().findViewById(R.id.tabLayout);
        waitFor(() -> tabs.getTabCount() == 4 && products.data.size() == 10);
        tabs.getTabAt(1).select(); // "Populer", tag 1: 11 of the 27 products
        // The list is replaced by filtered rows, each one carrying tag 1.
        waitFor(() -> products.data.size() == 10 && products.data.stream().allMatch(p -> p.tags.contains(1)));
        // The filter reaches the server as tag_id, followed by more query parameters.
        assertTrue(last("/products").path.contains("tag_id=1&"));
        assertEquals(101, products.data.get(0).id);
        assertEquals(124, products.data.get(9).id);
        // A tag change loads without leaving the refresh spinner on.
        assertFalse(((SwipeRefreshLayout) products.requireView().findViewById(R.id.swipe_refresh)).isRefreshing());
    }

    @Test
    public void meTab() {
        TabActivity tab = tab(R.id.navigation_me);
        View me = HomeTabTest.fragment(tab, ProfileFragment.class).requireView();
        TextView name = me.findViewById(R.id.tv_name);
        // While logged out, the name field shows the login prompt.
        waitFor(() -> name.getText().toString().equals(tab.getString(R.string.txt_profile_login)));
        // logged out, every menu asks for the login first
        for (int menu : new int[]{R.id.menu_down_his, R.id.menu_about}) {
            me.findViewById(menu).performClick();
            assertEquals(AccountKitActivity.class.getName(),
                    shadowOf(tab).getNextStartedActivity().getComponent().getClassName());
        }
        // Settings also asks for login first; answering with a phone logs in, and the profile then
        // loads user 1003.
        me.findViewById(R.id.menu_setting).performClick();
        accountKit(tab, "0812 3456");
        waitFor(() -> name.getText().toString().equals("User 1003"));
        // The profile request carries the token stored by the login.
        assertEquals("Token " + JsCacheUtil.INSTANCE.getToken(), last("/user/1003").headers.get("Authorization"));

        // Once logged in, each menu opens its page directly.
        me.findViewById(R.id.menu_down_his).performClick();
        Intent next = shadowOf(tab).getNextStartedActivity();
        assertEquals(ContainerActivity.PAGER_LIST_TRACK_DOWNLOAD, next.getIntExtra(ContainerActivity.PARAMS_PAGER_CODE, 0));
        me.findViewById(R.id.menu_about).performClick();
        next = shadowOf(tab).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18089/page/about", next.getStringExtra("url"));
        me.findViewById(R.id.menu_setting).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(tab).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void meTabAboutAfterUserInfoFails() {
        // A stored user whose token the server rejects.
        UserData cached = new UserData();
        cached.setUid(7);
        cached.setToken("expired"); // the server answers 401
        cached.setDisplay_name("Ani");
        cached.setAbout_link("http://127.0.0.1:18089/page/about-ani");
        JsCacheUtil.INSTANCE.login(cached);
        TabActivity tab = tab(R.id.navigation_me);
        View me = HomeTabTest.fragment(tab, ProfileFragment.class).requireView();
        // The cached name stays shown after the user info request fails.
        waitFor(() -> ((TextView) me.findViewById(R.id.tv_name)).getText().toString().equals("Ani"));
        me.findViewById(R.id.menu_about).performClick();
        // About falls back to the cached user's about link.
        assertEquals(cached.getAbout_link(), shadowOf(tab).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void loginReplyAfterLeavingMe() {
        TabActivity tab = tab(R.id.navigation_me);
        ProfileFragment me = HomeTabTest.fragment(tab, ProfileFragment.class);
        // The login request is sent, and the fragment is removed before the reply arrives.
        me.facebookLogin("code-budi");
        tab.getSupportFragmentManager().beginTransaction().remove(me).commitNow();
        // The reply still logs the user in even though the fragment is gone.
        waitFor(JsCacheUtil.INSTANCE::isLogin);
    }

    @Test
    public void downloadHistory() throws IOException {
        login("code-budi");
        ContainerActivity page = downloads();
        RecyclerView list = page.findViewById(R.id.list);
        // The seeded user has three tracked downloads.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        HomeTabTest.idle();
        // The holder exists only after layout, which the idle before this allows.
        View row = list.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("Uang Saku", ((TextView) row.findViewById(R.id.proName)).getText().toString());
        row.performClick();
        // Clicking a row opens that product's page url.
        assertEquals("http://127.0.0.1:18089/page/uang-saku", shadowOf(page).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void unauthorizedListStartsLogin() {
        ContainerActivity page = downloads();
        // The 401 answer to the list request makes the page start Account Kit.
        waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        assertNull(last("/user/tracks").headers.get("Authorization")); // answered 401
        accountKit(page, "0899");
        // After the login the list is requested a second time, now with the new token.
        waitFor(() -> server.requests().stream().filter(r -> r.path.equals("/user/tracks")).count() == 2);
        assertEquals("Token " + JsCacheUtil.INSTANCE.getToken(), last("/user/tracks").headers.get("Authorization"));
    }

    @Test
    public void settingsLogOut() throws IOException {
        login("code-budi");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        View logout = settings.findViewById(R.id.btn_logout);
        assertEquals(View.VISIBLE, logout.getVisibility());
        logout.performClick();
        // Logout clears the login at once, finishes settings and returns to the tab screen.
        assertFalse(JsCacheUtil.INSTANCE.isLogin());
        assertTrue(settings.isFinishing());
        assertEquals(TabActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertEquals(401, AppManager.API.getTracks().execute().code()); // no auth header any more
    }
}
