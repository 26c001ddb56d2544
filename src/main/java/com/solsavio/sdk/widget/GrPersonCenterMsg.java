/*
 * A ListView shown in the personal centre's message tab. It lists one title per notice from a
 * MsgBean, and a tap closes the message dialog and opens a detail dialog with that notice's
 * content. One shared instance is kept until the view leaves its window.
 */
package com.solsavio.sdk.widget;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.solsavio.sdk.bean.MsgBean;
import com.solsavio.sdk.dialog.GrMsgDetailDialog;
import com.solsavio.sdk.dialog.GrMsgDialog;
import com.solsavio.sdk.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心 - 消息列表：每条公告一行标题，点击打开详情
 */
public class GrPersonCenterMsg extends ListView {

    /**
     * Cleared when the list leaves its window, so a new message dialog gets a list without a parent.
     */
    private static GrPersonCenterMsg instance;
    private final Activity activity;

    /**
     * The first Activity passed in is kept. Later calls return that same view and ignore their
     * argument until onDetachedFromWindow clears the instance.
     */
    public static GrPersonCenterMsg getInstance(Activity activity) {
        if (instance == null) {
            instance = new GrPersonCenterMsg(activity);
        }
        return instance;
    }

    public GrPersonCenterMsg(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public void addData(final MsgBean msgBean) {
        // When ret is not 1, the server's message is shown as a toast and the current list is left
        // as it was.
        if (msgBean.getRet() != 1) {
            ToastUtils.toastShow(msgBean.getMsg());
            return;
        }
        List<String> titles = new ArrayList<>();
        for (MsgBean.MsgData msg : msgBean.getData()) {
            titles.add(msg.getTitle());
        }
        // Each successful call replaces the adapter, so the list shows only the latest notices.
        setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, titles));
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GrMsgDialog.getInstance(activity).dismiss();
                // Titles were added in the order of getData(), so a row's position is also the
                // index of its notice.
                GrMsgDetailDialog.getInstance(activity, msgBean.getData().get(position).getContent()).show();
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clearing the instance before detaching makes the next getInstance build a fresh list,
        // without a parent.
        instance = null;
        super.onDetachedFromWindow();
    }
}
