/*
 * Shows a list of SyncPhone entries as selectable rows, each with a phone number, an icon and a
 * checkbox. getView inflates a row once and keeps its child views in a Holder stored as the row's
 * tag. On every bind, bindData restyles the whole row from the entry's selected flag.
 */
package com.solsavio.gamesdk.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsavio.component.config.StyleConfig;
import com.solsavio.component.utils.CornerRadiusUtil;
import com.solsavio.gamesdk.bean.SyncPhone;
import com.solsavio.sdk.utils.GrRUtil;

import java.util.List;

public class SyncPhoneAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * The list is kept by reference; selection changes on its items show only after
     * notifyDataSetChanged.
     */
    private List<SyncPhone> syncPhoneList;

    public SyncPhoneAdapter(Activity activity, List<SyncPhone> syncPhoneList) {
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.syncPhoneList = syncPhoneList;
    }

    @Override
    public int getCount() {
        return syncPhoneList.size();
    }
    @Override
    public SyncPhone getItem(int position) {
        return syncPhoneList.get(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = inflater.inflate(GrRUtil.layout("solsavio_item_sync_phone"), parent, false);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.bindData(getItem(position), position);
        // The row, its text and its checkbox all get the position as their view id on each bind.
        // After the first bind, findViewById with the layout's ids no longer finds those children,
        // so the Holder's references are the only way to reach them.
        convertView.setId(position);
        return convertView;
    }

    private static class Holder {
        final View itemView;
        final TextView tvPhone;
        final ImageView ivPhone;
        final ImageView ivCheck;
        
        Holder(View itemView) {
            this.itemView = itemView;
            this.tvPhone = (TextView) itemView.findViewById(GrRUtil.id("solsavio_tv_sync_phone_item"));
            this.ivPhone = (ImageView) itemView.findViewById(GrRUtil.id("solsavio_icon_sync_phone_item"));
            this.ivCheck = (ImageView) itemView.findViewById(GrRUtil.id("solsavio_iv_sync_phone_item"));
        }
        
        void bindData(SyncPhone phone, int position) {
            tvPhone.setText(phone.getPhone());
            tvPhone.setId(position);
            ivCheck.setId(position);
            tvPhone.setTextColor(StyleConfig.getColor("important"));
            // Both branches set the background, checkbox image, tint and all three alphas, so a
            // recycled row carries nothing over from its earlier item.
            if (phone.isSelected()) {
                // Selected rows use the theme's first gradient color for the checkbox tint and as
                // the last color argument of the rounded background, and are fully opaque.
                int[] colors = StyleConfig.getGradientColors("theme");
                int tagColor = colors[0];
                CornerRadiusUtil.setCornerRadius(itemView, new float[]{12f, 12f, 12f, 12f},
                        StyleConfig.getColor("radio_selected"), 1.0f, tagColor);
                ivCheck.setImageResource(GrRUtil.drawable("solsavio_checkbox_true"));
                ivCheck.setColorFilter(tagColor, PorterDuff.Mode.SRC_IN);
                tvPhone.setAlpha(1.0f);
                ivPhone.setAlpha(1.0f);
                ivCheck.setAlpha(1.0f);
            } else {
                // Unselected rows pass radio_unselected for both color arguments and are dimmed:
                // 0.8 for the text and icon, 0.6 for the checkbox.
                int unselectedColor = StyleConfig.getColor("radio_unselected");
                CornerRadiusUtil.setCornerRadius(itemView, new float[]{12f, 12f, 12f, 12f},
                        unselectedColor, 1.0f, unselectedColor);
                ivCheck.setImageResource(GrRUtil.drawable("solsavio_checkbox_false"));
                ivCheck.setColorFilter(StyleConfig.getColor("normal"), PorterDuff.Mode.SRC_IN);
                tvPhone.setAlpha(0.8f);
                ivPhone.setAlpha(0.8f);
                ivCheck.setAlpha(0.6f);
            }
        }
    }
}
