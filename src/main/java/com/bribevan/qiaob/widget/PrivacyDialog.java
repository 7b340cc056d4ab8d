/*
 * Shows a consent dialog with confirm and cancel buttons that an outside touch cannot close. The
 * consent text draws two document titles as colored clickable spans. onCreate inflates the layout,
 * wires the buttons and then builds the spanned text, which needs the message view found just
 * before. Button taps go to a listener set by the caller, which receives the dialog itself.
 */
package com.bribevan.qiaob.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.resources.ResourceIds;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class PrivacyDialog extends AlertDialog implements View.OnClickListener {

    /**
     * Kept for the span's color lookup in updateDrawState.
     */
    private Context context;
    private TextView messageView;
    private PrivacyDialogListener listener;

    public PrivacyDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    private void setupAgreementText(){
        String value="请您务必审慎阅读、充分理解“隐私政策”和“服务协议”各条款，包括但不限于：为了向您提供即时通讯、内容分享等服务，我们需要收集您的设备信息、操作日志等个人信息。您可以在“设置”中查看、更改、删除个人信息并管理您的授权。您可阅读" +
                "《侨宝用户隐私保护政策》" +
                "和" +
                "《侨宝用户许可协议》" +
                "了解详细信息。如您同意，请点击“同意”开始接受我们的服务";
        //需要触发点击事件的字符串的开始下标
        int startIndex1 = 112;
        //需要触发点击事件的字符串的结束下标（不包括这个下标）
        int endIndex1 = 124;
        // The spans rest on fixed character offsets into value, so any edit to the text means
        // recomputing all four indexes. The second span starts one character after the first ends.
        int startIndex2 = endIndex1+1;
        //需要触发点击事件的字符串的结束下标（不包括这个下标）
        int endIndex2 = 135;
        //创建一个 SpannableStringBuilder 对象，接下来所有文字设置操作都是对这个对象
        SpannableStringBuilder spannedString = new SpannableStringBuilder(value);
        //设置点击事件
        spannedString.setSpan(new AgreementSpan(0), startIndex1, endIndex1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置要响应的点击事件，
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of a span outside it.
        spannedString.setSpan(new AgreementSpan(2), startIndex2, endIndex2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置要响应的点击事件，
        // Without LinkMovementMethod the TextView does not route touches to ClickableSpan.onClick.
        messageView.setMovementMethod(LinkMovementMethod.getInstance());
        messageView.setText(spannedString);
    }

    public void setListener(PrivacyDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        // The dialog is not dismissed here. The listener gets this dialog to act on, and with no
        // listener set a tap does nothing.
        switch(v.getId()) {
            case ResourceIds.DrawableIds2.confirmButton:
                if (listener != null) {
                    listener.onConfirmed(this);
                }
                break;
            case ResourceIds.DrawableIds2.cancelButton:
                if (listener != null) {
                    listener.onCancelled(this);
                }
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only outside touches are blocked; the back key can still cancel, since setCancelable is
        // left as it is.
        setContentView(ResourceIds.String.privacyDialog);
        //屏幕外点击无效
        setCanceledOnTouchOutside(false);
        // Views can only be found after setContentView. messageView must be set before
        // setupAgreementText, which uses it, so that call stays last.
        messageView = findViewById(ResourceIds.DrawableIds2.messageText);
        findViewById(ResourceIds.DrawableIds2.confirmButton).setOnClickListener(this);
        findViewById(ResourceIds.DrawableIds2.cancelButton).setOnClickListener(this);
        setupAgreementText();
    }

    @NBSInstrumented
    class AgreementSpan extends ClickableSpan {
        /**
         * Set to 0 for the first title span and 2 for the second.
         */
        private int linkIndex;
        public AgreementSpan(int linkIndex){
            this.linkIndex = linkIndex;
        }

        @Override
        public void onClick(View widget) {
            // A click on a span only records entry and exit with the instrumentation agent.
            NBSActionInstrumentation.onClickEventEnter(widget);
            NBSActionInstrumentation.onClickEventExit();
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            //链接文字的颜色
            ds.setColor(context.getResources().getColor(ResourceIds.LayoutIds.linkColor));
        }
    }

    /**
     * Both callbacks receive the dialog whose button was tapped.
     */
    public interface PrivacyDialogListener {
        void onConfirmed(Dialog dialog);
        void onCancelled(Dialog dialog);
    }

}
