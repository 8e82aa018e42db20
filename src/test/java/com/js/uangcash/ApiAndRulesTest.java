/*
 * Checks the API client and the helpers around it. For the client it covers the headers on every
 * request, the gzipped form body, the token after login, and date parsing. It also checks
 * ProductData's loan figures and how HttpCallback and HttpCallbackT route each kind of answer.
 * Last come the ActivityUtils and AndroidUtils page and app launchers and the device id. Calls are
 * executed synchronously, so the server's last recorded request is always the one just made.
 */
package com.js.uangcash;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.js.uangcash.cash.JsCacheUtil;
import com.js.uangcash.entity.ProductData;
import com.js.uangcash.entity.ResponseEntity;
import com.js.uangcash.entity.UserData;
import com.js.uangcash.net.HttpCallback;
import com.js.uangcash.net.HttpCallbackT;
import com.js.uangcash.ui.activity.ContainerActivity;
import com.js.uangcash.ui.activity.DetailsActivity;
import com.js.uangcash.ui.activity.SettingActivity;
import com.js.uangcash.ui.activity.SplashActivity;
import com.js.uangcash.utils.ActivityUtils;
import com.js.uangcash.utils.AndroidUtils;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.util.Arrays;
import java.util.Date;
import java.util.Map;

import okhttp3.ResponseBody;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import retrofit2.Call;
import retrofit2.Response;

public class ApiAndRulesTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The headers of the newest request the server recorded; it is read right after a synchronous
     * execute, so it belongs to that call.
     */
    private Map<String, String> lastHeaders() {
        return server.requests().get(server.requests().size() - 1).headers;
    }

    @Test
    public void apiClientHeadersGzipAndDates() throws Exception {
        AppManager manager = AppManager.Companion.getInstance();
        assertEquals("http://127.0.0.1:18089/", bradavo.BaseAppManager.Companion.getBASE_URL());
        // execute blocks until the answer arrives, so the request is already recorded when the
        // headers are read.
        AppManager.API.appConfig().execute();
        Map<String, String> h = lastHeaders();
        assertEquals("en-US", h.get("Accept-Language"));
        assertEquals("cashmarket", h.get("App-Scheme"));
        assertEquals("google_play", h.get("channel"));
        assertEquals("1.1.0", h.get("version-name"));
        assertEquals(Constant.INSTANCE.getDEVICE_ID(), h.get("device-id"));
        assertEquals("android", h.get("os-type"));
        // While logged out the user id header is 0 and no Authorization header is sent.
        assertEquals("0", h.get("user-id"));
        assertNull(h.get("Authorization"));
        // the form body goes gzipped; the server finds the user only if it unzips whole
        UserData user = AppManager.API.facebookLogin("code-budi").execute().body();
        assertEquals("gzip", lastHeaders().get("Content-Encoding"));
        assertEquals(1001, user.getUid());
        // Storing the user makes later requests carry its token and its id.
        JsCacheUtil.INSTANCE.login(user);
        try {
            assertEquals(200, AppManager.API.getTracks().execute().code());
            assertEquals("Token token-budi-1001", lastHeaders().get("Authorization"));
            assertEquals("1001", lastHeaders().get("user-id"));
        } finally {
            // Logging out in finally keeps the user from staying stored when an assert above
            // fails.
            JsCacheUtil.INSTANCE.loginOut(app);
        }
        // The converter from onCreateRetrofitV2 parses a timestamp with a zone offset; the
        // expected millis are that local time taken back to UTC.
        Date date = (Date) manager.onCreateRetrofitV2().responseBodyConverter(Date.class, new Annotation[0])
                .convert(ResponseBody.create(null, "\"2020-01-02T10:04:05+0700\""));
        assertEquals(1577934245000L, date.getTime());
    }

    @Test
    public void loanFigures() {
        ProductData p = new ProductData();
        p.loan_rate = "5";
        p.loan_type = 1;
        // Rate "5" on an amount of 1000 over term 7. With loan type 1 the first figure stays 1000
        // and the second is 4 less. With type 0 the first is 3 more and the second stays 1000.
        assertEquals(Arrays.asList("1000", "996", "3"), Arrays.asList(p.computerPayAmount("1000", "7")));
        p.loan_type = 0;
        assertEquals(Arrays.asList("1003", "1000", "3"), Arrays.asList(p.computerPayAmount("1000", "7")));
        p.loan_type = 2;
        // Type 2 gives zero for the first two figures, but the third is still 3.
        assertEquals(Arrays.asList("0", "0", "3"), Arrays.asList(p.computerPayAmount("1000", "7")));
        // A term that is not a number gives all zeros rather than an exception.
        assertEquals(Arrays.asList("0", "0", "0"), Arrays.asList(p.computerPayAmount("1000", "x")));
        // "5" displays as "0.05", and "5.999" shows the same, so the display is cut, not rounded;
        // a rate that is not a number passes through unchanged.
        assertEquals("0.05", p.get_loan_rate_display());
        p.loan_rate = "5.999";
        assertEquals("0.05", p.get_loan_rate_display());
        p.loan_rate = "n/a";
        assertEquals("n/a", p.get_loan_rate_display());
    }

    @Test
    public void callbackBranches() {
        String[] got = new String[1];
        // HttpCallback reads ResponseEntity bodies. An entity with no code set reaches
        // onHttpResponse; the other answers are handled before it.
        HttpCallback<String> coded = new HttpCallback<String>() {
            @Override
            public void onHttpResponse(Call<ResponseEntity<String>> c, Response<ResponseEntity<String>> r) {
                got[0] = r.body().getResult();
            }

            @Override
            public void onHttpFailure(Call<ResponseEntity<String>> c, Throwable t) {
                got[0] = "failed " + t.getMessage();
            }
        };
        ResponseEntity<String> entity = new ResponseEntity<>();
        entity.setResult("ok");
        coded.onResponse(null, Response.success(entity));
        assertEquals("ok", got[0]);
        got[0] = null;
        // A non-zero code counts as an application error: its msg is toasted and onHttpResponse is
        // not called.
        entity.setCode(3);
        entity.setMsg("Saldo kurang");
        coded.onResponse(null, Response.success(entity));
        assertEquals("Saldo kurang", ShadowToast.getTextOfLatestToast());
        // An HTTP error toasts the raw error body; got is still null, so neither handler ran for
        // either error.
        coded.onResponse(null, Response.error(500, ResponseBody.create(null, "boom")));
        assertEquals("boom", ShadowToast.getTextOfLatestToast());
        assertNull(got[0]);
        // A transport failure reaches onHttpFailure with the exception's message.
        coded.onFailure(null, new IOException("down"));
        assertEquals("failed down", got[0]);

        // HttpCallbackT passes the body through as is, with no code check.
        HttpCallbackT<String> plain = new HttpCallbackT<String>() {
            @Override
            public void onHttpResponse(Call<String> c, Response<String> r) {
                got[0] = r.body();
            }

            @Override
            public void onHttpFailure(Call<String> c, Throwable t) {
                got[0] = "failed " + t.getMessage();
            }
        };
        plain.onResponse(null, Response.success("any"));
        assertEquals("any", got[0]);
        // An HTTP error goes to onHttpFailure with a fixed message, not the error body.
        plain.onResponse(null, Response.error(404, ResponseBody.create(null, "gone")));
        assertEquals("failed body is null,", got[0]);
        plain.onFailure(null, new IOException("down"));
        assertEquals("failed down", got[0]);
    }

    @Test
    public void activityAndAndroidUtils() {
        DetailsActivity page = Robolectric.buildActivity(DetailsActivity.class).setup().get();
        // A page code opens ContainerActivity with that code and the object as a serializable
        // extra.
        ActivityUtils.INSTANCE.openPager(page, ContainerActivity.PAGER_LIST_TRACK_DOWNLOAD, "obj");
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(1005, next.getIntExtra(ContainerActivity.PARAMS_PAGER_CODE, 0));
        assertEquals("obj", next.getSerializableExtra(ActivityUtils.PARAMS_NAME_OBJ));
        // An ftp url starts nothing, while the server's http url starts a view intent on it.
        ActivityUtils.INSTANCE.openBrowser(page, "ftp://127.0.0.1/x");
        assertNull(shadowOf(app).getNextStartedActivity());
        ActivityUtils.INSTANCE.openBrowser(page, server.baseUrl());
        assertEquals(Uri.parse(server.baseUrl()), shadowOf(app).getNextStartedActivity().getData());
        // A package that is not installed starts nothing; this app's own package starts its
        // launcher, SplashActivity.
        AndroidUtils.INSTANCE.startApp(page, "com.example.none");
        assertNull(shadowOf(app).getNextStartedActivity());
        AndroidUtils.INSTANCE.startApp(page, app.getPackageName());
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // without a store app the store's web page opens
        shadowOf(app).checkActivities(true);
        Uri web = Uri.parse("http://play.google.com/store/apps/details?id=com.example.loan");
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
        AndroidUtils.INSTANCE.openGooglePlay(page, "com.example.loan");
        assertEquals(web, shadowOf(app).getNextStartedActivity().getData());
        shadowOf(app).checkActivities(false);
        // The boolean makes the current page finish after the new one starts.
        ActivityUtils.INSTANCE.openPager(page, SettingActivity.class, true);
        assertEquals(SettingActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());
        String id = AndroidUtils.INSTANCE.getDeviceId();
        // The id is BB followed by 32 hex digits, and a second call gives the same value.
        assertTrue(id, id.matches("BB[0-9A-F]{32}"));
        assertEquals(id, AndroidUtils.INSTANCE.getDeviceId());
    }
}
