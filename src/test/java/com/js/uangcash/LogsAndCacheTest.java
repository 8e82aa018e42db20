/*
 * Tests what TrackLog writes to the log store and how JsCacheUtil handles its one-shot flags, the
 * once-a-day home ad and saved config. The first test sends a page view, a click, an exposure and
 * two active events, then reads them back through logs() from AppTest. It compares selected fields
 * joined by spaces. The second test calls each cache flag twice to see its first result and its
 * later one.
 */
package com.js.uangcash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.blankj.utilcode.util.CacheDoubleUtils;
import com.js.uangcash.cash.JsCacheUtil;
import com.js.uangcash.entity.AdEntity;
import com.js.uangcash.entity.AppConfigEntity;
import com.js.uangcash.entity.NoticeEntity;
import com.js.uangcash.entity.UserData;
import com.js.uangcash.helper.TrackLog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LogsAndCacheTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final JsCacheUtil cache = JsCacheUtil.INSTANCE;

    @Test
    public void eachSendBuildsOneLogWithItsFields() throws Exception {
        // The page log is sent before the referrer and the user are set, so those fields read 0 in
        // it.
        TrackLog.INSTANCE.sendPager(1008, 105, null);
        // The install referrer arrives as a Play Store broadcast and is cached asynchronously,
        // hence the wait.
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=ads"));
        waitFor(() -> cache.getInstallReferrer().equals("utm_source=ads"));
        Constant.INSTANCE.setDEVICE_ID("AAdevice");
        UserData user = new UserData();
        user.setUid(1001);
        cache.saveUser(user);
        TrackLog.INSTANCE.sendClick(1002, 2, 9, 101, 4, "ad7", "cashmarket://me");
        TrackLog.INSTANCE.sendExposure("1000.3.0.105", 6);
        TrackLog.INSTANCE.sendActive();
        // Two sendActive calls leave a single active log, so four logs are written in all, not
        // five.
        TrackLog.INSTANCE.sendActive();

        List<JSONObject> logs = logs();
        assertEquals(4, logs.size());
        JSONObject page = logs.get(0);
        // sendPager(1008, 105) gives the p_id 1008.0.0.105.
        assertEquals("3 1008.0.0.105 0 0 0", fields(page, "event_type", "p_id", "source", "referrer", "user_id"));
        JSONObject click = logs.get(1);
        // sendClick(1002, 2, 9, 101, 4, ...) places 2 and 4 in the p_id as 1002.2.4.101 and stores
        // 9 as service_id; the referrer, user and device set above now appear.
        assertEquals("2 1002.2.4.101 9 ad7 cashmarket://me utm_source=ads 1001 AAdevice com.js.uangcash 1.1.0 android",
                fields(click, "event_type", "p_id", "service_id", "ad_product_id", "scheme", "referrer", "user_id",
                        "device_id", "channel", "app_version", "os_type"));
        assertTrue(click.getString("created_time").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        // The exposure index 6 replaces the third part: 1000.3.0.105 becomes 1000.3.6.105.
        assertEquals("4 1000.3.6.105 utm_source=ads", fields(logs.get(2), "event_type", "p_id", "referrer"));
        assertEquals("0 0.0.0.0", fields(logs.get(3), "event_type", "p_id"));
        assertTrue(page.getString("endpoint").startsWith("https://"));
    }

    /**
     * Reads each named field as a string in the given order and joins them with spaces; a missing
     * field throws.
     */
    private static String fields(JSONObject log, String... names) throws Exception {
        List<String> values = new ArrayList<>();
        for (String name : names) values.add(log.getString(name));
        return String.join(" ", values);
    }

    @Test
    public void cacheRules() {
        // isInstalled is true only on its first call.
        assertTrue(cache.isInstalled());
        assertFalse(cache.isInstalled());

        assertTrue(cache.isShowHomeAd());
        assertFalse(cache.isShowHomeAd());
        int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        // Storing yesterday's day of year as the last show day makes the ad due again.
        CacheDoubleUtils.getInstance().put(JsCacheUtil.CASE_HOME_AD_SHOW_DAY, String.valueOf(today - 1));
        assertTrue(cache.isShowHomeAd());
        // Showing the ad records today's day of year.
        assertEquals(String.valueOf(today), CacheDoubleUtils.getInstance().getString(JsCacheUtil.CASE_HOME_AD_SHOW_DAY));

        NoticeEntity notice = new NoticeEntity();
        notice.setTitle("Promo");
        ArrayList<NoticeEntity> notices = new ArrayList<>(List.of(notice));
        cache.saveNotice(notices);
        // Before any config has been saved there is no splash ad.
        assertNull(cache.getSplashAd()); // no config saved yet
        AdEntity ad = new AdEntity();
        ad.setId(41);
        ad.setScheme_url("cashmarket://home");
        AppConfigEntity config = new AppConfigEntity();
        config.setSplash_screen(ad);
        config.set_login(true);
        cache.saveAppConfig(config);
        assertEquals("Promo", cache.getNotice().get(0).getTitle());
        AppConfigEntity read = cache.getAppConfig();
        // is_switch was never set, so it reads false.
        assertTrue(read.is_login() && !read.is_switch());
        assertEquals("cashmarket://home", cache.getSplashAd().getScheme_url());
    }
}
