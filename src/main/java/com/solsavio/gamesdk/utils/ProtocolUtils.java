/*
 * Manages the login agreement. A stored boolean records whether the player accepted it.
 * showProtocolDialogAndCheck either runs the given action at once or shows a bottom dialog whose
 * confirm button stores acceptance first. handleAgreement builds the agreement text as a
 * SpannableString: the user-agreement and privacy phrases open protocol dialogs. When quick auth
 * is active with a known operator type, it also appends an operator agreement phrase that opens
 * the matching URL constant. setClickableSpan links each phrase at its first occurrence only.
 */
package com.solsavio.gamesdk.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.solsavio.component.config.StyleConfig;
import com.solsavio.component.utils.CommonUtils;
import com.solsavio.component.widget.DynamicDialog;
import com.solsavio.component.widget.DynamicTextView;
import com.solsavio.gamesdk.dialog2.GrProtocolDialog;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.utils.GrRUtil;
import com.solsavio.sdk.utils.SPUtil;

public class ProtocolUtils {

    // 天翼
    public static final String TIANYI_PROTOCOL_URL = "https://e.189.cn/sdk/agreement/detail.do?hidetop=true";
    // 移动
    public static final String YIDONG_PROTOCOL_URL = "https://wap.cmpassport.com/resources/html/contract.html";
    // 联通
    public static final String LIANTONG_PROTOCOL_URL = "https://msv6.wosms.cn/html/oauth/protocol2.html";

    public static void showProtocolDialogAndCheck(Activity activity, final View.OnClickListener onAgreeListener) {
        if (isProtocolAgree()) {
            // When already agreed, the listener is called with a null View, so listeners must not
            // rely on their argument.
            onAgreeListener.onClick(null);
            return;
        }
        showProtocolDialog(activity, onAgreeListener);
    }

    /**
     * 底部协议对话框，同意协议并登录按钮后调用传入的点击登录事件
     *
     * @param activity        渲染使用
     * @param onAgreeListener 同意协议并登录按钮点击事件
     */
    public static void showProtocolDialog(Activity activity, final View.OnClickListener onAgreeListener) {
        // 底部提示层对话框
        final DynamicDialog dialog = new DynamicDialog(
                activity,
                GrRUtil.style("solsavio_bottom_tip_dialog"),
                CommonUtils.getResString(activity, "solsavio_agreement_title"),
                CommonUtils.getResString(activity, "solsavio_agreement_tips"),
                CommonUtils.getResString(activity, "solsavio_agreement_continue")
        );
        // 处理协议栏的文本和样式
        handleAgreement(activity, dialog.getTvContent());
        // 同意协议并登录按钮监听事件
        dialog.setOnConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acceptance is stored before the action runs, so a login started by the listener
                // already sees isProtocolAgree as true.
                setProtocolAgree(true);
                onAgreeListener.onClick(v);
            }
        });
        // 底部提示层对话框显示
        dialog.show();
    }

    /**
     * True only after setProtocolAgree(true); LoginUtil.logout stores false.
     */
    public static boolean isProtocolAgree() {
        return SPUtil.getBoolValue(SP_KEY_SOLSAVIO_LOGIN_AGREE);
    }

    public static final String SP_KEY_SOLSAVIO_LOGIN_AGREE = "solsavio_login_agree";

    public static void setProtocolAgree(boolean protocolAgree) {
        SPUtil.share(SP_KEY_SOLSAVIO_LOGIN_AGREE, protocolAgree);
    }

    public static void handleAgreement(TextView tvContent) {
        // Overload that uses the SDK context as the Activity for the protocol dialogs its links
        // open.
        handleAgreement(GrSDK.getInstance().getContext(), tvContent);
    }

    /**
     * 设置协议文本的样式和文字点击事件
     *
     * @param activity  用于弹出协议对话框
     * @param tvContent 显示协议文本的控件
     */
    public static void handleAgreement(final Activity activity, TextView tvContent) {
        // Strings are resolved from the view's own context, while the dialogs use activity.
        final Context mContext = tvContent.getContext();
        String temp = CommonUtils.getResString(mContext, "solsavio_agreement_tips");
        String prefix = CommonUtils.getResString(mContext, "solsavio_agreement_prefix");
        String agreement = CommonUtils.getResString(mContext, "solsavio_agreement_user");
        String privacy = CommonUtils.getResString(mContext, "solsavio_agreement_privacy");
        String agreementTianYi = CommonUtils.getResString(mContext, "solsavio_agreement_tianyi");
        String agreementYiDong = CommonUtils.getResString(mContext, "solsavio_agreement_yidong");
        String agreementLianTong = CommonUtils.getResString(mContext, "solsavio_agreement_liantong");
        String url = "";
        int status = SPUtil.getInt("gr_flash_auth_status");
        int operatorType = SPUtil.getInt("gr_flash_auth_operator_Type");
        // The extra phrase is added only when the quick-auth status is 1 and operatorType is
        // non-zero. agreementLianTong holds whichever operator phrase applies: types 1 and 3
        // replace it, type 2 keeps its own text, and any other value clears it.
        if (status == 1 && operatorType != 0) {
            if (operatorType == 1) {
                // 1 移动
                agreementLianTong = agreementYiDong;
                url = YIDONG_PROTOCOL_URL;
            } else if (operatorType == 2) {
                // 2 联通
                url = LIANTONG_PROTOCOL_URL;
            } else if (operatorType == 3) {
                // 3 天翼
                agreementLianTong = agreementTianYi;
                url = TIANYI_PROTOCOL_URL;
            } else {
                agreementLianTong = "";
            }
        } else {
            agreementLianTong = "";
        }
        // The operator phrase is appended to the end of the tips text, so its span lands after the
        // agreement and privacy phrases.
        if (!TextUtils.isEmpty(agreementLianTong)) {
            temp = temp + agreementLianTong;
        }
        SpannableString spannableString = new SpannableString(temp);
        // The prefix gets a ClickableSpan with an empty onClick only so it can be coloured like
        // plain text within the linked string.
        setClickableSpan(spannableString, spannableString.toString(), prefix, new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(StyleConfig.getColor("normal"));
                ds.setUnderlineText(false);
                ds.bgColor = Color.TRANSPARENT;
            }

            @Override
            public void onClick(View widget) {
            }
        });
        // The user agreement opens protocol dialog type 1, and privacy below opens type 2.
        setClickableSpan(spannableString, spannableString.toString(), agreement, new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(StyleConfig.getColor("text_clickable"));
                ds.setUnderlineText(false);
                ds.bgColor = Color.TRANSPARENT;
            }

            @Override
            public void onClick(View widget) {
                new GrProtocolDialog(activity, 1).show();
            }
        });
        setClickableSpan(spannableString, spannableString.toString(), privacy, new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(StyleConfig.getColor("text_clickable"));
                ds.setUnderlineText(false);
                ds.bgColor = Color.TRANSPARENT;
            }

            @Override
            public void onClick(View widget) {
                new GrProtocolDialog(activity, 2).show();
            }
        });
        if (!TextUtils.isEmpty(agreementLianTong)) {
            // url is copied into a final local so the anonymous span can capture it.
            final String finalUrl = url;
            setClickableSpan(spannableString, spannableString.toString(), agreementLianTong, new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(StyleConfig.getColor("text_clickable"));
                    ds.setUnderlineText(false);
                    ds.bgColor = Color.TRANSPARENT;
                }

                @Override
                public void onClick(View widget) {
                    new GrProtocolDialog(activity, finalUrl).show();
                }
            });
        }
        tvContent.setText(spannableString);
        DynamicTextView.applyStyle(tvContent, "size_24");
        // 不设置这个，链接文字无法点击
        tvContent.setMovementMethod(new LinkMovementMethod() {
            @Override
            public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
                boolean result = super.onTouchEvent(widget, buffer, event);
                // 防止点击链接后，背景会有个默认的高亮的背景颜色
                widget.setHighlightColor(Color.TRANSPARENT);
                return result;
            }
        });
        // 防止点击链接后，背景会有个默认的高亮的背景颜色
        tvContent.setHighlightColor(Color.TRANSPARENT);
    }

    /**
     * Finds only the first occurrence of targetText, so a phrase repeated earlier in the text gets
     * the span there. If the phrase is absent, indexOf gives -1 and no span is set. For example,
     * "Read A and B" with target "A" spans from 5 to 6.
     */
    private static void setClickableSpan(SpannableString spannableString, String currText, String targetText, ClickableSpan clickableSpan) {
        int startIndex = currText.indexOf(targetText);
        int endIndex = startIndex + targetText.length();
        if (startIndex >= 0
                && endIndex <= currText.length()) {
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the span.
            spannableString.setSpan(clickableSpan, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

}
