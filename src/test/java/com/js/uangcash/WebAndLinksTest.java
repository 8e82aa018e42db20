/*
 * Robolectric tests of WebActivity, DetailsActivity, SchemeHelper's link routing,
 * SendNotificationIntentService's notifications and the APK download dialog. The WebActivity tests
 * cover the title, back through history, and downloads started from a page. The routing tests send
 * http links to WebActivity, cashmarket links to TabActivity, and Play Store links to the market
 * app, and they check that mail and blank links start nothing. Web pages are opened through
 * open(), which waits for the window to attach. web() then finds the WebView, so its Robolectric
 * shadow can load history, report titles and fire downloads. back() sends a full key press.
 * Started activities are read from the application's shadow queue.
 */
package com.js.uangcash;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.bingoogolapple.progressbar.BGAProgressBar;
import com.js.uangcash.dialog.DialogManager;
import com.js.uangcash.dialog.DownloadDialog;
import com.js.uangcash.entity.NoticeEntity;
import com.js.uangcash.helper.SchemeHelper;
import com.js.uangcash.service.SendNotificationIntentService;
import com.js.uangcash.ui.activity.DetailsActivity;
import com.js.uangcash.ui.activity.WebActivity;
import com.js.uangcash.utils.ActivityUtils;

import java.io.File;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

public class WebAndLinksTest extends AppTest {
    /**
     * The test application, whose shadow holds the activities started through app-level launches.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The page's WebView, wherever AgentWeb put it. */
    public static WebView web(View view) {
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = web(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Both key-down and key-up are sent, making a complete back press that the activity's key
     * handling sees.
     */
    public static void back(AppCompatActivity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    private WebActivity open(Intent intent) {
        // setClass changes the passed intent itself, retargeting it to WebActivity before launch.
        WebActivity page = Robolectric.buildActivity(WebActivity.class, intent.setClass(app, WebActivity.class)).setup().get();
        waitFor(() -> page.getWindow().getDecorView().isAttachedToWindow()); // keys need the shown window
        return page;
    }

    @Test
    public void webPage() {
        String a = server.baseUrl() + "page/a", b = server.baseUrl() + "page/b";
        WebActivity page = open(new Intent().putExtra("url", a).putExtra("title", "Tentang"));
        WebView view = web(page.getWindow().getDecorView());
        ShadowWebView shadow = shadowOf(view);
        assertEquals(a, shadow.getLastLoadedUrl());
        // The page reports its own title "a", but the "Tentang" extra stays as the bar title; a
        // page title is used only when no title extra was given (see "b" below).
        shadow.getWebChromeClient().onReceivedTitle(view, "a");
        assertEquals("Tentang", page.getSupportActionBar().getTitle());
        shadow.pushEntryToHistory(a);
        shadow.pushEntryToHistory(b);
        // Two history entries mean the WebView can go back, so the first back press is spent on
        // goBack and the page stays open.
        back(page);
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(page.isFinishing());
        // After one goBack only one entry is left, so this back press finishes the activity.
        back(page);
        assertTrue(page.isFinishing());

        // The URL follows a "cashmarket:" prefix in the data, for example "cashmarket:" + b; the
        // page loads b itself.
        page = open(new Intent().setData(Uri.parse("cashmarket:" + b)));
        view = web(page.getWindow().getDecorView());
        assertEquals(b, shadowOf(view).getLastLoadedUrl());
        shadowOf(view).getWebChromeClient().onReceivedTitle(view, "b");
        assertEquals("b", page.getSupportActionBar().getTitle());
    }

    @Test
    public void webPageDownloads() {
        String a = server.baseUrl() + "page/a";
        WebActivity page = open(new Intent().putExtra("url", a));
        // Arguments are url, user agent, content disposition (null), MIME type and length (0). An
        // APK download shows the dialog, then the page finishes with the dialog gone and
        // pinjam.apk written non-empty to the external cache directory.
        shadowOf(web(page.getWindow().getDecorView())).getDownloadListener().onDownloadStart(
                server.baseUrl() + "download/pinjam.apk", "UA", null, "application/vnd.android.package-archive", 0);
        assertTrue(DialogManager.isShow());
        waitFor(page::isFinishing);
        assertFalse(DialogManager.isShow());
        assertTrue(new File(page.getExternalCacheDir(), "pinjam.apk").length() > 0);

        page = open(new Intent().putExtra("url", a));
        // A download the test expects to fail: it must show a "Download failed!" alert and leave
        // the page open.
        shadowOf(web(page.getWindow().getDecorView())).getDownloadListener().onDownloadStart(
                server.baseUrl() + "download/none.bin", "UA", null, "application/octet-stream", 0);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog failed = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(failed.isShowing());
        assertEquals("Download failed!", shadowOf(failed).getMessage());
        assertFalse(page.isFinishing());
    }

    @Test
    public void detailsPage() {
        // A throwaway DetailsActivity only serves as the context. The started intent is rebuilt
        // into a fresh DetailsActivity, showing "Syarat" as its title and the first text as its
        // content.
        ActivityUtils.INSTANCE.openDetail(Robolectric.buildActivity(DetailsActivity.class).setup().get(), "Bunga 0,05% per hari", "Syarat");
        Intent intent = shadowOf(app).getNextStartedActivity();
        DetailsActivity page = Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
        assertEquals("Syarat", page.getTitle());
        assertEquals("Bunga 0,05% per hari", ((TextView) page.findViewById(R.id.tv_content)).getText().toString());
    }

    @Test
    public void linksAndNotices() {
        String a = server.baseUrl() + "page/a";
        DetailsActivity page = Robolectric.buildActivity(DetailsActivity.class).setup().get();
        // The link is padded with spaces, yet the "url" extra must be exactly a, so surrounding
        // blanks are dropped.
        SchemeHelper.INSTANCE.scheme(page, " " + a + " ", "test");
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(a, next.getStringExtra("url"));
        SchemeHelper.INSTANCE.scheme(page, "cashmarket://me", "test");
        next = shadowOf(app).getNextStartedActivity();
        assertEquals(TabActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Uri.parse("cashmarket://me"), next.getData());
        SchemeHelper.INSTANCE.scheme(page, "https://play.google.com/store/apps/details?id=com.example.loan", "test");
        next = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals(Uri.parse("market://details?id=com.example.loan"), next.getData());
        assertEquals("com.android.vending", next.getPackage());
        SchemeHelper.INSTANCE.scheme(page, "mailto:cs@example.com", "test");
        SchemeHelper.INSTANCE.scheme(page, " ", "test");
        // The mailto and blank links start nothing. This null also shows that each earlier launch
        // was read off the queue.
        assertNull(shadowOf(app).getNextStartedActivity());

        // Only onCreate runs; send is called directly for each notice.
        SendNotificationIntentService service = Robolectric.buildService(SendNotificationIntentService.class).create().get();
        NoticeEntity notice = new NoticeEntity();
        // One NoticeEntity is reused and changed between sends, and each notification is looked up
        // by the notice id (7, 8, 9). Notification 7 must still hold a, not a + "2", so each send
        // keeps the values it was given.
        notice.setId(7);
        notice.setTitle("Promo");
        notice.setScheme_url(a);
        service.send(notice);
        notice.setId(8);
        notice.setScheme_url("cashmarket://product_list");
        service.send(notice);
        notice.setId(9);
        notice.setScheme_url(a + "2");
        service.send(notice);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(manager).getNotification(7);
        assertEquals("Promo", shadowOf(shown).getContentTitle());
        assertEquals(a, shadowOf(shown.contentIntent).getSavedIntent().getStringExtra("url"));
        assertEquals(a + "2", shadowOf(shadowOf(manager).getNotification(9).contentIntent).getSavedIntent().getStringExtra("url"));
        // A cashmarket link in a notice opens TabActivity with the link as data, while http links
        // travel as the "url" extra.
        Intent tab = shadowOf(shadowOf(manager).getNotification(8).contentIntent).getSavedIntent();
        assertEquals(TabActivity.class.getName(), tab.getComponent().getClassName());
        assertEquals(Uri.parse("cashmarket://product_list"), tab.getData());
    }

    @Test
    public void apkDownload() throws Exception {
        DetailsActivity page = Robolectric.buildActivity(DetailsActivity.class).setup().get();
        // A one-element array lets the lambda record the call, since captured locals must be
        // effectively final.
        boolean[] closed = {false};
        SchemeHelper.INSTANCE.scheme(page, server.baseUrl() + "download/pinjam.apk", d -> closed[0] = true, true, "test");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DownloadDialog && dialog.isShowing());
        waitFor(page::isFinishing);
        assertTrue(closed[0]);
        // The dialog's progress bar must read 100 once the download has finished.
        assertEquals(100, ((BGAProgressBar) dialog.findViewById(R.id.progressBar)).getProgress());
        ShadowActivity started = shadowOf(page);
        // The install intent may start after the page finishes, so this waits for it rather than
        // reading at once.
        waitFor(() -> started.peekNextStartedActivity() != null);
        Intent install = started.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install intent's data path points at the downloaded file, which must be non-empty.
        assertTrue(new File(install.getData().getPath()).length() > 0);
        HomeTabTest.idle();
        assertNull(started.getNextStartedActivity()); // the installer is offered once

        // a server that never answers: back asks, cancel stops the download
        page = Robolectric.buildActivity(DetailsActivity.class).setup().get();
        // Port 0 picks a free loopback port, with a backlog of 1. The socket accepts but never
        // replies, so the download stays in progress. try-with-resources closes it at the end.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            SchemeHelper.INSTANCE.scheme(page, "http://127.0.0.1:" + silent.getLocalPort() + "/slow.apk", null, true, "test");
            Dialog download = ShadowDialog.getLatestDialog();
            // accept blocks until the app's download connects, so the request is in flight before
            // back is pressed.
            Socket client = silent.accept();
            // Back on the download dialog does not close it; it opens an AppCompat confirmation
            // whose negative button cancels the download and closes the dialog.
            download.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            assertTrue(download.isShowing());
            androidx.appcompat.app.AlertDialog ask = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(ask.isShowing());
            ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            waitFor(() -> !download.isShowing());
            // Reading to end of stream ends only when the app closes its side of the connection,
            // showing the cancel aborted the request. If that takes over 5 seconds, read throws
            // and the test fails.
            client.setSoTimeout(5000);
            InputStream in = client.getInputStream();
            while (in.read() != -1) ;
        }
        // A cancelled download leaves the page open, unlike a finished one, which closes it.
        assertFalse(page.isFinishing());
    }
}
