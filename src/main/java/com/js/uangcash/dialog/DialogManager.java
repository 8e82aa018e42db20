/*
 * Holds at most one progress dialog at a time in a static field: showing a new one dismisses and
 * replaces the old one, and hideDialog dismisses and clears it.
 */
package com.js.uangcash.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogManager {

  private static Dialog mDialog;
  public static boolean isShow() {
    if (mDialog == null)
      return false;
    return mDialog.isShowing();
  }

  public static void hideDialog() {
    // A dialog that exists but is not showing stays referenced here until the next show call
    // replaces it.
    if (mDialog != null && mDialog.isShowing()) {
      mDialog.dismiss();
      mDialog = null;
    }
  }

  public static void showProgressDialog(Context context) {
    if (mDialog != null) {
      mDialog.dismiss();
      mDialog = null;
    }
    mDialog = new CustomProgressDialog(context);
    mDialog.show();
  }

  public static void showProgressDialog(Context context,DialogInterface.OnDismissListener listener) {
    if (mDialog != null) {
      mDialog.dismiss();
      mDialog = null;
    }
    mDialog = new CustomProgressDialog(context);
    // The listener also fires when a later show call or hideDialog dismisses this dialog.
    mDialog.setOnDismissListener(listener);
    mDialog.show();
  }
}
