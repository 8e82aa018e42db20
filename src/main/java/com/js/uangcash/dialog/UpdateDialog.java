/*
 * Full-screen version-update prompt filled from a Home.Version that is passed in before the view
 * is built. It shows the version name and HTML description, hides cancel when an update is both
 * needed and mandatory, and swallows the back key. The buttons report to an UploadListener: submit
 * leaves dismissal to the listener, while cancel always dismisses.
 */
package com.js.uangcash.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.js.uangcash.R;
import com.js.uangcash.entity.Home;

/**
 * 版本更新
 */
public class UpdateDialog extends BaseDialog implements View.OnClickListener {

  private Button btnCancel;
  private Button btnSubmit;
  private View mView;
  private TextView tv_version;
  private TextView des;
  private UploadListener mListener;
  /**
   * This must be set through setVersion before onCreateView; if it is null, the text fields keep
   * their layout defaults and cancel stays visible.
   */
  private Home.Version version;

  public UpdateDialog() {
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    setPrefferedHeight(ViewGroup.LayoutParams.MATCH_PARENT);
    setPrefferedWidth(ViewGroup.LayoutParams.MATCH_PARENT);
    super.onCreate(savedInstanceState);
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    mView = inflater.inflate(R.layout.layout_dialog_update, container, false);
    initView(mView);
    getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
      @Override
      public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
          // Back is consumed, so the prompt can only be left through its buttons.
          return true;
        }
        return false;
      }
    });
    return mView;
  }

  private void initView(View view) {
    des=  view.findViewById(R.id.des);
    btnSubmit = view.findViewById(R.id.btnSubmit);
    btnSubmit.setOnClickListener(this);
    btnCancel = view.findViewById(R.id.btnCancel);
    btnCancel.setOnClickListener(this);
    tv_version = view.findViewById(R.id.tv_version);
    // Clicks on the version label reach onClick but match neither branch, so they do nothing.
    tv_version.setOnClickListener(this);

    if (version != null) {
      tv_version.setText(version.name);
      des.setText(Html.fromHtml(version.description));
      // Cancel stays visible for an optional update, and also when isMustUpdate is true but
      // isNeedUpdate is false.
      if (version.isNeedUpdate()&&version.isMustUpdate()) {
        btnCancel.setVisibility(View.GONE);
      }
    }

  }


  @Override
  public void onClick(View view) {
    if (view.getId() == R.id.btnSubmit) {
      // Submit does not dismiss; the listener receives this fragment and decides whether to close
      // it.
      if (mListener!=null)
        mListener.onOK(this);
    } else if (view.getId() == R.id.btnCancel) {
      if (mListener!=null)
        mListener.onCancel();

      // Dismissal happens even when no listener was set.
      dismiss();
    }
  }

  public void setUploadListener(UploadListener listener) {
    this.mListener=listener;
  }

  public void setVersion(Home.Version version) {
    this.version = version;
  }

  @Override
  public boolean isCancelable() {
    return false;
  }

  public interface UploadListener{
    void onOK(DialogFragment dialog);
    void onCancel();

  }
}
