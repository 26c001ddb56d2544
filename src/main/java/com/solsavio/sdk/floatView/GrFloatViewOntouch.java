/*
 * Drags a floating view by raw screen coordinates, snaps it to the nearer left or right edge on
 * release, saves the snapped spot through SPUtil as "x|y", and reports each step to a WeakHandler
 * as Message codes. One shared instance holds the drag state, and setGrFloatViewOntouch must run
 * before any touch arrives, because onTouch sends to the stored handler without a null check and
 * uses the stored view and screen size. screenX/screenY hold the resting position between drags,
 * and dx/dy hold the live position during one. Flags set from outside (small mode, popup shown,
 * timer pending) change what a touch does.
 */
package com.solsavio.sdk.floatView;

import android.content.Context;
import android.os.Build;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

import com.solsavio.sdk.base.WeakHandler;
import com.solsavio.sdk.utils.SPUtil;
import com.solsavio.sdk.utils.ScreenUtils;

/**
 * 描述:悬浮球的touch事件单例类
 */
public class GrFloatViewOntouch implements View.OnTouchListener {
    /**
     * 用于判断是否是小悬浮球
     */
    private boolean isFloatSmall = false;
    /**
     * 判断Pop是否在显示
     */
    private boolean isPopShow = false;
    /**
     * When true, the next ACTION_MOVE sends message 10023 once and then clears the flag.
     */
    private boolean isStartTimer = false;
    /**
     * Raw coordinates taken at ACTION_DOWN. Each move is measured from them, and ACTION_UP uses
     * them to tell a tap from a drag.
     */
    private int lastX, lastY;
    
    public int screenY;
    private Context context;
    private GrFloatView floatLayout;
    private static volatile GrFloatViewOntouch instance;
    /**
     * Starts false, so moves before the first ACTION_UP do not move the view. ACTION_UP sets it
     * true, and a down in small mode sets it false again.
     */
    private boolean isSendMsg;
    private WeakHandler hander;
    
    private int screenWidth;
    private int screenHeight;
    
    /**
     * 记录上次的x坐标和y坐标
     */
    private int recodeX;
    private int recodeY;
    /**
     * The last position passed to update during a drag; ACTION_UP copies dy into screenY so the
     * next drag starts from there.
     */
    private int dx;
    private int dy;
    private int screenX;
    /**
     * 判断是否是记录上次坐标
     */
    private boolean isRecodePosition = false;
    /**
     * These values are the Message codes sent on release and also the values stored in position.
     */
    private final int POSITIONLEFT = 10013;//Position_left
    private final int POSITIONRIGHT = 10022;//Position_right
    
    /**
     * Set to right by setRecodePosition when given a nonzero x, and set to the snapped side by
     * floatViewToGo after each drag.
     */
    private int position = POSITIONLEFT;
    
    private GrFloatViewOntouch() {
        
    }
    
    /**
     * 返回当前类的单例类
     */
    public static GrFloatViewOntouch getInstance()
    {
        // Double-checked locking on the volatile field, so racing threads still build only one
        // instance.
        if (null == instance)
        {
            synchronized (GrFloatViewOntouch.class)
            {
                if (null == instance)
                {
                    instance = new GrFloatViewOntouch();
                }
            }
        }
        return instance;
    }
    
    /**
     * 设置当前的handler
     * @param hander
     */
    public void setGrFloatViewOntouch(Context context, WeakHandler hander,
            GrFloatView floatLayout) {
        this.hander = hander;
        this.floatLayout = floatLayout;
        this.context = context;
        //获取屏幕的宽和高
        screenWidth = ScreenUtils.getScreenWidth(context);
        screenHeight = ScreenUtils.getScreenHeight(context);
    }

    /**
     * Restores a saved spot. A nonzero x means the view rested on the right:
     * setRecodePosition(true, 900, 400) gives position RIGHT and sets screenX=dx=900 and
     * screenY=dy=400.
     */
    public void setRecodePosition(boolean isRecodePosition, int recodeX, int recodeY) {
        this.isRecodePosition = isRecodePosition;
        if (recodeX != 0) {
            position = POSITIONRIGHT;
        }
        this.recodeX = recodeX;
        this.recodeY = recodeY;
        screenX = recodeX;
        screenY = recodeY;
        dx = recodeX;
        dy = recodeY;
    }
    
    
    /**
     * 描述：悬浮球在移动位置时设置移动到那一端
     * @param view
     * @return
     */
    private Message floatViewToGo(View view, MotionEvent event, Message msg) {
        // Snaps by the view's current left edge against half the screen width: with screenWidth
        // 1080 the threshold is 540, so a view at x=300 goes to x=0.
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        if (location[0] < (screenWidth >> 1)) {
            screenX = 0;
            floatLayout.update(screenX, screenY, -1, -1);
            SPUtil.share("solsavio_float_location", screenX+"|"+screenY);
            msg.what = POSITIONLEFT;
            position = POSITIONLEFT;
        } else {
            screenX = screenWidth;
            // The measured content height is used as the offset from the right edge: screenWidth
            // 1080 and height 120 place the view, and the saved x, at 960.
            floatLayout.getContentView().measure(0, 0);
            int width = floatLayout.getContentView().getHeight();
            floatLayout.update(screenX - width, screenY, -1, -1);
            SPUtil.share("solsavio_float_location", screenX - width+"|"+screenY);
            // screenX is kept as the view's real left edge, so the next drag adds its delta to 960
            // and not to 1080.
            screenX -= width;
            msg.what = POSITIONRIGHT;
            position = POSITIONRIGHT;
        }
        return msg;
    }
    
    /**
     * 判断是否是提示小悬浮球
     * @param msg
     */
    public void isFloatHint(boolean msg, int what) {
        // Sends the flag as obj with the given code; does nothing if no handler has been set.
        if (hander != null) {
            Message update = new Message();
            update.obj = msg;
            update.what = what;
            hander.sendMessage(update);
        }
    }
    
    
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // In small mode a down only sends 10021 with obj false and consumes the event. No
                // drag start is recorded, and moves stay ignored until the next ACTION_UP.
                if (isFloatSmall) {
                    Message msg = new Message();
                    msg.what = 10021;
                    msg.obj = false;
                    hander.sendMessage(msg);
                    isSendMsg = false;
                    return true;
                }
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (isStartTimer) {
                    Message handlerMsg = new Message();
                    handlerMsg.what = 10023;
                    hander.sendMessage(handlerMsg);
                    isStartTimer = false;
                }
                // Returning false leaves the move to the view's own handling.
                if (!isSendMsg) {
                    return false;
                }
                if (isPopShow) {
                    return false;
                }
                // The saved coordinates are applied at most once. Each one is zeroed after it is
                // copied, and it is applied only while the matching resting value is still 0 after
                // a down.
                if (isRecodePosition) {
                    //恢复记录的上次坐标，只恢复一次
                    if (lastX != 0 && screenX == 0 &&
                            position == POSITIONRIGHT && recodeX != 0) {
                        screenX = recodeX;
                        recodeX = 0;
                    }
                    if (lastY != 0 && screenY == 0 && recodeY != 0) {
                        screenY = recodeY;
                        recodeY = 0;
                    }
                }

                // New position = raw movement since the down + resting position. A down at x=500,
                // a move to 560 and screenX 0 give dx=60.
                dx = (int) event.getRawX() - lastX + screenX;
                dy = (int) event.getRawY() - lastY + screenY;
                //Android N 及以上限制控件不被拖出屏幕
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    floatLayout.getContentView().measure(0, 0);
                    int width = floatLayout.getContentView().getHeight();
                    if (screenWidth > screenHeight) {
                        if (dx > screenWidth - width) {
                            dx = screenWidth - width;
                        }
                    } else if (dy > screenHeight - width) {
                        dy = screenHeight - width;
                    }
                }
                floatLayout.update(dx, dy, -1, -1);
                break;
            case MotionEvent.ACTION_UP:
                isSendMsg = true;
                screenY = dy;
                Message msg = new Message();
                msg = floatViewToGo(v, event, msg);
                // Movement under 10 px on both axes counts as a tap. obj is false and the return
                // is false, so a click can still fire. A longer move sends obj true and consumes
                // the event. In both cases what is the edge code chosen by floatViewToGo.
                if ((Math.abs((int) event.getRawX() - lastX) < 10)
                        && (Math.abs((int) event.getRawY() - lastY) < 10)) {
                    msg.obj = false;
                    hander.sendMessage(msg);
                    return false;
                } else {
                    msg.obj = true;
                    hander.sendMessage(msg);
                    return true;
                }
            default:
                break;
            }
            return false;
        }
    
    /**
     * Clears only the coordinates. Flags, position and any saved coordinates not yet applied keep
     * their values.
     */
    public void onDestory() {
        lastX = 0;
        lastY = 0;
        dx = 0;
        dy = 0;
        screenX = 0;
        screenY = 0;
    }
    
    public boolean isRecodePosition() {
        return isRecodePosition;
    }
    
    public void isStartTimer(boolean isStartTimer) {
        this.isStartTimer = isStartTimer;
    }
    
    public void setIsFloatSmall(boolean isFloatSmall) {
        this.isFloatSmall = isFloatSmall;
    }
    
    public void setIsPopShow(boolean isPopShow) {
        this.isPopShow = isPopShow;
    }
    
    
}
