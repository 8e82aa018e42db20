/*
 * Plain dialog that shows a progress layout and is created by DialogManager; its view is only
 * inflated in onCreate, when the dialog is first shown.
 */
package com.js.uangcash.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.js.uangcash.R;

public class CustomProgressDialog extends Dialog {

  private Context mContext;
  private ProgressBar progressImage;

  public CustomProgressDialog(@NonNull Context context) {
    super(context);
    this.mContext = context;
  }

  public CustomProgressDialog(@NonNull Context context, int themeResId) {
    super(context, themeResId);
    this.mContext = context;
  }

  protected CustomProgressDialog(@NonNull Context context, boolean cancelable,
      @Nullable DialogInterface.OnCancelListener cancelListener) {
    super(context, cancelable, cancelListener);
    this.mContext = context;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dialog_custom_progressdialog);
    // The back key can dismiss the spinner, but taps outside it cannot.
    setCancelable(true);
    setCanceledOnTouchOutside(false);
    // This is looked up after setContentView, so the field is null until onCreate has run.
    progressImage = findViewById(R.id.pb_load);

  }

}
