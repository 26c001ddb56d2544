/*
 * Binds a list of FloatMenuButton entries to menu rows, each showing an icon and a title. A row is
 * inflated once from a layout looked up by name, its views are cached in a ViewHolder stored as
 * the row's tag, and it is rebound on reuse. The "float_switch" entry shows a local drawable that
 * reflects GrFloatViewManager's enabled state instead of its icon URL. That state is read at each
 * bind, so notifyDataSetChanged refreshes it.
 */
package com.solsavio.gamesdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solsavio.component.config.StyleConfig;
import com.solsavio.component.utils.CommonUtils;
import com.solsavio.gamesdk.floatView2.GrFloatViewManager;
import com.solsavio.sdk.bean.FloatMenuButton;
import com.solsavio.sdk.utils.GrRUtil;

import java.util.List;

public class FloatMenuAdapter extends BaseAdapter {
    private final Context context;
    private final List<FloatMenuButton> data;
    private final LayoutInflater inflater;

    public FloatMenuAdapter(Context context, List<FloatMenuButton> data) {
        this.context = context;
        // The list is kept by reference, so changes to it need notifyDataSetChanged to appear.
        this.data = data;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            // getIdentifier returns 0 when the app package has no layout with this name, and
            // inflating 0 then fails.
            int dynamicLayout = context.getResources().getIdentifier("solsavio_item_float_menu", "layout", context.getPackageName());
            convertView = inflater.inflate(dynamicLayout, parent, false);

            holder = new ViewHolder();
            holder.ivIcon = CommonUtils.findViewByIdName(convertView, "iv_icon");
            holder.tvText = CommonUtils.findViewByIdName(convertView, "tv_text");
            // The text color is set only at inflation and recycled rows keep it, so a theme change
            // shows only on freshly inflated rows.
            holder.tvText.setTextColor(StyleConfig.getGradientColors("theme")[0]);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        FloatMenuButton button = data.get(position);
        holder.tvText.setText(button.getTitle());

        if("float_switch".equals(button.getKey())){
            boolean isSuction = GrFloatViewManager.getInstance().isEnable();
            // The application context keeps the load from being tied to the host activity's
            // lifecycle.
            Glide.with(context.getApplicationContext())
                    .load(GrRUtil.drawable(isSuction ? "solsavio_float_switch_true" : "solsavio_float_switch_false"))
                    .into(holder.ivIcon);

        } else {
            Glide.with(context.getApplicationContext())
                    .load(button.getIcon_url())
                    .into(holder.ivIcon);
        }

        return convertView;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static class ViewHolder {
        ImageView ivIcon;
        TextView tvText;
    }
}
