/*
 * Shows a full-width dialog that cannot be cancelled and offers login, registration and close
 * actions. onCreate inflates the layout, widens the window, and makes one substring of the
 * registration text a tappable span. It also routes button taps to onClick. Login and registration
 * first call the optional LoginDialogClickListener and then dismiss. Only the three-argument
 * constructor supplies a listener, so with the other constructors a tap only dismisses unless the
 * property is set later.
 */
package com.js.uangcash.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageButton
import androidx.core.content.ContextCompat
import com.js.uangcash.R
import com.qmuiteam.qmui.span.QMUITouchableSpan
import com.qmuiteam.qmui.widget.textview.QMUISpanTouchFixTextView

class LoginAndRegDialog : Dialog, View.OnClickListener {

    private lateinit var mContext:Context

    constructor(context: Context) : super(context) {
        mContext = context
    }


    constructor(context: Context, themeResId: Int, clickListener:LoginDialogClickListener) : super(context, themeResId) {
        mContext = context
        loginDialogClickListener = clickListener
    }


    protected constructor(context: Context, cancelable: Boolean, cancelListener: DialogInterface.OnCancelListener?) : super(
        context,
        cancelable,
        cancelListener
    ){
        mContext = context
    }

    /**
     * Property initializers run before any secondary constructor body, so this null does not
     * overwrite the listener assigned in the three-argument constructor.
     */
    var loginDialogClickListener: LoginDialogClickListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.layout_dialog_login_and_reg)

        // With both flags off, neither the back key nor an outside tap closes the dialog, so only
        // the buttons dismiss it.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        window?.apply {
            // Clearing the decor padding and setting width to MATCH_PARENT lets the content span
            // the screen. Reassigning attributes applies the change to the window.
            decorView.setPadding(0, 0, 0, 0)
            val layoutParams = attributes
            layoutParams?.width = WindowManager.LayoutParams.MATCH_PARENT
            attributes = layoutParams
        }
        val tvRegDes = findViewById<QMUISpanTouchFixTextView>(R.id.btn_reg);
        // This view carries both the span from generateSp and the click listener set below, and
        // each path calls onReg and then dismisses.
        tvRegDes.text = generateSp(context.getString(R.string.txt_reg_regdes))

        findViewById<QMUISpanTouchFixTextView>(R.id.btn_reg).setOnClickListener(this)

        findViewById<Button>(R.id.login_btn).setOnClickListener(this)
        findViewById<ImageButton>(R.id.btn_close_login).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        // Ids not listed here are ignored. The listener runs before dismiss, so it sees the dialog
        // still showing.
        when (v.id) {
            R.id.login_btn -> {
                loginDialogClickListener?.onLogin()
                dismiss()
            }
            R.id.btn_reg -> {
                loginDialogClickListener?.onReg()
                dismiss()
            }
            R.id.btn_close_login -> {
                dismiss()
            }
        }
    }

    interface LoginDialogClickListener {
        fun onLogin()

        fun onReg()
    }

    /**
     * These colors are overwritten on every generateSp call, so values assigned before onCreate
     * are replaced.
     */
    var highlightTextNormalColor = 0 // 高亮文字的颜色（普通状态）
    var highlightTextPressedColor = 0 // 高亮文字的颜色（点击状态）
    var highlightBgNormalColor = 0 // 高亮文字的指定背景级颜色（前景色的背景色，普通状态）
    var highlightBgPressedColor = 0 // 高亮文字的指定背景级颜色（背景色，按下状态）

    /**
     * Finds the first exact, case-sensitive match of the highlight string and wraps it in a
     * touchable span. If there is no match, the text is returned without a span. For example, a
     * 6-character match at index 10 is spanned over [10, 16).
     */
    private fun generateSp(text: String): SpannableString {
        // 高亮色设置为主题色
        highlightTextNormalColor = ContextCompat.getColor(context, R.color.colorPrimaryDark)
        highlightTextPressedColor = ContextCompat.getColor(context, R.color.colorPrimaryDark)
        highlightBgNormalColor = ContextCompat.getColor(context, android.R.color.white)
        highlightBgPressedColor = ContextCompat.getColor(context, android.R.color.white)

        /*需要高亮的字段*/
        val highLightText = context.getString(R.string.txt_reg_reg)

        val ssbTo = SpannableString(text)

        // 普通文字高亮处理
        var start = text.indexOf(highLightText, 0, false)
        if (start > -1) {
            val span = object : QMUITouchableSpan(
                highlightTextNormalColor,
                highlightTextPressedColor,
                highlightBgNormalColor,
                highlightBgPressedColor
            ) {
                override fun onSpanClick(widget: View?) {
                    loginDialogClickListener?.onReg()
                    dismiss()
                }
            }
            // With INCLUSIVE_EXCLUSIVE, text inserted at the span's start joins the span, but text
            // inserted at its end does not.
            ssbTo.setSpan(span, start, start + highLightText.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }


        return ssbTo
    }

}
