/*
 * Lists saved accounts in a ListView; each row shows a display name, role info, a "last" marker
 * and a login/remove button. setManger switches between two modes. In normal mode the row's own
 * touch listener forwards a tap anywhere on the row, with its position, to the ListView's
 * item-click listener, and the button is disabled. In manage mode row taps are ignored, and the
 * enabled button sends clicks, tagged with the position, to the listener given to
 * setOnClickListener.
 */
package com.solsavio.gamesdk.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solsavio.component.config.StyleConfig;
import com.solsavio.component.utils.CommonUtils;
import com.solsavio.component.widget.DynamicButton;
import com.solsavio.gamesdk.bean.SelectAccountBean;
import com.solsavio.sdk.utils.GrRUtil;

import java.util.List;

public class SelectAccountAdapter extends BaseAdapter {
    /**
     * This single instance is set as the background of every row.
     */
    private GradientDrawable gradientDrawable;

    private final Context context;
    private final LayoutInflater inflater;
    private final List<SelectAccountBean> accountList;
    private final ListView listView;
    private boolean isManger = false;
    private View.OnClickListener onClickListener;
    /**
     * A change takes effect at the next bind, because unlike setManger its setter does not call
     * notifyDataSetChanged.
     */
    private boolean canShowLast = false;
    /**
     * This resource id is the key for the row's position tag, which keeps that tag apart from the
     * ViewHolder stored in the default tag; setTag with a key requires an application resource id.
     */
    int tagId = GrRUtil.id("rl_container");

    public SelectAccountAdapter(Context context, ListView listView, List<SelectAccountBean> accountList) {
        this.context = context;
        this.listView = listView;
        this.accountList = accountList;
        this.inflater = LayoutInflater.from(context);

        gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setColor(StyleConfig.getColor("radio_unselected"));
        int wPx = StyleConfig.getPx(context,12);
        gradientDrawable.setCornerRadii(new float[]{wPx,wPx,wPx,wPx,wPx,wPx,wPx,wPx});
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            int dynamicLayout = context.getResources().getIdentifier("solsavio_item_account", "layout", context.getPackageName());
            convertView = inflater.inflate(dynamicLayout, parent, false);
            holder = new ViewHolder();
            holder.tvAccountName = CommonUtils.findViewByIdName(convertView, "tv_account_name");
            holder.tvAccountName.setTextColor(StyleConfig.getColor("important"));
            holder.tvRoleInfo = CommonUtils.findViewByIdName(convertView, "tv_role_info");
            holder.tvRoleInfo.setTextColor(StyleConfig.getColor("normal"));
            holder.btnLogin = CommonUtils.findViewByIdName(convertView, "btn_login");
            holder.ivLast = CommonUtils.findViewByIdName(convertView, "iv_last");
            holder.ivLast.setColorFilter(StyleConfig.getGradientColors("theme")[0], PorterDuff.Mode.SRC_IN);
            holder.tvLast = CommonUtils.findViewByIdName(convertView, "tv_last");
            holder.tvLast.setTextColor(StyleConfig.getColor("important_text"));
            convertView.setBackground(gradientDrawable);
            convertView.setOnTouchListener(onTouchListener);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Rewritten on every bind because recycled rows move to other positions; the touch
        // listener reads it back on up.
        convertView.setTag(tagId,position);

        SelectAccountBean user = accountList.get(position);
        // Falls back to accountName when nickName is null or empty.
        holder.tvAccountName.setText(TextUtils.isEmpty(user.nickName) ? user.accountName : user.nickName);
        holder.tvRoleInfo.setText(user.roleInfo);
        // The marker shows only on the first row, only when enabled and never in manage mode;
        // tvLast copies its visibility.
        holder.ivLast.setVisibility((isCanShowLast() && !isManger() && position == 0) ? View.VISIBLE : View.GONE);
        holder.tvLast.setVisibility(holder.ivLast.getVisibility());
        holder.btnLogin.setText(CommonUtils.getResString(context, isManger ? "solsavio_remove" : "solsavio_login"));
        DynamicButton.applyStyle(holder.btnLogin, "size_28", 128, 51, isManger ,true);
        holder.btnLogin.setTag(position);
        // Outside manage mode the listener is removed as well as the button being disabled, so a
        // recycled row can't keep sending remove clicks.
        holder.btnLogin.setOnClickListener(isManger ? onClickListener : null);
        holder.btnLogin.setEnabled(isManger);
        holder.btnLogin.setClickable(isManger ? true : false);
        holder.btnLogin.setFocusable(isManger ? true : false);
        return convertView;
    }

    /**
     * Rebinds all visible rows so the button text, the button state and the marker follow the new
     * mode.
     */
    public void setManger(boolean manger) {
        isManger = manger;
        notifyDataSetChanged();
    }

    public boolean isManger() {
        return isManger;
    }

    @Override
    public int getCount() {
        return accountList.size();
    }

    @Override
    public Object getItem(int position) {
        return accountList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public boolean isCanShowLast() {
        return canShowLast;
    }

    public void setCanShowLast(boolean canShowLast) {
        this.canShowLast = canShowLast;
    }

    static class ViewHolder {
        TextView tvAccountName;
        TextView tvRoleInfo;
        Button btnLogin;
        ImageView ivLast;
        TextView tvLast;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    private final View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // In manage mode down is not consumed, so the row receives no further events
                    // of that gesture and neither dims nor dispatches.
                    if(isManger){
                        return false;
                    }
                    view.setAlpha(0.5f);
                    break;
                case MotionEvent.ACTION_UP:
                    view.setAlpha(1f);
                    // The row consumes its own touches, so the ListView would not run its item
                    // click itself; it is called here with the stored position and an id of 0.
                    // Nothing is dispatched when listView or its listener is null.
                    if(listView != null && listView.getOnItemClickListener() != null){
                        int position = (int) view.getTag(tagId);
                        listView.getOnItemClickListener().onItemClick(listView, view, position,0);
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    view.setAlpha(1f);
                    break;
            }
            return true;
        }
    };

}
