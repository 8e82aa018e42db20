/*
 * Base for dialog fragments that removes the frame in onCreate and, on each resume, dims the
 * background and centres the window. It then lets a subclass adjust the layout params and sizes
 * the window from preferred dp values. Subclasses set the preferred size before the window is
 * shown, as both subclasses here do in onCreate.
 */
package com.js.uangcash.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;

public abstract class BaseDialog extends DialogFragment {

    public final static int FILL_PARENT = ViewGroup.LayoutParams.MATCH_PARENT;
    public final static int WRAP_CONTENT = ViewGroup.LayoutParams.WRAP_CONTENT;
    public View mView;
    /**
     * Sizes are in dp, and negative values are the MATCH_PARENT or WRAP_CONTENT constants, which
     * pass through unconverted; the default is 300dp wide and wrap-content high.
     */
    private int mPreferredWidthDP = 300, mPreferredHeightDP = WRAP_CONTENT;

    public BaseDialog() {
    }

    public void setPrefferedWidth(int widthDP) {
        mPreferredWidthDP = widthDP;
    }

    public void setPrefferedHeight(int heightDP) {
        mPreferredHeightDP = heightDP;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 无边框
        setStyle(STYLE_NO_FRAME, 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // 变暗
        params.dimAmount = 0.5f;
        params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.gravity = Gravity.CENTER;
        // The subclass hook runs after the defaults, so its changes win, and before setAttributes
        // applies them.
        onConfigureLayoutParams(params);
        window.setAttributes(params);
        // At density 2.0, 300dp becomes 600px, while MATCH_PARENT (-1) stays -1.
        int width = mPreferredWidthDP < 0 ? mPreferredWidthDP : Dp2Px(getContext(), mPreferredWidthDP);
        int height = mPreferredHeightDP < 0 ? mPreferredHeightDP
                : Dp2Px(getContext(), mPreferredHeightDP);
        window.setLayout(width, height);
        // This only switches outside-touch cancel on; a non-cancelable dialog keeps whatever
        // setting it already had.
        if (isCancelable()) {
            dialog.setCanceledOnTouchOutside(true);
        }
    }

    public static int Dp2Px(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values to the nearest pixel: 11dp at
        // density 1.5 is 16.5, which becomes 17.0 and then 17.
        return (int) (dp * scale + 0.5f);
    }

    protected void onConfigureLayoutParams(WindowManager.LayoutParams params) {
    }
}
