/*
 * Static helpers shared by the SDK screens: a click debounce, opening the customer service page,
 * turning stored users into SelectAccountBean rows, progress dialog shortcuts and themed
 * backgrounds. The background helpers read keys from StyleConfig. setBackground first applies an
 * optional rounded colour through setBackgroundColor. If the image key holds a URL, it then
 * downloads the image with Glide, replaces the background with a nine-patch or plain bitmap
 * drawable, and reports to an optional ImgLoadListener. The only shared state is the last accepted
 * click time used by isInvalidClick.
 */
package com.solsavio.gamesdk.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.solsavio.component.config.StyleConfig;
import com.solsavio.component.widget.DynamicButton;
import com.solsavio.gamesdk.activity.GrTransparentWebActivity;
import com.solsavio.gamesdk.bean.SelectAccountBean;
import com.solsavio.sdk.BaseApi;
import com.solsavio.sdk.base.GrR;
import com.solsavio.sdk.bean.CustomerService;
import com.solsavio.sdk.bean.UserData;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.utils.CustomerUtils;
import com.solsavio.sdk.utils.DialogHelper;
import com.solsavio.sdk.utils.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GRUtils {

    /**
     * Time in milliseconds of the last click accepted by isInvalidClick; it starts at 0, so the
     * first click is always accepted.
     */
    private static long mLastClickTime;

    /**
     * Returns true when less than 500 ms have passed since the last accepted click. Only accepted
     * clicks move the reference time, so a burst is measured from its first click. Example: after
     * a click accepted at 10000, clicks at 10300 and 10450 are rejected and one at 10500 is
     * accepted.
     */
    public static boolean isInvalidClick() {
        long time = System.currentTimeMillis();
        long timeBit = time - mLastClickTime;
        if (timeBit >= 500) {
            mLastClickTime = time;
            return false;
        }
        LogUtil.e("invalid click timeBit = " + timeBit + " time = " + time + " mLastClickTime = " + mLastClickTime);
        return true;
    }

    public static void showCustomerService(Activity context) {
        CustomerService customerService = BaseApi.getInstance().getCustomerService();
        // Nothing opens unless a CustomerService with a non-empty url is available; the page
        // itself comes from CustomerUtils.getCustomerUrl.
        if (customerService != null && !TextUtils.isEmpty(customerService.url)) {
            GrTransparentWebActivity.show(context, CustomerUtils.getCustomerUrl(), 0, 0);
        }
    }

    /**
     * Builds one SelectAccountBean for each stored user that has an access token, in stored order,
     * and returns an empty list rather than null when there are no users.
     */
    public static List<SelectAccountBean> getLocalAccountList() {
        List<SelectAccountBean> beans = new ArrayList<>();
        List<UserData> userList = UserUtils.getUserList();
        if (userList == null || userList.isEmpty()){
            return beans;
        }
        for (int index = 0; index < userList.size(); index++) {
            UserData item = userList.get(index);
            if (item == null || item.getUser() == null || TextUtils.isEmpty(item.getUser().getAccess_token())) {
                continue;
            }
            String roleList = UserUtils.getRoleInfo(item);
            // The last argument is true only for the user at index 0 of the stored list, so if
            // that entry is skipped, no bean is marked.
            SelectAccountBean selectAccountBean = new SelectAccountBean(item.getUser_name(), item.getNick_name(), roleList, index == 0);
            selectAccountBean.accessToken = item.getUser().getAccess_token();
            beans.add(selectAccountBean);
        }
        return beans;
    }

    public static void setButtonBackground(View view, boolean simple, DynamicButton.ImgLoadListener imgLoadListener) {
        LogUtil.i("setButtonBackground view = " + view + " isSimple = " + simple);
        //简版
        String backgroundImgKey = simple ? "button_simple_img" : "button_theme_img";
        // No colour key is passed, so buttons get no colour layer. They keep their current
        // background until the image loads, or keep it for good when the image key is empty.
        String backgroundColorKey = null;
        String radiusKey ="button_corner_radius";
        setBackground(view, backgroundImgKey, backgroundColorKey, radiusKey, imgLoadListener);
    }

    /**
     * Applies the colour layer synchronously and the image asynchronously; when the image key's
     * value is empty, the method returns after the colour step without calling the listener.
     */
    public static void setBackground(View view, String backgroundImgKey, String backgroundColorKey, String radiusKey,
                                     DynamicButton.ImgLoadListener imgLoadListener) {
        LogUtil.i("view = " + view + "backgroundImgKey = " + backgroundImgKey + " colorKey = " + backgroundColorKey + " radiusKey = " + radiusKey);
        //颜色
        if (backgroundColorKey != null) {
            setBackgroundColor(view, backgroundColorKey, radiusKey);
        }
        try {
            String backgroundImg = StyleConfig.getConfig().optString(backgroundImgKey);
            LogUtil.i("backgroundImg = " + backgroundImg);
            if (TextUtils.isEmpty(backgroundImg)) {
                return;
            }
            // 使用Glide加载网络图片
            Glide.with(view.getContext().getApplicationContext())
                    .asFile()
                    .load(backgroundImg)
                    .into(new SimpleTarget<File>() {
                        @Override
                        public void onResourceReady(@NonNull File file, @Nullable Transition<? super File> transition) {
                            LogUtil.i("file = " + file);
                            try {
                                // decodeFile returns null for a file it cannot decode; the
                                // getNinePatchChunk call that follows then throws, and the catch
                                // reports onLoadFailed.
                                Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                                byte[] ninePatchChunk = bitmap.getNinePatchChunk();
                                LogUtil.i("ninePatchChunk = " + Arrays.toString(ninePatchChunk));
                                // Images carrying a valid nine-patch chunk stretch as nine-patches
                                // with empty padding, and any other image is drawn as a plain
                                // bitmap scaled to the view.
                                if (ninePatchChunk != null && NinePatch.isNinePatchChunk(ninePatchChunk)) {
                                    LogUtil.i("load NinePatchDrawable");
                                    NinePatchDrawable ninePatchDrawable = new NinePatchDrawable(view.getResources(), bitmap, ninePatchChunk, new Rect(), null);
                                    view.setBackground(ninePatchDrawable);
                                } else {
                                    view.setBackground(new BitmapDrawable(view.getResources(), bitmap));
                                }
                                if (imgLoadListener != null) {
                                    imgLoadListener.onLoadSuccess();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                LogUtil.e("Failed to load background image from URL");
                                if (imgLoadListener != null) {
                                    imgLoadListener.onLoadFailed();
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            if (imgLoadListener != null) {
                imgLoadListener.onLoadFailed();
            }
        }
    }

    public static void setBackgroundColor(View view, String key, String radiusKey) {
        LogUtil.i("view = " + view + " colorKey = " + key + " radiusKey = " + radiusKey);
        int mainBgColor = StyleConfig.getColor(key);
        setBackgroundColor(view, mainBgColor, radiusKey);
    }

    /**
     * Each entry of the four-value radius array sets both the x and y radius of one corner, in
     * GradientDrawable order: top-left, top-right, bottom-right, bottom-left. For example, {8, 8,
     * 0, 0} px rounds only the top corners. Any exception, such as an array shorter than four, is
     * caught before setBackground, which leaves the old background in place.
     */
    public static void setBackgroundColor(View view, int color, String radiusKey) {
        LogUtil.i("view = " + view + " bgColor = " + color + " radiusKey = " + radiusKey);
        try {
            GradientDrawable bg = new GradientDrawable();
            bg.setShape(GradientDrawable.RECTANGLE);
            bg.setColor(color);
            int[] radius = StyleConfig.getArrayPx(view.getContext(), radiusKey);
            bg.setCornerRadii(new float[]{radius[0], radius[0], radius[1], radius[1], radius[2], radius[2], radius[3], radius[3]});
            view.setBackground(bg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the progress dialog on the activity that GrSDK holds as its context.
     */
    public static void showProgress() {
        showProgress(GrSDK.getInstance().getContext());
    }

    public static void showProgress(Context context) {
        DialogHelper.showProgressDialog(context, GrR.string.gr_progress_wait);
    }

    public static void hideProgress() {
        DialogHelper.hideProgressDialog();
    }

    /**
     * Dialogs get both the background colour and the image from the style config, with no load
     * listener.
     */
    public static void setDialogBackground(View view) {
        String backgroundImgKey = "background_img";
        String backgroundColorKey = "background";
        String radiusKey = "background_corner_radius";
        //不需要处理loading回调
        setBackground(view, backgroundImgKey, backgroundColorKey, radiusKey, null);
    }

    /**
     * Colour-only variant of setDialogBackground, so no image is loaded.
     */
    public static void setDialogsBackgroundColor(View view) {
        String ColorKey = "background";
        String radiusKey = "background_corner_radius";
        setBackgroundColor(view, ColorKey, radiusKey);
    }
}
