/*
 * Robolectric tests for the terms dialog, the login prompt on the home list, the single progress
 * dialog, folding of long comments and Account Kit callbacks. Each test hosts its dialog or
 * fragment in a fresh AppCompatActivity from host(), or in a TabActivity, and drives it with
 * clicks and key events. HomeTabTest.idle runs posted work between those steps. Phone login is
 * completed through DiscoverAndMeTest.accountKit, and the requests checked come from the stub
 * server in AppTest.
 */
package com.js.uangcash;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.js.uangcash.cash.JsCacheUtil;
import com.js.uangcash.dialog.CustomProgressDialog;
import com.js.uangcash.dialog.DialogManager;
import com.js.uangcash.dialog.LoginAndRegDialog;
import com.js.uangcash.dialog.ProvisionDialog;
import com.js.uangcash.entity.CommentData;
import com.js.uangcash.entity.UserData;
import com.js.uangcash.ui.fragment.CommentFragment;
import com.js.uangcash.ui.rfast.HomeFragment11x;
import com.telrorix.fb.FB;
import com.telrorix.fb.FBAccountKitCallback;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubApiServer;

public class ListsAndDialogsTest extends AppTest {

    static AppCompatActivity host() {
        // Each call gives a new, fully set up activity, so one that finishes never affects the
        // next check.
        return Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /**
     * Builds n numbered lines, each ending in a newline: lines("Term", 2) gives "Term 1\nTerm
     * 2\n".
     */
    static String lines(String word, int n) {
        StringBuilder text = new StringBuilder();
        for (int i = 1; i <= n; i++) text.append(word).append(' ').append(i).append('\n');
        return text.toString();
    }

    /**
     * The dialog is shown under the tag provision and idled, so its views are laid out and have
     * real heights when the caller measures them.
     */
    static ProvisionDialog provision(AppCompatActivity host, int terms) {
        ProvisionDialog dialog = new ProvisionDialog();
        dialog.setAgr(lines("Term", terms));
        dialog.show(host.getSupportFragmentManager(), "provision");
        HomeTabTest.idle();
        return dialog;
    }

    @Test
    public void provisionAcceptedAtBottomOnly() {
        AppCompatActivity host = host();
        ProvisionDialog dialog = provision(host, 200);
        View accept = dialog.requireView().findViewById(R.id.btnSubmit);
        ScrollView text = dialog.requireView().findViewById(R.id.scrollView);
        // Accept starts disabled and becomes enabled only once the terms are scrolled to the end.
        assertFalse(accept.isEnabled());
        // a text just taller than its scroll view needs scrolling too
        TextView terms = dialog.requireView().findViewById(R.id.tv_agreement);
        // Integer division of the scroll view's height by one line's height picks the line count;
        // for example, 500 px over a 40 px line gives 12 terms.
        ProvisionDialog taller = provision(host(), text.getHeight() / terms.getLineHeight());
        assertFalse(taller.requireView().findViewById(R.id.btnSubmit).isEnabled());
        // 200 px is far from the end of 200 lines, so accept must still be disabled.
        text.scrollTo(0, 200);
        assertFalse(accept.isEnabled());
        text.fullScroll(View.FOCUS_DOWN);
        assertTrue(accept.isEnabled());
        accept.performClick();
        HomeTabTest.idle();
        // Accepting closes only the dialog; the host activity keeps running.
        assertFalse(dialog.isAdded());
        assertFalse(host.isFinishing());

        AppCompatActivity declined = host();
        // Cancel declines the terms and finishes the host activity.
        provision(declined, 200).requireView().findViewById(R.id.btnCancel).performClick();
        assertTrue(declined.isFinishing());
        AppCompatActivity back = host();
        // The back key counts as declining too, so this host finishes as well.
        provision(back, 200).getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(back.isFinishing());
    }

    /**
     * Copies the server's requests and keeps those whose path starts with /home, in the order they
     * arrived.
     */
    List<StubApiServer.Request> homeCalls() {
        List<StubApiServer.Request> calls = new ArrayList<>(server.requests());
        calls.removeIf(r -> !r.path.startsWith("/home"));
        return calls;
    }

    @Test
    public void homeListLoginDialog() {
        // A cached user with uid 7 and the token "expired" is logged in before TabActivity starts,
        // and the home load then brings up LoginAndRegDialog.
        UserData stale = new UserData();
        stale.setUid(7);
        stale.setToken("expired");
        JsCacheUtil.INSTANCE.login(stale);
        TabActivity tab = Robolectric.buildActivity(TabActivity.class).setup().get();
        HomeFragment11x home = HomeTabTest.fragment(tab, HomeFragment11x.class);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof LoginAndRegDialog);
        // Home requests made so far; the first request made after login will sit at this index.
        int homeCalls = homeCalls().size();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.login_btn).performClick();
        // The login button closes the prompt before the phone login flow runs.
        assertFalse(dialog.isShowing());
        // Completes the Account Kit flow with the number 0877, after which home reloads.
        DiscoverAndMeTest.accountKit(tab, "0877");
        waitFor(() -> homeCalls().size() > homeCalls && home.data.size() > 0);
        assertTrue(JsCacheUtil.INSTANCE.isLogin());
        assertEquals("1003", homeCalls().get(homeCalls).headers.get("user-id")); // reloaded as the new user
    }

    @Test
    public void oneProgressDialogAtATime() {
        AppCompatActivity host = host();
        // The first call shows a CustomProgressDialog and sets the manager's showing flag.
        DialogManager.showProgressDialog(host);
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first instanceof CustomProgressDialog && DialogManager.isShow());
        // A second call replaces the first dialog, which stops showing, so never more than one is
        // up.
        DialogManager.showProgressDialog(host);
        assertFalse(first.isShowing());
        // hideDialog closes the current dialog and clears the flag.
        DialogManager.hideDialog();
        assertFalse(DialogManager.isShow());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void commentsFoldLongText() {
        AppCompatActivity host = host();
        CommentFragment comments = new CommentFragment();
        // commitNow attaches the fragment at once, so requireView works on the following lines.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, comments).commitNow();
        CommentData shortOne = new CommentData();
        shortOne.setName("Ani");
        shortOne.setDescription("Cepat cair");
        shortOne.setLike_num("7");
        // The avatar address points at the stub server, so its image load shows up in the request
        // log.
        shortOne.setAvatar(server.baseUrl() + "img/avatar_ani.png");
        CommentData longOne = new CommentData();
        longOne.setName("Bayu");
        // Eight lines are more than the three shown when folded, so this comment gets the arrow.
        longOne.setDescription(lines("Baris", 8));
        longOne.setLike_num("3");
        comments.notifyDataChange(asList(shortOne, longOne));
        HomeTabTest.idle();
        RecyclerView list = comments.requireView().findViewById(R.id.list);
        View first = list.getChildAt(0), second = list.getChildAt(1);
        assertEquals("Ani", ((TextView) first.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("7", ((TextView) first.findViewById(R.id.tv_like_count)).getText().toString());
        // A one-line comment shows no arrow.
        assertEquals(View.GONE, first.findViewById(R.id.iv_arrow).getVisibility());
        waitFor(() -> server.requests().toString().contains("/img/avatar_ani.png"));

        TextView text = second.findViewById(R.id.tv_comment_txt);
        View arrow = second.findViewById(R.id.iv_arrow);
        assertEquals(View.VISIBLE, arrow.getVisibility());
        // Folded text shows 3 lines, and each arrow click switches between 3 and 10.
        assertEquals(3, text.getMaxLines());
        arrow.performClick();
        assertEquals(10, text.getMaxLines());
        arrow.performClick();
        assertEquals(3, text.getMaxLines());
    }

    @Test
    public void accountKitResultsReachCallback() {
        AppCompatActivity host = host();
        List<String> got = new ArrayList<>();
        // The callback records each result as a string, in the order the results arrive.
        FBAccountKitCallback callback = new FBAccountKitCallback() {
            public void onCodeSuccess(String code) { got.add("code " + code); }
            public void onTokenSuccess(String phone) { got.add("token " + phone); }
            public void onCanclled() { got.add("cancelled"); }
            public void onError(String error) { got.add("error"); }
        };
        // Each request is answered before the next is made: CODE with 0812 yields code_0812, TOKEN
        // with 0813 yields the number, and a null number cancels.
        new FB(host).execute(FB.ResponseType.CODE).getCurrentResult(callback);
        DiscoverAndMeTest.accountKit(host, "0812");
        new FB(host).execute(FB.ResponseType.TOKEN).getCurrentResult(callback);
        DiscoverAndMeTest.accountKit(host, "0813");
        new FB(host).execute(FB.ResponseType.TOKEN).getCurrentResult(callback);
        DiscoverAndMeTest.accountKit(host, null);
        HomeTabTest.idle();
        // onError is never called in these three runs.
        assertEquals(asList("code code_0812", "token 0813", "cancelled"), got);
    }
}
