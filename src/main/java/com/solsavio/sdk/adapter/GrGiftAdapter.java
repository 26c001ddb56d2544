/*
 * Shows a list of gift entries, one row per GiftBean.GiftDatas, with name, remaining count, end
 * date and one action button. The button's label or image and its enabled state depend on the list
 * mode, whether the gift was already taken and whether any remain. Lists and the handler arrive
 * through addData or changeData, which replace the held references and ask the list to redraw. A
 * click opens a phone-binding dialog when the gift needs a bound phone the session lacks;
 * otherwise it uploads behavior 34 and opens the gift code dialog.
 */
package com.solsavio.sdk.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsavio.sdk.BaseApi;
import com.solsavio.sdk.SkinApi;
import com.solsavio.sdk.base.GrR;
import com.solsavio.sdk.base.WeakHandler;
import com.solsavio.sdk.bean.GiftBean;
import com.solsavio.sdk.bean.GrBaseInfo;
import com.solsavio.sdk.dialog.GrBindingPhoneDialog;
import com.solsavio.sdk.dialog.GrGetGiftCodeDialog;
import com.solsavio.sdk.utils.GrRUtil;

import java.util.ArrayList;
import java.util.List;

public class GrGiftAdapter extends BaseAdapter {

    /**
     * 以下为ViewHolder的字段和控件对象
     */
    class ViewHolder {
        /**
         * Cached on the row view through setTag, so a recycled row skips the findViewById lookups.
         */
        public ImageView gameIcon;
        public TextView giftName;
        public TextView giftSurplus;
        public TextView giftDeadline;
        public Button getGift;
    }

    /**
     * Set only by addData; the constructor and changeData leave it as it was. It is the context
     * passed to both dialogs.
     */
    private Activity activity;
    private WeakHandler personHandler;
    private int giftType;
    /**
     * Starts empty, so getCount is 0 before any data arrives. Both setters store the caller's list
     * itself, not a copy. It must not be null, because getCount calls size on it.
     */
    private List<GiftBean.GiftDatas> giftDatas = new ArrayList<>();

    public GrGiftAdapter(WeakHandler handler) {
        personHandler = handler;
    }

    /**
     * 增加数据
     *
     * @param datas 数据集合
     */
    public void addData(List<GiftBean.GiftDatas> datas,
                        Activity activity, int giftType, WeakHandler handler) {
        // Replaces rather than appends: the earlier list is dropped in favour of datas.
        this.giftType = giftType;
        this.activity = activity;
        personHandler = handler;
        giftDatas = datas;
        this.notifyDataSetChanged();
    }

    /**
     * 修改数据
     */
    public void changeData(List<GiftBean.GiftDatas> datas, int giftType, WeakHandler handler) {
        this.giftType = giftType;
        giftDatas = datas;
        personHandler = handler;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return giftDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return giftDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so a row's id changes when the list changes.
        return position;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    GrR.layout.gr_listview_fragment_personcenter_gift, parent, false);
            //创建一个ViewHolder
            viewHolder = new ViewHolder();

            viewHolder.gameIcon = (ImageView) convertView.findViewById(GrR.id.gr_gift_gameicon);
            viewHolder.giftName = (TextView) convertView.findViewById(GrR.id.gr_tv_gift_name);
            viewHolder.giftSurplus = (TextView) convertView.findViewById(GrR.id.gr_tv_gift_surplus);
            viewHolder.giftDeadline = (TextView) convertView.findViewById(GrR.id.gr_tv_gift_deadline);
            viewHolder.getGift = (Button) convertView.findViewById(GrR.id.gr_btn_getgift);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final GiftBean.GiftDatas data = giftDatas.get(position);
        viewHolder.giftName.setText(data.getName());
        viewHolder.giftSurplus.setText("剩余量:" + data.getNum());
        viewHolder.giftDeadline.setText("截止日期:" + data.getE_date());

        // Mode 1000 shows an always-enabled view button; any other mode shows a claim button. Skin
        // types 4 and 5 show the state with a background image, other skins with a text label.
        if (giftType == 1000) {
            viewHolder.getGift.setVisibility(View.VISIBLE);
            viewHolder.getGift.setEnabled(true);
            if (SkinApi.getInstance().getSkinType() != 4 && SkinApi.getInstance().getSkinType() != 5) {
                viewHolder.getGift.setText("查看");
            } else {
                viewHolder.getGift.setBackgroundResource(GrRUtil.drawable("gr_btn_check"));
            }
        } else {
            viewHolder.getGift.setVisibility(View.VISIBLE);
            if (data.getHad() == 1) {//已经领取
                viewHolder.getGift.setEnabled(false);
                if (SkinApi.getInstance().getSkinType() != 4 && SkinApi.getInstance().getSkinType() != 5) {
                    viewHolder.getGift.setText("已领取");
                } else {
                    viewHolder.getGift.setBackgroundResource(GrRUtil.drawable("gr_btn_received"));
                }
            } else {
                // The count is compared as text, so only exactly "0" counts as none left. Example:
                // mode 2, had 0 and num "5" give an enabled claim button; num "0" gives a disabled
                // one.
                if (data.getNum().equals("0")) {
                    viewHolder.getGift.setEnabled(false);
                    if (SkinApi.getInstance().getSkinType() != 4 && SkinApi.getInstance().getSkinType() != 5) {
                        viewHolder.getGift.setText("已领完");
                    } else {
                        viewHolder.getGift.setBackgroundResource(GrRUtil.drawable("gr_btn_collected"));
                    }
                } else {
                    viewHolder.getGift.setEnabled(true);
                    if (SkinApi.getInstance().getSkinType() != 4 && SkinApi.getInstance().getSkinType() != 5) {
                        viewHolder.getGift.setText("领取");
                    } else {
                        viewHolder.getGift.setBackgroundResource(GrRUtil.drawable("gr_btn_receive"));
                    }
                }
            }
        }
        // Set on every bind because rows are recycled. It captures this position's data, so a
        // click acts on the gift now shown.
        viewHolder.getGift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //如果限制绑定手机但是没有绑定手机 弹出绑定对话框
                if (data.getIs_bp() == 1 && !GrBaseInfo.getInstance().getSessionObj().getBindPhone().equals("1")) {
                    GrBindingPhoneDialog.getInstance(activity, 1).show();
                    // The same message goes to the handler in both branches, after the dialog is
                    // shown.
                    personHandler.sendEmptyMessage(100071);
                } else {
                    //请求领取礼包
                    BaseApi.getInstance().uploadSDKBehavior(34);
                    new GrGetGiftCodeDialog(activity, data).show();
                    personHandler.sendEmptyMessage(100071);
                }
            }
        });
        return convertView;
    }
}
