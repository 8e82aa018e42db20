/*
 * Exercises the bradavo layer against the test server and the app's screens. The first test covers
 * HttpLoader and HttpRepository. The others cover Item links, tab switching and saved-state
 * restore, WebActivity titles, and TableListFragment paging. For paging, Answer hands a page back
 * at once, so the paging rules can be checked without the network.
 */
package bradavo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import androidx.collection.SimpleArrayMap;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import bradavo.content.HttpLoader;
import bradavo.model.Item;
import bradavo.repository.HttpRepository;
import bradavo.ui.activity.WebActivity;
import com.js.uangcash.AppManager;
import com.js.uangcash.AppTest;
import com.js.uangcash.R;
import com.js.uangcash.TabActivity;
import com.js.uangcash.WebAndLinksTest;
import com.js.uangcash.entity.AppConfigEntity;
import com.js.uangcash.entity.BaseItemEntity;
import com.js.uangcash.entity.ResponseEntity;
import com.js.uangcash.ui.activity.ContainerActivity;
import com.js.uangcash.ui.activity.DetailsActivity;
import com.js.uangcash.ui.fragment.DownloadListFragment;
import com.js.uangcash.ui.fragment.ProductsFragment;
import com.js.uangcash.ui.fragment.TableListFragment;
import com.js.uangcash.ui.rfast.HomeFragment11x;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;
import okhttp3.Request;
import okio.Timeout;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BradavoTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void loaderAndRepository() {
        List<Object> loaded = new ArrayList<>();
        // The loader wraps a Retrofit call for the app config and hands each result to the
        // listener registered under id 0.
        HttpLoader<AppConfigEntity> loader = new HttpLoader<>(app, AppManager.API.appConfig());
        loader.registerListener(0, (l, data) -> loaded.add(data));
        loader.startLoading();
        waitFor(() -> loaded.size() == 1);
        loader.forceLoad(); // the executed call runs again as a clone
        waitFor(() -> loaded.size() == 2);
        assertNotNull(loaded.get(0));
        assertNotNull(loaded.get(1));

        String[] result = new String[1];
        MutableLiveData<AppConfigEntity> data = new MutableLiveData<>();
        HttpRepository<AppConfigEntity> repository = new HttpRepository<>();
        // The live data gets the parsed body, the success callback the HTTP code, and the error
        // callback the code and the raw error body.
        repository.getData(AppManager.API.appConfig(), data,
                code -> { result[0] = "ok " + code; return Unit.INSTANCE; },
                (code, msg) -> { result[0] = code + " " + msg; return Unit.INSTANCE; });
        waitFor(() -> result[0] != null && data.getValue() != null);
        assertEquals("ok 200", result[0]);
        result[0] = null;
        // The raw cast lets a call with another body type go into a repository typed Object.
        // Without a token the user request gets a 401, and its error body arrives as text.
        new HttpRepository<Object>().getData((Call) AppManager.API.userInfo(1002), new MutableLiveData<>(),
                code -> Unit.INSTANCE, (code, msg) -> { result[0] = code + " " + msg; return Unit.INSTANCE; });
        waitFor(() -> result[0] != null);
        assertEquals("401 {\"detail\":\"Authentication credentials were not provided.\"}", result[0]);
        result[0] = null;
        // With the server stopped the call fails before any HTTP status exists, and the repository
        // reports code 666 for it.
        server.stop();
        repository.getData(AppManager.API.appConfig(), data,
                code -> Unit.INSTANCE, (code, msg) -> { result[0] = code + " " + msg; return Unit.INSTANCE; });
        waitFor(() -> result[0] != null);
        assertTrue(result[0], result[0].startsWith("666 "));
    }

    /**
     * Empty activities whose classes serve only as link destinations; each gives a different
     * derived link in itemLinks.
     */
    static class OrderList extends Activity {}
    static class OrderDetail extends Activity {}
    static class OrderCreate extends Activity {}

    private Item item(Class<? extends Activity> dest, String link) {
        // Only the destination and the link vary between items; the other arguments are fixed
        // values.
        return new Item(app, R.string.app_name, "n", null, "t", null, dest, link, false, new SimpleArrayMap<>(), false);
    }

    @Test
    public void itemLinks() {
        AppManager.Companion.getInstance();
        assertEquals("cashmarket://orders", item(OrderList.class, "").getLink());
        // A blank link counts as empty, so the link is derived from the destination class.
        assertEquals("cashmarket://order", item(OrderDetail.class, " ").getLink());
        assertEquals("cashmarket://orders/create", item(OrderCreate.class, "").getLink());
        // An explicit link is trimmed and wins over the destination; an item with no destination
        // is disabled.
        Item explicit = item(OrderList.class, " https://127.0.0.1/x ");
        assertEquals("https://127.0.0.1/x", explicit.getLink());
        assertTrue(explicit.getEnabled());
        assertFalse(item(null, "").getEnabled());
    }

    /**
     * Returns the first fragment of the given type, or null, so waitFor can poll until one
     * appears.
     */
    private static <F> F find(List<Fragment> all, Class<F> type) {
        for (Fragment f : all) if (type.isInstance(f)) return type.cast(f);
        return null;
    }

    @Test
    public void navigationAndSingleActivity() {
        TabActivity tabs = Robolectric.buildActivity(TabActivity.class).setup().get();
        // Switching tabs hides the fragments of the other tabs instead of removing them.
        tabs.navigationView.setSelectedItemId(R.id.navigation_discover);
        FragmentManager fm = tabs.getSupportFragmentManager();
        waitFor(() -> find(fm.getFragments(), ProductsFragment.class) != null);
        Fragment home = find(fm.getFragments(), HomeFragment11x.class);
        assertTrue(home.isHidden());
        tabs.navigationView.setSelectedItemId(R.id.navigation_home);
        waitFor(() -> !home.isHidden());
        assertTrue(find(fm.getFragments(), ProductsFragment.class).isHidden());
        // Going back to home shows the hidden fragment again rather than adding a second one.
        assertEquals(1, fm.getFragments().stream().filter(f -> f instanceof HomeFragment11x).count());

        // 1005 is the same page code that ApiAndRulesTest reads for PAGER_LIST_TRACK_DOWNLOAD.
        Intent container = new Intent(app, ContainerActivity.class).putExtra(ContainerActivity.PARAMS_PAGER_CODE, 1005);
        Bundle saved = new Bundle();
        Robolectric.buildActivity(ContainerActivity.class, container).setup().saveInstanceState(saved);
        // made anew from its saved state, the page gets its fragment back once
        ContainerActivity again = Robolectric.buildActivity(ContainerActivity.class, container).setup(saved).get();
        List<Fragment> shown = again.getSupportFragmentManager().getFragments();
        assertEquals(1, shown.size());
        assertTrue(shown.get(0) instanceof DownloadListFragment);
        // The single fragment sits inside the container view, so the restored one was not joined
        // by a fresh copy.
        assertEquals(R.id.container_for_add, ((View) shown.get(0).getView().getParent()).getId());
    }

    @Test
    public void bradavoWebPage() {
        String a = server.baseUrl() + "page/a";
        WebActivity page = Robolectric.buildActivity(WebActivity.class,
                new Intent(app, WebActivity.class).putExtra("url", a)).setup().get();
        WebView view = WebAndLinksTest.web(page.getWindow().getDecorView());
        // The page loads the url extra exactly as given.
        assertEquals(a, shadowOf(view).getLastLoadedUrl());
        shadowOf(view).getWebChromeClient().onReceivedTitle(view, "a");
        // Without a title extra, the action bar takes the web page's title.
        assertEquals("a", page.getSupportActionBar().getTitle());
        page = Robolectric.buildActivity(WebActivity.class,
                new Intent(app, WebActivity.class).putExtra("url", a).putExtra("title", "Bantuan")).setup().get();
        view = WebAndLinksTest.web(page.getWindow().getDecorView());
        shadowOf(view).getWebChromeClient().onReceivedTitle(view, "a");
        // A title extra wins over the title the web page reports.
        assertEquals("Bantuan", page.getSupportActionBar().getTitle());
    }

    /** Answers at once with the given body. */
    static class Answer<T> implements Call<T> {
        /**
         * Every execute returns this same body, wrapped in a successful response.
         */
        final T body;
        boolean executed;

        Answer(T body) {
            this.body = body;
        }

        public Response<T> execute() {
            executed = true;
            return Response.success(body);
        }

        public void enqueue(Callback<T> callback) {
            // The callback runs before enqueue returns, not on a later looper turn.
            callback.onResponse(this, execute());
        }

        public boolean isExecuted() {
            return executed;
        }

        public void cancel() {}

        public boolean isCanceled() {
            return false;
        }

        public Call<T> clone() {
            // The clone is not yet executed, so a caller holding an executed call can run it
            // again.
            return new Answer<>(body);
        }

        public Request request() {
            // A request is only reported here; nothing is sent.
            return new Request.Builder().url("http://127.0.0.1/rows").build();
        }

        public Timeout timeout() {
            return Timeout.NONE;
        }
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public Holder(View view) {
            super(view);
        }
    }

    /** Rows numbered on from the cursor, ten a page. */
    public static class Rows extends TableListFragment<BaseItemEntity, Holder> {
        /**
         * Records the orderCode seen at each preparation, in order, showing which cursor each page
         * was asked for with.
         */
        final List<String> cursors = new ArrayList<>();
        /**
         * When set, the next page answers with a null result list.
         */
        boolean noResult;

        @Override
        protected void onPrepare() {
            // Android's built-in one-line item layout for every row.
            tileId = android.R.layout.simple_list_item_1;
            cursors.add(orderCode);
            // orderCode is the cursor: empty before the first page, then the last row's code.
            // After the first page of 1 to 10 it is "10", so the next page builds rows 11 to 20.
            int from = orderCode.isEmpty() ? 0 : Integer.parseInt(orderCode);
            ArrayList<BaseItemEntity> rows = new ArrayList<>();
            for (int i = from + 1; i <= from + 10; i++) {
                BaseItemEntity row = new BaseItemEntity();
                row.setOrderCode("" + i);
                rows.add(row);
            }
            ResponseEntity<ArrayList<BaseItemEntity>> page = new ResponseEntity<>();
            page.setResult(noResult ? null : rows);
            // Answer returns the page at once when the fragment runs the call.
            setCall(new Answer<>(page));
        }

        @Override
        protected void onDisplayItem(BaseItemEntity item, Holder holder, int viewType) {}

        @Override
        protected void onOpenItem(BaseItemEntity item) {}
    }

    @Test
    public void tableListPagesByOrderCode() {
        DetailsActivity host = Robolectric.buildActivity(DetailsActivity.class).setup().get();
        Rows rows = new Rows();
        // commitNow attaches the fragment and creates its view before the waits below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, rows).commitNow();
        // After the first page the cursor equals the last row's code.
        waitFor(() -> "10".equals(rows.orderCode));
        NestedScrollView scroller = rows.getView().findViewById(R.id.nestedScrollView);
        // Scrolling far past the end reaches the bottom, which asks for the next page.
        scroller.scrollTo(0, 100000);
        waitFor(() -> "20".equals(rows.orderCode));
        // Two preparations: the first with the empty cursor, the second with "10".
        assertEquals(Arrays.asList("", "10"), rows.cursors);
        assertEquals(20, ((RecyclerView) rows.getView().findViewById(R.id.list)).getAdapter().getItemCount());
        rows.noResult = true; // an answer without its list adds no rows
        scroller.scrollTo(0, 200000);
        // A third preparation ran, this time with cursor "20".
        waitFor(() -> rows.cursors.size() == 3);
        // Lets the empty answer be handled before the cursor is checked; no rows came, so it stays
        // at "20".
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("20", rows.orderCode);
    }
}
