/*
 * Styles TextView buttons from the shared JSON config in StyleConfig, either by a named button
 * type or by a size key plus width, height, outline and enabled flags. The flag-based entry first
 * tries a background image through a setButtonBackground method looked up by reflection. Its
 * listener goes on to sizing on success or falls back to a drawn shape on failure, and an empty
 * image key goes straight to the shape. The shape path either draws a gradient border in the view
 * overlay with press feedback or passes radii and theme colors to CornerRadiusUtil. Both routes
 * end in applyButtonSizeStyle for text size, height, width and alpha, and the public entries catch
 * exceptions by setting a fixed fallback background color.
 */
package com.solsavio.component.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.TextView;

import com.solsavio.component.config.StyleConfig;
import com.solsavio.component.utils.ColorUtils;
import com.solsavio.component.utils.CornerRadiusUtil;
import com.solsavio.component.utils.DimenUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;

/**
 * Holds only static helpers; each method works on the TextView passed in, and per-button state
 * lives only in the listeners and overlay drawables it attaches.
 */
public class DynamicButton {
    /**
     * Callback passed to the reflectively invoked setButtonBackground; its two methods decide
     * whether the button keeps the image background or gets the drawn shape instead.
     */
    public interface ImgLoadListener {
        void onLoadSuccess();
        void onLoadFailed();
    }

    /**
     * The button must already have LayoutParams, since they are changed in place. Any exception,
     * such as a missing text_color key, lands in the catch, which sets the fallback color over
     * whatever background was set before the failure.
     */
    public static void applyStyle(TextView button, String buttonType) {
        JSONObject buttonStyle = StyleConfig.getButtonConfig(buttonType);
        try {
            Context context = button.getContext();
            Resources resources = context.getResources();
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
            // Without a gradient array the fill is transparent, so only the optional border shows.
            if (!buttonStyle.has("gradient")) {
                // 没有渐变，设置为透明
                gradientDrawable.setColor(Color.TRANSPARENT);
            } else {
                gradientDrawable.setColors(ColorUtils.parseColorArray(buttonStyle.getJSONArray("gradient")));
            }
            gradientDrawable.setCornerRadius(StyleConfig.getButtonPx(context, buttonStyle, "corner_radius", 8));
            if (buttonStyle.has("border_color")) {
                int borderColor = Color.parseColor(buttonStyle.getString("border_color"));
                int stroke = resources.getDimensionPixelSize(DimenUtils.getDimenResId(context, "gr_dp_1"));
                // Only the presence of border_dash matters, not its value; dash length and gap
                // both equal the stroke width, e.g. a 3 px stroke gives 3 px dashes with 3 px
                // gaps.
                if (buttonStyle.has("border_dash")) {
                    gradientDrawable.setStroke(stroke, borderColor, stroke, stroke);
                } else {
                    gradientDrawable.setStroke(stroke, borderColor);
                }
            }
            // Padding is cleared so the text uses the full fixed height and width.
            button.setPadding(0, 0, 0, 0);
            button.setBackground(gradientDrawable);
            button.setTextColor(Color.parseColor(buttonStyle.getString("text_color")));
            button.setTextSize(TypedValue.COMPLEX_UNIT_PX, StyleConfig.getButtonPx(context, buttonStyle, "text_size", 28));
            int buttonHeight = StyleConfig.getButtonPx(context, buttonStyle, "height", 80);
            Log.i("DynamicButton", "buttonType: " + buttonType + " height: " + buttonHeight);
            int buttonWidth = StyleConfig.getButtonPx(context, buttonStyle, "width", 650);
            Log.i("DynamicButton", "buttonType: " + buttonType + " width: " + buttonWidth);
            // setHeight and setWidth fix the TextView's own measured size, and the layout params
            // below make the parent lay it out at the same size.
            button.setHeight(buttonHeight);
            button.setWidth(buttonWidth);
            // 设置尺寸
            ViewGroup.LayoutParams lp = button.getLayoutParams();
            lp.height = buttonHeight;
            lp.width = buttonWidth;
            button.setLayoutParams(lp);
            Log.i("DynamicButton", "buttonType: " + buttonType + " applyStyle: done");
        } catch (Exception e) {
            e.printStackTrace();
            button.setBackgroundColor(Color.parseColor("#FFF0F0F0")); // 默认背景色
        }
    }

    /**
     * A width of 0 fills the parent and Integer.MIN_VALUE leaves the width alone (see
     * applyButtonSizeStyle); a null button is only logged.
     */
    public static void applyStyle(final TextView button, final String size, final int width, final int height, final boolean simple, final boolean enable) {
        if (button == null) {
            Log.w("DynamicButton", "Button is null in applyStyle");
            return;
        }

        try {
            Log.i("DynamicButton", "applyStyle: start");
            String backgroundImgKey = StyleConfig.getConfig().optString("button_theme_img");
            // An outline (simple) button reads button_simple_img instead of button_theme_img; an
            // empty result skips the image step entirely.
            if (simple) {
                backgroundImgKey = StyleConfig.getConfig().optString("button_simple_img");
            }
            Log.i("DynamicButton", "backgroundImgKey: " + backgroundImgKey);
            if (!TextUtils.isEmpty(backgroundImgKey)) {
                // The method is found by name with a (View, boolean, ImgLoadListener) signature;
                // if the class or method is absent, the exception goes to the catch and the button
                // gets the fallback color rather than the shape style.
                Method method = Class.forName("com.solsavio.gamesdk.utils.GRUtils").
                        getMethod("setButtonBackground", (Class<?>[]) new Class[]{
                                View.class, boolean.class, ImgLoadListener.class});
                method.invoke(null, button, simple, new ImgLoadListener() {
                    @Override
                    public void onLoadSuccess() {
                        Log.i("DynamicButton", "setButtonBackground: onLoadSuccess");
                        // Outline buttons take their text color from the first theme gradient
                        // color; filled ones use the single important_text color.
                        String colorKey = simple ? "theme": "important_text";
                        Log.i("DynamicButton", "onLoadSuccess applyStyle: colorKey : " + colorKey + ", simple :" + simple);
                        applyButtonSizeStyle(button, size, colorKey, width, height, simple, enable);
                        // The shared listener gives alpha press feedback and performs the click
                        // itself; it replaces any touch listener set earlier.
                        button.setOnTouchListener(backgroundTouchListener);
                    }

                    @Override
                    public void onLoadFailed() {
                        Log.i("DynamicButton", "setButtonBackground: onLoadFailed");
                        // Falling back to the drawn shape keeps the button styled when the image
                        // cannot be loaded.
                        applyButtonShapeStyle(button, size, width, height, simple, enable);
                    }
                });
            } else {
                applyButtonShapeStyle(button, size, width, height, simple, enable);
            }

        } catch (Exception e) {
            e.printStackTrace();
            button.setBackgroundColor(Color.parseColor("#FFF0F0F0")); // 默认背景色
        }
    }

    /**
     * The lint suppression covers a touch listener that never calls performClick; that listener
     * returns false, so the normal click handling still runs.
     */
    @SuppressLint("ClickableViewAccessibility")
    private static void applyButtonShapeStyle(final TextView button, final String size, final int width, final int height, final boolean simple, final boolean enable) {
        Context context = button.getContext();

        JSONObject repeat = StyleConfig.getConfig();
        Resources resources = context.getResources();
        try {
            // The outline path reads four radii, used as top-left, top-right, bottom-right and
            // bottom-left in the order Path.addRoundRect expects.
            final float[] cornerRadiusPx = parseCornerRadiusArrayToPx(context, repeat.getJSONArray("button_corner_radius"));

            JSONObject colorsJson = repeat.getJSONObject("colors");
            // Without a theme color the method returns before applyButtonSizeStyle, so the button
            // keeps its previous size, text size and alpha.
            if (!colorsJson.has("theme")) {
                return;
            }
            // The outline path reads theme[0] and theme[1], so the theme gradient needs at least
            // two colors.
            int[] theme = StyleConfig.getGradientColors("theme");

            if (simple) {
                // The dimension resource is resolved by name; its pixel size is both the stroke
                // width and the inset used for the border rectangle.
                int borderWidth = resources.getDimensionPixelSize(DimenUtils.getDimenResId(context, "gr_dp_1"));

                // 创建Paint对象用于绘制边框
                final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                borderPaint.setStyle(Paint.Style.STROKE);
                borderPaint.setStrokeWidth(borderWidth);
                // 创建渐变Shader
                final int[] originalTheme = theme.clone();
                // Pressed colors are the two theme colors passed through
                // ColorUtils.addAlphaToColor with 0x7F, used while the button is pressed.
                final int[] pressedTheme = new int[]{
                        ColorUtils.addAlphaToColor(theme[0], 0x7F) ,
                        ColorUtils.addAlphaToColor(theme[1], 0x7F)
                };
                // This first shader uses the size at call time, which can be 0 before layout; draw
                // replaces it on its first call because the cached size starts at -1.
                Shader shader = new LinearGradient(
                        0, 0,
                        button.getWidth(), button.getHeight(),
                        originalTheme,
                        null,
                        Shader.TileMode.CLAMP
                );
                borderPaint.setShader(shader);
                // 设置背景为透明
                button.setBackgroundColor(Color.TRANSPARENT);
                // 创建自定义绘制对象
                button.getOverlay().add(new Drawable() {
                    // The last pressed state and size seen in draw. The shader is rebuilt only
                    // when one of these changes.
                    private boolean isPressed = false;
                    // -1 never matches a real width or height, so the first draw always builds a
                    // shader sized to the laid-out button.
                    private int shaderWidth = -1;
                    private int shaderHeight = -1;
                    @Override
                    public void draw(Canvas canvas) {
                        updateShaderIfNeeded(); // 检查状态并更新Shader

                        // 计算圆角矩形区域
                        RectF rect = new RectF(
                                borderWidth/2f,
                                borderWidth/2f,
                                button.getWidth() - borderWidth/2f,
                                button.getHeight() - borderWidth/2f
                        );
                        // The rectangle is inset by half the stroke on every side so the centered
                        // stroke stays inside the view, e.g. a 2 px stroke on a 100 px wide button
                        // has its path from x 1 to 99 and its edges at 0 and 100.
                        Path path = new Path();
                        path.addRoundRect(rect, new float[]{
                                cornerRadiusPx[0], cornerRadiusPx[0],
                                cornerRadiusPx[1], cornerRadiusPx[1],
                                cornerRadiusPx[2], cornerRadiusPx[2],
                                cornerRadiusPx[3], cornerRadiusPx[3]
                        }, Path.Direction.CW);
                        // 绘制圆角边框
                        canvas.drawPath(path, borderPaint);
                    }

                    // Rebuilding only on a state or size change avoids a new LinearGradient on
                    // every draw. The new shader also uses the button's current size.
                    private void updateShaderIfNeeded() {
                        // Checked on each draw, so the colors switch only when the button redraws
                        // with a new pressed state.
                        boolean newPressed = button.isPressed();
                        if (isPressed != newPressed || shaderWidth != button.getWidth()
                                || shaderHeight != button.getHeight()) {
                            isPressed = newPressed;
                            shaderWidth = button.getWidth();
                            shaderHeight = button.getHeight();
                            int[] currentColors = isPressed
                                    ? pressedTheme
                                    : originalTheme;

                            borderPaint.setShader(new LinearGradient(
                                    0, 0,
                                    button.getWidth(), button.getHeight(),
                                    currentColors,
                                    null,
                                    Shader.TileMode.CLAMP
                            ));
                        }
                    }

                    // Alpha and color filter requests are ignored; the border's look comes only
                    // from borderPaint.
                    @Override
                    public void setAlpha(int alpha) {
                    }

                    @Override
                    public void setColorFilter(ColorFilter colorFilter) {
                    }

                    @Override
                    public int getOpacity() {
                        return PixelFormat.TRANSLUCENT;
                    }
                });

                // 设置裁剪和轮廓
                button.setClipToOutline(true);
                button.setOutlineProvider(new ViewOutlineProvider() {
                    @Override
                    public void getOutline(View view, Outline outline) {
                        // 兼容旧版本Outline
                        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), cornerRadiusPx[0]);

                        // 兼容非对称圆角
                        Path path = new Path();
                        // The single-radius round rect just set, using only the top-left radius,
                        // remains the outline unless the path below is applied; the path carries
                        // all four corner radii.
                        path.addRoundRect(0, 0, view.getWidth(), view.getHeight(), new float[]{
                                cornerRadiusPx[0], cornerRadiusPx[0],
                                cornerRadiusPx[1], cornerRadiusPx[1],
                                cornerRadiusPx[2], cornerRadiusPx[2],
                                cornerRadiusPx[3], cornerRadiusPx[3]
                        }, Path.Direction.CW);

                        // From API 30 the path is used as given; before that setConvexPath throws
                        // for a path it rejects, and the catch uses the smallest radius on all
                        // corners, e.g. radii 16, 16, 0, 0 give square corners all round.
                        if (Build.VERSION.SDK_INT >= 30) {
                            outline.setPath(path); // API30+精确控制
                        } else {
                            try {
                                outline.setConvexPath(path);
                            } catch (IllegalArgumentException e) {
                                // 降级处理：取最小圆角值
                                float minRadius = Math.min(
                                        Math.min(cornerRadiusPx[0], cornerRadiusPx[1]),
                                        Math.min(cornerRadiusPx[2], cornerRadiusPx[3])
                                );
                                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), minRadius);
                            }
                        }
                    }
                });

                // Outline buttons use the first theme color as text color; applyButtonSizeStyle
                // below sets the text color again from the theme key.
                button.setTextColor(originalTheme[0]);
                final int originalTextColor = originalTheme[0];
                final int pressedTextColor = ColorUtils.addAlphaToColor(originalTheme[0], 0x7F);
                // Replaces any earlier touch listener. Returning false leaves the event to the
                // TextView's own handling, so clicks still fire; the text is dimmed only between
                // down and up or cancel.
                button.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                button.setTextColor(pressedTextColor);
                                break;
                            case MotionEvent.ACTION_UP:
                            case MotionEvent.ACTION_CANCEL:
                                button.setTextColor(originalTextColor);
                                break;
                        }
                        return false;
                    }
                });
            } else {
                // Filled buttons get their background from CornerRadiusUtil with the same radii
                // and theme colors.
                CornerRadiusUtil.setCornerRadius(button, cornerRadiusPx, 0, 0, 0, theme);
            }
            String colorKey = simple ? "theme": "important_text";
            Log.i("DynamicButton", "2applyStyle: colorKey : " + colorKey +", simple :" + simple);
            applyButtonSizeStyle(button, size, colorKey, width, height, simple, enable);
            Log.i("DynamicButton", "applyStyle: done");
        } catch (Exception e) {
            // Failures here are only printed; no fallback background is set, unlike the public
            // entries.
            e.printStackTrace();
        }
    }

    /**
     * Last step of both the image and shape paths. color is a config key, read as a gradient for
     * outline buttons and as a single color otherwise; the button must already have layout params.
     */
    private static void applyButtonSizeStyle(TextView button, String size, String color, int width, int height, boolean simple, boolean enable) {
        Context context = button.getContext();
        int buttonHeight = StyleConfig.getPx(context, height);
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, StyleConfig.getTextSize(context, size));
        button.setPadding(0, 0, 0, 0);
        button.setHeight(buttonHeight);
        // Disabled only dims the view to 30% opacity; setEnabled is not called here, so this alone
        // does not block clicks.
        if (!enable) {
            button.setAlpha(0.3f);
        } else {
            button.setAlpha(1.0f);
        }
        Log.i("DynamicButton", "applyStyle: colorKey : " + color +", simple :" + simple + ", enable :" + enable);
        if (simple) {
            button.setTextColor(StyleConfig.getGradientColors(color)[0]);
        } else {
            button.setTextColor(StyleConfig.getColor(color));
        }
        ViewGroup.LayoutParams lp = button.getLayoutParams();
        lp.height = buttonHeight;
        // Integer.MIN_VALUE keeps the current layout width, 0 fills the parent, and any other
        // value is converted by StyleConfig.getPx and fixed on both the view and its params.
        if (width == Integer.MIN_VALUE) {
            Log.i("DynamicButton", "ignore width");
        } else if (width != 0 ) {
            int buttonWidth = StyleConfig.getPx(context, width);
            button.setWidth(buttonWidth);
            lp.width = buttonWidth;
            Log.i("DynamicButton", "applyStyle: width : " + width + ", widthtPx : " + buttonWidth);
        } else {
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        button.setLayoutParams(lp);
    }

    /**
     * color is a key in the config's colors object, not a color value; a missing key throws
     * JSONException and the catch sets the fallback background. On success the background is
     * transparent and the button fills its parent's width.
     */
    public static void applyStyle(TextView button, String size, String color, int height) {
        JSONObject repeat = StyleConfig.getConfig();

        try {
            Log.i("DynamicButton", "applyStyle: start");
            Context context = button.getContext();

            JSONObject colorsJson = repeat.getJSONObject("colors");

            int buttonHeight = StyleConfig.getPx(context, height);
            button.setTextColor(Color.parseColor(colorsJson.getString(color)));
            button.setTextSize(TypedValue.COMPLEX_UNIT_PX, StyleConfig.getTextSize(context, size));
            button.setPadding(0, 0, 0, 0);
            button.setHeight(buttonHeight);
            // 设置尺寸
            ViewGroup.LayoutParams lp = button.getLayoutParams();
            lp.height = buttonHeight;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            button.setBackgroundColor(Color.TRANSPARENT);
            button.setLayoutParams(lp);
            Log.i("DynamicButton", "applyStyle: done");
        } catch (Exception e) {
            e.printStackTrace();
            button.setBackgroundColor(Color.parseColor("#FFF0F0F0")); // 默认背景色
        }
    }

    /**
     * Passes width 0, so the button fills its parent's width.
     */
    public static void applyStyle(TextView button, String size, int height, boolean simple, boolean enable) {
        applyStyle(button, size, 0, height, simple, enable);
    }

    /**
     * Converts each entry with StyleConfig.getPx; getInt accepts numeric strings and truncates
     * fractions, while a non-numeric entry throws JSONException. The output has the same length as
     * the input.
     */
    public static float[] parseCornerRadiusArrayToPx(Context context, JSONArray pxValues) throws JSONException {
        float[] pxArray = new float[pxValues.length()];

        for (int i = 0; i < pxValues.length(); i++) {
            pxArray[i] = StyleConfig.getPx(context , pxValues.getInt(i));
        }
        return pxArray;
    }

    /**
     * Shared by every button on the image path. Returning true consumes each event, so the view's
     * own click detection never runs and a click happens only through performClick below.
     */
    public static View.OnTouchListener backgroundTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // Disabled views return false at once, leaving alpha unchanged and firing no click.
            if (!view.isEnabled()) return false;

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    view.setAlpha(0.5f);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    view.setAlpha(1.0f);
                    break;
                case MotionEvent.ACTION_UP:
                    view.setAlpha(1.0f);
                    // 检查抬起位置是否在有效范围内
                    float x = event.getX();
                    float y = event.getY();
                    // Coordinates are relative to the view; e.g. on a 200 x 80 button a lift at x
                    // 210 is outside, so alpha resets but no click fires.
                    boolean isPointInView = x >= 0 && x < view.getWidth() &&
                            y >= 0 && y < view.getHeight();
                    Log.i("DynamicButton", "backgroundTouchListener: isPointInView : " + isPointInView);
                    if (isPointInView) {
                        view.performClick();
                    }
                    break;
            }
            return true;
        }
    };

    /**
     * The result depends only on the two strings: both non-empty gives true and either empty gives
     * false, whatever enable is, e.g. enable false with "a" and "b" returns true. The filled style
     * is then applied with width 0 and that state, which is returned.
     */
    public static boolean applyButtonEnabled(TextView btn, String size, int height, String username, String pwd, boolean enable) {
        boolean enableUse = enable;
        if (!TextUtils.isEmpty(username) &&!TextUtils.isEmpty(pwd) && !enableUse) {
            enableUse = true;
        } else if (TextUtils.isEmpty(username) || TextUtils.isEmpty(pwd)) {
            enableUse = false;
        }
        Log.i("DynamicButton", "applyButtonEnabled: enable : " + enableUse);
        DynamicButton.applyStyle(btn, size, height, false, enableUse);
        return enableUse;
    }
}
