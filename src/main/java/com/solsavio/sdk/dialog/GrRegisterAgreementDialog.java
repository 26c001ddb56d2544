/*
 * Shows one agreement's text, and builds the clickable agreement line used by the login screen.
 * setAgreementText turns the two agreement names in a fixed sentence into links, each opening this
 * dialog for its type with the given callback. In the dialog, back and agree both close it. Agree
 * first passes true to the callback when one is set.
 */
package com.solsavio.sdk.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsavio.sdk.SkinApi;
import com.solsavio.sdk.utils.GrRUtil;

/**
 * 用户协议 / 隐私协议
 * Shows the user agreement (type 1) or the privacy policy (type 2). Agreeing tells the callback,
 * when there is one, that the box may be ticked.
 */
public class GrRegisterAgreementDialog extends GrSmallDialog {

    /**
     * Only ever called with true, and only from the agree button.
     */
    public interface AgreementCallback {
        void callback(boolean isSelected);
    }

    /**
     * 2 selects the privacy texts; any other value, 1 included, selects the user agreement.
     */
    private final int type;
    /**
     * May be null; agreeing then just closes the dialog.
     */
    private final AgreementCallback callback;
    private ImageView backBtn;
    private TextView agreeBtn;

    public GrRegisterAgreementDialog(Activity activity, int type, AgreementCallback callback) {
        super(activity);
        this.type = type;
        this.callback = callback;
    }

    /**
     * "阅读并同意用户协议和隐私协议", with each agreement's name opening its dialog.
     */
    public static void setAgreementText(final Activity activity, TextView textView, final AgreementCallback callback) {
        SpannableStringBuilder builder = new SpannableStringBuilder("阅读并同意用户协议和隐私协议");
        // i runs over 1 and 2, giving the two types. type is a final copy, so each span's click
        // keeps its own value.
        for (int i = 1; i <= 2; i++) {
            final int type = i;
            // Spans cover characters 5–8 (用户协议) for type 1 and 10–13 (隐私协议) for type 2, with the
            // end index exclusive. Changing the sentence means moving these offsets.
            builder.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);
                    // The link colour comes from the skin and is read each time the span is drawn.
                    ds.setColor(SkinApi.getInstance().getLoginAgreementTextColor());
                }

                @Override
                public void onClick(View widget) {
                    new GrRegisterAgreementDialog(activity, type, callback).show();
                }
            }, type == 1 ? 5 : 10, type == 1 ? 9 : 14, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        textView.setText(builder);
        // Without LinkMovementMethod the TextView would not pass taps on to the spans.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public View bindLayout(LayoutInflater inflater, Bundle savedInstanceState) {
        return inflater.inflate(GrRUtil.layout("gr_register_agreement"), null);
    }

    @Override
    public void initView(View view) {
        backBtn = view.findViewById(GrRUtil.id("gr_dialog_title_bar_button_left"));
        agreeBtn = view.findViewById(GrRUtil.id("gr_register_agreement_agree"));
        backBtn.setOnClickListener(this);
        agreeBtn.setOnClickListener(this);
    }

    @Override
    public void updata(View view) {
        TextView title = view.findViewById(GrRUtil.id("gr_dialog_title_bar"));
        TextView text = view.findViewById(GrRUtil.id("gr_register_agreement_text"));
        // Title and text are chosen by the same test, so they always match each other.
        title.setText(GrRUtil.string(type == 2 ? "gr_privacy_policy_title" : "gr_register_agreement_title"));
        text.setText(GrRUtil.string(type == 2 ? "gr_privacy_policy_text" : "gr_user_agreement_text"));
    }

    @Override
    public void onClick(View v) {
        // Back and agree both reach here; only agree with a callback set reports true.
        if (v == agreeBtn && callback != null) {
            callback.callback(true);
        }
        dismiss();
    }

    @Override
    public void onStart() {
        onStart(SkinApi.getInstance().getWindowSize(), 0.9);
    }
}
