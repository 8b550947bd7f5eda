/*
 * Shows the user agreement page in a WebView, inside a BaseDialog that is reused through one
 * weakly held instance. InitDialog returns the recorded instance or builds a new one, and the
 * constructor records itself. onCreate inflates the layout, loads the page and wires the close
 * button. dismiss releases the WebView and drops the record, so the next InitDialog builds a fresh
 * dialog.
 */
package com.bradaria.sdkplay.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import com.bradaria.sdkplay.utils.CommonUtils;

import java.lang.ref.WeakReference;

//用户协议
public class AgreementDialog extends BaseDialog {

    private Context mContext;
    private WebView  mWebView;
    /**
     * Weakly held, so an instance nobody else keeps can be collected; get() then returns null and
     * a new dialog is made.
     */
    private static WeakReference<AgreementDialog> mInstance;

    /**
     * Returns the live instance, creating one if none is recorded, if it was collected, or if it
     * belongs to another context. The constructor stores the reference itself.
     */
    public static AgreementDialog InitDialog(Context context){
        AgreementDialog.singleInstance(context);
        return AgreementDialog.mInstance.get();
    }

    private static void singleInstance(Context context) {
        // Contexts are compared by identity, so a different context object always gets a new
        // dialog, even if it is an equal one.
        if(mInstance == null || mInstance.get() == null || mInstance.get().mContext != context){
            new AgreementDialog(context);
        }
    }

    private AgreementDialog(Context context) {
        super(context);
        this.mContext = context;
        // The constructor records itself here, which is why singleInstance can discard the new
        // object.
        mInstance = new WeakReference<>(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(CommonUtils.getResourceByLayout(mContext,
                "bradaria_agreement_act"));
        // Both steps look up views in the layout set just above, so they must follow
        // setContentView.
        initView();
        initListener();
    }

    private void initView() {
        mWebView = findViewById(CommonUtils.getResourceById(mContext,"wv_syxy"));
        mWebView.setBackgroundColor(Color.TRANSPARENT); // 设置背景色
        mWebView.loadUrl("http://sdkweb.studio.example/agreement.html");
    }

    private void initListener() {
        Button mCloseBtn = findViewById(CommonUtils.getResourceById(mContext,"close"));
        mCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();//用户自己关闭
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The WebView is torn down after the window is dismissed; the record is then cleared so
        // this instance is never returned again.
        webViewClean();
        if(mInstance != null){
            mInstance.clear();
            mInstance = null;
        }
    }

    private void webViewClean() {
        if(null != mWebView){
            // Blanks the page, clears history and form data, then detaches the view before
            // destroy. The field is nulled so a second dismiss skips this block.
            mWebView.loadDataWithBaseURL(null, "","text/html", "utf-8", null);
            mWebView.clearHistory();
            mWebView.clearFormData();
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
    }
}
