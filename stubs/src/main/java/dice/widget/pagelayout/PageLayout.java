package dice.widget.pagelayout;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Stand-in for the PageLayout library (not served by any registry): wraps a content view in a
 * frame and lays loading, empty and error state views over it; one state shows at a time, or
 * none so the content shows.
 */
public class PageLayout extends FrameLayout {
    private final View loadingView;
    private final View emptyView;
    private final View errorView;

    PageLayout(Context context) {
        super(context);
        loadingView = stateView(context, centered(new ProgressBar(context)));
        emptyView = stateView(context, message(context, "No data"));
        errorView = stateView(context, message(context, "Load failed"));
    }

    public void showLoading() {
        show(loadingView);
    }

    public void showEmpty() {
        show(emptyView);
    }

    public void showError() {
        show(errorView);
    }

    /** Hides every state view, leaving the content shown. */
    public void hide() {
        show(null);
    }

    private void show(View state) {
        loadingView.setVisibility(loadingView == state ? VISIBLE : GONE);
        emptyView.setVisibility(emptyView == state ? VISIBLE : GONE);
        errorView.setVisibility(errorView == state ? VISIBLE : GONE);
    }

    /** Puts this frame in the target's place (same layout params) and moves the target into it. */
    private void wrap(View target) {
        if (target != null && target.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) target.getParent();
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams params = target.getLayoutParams();
            parent.removeViewAt(index);
            addView(target, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            parent.addView(this, index, params);
        }
        addView(loadingView);
        addView(emptyView);
        addView(errorView);
        hide();
    }

    /** A full-size opaque layer that swallows touches, so the content under it stays covered. */
    private static View stateView(Context context, View child) {
        FrameLayout layer = new FrameLayout(context);
        layer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        layer.setBackgroundColor(Color.WHITE);
        layer.setClickable(true);
        layer.addView(child);
        return layer;
    }

    private static View centered(View view) {
        view.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return view;
    }

    private static View message(Context context, String text) {
        TextView textView = new TextView(context);
        textView.setText(text);
        return centered(textView);
    }

    public static class Builder {
        private final Context context;
        private View target;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder initPage(View target) {
            this.target = target;
            return this;
        }

        public PageLayout create() {
            PageLayout pageLayout = new PageLayout(context);
            pageLayout.wrap(target);
            return pageLayout;
        }
    }
}
