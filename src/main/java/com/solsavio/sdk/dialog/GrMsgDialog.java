/*
 * Shows a small message-center dialog that fetches message data and fills its body with the
 * message view from GrPersonCenterMsg. getInstance makes the dialog lazily and keeps it in a
 * static field until dismiss or detach clears it, so the next call builds a fresh one. initView
 * shows the progress view and close button. updata sets the title and starts the request; on reply
 * it hides the progress view and either adds the message view or shows a toast with the error
 * text. Closing returns to the float menu dialog.
 */
package com.solsavio.sdk.dialog;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solsavio.sdk.SkinApi;
import com.solsavio.sdk.base.GrR;
import com.solsavio.sdk.bean.MsgBean;
import com.solsavio.sdk.interfaces.HttpCallBack;
import com.solsavio.sdk.service.SystemService;
import com.solsavio.sdk.utils.GrRUtil;
import com.solsavio.sdk.utils.LogUtil;
import com.solsavio.sdk.widget.GrPersonCenterMsg;

public class GrMsgDialog extends GrSmallDialog{
    private TextView title;
    private ImageView titleIv;
    private ImageView closeBtn;
    private RelativeLayout msgFragment;
    private LinearLayout pragressBar;
    private static GrMsgDialog instance;
    private MsgBean msgData;

    /**
     * Returns the stored dialog if one exists, even if it was made with a different activity; only
     * dismiss and detach reset it.
     */
    public static GrMsgDialog getInstance(Activity activity) {
        if (instance == null) {
            instance = new GrMsgDialog(activity);
        }
        return instance;
    }


    public GrMsgDialog(Activity activity) {
        super(activity);
    }

    @Override
    public void onStart() {
        int orientation = getActivity().getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setWindowSize(SkinApi.getInstance().getWindowSize(), 0.81);
        } else {
            setWindowSize(0.9, 0.42);
        }
    }


    @Override
    public View bindLayout(LayoutInflater inflater, Bundle savedInstanceState) {
        View view = inflater.inflate(GrR.layout.gr_msg, null);
        LogUtil.i("onCreateView");
        return view;
    }

    @Override
    public void initView(View view) {
        title = view.findViewById(GrR.id.gr_dialog_title_bar);
        titleIv = view.findViewById(GrR.id.gr_dialog_title_bar_iv);
        closeBtn = view.findViewById(GrR.id.gr_dialog_title_bar_button_right);
        pragressBar = view.findViewById(GrR.id.gr_ll_login_progress);
        msgFragment = view.findViewById(GrR.id.gr_personcenter_fragment);

        // The progress view stays visible until a response or a failure arrives.
        pragressBar.setVisibility(View.VISIBLE);
        closeBtn.setVisibility(View.VISIBLE);
        closeBtn.setOnClickListener(this);
    }

    @Override
    public void updata(View view) {
        title.setText(GrRUtil.string("gr_personal_center_msg"));
        // The image title is set only when the skin asks for image titles; the text title is set
        // either way.
        if (SkinApi.getInstance().isImageTitle()){
            titleIv.setImageResource(GrRUtil.drawable("gr_personal_center_msg_title"));
        }

        // The request runs with getContext() and the fixed value 27, and both callbacks hide the
        // progress view first.
        SystemService.getInstance().getMsgData(getContext(), 27, new HttpCallBack() {
            @Override
            public void onResponse(int code, Object t) {
                pragressBar.setVisibility(View.GONE);
                // The response object is cast to MsgBean, so the service must deliver that type
                // here.
                msgData = (MsgBean)t;

                // Emptied before adding so the container holds only the message view from this
                // response.
                msgFragment.removeAllViews();
                GrPersonCenterMsg.getInstance(getActivity()).addData(msgData);
                msgFragment.addView(GrPersonCenterMsg.getInstance(getActivity()));

            }

            @Override
            public void onFailure(int code, String msg) {
                pragressBar.setVisibility(View.GONE);
                Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view==closeBtn){
            if (instance!=null){
                // After dismiss the static field is null, so a later getInstance builds a new
                // dialog; the float menu dialog is shown in its place.
                instance.dismiss();
            }
            GrFloatMenuDialog.getInstance(getActivity()).show();
        }
    }

    @Override
    public void dismiss() {
        // Clearing the field here lets getInstance build a new dialog next time rather than return
        // a closed one.
        instance = null;
        super.dismiss();
    }

    @Override
    public void onDetachedFromWindow() {
        instance = null;
        super.onDetachedFromWindow();
    }
}
