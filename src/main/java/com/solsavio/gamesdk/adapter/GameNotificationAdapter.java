/*
 * Lists notification entries (Heartbeat.RedMsgData), each row showing an icon, an optional
 * countdown followed by a description, and an optional action button. Rows share a rounded
 * background that is built once in the constructor and copied per row. They are cached through a
 * ViewHolder tag and rebound on reuse. Clicks on the action area or its button go to one listener
 * set by the caller, which can find the row through the Integer position stored as the clicked
 * view's tag.
 */
package com.solsavio.gamesdk.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solsavio.component.config.StyleConfig;
import com.solsavio.component.utils.CommonUtils;
import com.solsavio.component.utils.DimenUtils;
import com.solsavio.component.widget.DynamicButton;
import com.solsavio.sdk.bean.Heartbeat;

import java.util.List;

public class GameNotificationAdapter extends BaseAdapter {
    private final Context context;
    private final LayoutInflater inflater;
    private final List<Heartbeat.RedMsgData> data;
    private final GradientDrawable bgDrawable;
    /**
     * This is read when a row is bound, so set it before the list is shown; rows bound earlier
     * keep whatever listener was current at that time.
     */
    private View.OnClickListener onClickListener;

    public GameNotificationAdapter(Context context, List<Heartbeat.RedMsgData> data) {
        this.context = context;
        this.data = data;
        this.inflater = LayoutInflater.from(context);

        // Each row gets its own copy of this drawable. The copies share its state, so changing it
        // later would change all rows at once.
        bgDrawable = new GradientDrawable();
        bgDrawable.setShape(GradientDrawable.RECTANGLE);
        bgDrawable.setColor(StyleConfig.getColor("background"));
        int cornerPx = DimenUtils.getDimenValue(context, 7);
        // The eight values give the x and y radius of each of the four corners in turn, all equal
        // here.
        bgDrawable.setCornerRadii(new float[]{cornerPx, cornerPx, cornerPx, cornerPx, cornerPx, cornerPx, cornerPx, cornerPx});
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            int dynamicLayout = context.getResources().getIdentifier("solsavio_item_game_notification", "layout", context.getPackageName());
            convertView = inflater.inflate(dynamicLayout, parent, false);
            convertView.setBackground(bgDrawable.getConstantState().newDrawable());

            holder = new ViewHolder();
            holder.ivIcon = CommonUtils.findViewByIdName(convertView, "iv_icon");
            holder.tvText = CommonUtils.findViewByIdName(convertView, "tv_text");
            holder.tvText.setTextColor(StyleConfig.getColor("important"));
            holder.flAction = CommonUtils.findViewByIdName(convertView, "fl_action");
            holder.btnAction = CommonUtils.findViewByIdName(convertView, "btn_action");
            DynamicButton.applyStyle(holder.btnAction, "size_28", 0, 51, false, true);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Heartbeat.RedMsgData item = data.get(position);
        Glide.with(context.getApplicationContext())
                .load(item.getIcon())
                .into(holder.ivIcon);

        // The countdown prefix comes first; when no time remains it is empty and only the
        // description shows.
        String tips = formatTime(item.getRemain_time())+item.getDesc();
        holder.tvText.setText(tips);

        // Only a value of 1 shows the action area; any other value hides it.
        if(item.getButton_show() == 1){
            holder.flAction.setVisibility(View.VISIBLE);
            // The position tag is refreshed on every bind because recycled rows move to other
            // positions.
            holder.flAction.setTag(position);
            holder.flAction.setOnClickListener(onClickListener);
            // The touch listener consumes every event, so taps on the frame reach onClickListener
            // only through its performClick.
            holder.flAction.setOnTouchListener(onTouchListener);
            holder.btnAction.setTag(position);
            holder.btnAction.setOnClickListener(onClickListener);
            holder.btnAction.setText(item.getButton_text());
        } else {
            holder.flAction.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Turns remaining seconds into a prefix. Above one day it is a whole-day count rounded up:
     * 90000 / 86400 = 1.04, which gives 2. Up to one day it is hours:minutes:seconds without zero
     * padding, so 3725 gives 1:2:5. Exactly 86400 falls into the second branch as 24:0:0, and zero
     * or a negative value gives an empty string.
     */
    private String formatTime(int seconds){
        String time = "";
        if(seconds > 60*60*24){     // 大于1天
            time = "剩余"+(int) Math.ceil(seconds / (60f*60f*24f))+"天 ";
        } else if(seconds > 0){
            int h = seconds / 3600;
            int other = seconds % 3600;
            time = h+":"+other / 60+":"+other% 60+" ";
        } else {
            time = "";
        }
        return time;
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

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Dims the pressed view to half opacity on down and restores it on up or cancel. Only up fires
     * a click, so a cancelled gesture doesn't trigger the action, and returning true keeps the
     * whole gesture on this view.
     */
    private final View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    view.setAlpha(0.5f);
                    break;
                case MotionEvent.ACTION_UP:
                    view.setAlpha(1f);
                    view.performClick();
                    break;
                case MotionEvent.ACTION_CANCEL:
                    view.setAlpha(1f);
                    break;
            }
            return true;
        }
    };

    static class ViewHolder {
        ImageView ivIcon;
        TextView tvText;
        FrameLayout flAction;
        Button btnAction;
    }
}
