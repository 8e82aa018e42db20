/*
 * Tests app start-up, SplashActivity routing and SoftLoginActivity against the stub server from
 * AppTest. Start-up is checked through Constant, MarketSdk, the log database and the
 * InfoUploadService it starts. Splash tests build a SplashActivity with or without
 * READ_PHONE_STATE through splash() and follow the next started activity with next(), which waits
 * until one is recorded. splashBranches edits the stub config between launches to reach each
 * route, and the soft login test goes through the guide pages and the Account Kit screen.
 */
package com.js.uangcash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.appsflyer.AppsFlyerLib;
import com.facebook.accountkit.ui.AccountKitActivity;
import com.google.gson.JsonObject;
import com.js.uangcash.cash.JsCacheUtil;
import com.js.uangcash.entity.UserData;
import com.js.uangcash.service.InfoUploadService;
import com.js.uangcash.service.SendNotificationIntentService;
import com.js.uangcash.ui.activity.SoftLoginActivity;
import com.js.uangcash.ui.activity.SplashActivity;
import com.js.uangcash.ui.activity.WebActivity;
import com.js.uangcash.utils.AndroidUtils;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class StartAndSplashTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void startSetsUpAppAndUploadsDeviceInfo() throws Exception {
        // The test set-up points the base address at the local stub server over http.
        assertEquals("http://127.0.0.1:18089/", Constant.INSTANCE.getRUL());
        assertEquals("cashmarket", Constant.INSTANCE.getSCHEME());
        assertEquals("ID", Constant.INSTANCE.getCOUNTRY());
        assertEquals(MainActivity.class, MarketSdk.getDefaultPage());
        assertTrue(app.getDatabasePath("sls_logs.db").exists());
        assertEquals("{\"dev_key\":\"dev-key-placeholder\"}",
                app.getSharedPreferences(AppsFlyerLib.PREFS_NAME, 0).getString("deeplinkAttribution", null));
        // A real round trip to the stub server has to return a body.
        assertNotNull(AppManager.API.appConfig().execute().body());

        // The first service started at launch is InfoUploadService, and handleIntent runs it
        // synchronously so its upload is recorded.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(InfoUploadService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildIntentService(InfoUploadService.class, started).create().handleIntent();
        JsonObject upload = server.uploads().get(0);
        assertEquals(AndroidUtils.INSTANCE.getDeviceId(), upload.get("device_id").getAsString());
        // The package list sent includes the app's own package.
        assertTrue(upload.get("packages").toString().contains("\"com.js.uangcash\""));
    }

    @Test
    public void hostAppInit() {
        try {
            // Initialising as a host app switches the base address to https on the given host and
            // the country to TL.
            MarketSdk.init("127.0.0.1:18089", "host", app, SoftLoginActivity.class, "ch", "cash-market-ph", false);
            assertEquals("https://127.0.0.1:18089/", Constant.INSTANCE.getRUL());
            assertEquals("TL", Constant.INSTANCE.getCOUNTRY());
            assertEquals(SoftLoginActivity.class, MarketSdk.getDefaultPage());
        } finally {
            // Constant is shared by every test, so the country is put back even when an assertion
            // fails.
            Constant.INSTANCE.setCOUNTRY("ID");
        }
    }

    private SplashActivity splash(boolean granted) {
        // The permission has to be granted before the activity is built, so that the check at
        // launch sees it.
        if (granted) shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    private Intent next(Activity activity) {
        Intent[] started = new Intent[1];
        // The one-element array lets the lambda keep the intent it found.
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    private static String name(Intent intent) {
        return intent.getComponent().getClassName();
    }

    private List<String> logIds() throws Exception {
        List<String> ids = new ArrayList<>();
        // Each entry reads event_type:p_id, for example 3:1004.0.0.0.
        for (JSONObject log : logs()) ids.add(log.getString("event_type") + ":" + log.getString("p_id"));
        return ids;
    }

    @Test
    public void grantedSplashShowsAdThenTabs() throws Exception {
        SplashActivity splash = splash(true);
        View skip = splash.findViewById(R.id.btn_open_home);
        waitFor(() -> skip.getVisibility() == View.VISIBLE);
        assertNotNull(((ImageView) splash.findViewById(R.id.ad_splash)).getDrawable());
        assertEquals(41, JsCacheUtil.INSTANCE.getAppConfig().getSplash_screen().getId());
        assertTrue(logIds().containsAll(List.of("1:0.0.0.0", "0:0.0.0.0", "3:1004.0.0.0", "2:1004.3.0.0")));
        waitFor(() -> JsCacheUtil.INSTANCE.getNotice() != null);
        assertEquals(3, JsCacheUtil.INSTANCE.getNotice().size());
        // This discards the InfoUploadService start, so the next service checked is the
        // notification one.
        shadowOf(app).getNextStartedService();
        waitFor(() -> shadowOf(app).peekNextStartedService() != null);
        assertEquals(SendNotificationIntentService.class.getName(), name(shadowOf(app).getNextStartedService()));

        long shown = System.currentTimeMillis();
        assertEquals(TabActivity.class.getName(), name(next(splash)));
        // The tabs open only after the ad has been on screen for more than 1.5 s.
        assertTrue(System.currentTimeMillis() - shown > 1500);
    }

    @Test
    public void deniedSplashGoesOnAndAdTapOpensLink() throws Exception {
        SplashActivity splash = splash(false);
        // The denied case answers the splash's own permission request with a denial, and the
        // splash then goes on anyway.
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        View skip = splash.findViewById(R.id.btn_open_home);
        waitFor(() -> skip.getVisibility() == View.VISIBLE);
        // The denied launch logs 1004.4 where a granted launch logs 1004.3.
        assertTrue(logIds().contains("2:1004.4.0.0"));

        splash.findViewById(R.id.ad_splash).performClick();
        // Tapping the ad opens WebActivity with the splash page and then still leads on to the
        // tabs.
        Intent link = next(splash);
        assertEquals(WebActivity.class.getName(), name(link));
        assertEquals("http://127.0.0.1:18089/page/splash", link.getStringExtra("url"));
        assertEquals(TabActivity.class.getName(), name(next(splash)));
    }

    @Test
    public void splashBranches() {
        JsonObject config = server.data().getAsJsonObject("config");
        // With is_switch set, the splash goes to MainActivity.
        config.addProperty("is_switch", true);
        assertEquals(MainActivity.class.getName(), name(next(splash(true))));

        config.addProperty("is_switch", false);
        // With is_login set and no cached user, the splash goes to SoftLoginActivity.
        config.addProperty("is_login", true);
        assertEquals(SoftLoginActivity.class.getName(), name(next(splash(true))));

        UserData user = new UserData();
        user.setUid(1001);
        // With a cached user, the ad shows and its skip button opens the tabs.
        JsCacheUtil.INSTANCE.saveUser(user);
        SplashActivity withUser = splash(true);
        View skip = withUser.findViewById(R.id.btn_open_home);
        waitFor(() -> skip.getVisibility() == View.VISIBLE);
        skip.performClick();
        assertEquals(TabActivity.class.getName(), name(next(withUser)));

        config.getAsJsonObject("splash_screen").addProperty("images", server.baseUrl() + "missing.png");
        SplashActivity failed = splash(true); // the image answers 404: the tabs open without the ad
        assertEquals(TabActivity.class.getName(), name(next(failed)));
        assertEquals(View.GONE, failed.findViewById(R.id.btn_open_home).getVisibility());

        // Without a splash_screen entry the tabs open directly.
        config.remove("splash_screen");
        assertEquals(TabActivity.class.getName(), name(next(splash(true))));

        assertEquals(0, ShadowToast.shownToastCount());
        // Without any config a toast is shown and MainActivity opens.
        server.data().remove("config");
        assertEquals(MainActivity.class.getName(), name(next(splash(true))));
        assertTrue(ShadowToast.shownToastCount() > 0);
    }

    @Test
    public void softLoginShowsGuideAndLogsInOrSkips() {
        SoftLoginActivity skipped = Robolectric.buildActivity(SoftLoginActivity.class).setup().get();
        skipped.findViewById(R.id.btn_skip).performClick();
        assertEquals(TabActivity.class.getName(), name(next(skipped)));

        SoftLoginActivity login = Robolectric.buildActivity(SoftLoginActivity.class).setup().get();
        // The Banner's first child is its ViewPager, which holds the 3 guide pages.
        ViewPager guide = (ViewPager) ((Banner) login.findViewById(R.id.banner)).getChildAt(0);
        assertEquals(3, guide.getAdapter().getCount());
        waitFor(() -> guide.getChildCount() > 0);
        assertNotNull(((ImageView) guide.getChildAt(0)).getDrawable());

        login.findViewById(R.id.btn_login).performClick();
        Intent kitIntent = next(login);
        AccountKitActivity kit = Robolectric.buildActivity(AccountKitActivity.class, kitIntent).setup().get();
        ((EditText) kit.findViewById(AccountKitActivity.PHONE_NUMBER_VIEW_ID)).setText("0812345");
        kit.findViewById(AccountKitActivity.CONFIRM_VIEW_ID).performClick();
        // Robolectric does not pass a result between activities built on their own, so the Account
        // Kit result is handed to the login screen here.
        shadowOf(login).receiveResult(kitIntent, Activity.RESULT_OK, shadowOf(kit).getResultIntent());
        assertEquals(TabActivity.class.getName(), name(next(login)));
        assertTrue(JsCacheUtil.INSTANCE.isLogin());
        // The stub server gives uid 1003 to the logged-in user.
        assertEquals(1003, JsCacheUtil.INSTANCE.getUId());
    }
}
