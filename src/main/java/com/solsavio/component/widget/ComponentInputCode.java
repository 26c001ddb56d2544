/*
 * Shows a one-time-code entry as a row of digit cells drawn over a full-size EditText whose text,
 * hint and cursor are transparent. Text typed into that EditText flows through afterTextChanged
 * into updateCodeViews, which copies one character into each cell, selects the next empty cell and
 * notifies the listener once the length equals count. Focus changes call refreshCursor, which
 * starts or stops a main-thread Handler that blinks the current cell's cursor every 500 ms. The
 * cells only exist after applyStyle has run; until then the lists are empty and nothing is drawn.
 */
package com.solsavio.component.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solsavio.component.config.StyleConfig;
import com.solsavio.component.utils.CommonUtils;
import com.solsavio.component.utils.DimenUtils;

import java.util.ArrayList;
import java.util.List;

public class ComponentInputCode extends FrameLayout {

    private EditText edContent;
    private LinearLayout llCode;

    /**
     * Number of cells and the maximum input length; set by applyStyle.
     */
    private int count;
    private final int defaultCount = 4;

    /**
     * Blink phase: the next value written to the current cursor's selected state, flipped on every
     * tick.
     */
    private boolean dida = false;
    /**
     * Both lists are filled together in applyStyle, so index i of each belongs to cell i.
     */
    private final List<TextView> tvCodeList = new ArrayList<>();
    private final List<View> cursorViewList = new ArrayList<>();

    private onCodeFinishedListener onCodeFinishedListener;

    public ComponentInputCode(Context context) {
        super(context);
        // count starts equal to defaultCount, so updateCodeViews compares against 4 until
        // applyStyle changes it.
        count = 4;
        initView();
    }

    public ComponentInputCode(Context context, AttributeSet attrs) {
        super(context, attrs);
        count = 4;
        initView();
    }

    public ComponentInputCode(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        count = 4;
        initView();
    }

    public void initView(){
        //底层编辑框全面覆盖，输入事件监听在这里
        edContent = new EditText(getContext());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        edContent.setLayoutParams(layoutParams);

        // Only the numeric keypad is requested; the transparent colors keep the raw text invisible
        // so only the cells show digits.
        edContent.setInputType(InputType.TYPE_CLASS_NUMBER);
        edContent.setBackgroundColor(Color.TRANSPARENT);
        edContent.setTextColor(Color.TRANSPARENT);
        edContent.setHintTextColor(Color.TRANSPARENT);
        edContent.setSelectAllOnFocus(false);
        edContent.setTextIsSelectable(false);
        edContent.setCursorVisible(false);

        llCode = new LinearLayout(getContext());
        LayoutParams llLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        llLayoutParams.gravity = Gravity.CENTER;
        llCode.setLayoutParams(llLayoutParams);
        llCode.setGravity(Gravity.CENTER);
        llCode.setOrientation(LinearLayout.HORIZONTAL);

        // edContent is added first and llCode second, so the cell row draws on top and, being
        // clickable, takes the taps; focus and the keyboard then come through showSoftInput.
        addView(edContent);
        addView(llCode);

        llCode.setClickable(true);
        llCode.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("llCode.onClick");
                showSoftInput();
            }
        });

        edContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateCodeViews(s.toString());
            }
        });

        // Consuming the long press stops the EditText's own long-press handling, such as text
        // selection.
        edContent.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

        edContent.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Fires on both gaining and losing focus; refreshCursor decides by hasFocus which
                // case applies.
                refreshCursor();
            }
        });
    }

    public void showSoftInput(){
        System.out.println("showSoftInput edContent = "+edContent);
        if(edContent == null) return;
        edContent.setFocusable(true);                     // 允许获取焦点
        edContent.setFocusableInTouchMode(true);          // 触屏模式下可获取焦点
        // Gaining focus here triggers the focus listener, which starts the cursor blink, before
        // the keyboard is asked for.
        edContent.requestFocus();
        InputMethodManager imm = (InputMethodManager)
                getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(edContent, 0);
    }

    // 每500ms切换一次当前输入位置光标的显示状态
    private final Handler handler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            System.out.println("handler edContent.hasFocus() = "+edContent.hasFocus()+" dida = "+dida);

            // The current cell is the one at the text length, e.g. "12" blinks cell 2's cursor;
            // when all cells are filled the position equals the list size and nothing blinks.
            if(edContent != null && edContent.hasFocus()){
                int position = edContent.getText().length();
                if(position < cursorViewList.size()){
                    View cursorView = cursorViewList.get(position);
                    if(cursorView != null) {
                        cursorView.setSelected(dida);
                        dida = !dida;
                    }
                }
            }

            // The handler always reschedules itself, so the loop runs until removeMessages(0) on
            // losing focus or on detach.
            handler.sendEmptyMessageDelayed(0, 500);
        }
    };

    private void refreshCursor(){
        System.out.println("refreshCursor edContent.hasFocus() = "+edContent.hasFocus());
        int length = edContent.getText().length();
        // Only the cell at the text length gets its frame selected, and only while focused; that
        // switches its underline from the divider color to the important color.
        for(int i=0; i<tvCodeList.size(); i++){
            ((ViewGroup)tvCodeList.get(i).getParent()).setSelected(edContent.hasFocus() && i == length);
        }
        if(edContent.hasFocus()){
            // Starting at true makes the first tick show the cursor at once.
            dida = true;
            handler.sendEmptyMessage(0);
        }else{
            handler.removeMessages(0);
        }
    }

    private void updateCodeViews(String code) {
        // E.g. "12" with four cells: cells 0 and 1 show 1 and 2, cells 2 and 3 are cleared, and
        // cell 2's frame is selected while focused.
        for (int i = 0; i < tvCodeList.size(); i++) {
            TextView code_tv = tvCodeList.get(i);

            // 设置字符
            if (i < code.length()) {
                code_tv.setText(String.valueOf(code.charAt(i)));
            } else {
                code_tv.setText("");
            }

            ((ViewGroup)code_tv.getParent()).setSelected(edContent.hasFocus() && (i == code.length()));
        }

        // The length filter caps the text at count, so this fires when the last digit is entered,
        // and again whenever the text reaches count, such as after setText with a full code.
        if(code.length() == count && onCodeFinishedListener != null){
            onCodeFinishedListener.onCodeFinished(code);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        System.out.println("onDetachedFromWindow edContent.hasFocus() = "+edContent.hasFocus());
        super.onDetachedFromWindow();

        // Stops the self-rescheduling blink so the main-looper handler no longer posts for a
        // detached view.
        handler.removeMessages(0);
    }

    /**
     * Rebuilds every cell from scratch; inputType is only printed. Counts below 2 fall back to 4.
     */
    public void applyStyle(String inputType, int count) {
        System.out.println("inputType = "+inputType+" count = "+count);
        if(count < 2) count = defaultCount;
        this.count = count;
        llCode.removeAllViews();

        tvCodeList.clear();
        cursorViewList.clear();

        int divider = StyleConfig.getColor("divider");
        int important = StyleConfig.getColor("important");
        int widthPixels = DimenUtils.getDimenValue(getContext(), 2);
        int heightPixels = DimenUtils.getDimenValue(getContext(), 2);
        int cursorHeight = DimenUtils.getDimenValue(getContext(), 35);
        int space = DimenUtils.getDimenValue(getContext(), 13);


        int textColor = StyleConfig.getColor("important");
        // Font size shrinks in proportion above four cells: 4 or fewer use 14, while 6 cells give
        // (4/6)*14 = 9.33, truncated to 9, each then converted to pixels by DimenUtils.
        int textsize = DimenUtils.getDimenValue(getContext(), count <= defaultCount ? 4*2+6 : (int)((defaultCount/(count*1.0f))*(4*2+6)));

        for(int i=0; i<count; i++){
            FrameLayout child = new FrameLayout(getContext());
            TextView v = new TextView(getContext());
            // The size is already in pixels, so COMPLEX_UNIT_PX keeps it from being scaled again.
            v.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize);
            v.setGravity(Gravity.CENTER);
            v.setTextColor(textColor);
            CommonUtils.setTextFontWeight(v, 700);

            tvCodeList.add(v);

            FrameLayout.LayoutParams lpv = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            child.addView(v, lpv);



            //selector编写
            GradientDrawable gradientDrawableFalse = new GradientDrawable();
            gradientDrawableFalse.setColor(divider);

            GradientDrawable gradientDrawableTrue = new GradientDrawable();
            gradientDrawableTrue.setColor(important);

            StateListDrawable stateListDrawable = new StateListDrawable();
            // Unselected cells show the underline in the divider color, the selected cell in the
            // important color.
            stateListDrawable.addState(new int[]{-android.R.attr.state_selected}, gradientDrawableFalse);
            stateListDrawable.addState(new int[]{android.R.attr.state_selected}, gradientDrawableTrue);

            View lineView = new View(getContext());
            lineView.setBackground(stateListDrawable);

            // The bottom underline takes widthPixels as its height; the centered cursor below
            // takes heightPixels as its width and cursorHeight as its height.
            FrameLayout.LayoutParams linelp1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, widthPixels);
            linelp1.gravity = Gravity.BOTTOM;
            child.addView(lineView, linelp1);


            GradientDrawable gradientDrawableCursor = new GradientDrawable();
            CommonUtils.setDrawableGradient(gradientDrawableCursor);

            StateListDrawable stateListDrawableCursor = new StateListDrawable();
            // The cursor drawable has only a selected entry, so an unselected cursor draws
            // nothing; the handler flips this state to blink it.
            stateListDrawableCursor.addState(new int[]{android.R.attr.state_selected}, gradientDrawableCursor);

            View v2 = new View(getContext());
            v2.setBackground(stateListDrawableCursor);

            FrameLayout.LayoutParams lpv2 = new FrameLayout.LayoutParams(heightPixels, cursorHeight);
            lpv2.gravity = Gravity.CENTER;
            child.addView(v2, lpv2);
            cursorViewList.add(v2);


            // Zero width with weight 1 makes all cells share equally whatever width the fixed
            // spacers leave.
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
            llp.weight = 1.0f;
            llp.gravity = Gravity.CENTER_VERTICAL;

            llCode.addView(child, llp);


            //格子之间的间隔
            if(i < count - 1){
                // Spacers go only between cells, so count cells get count - 1 of them.
                View dividerView = new View(getContext());
                LinearLayout.LayoutParams v2lp = new LinearLayout.LayoutParams(space, 1);
                dividerView.setLayoutParams(v2lp);

                llCode.addView(dividerView);
            }
        }

        // Setting the same params again requests a new layout of the rebuilt row.
        llCode.setLayoutParams(llCode.getLayoutParams());
        // Caps typing at count characters, matching the number of cells.
        edContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(count)});
    }

    public void applyStyle(String inputType) {
        applyStyle(inputType, defaultCount);
    }

    public void clearInput(){
        // Emptying the text runs afterTextChanged, which clears every cell and moves the selection
        // back to the first.
        edContent.setText("");
    }

    public com.solsavio.component.widget.ComponentInputCode.onCodeFinishedListener getOnCodeFinishedListener() {
        return onCodeFinishedListener;
    }

    public void setOnCodeFinishedListener(com.solsavio.component.widget.ComponentInputCode.onCodeFinishedListener onCodeFinishedListener) {
        this.onCodeFinishedListener = onCodeFinishedListener;
    }

    /**
     * Receives the full code once the entered text reaches count characters.
     */
    public interface onCodeFinishedListener{
        void onCodeFinished(String code);
    }
}
