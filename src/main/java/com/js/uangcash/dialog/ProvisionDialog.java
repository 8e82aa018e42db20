/*
 * Full-screen agreement dialog that keeps its accept button disabled until the user reaches the
 * end of the text, either by scrolling to the bottom or because the text already fits. Accept only
 * dismisses the dialog, while cancel or the back key finishes the hosting activity. isCancelable
 * returns false, so outside taps do not close it. The text is supplied through setAgr before
 * display and placed in the view in onStart.
 */
package com.js.uangcash.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.js.uangcash.R;
import com.js.uangcash.utils.UIUtils;
import com.js.uangcash.widget.SmartScrollView;

/**
 * 协议条款
 */
public class ProvisionDialog extends BaseDialog implements View.OnClickListener {

    private TextView tvAgreement;
    private Button btnCancel;
    private Button btnSubmit;
    private SmartScrollView scrollView;
    /**
     * The empty default means onStart never sets null text when setAgr was not called.
     */
    private String agr = "";
    /**
     * This hides BaseDialog's public mView, so BaseDialog's copy is never assigned by this class.
     */
    private View mView;

    public ProvisionDialog() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Both sizes are set to MATCH_PARENT, so BaseDialog's onResume makes the window fill the
        // screen.
        setPrefferedHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setPrefferedWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.dialog_provision, container, false);
        initView(mView);
        // Back finishes the activity and consumes the key, so the agreement cannot be bypassed by
        // closing only the dialog.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    getActivity().finish();
                    return true;
                }
                return false;
            }
        });
        return mView;
    }

    private void initView(View view) {
        tvAgreement = view.findViewById(R.id.tv_agreement);
        btnSubmit = view.findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(this);
        btnCancel = view.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(this);
        // The button starts disabled with the grey background, and both unlock paths switch the
        // enabled state and the background together.
        btnSubmit.setEnabled(false);
        btnSubmit.setBackgroundResource(R.drawable.home_btn_bg_submit_unable);
        scrollView = view.findViewById(R.id.scrollView);
        scrollView.setScanScrollChangedListener(new SmartScrollView.ISmartScrollChangedListener() {

            @Override
            public void onScrolledToBottom() {
                UIUtils.toast("bottom");
                btnSubmit.setEnabled(true);
                btnSubmit.setBackgroundResource(R.drawable.provision_btn_ok);

            }

            @Override
            public void onScrolledToTop() {
            }
        });
        // If the laid-out text ends within the scroll view's height, no scrolling is possible, so
        // accept is enabled right away.
        tvAgreement.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                System.out.println("bottom：" + bottom);
                System.out.println("sbottom：" + scrollView.getBottom());
                // A text bottom of 800 in a scroll view 1200 high unlocks at once, while a bottom
                // of 2000 waits for onScrolledToBottom.
                if (bottom <= scrollView.getHeight()) {
                    btnSubmit.setEnabled(true);
                    btnSubmit.setBackgroundResource(R.drawable.provision_btn_ok);
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // The text is set on each start, so a setAgr call made after the dialog is shown takes
        // effect only on the next onStart.
        tvAgreement.setText(agr);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnSubmit) {
            dismiss();

        } else if (view.getId() == R.id.btnCancel) {
            // A fragment detached from its activity has nothing to finish, so the click is
            // ignored.
            if (getActivity() == null) {
                return;
            }
            getActivity().finish();
        }
    }

    public void setAgr(String agr) {
        this.agr = agr;
    }

    @Override
    public boolean isCancelable() {
        return false;
    }
}
