/*
 * Compound input row that inflates its children from a layout found by name and keeps references
 * to an icon, a prefix label, a divider and the text field. Each reference is looked up once in
 * init and again by its getter while the field is still null, so callers get the child even if the
 * first lookup missed.
 */
package com.solsavio.component.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Inflates the layout named solsavio_component_input into itself and finds children by resource name
 * at runtime. The layout must therefore define the ids iv_icon, tv_prefix, divider and ed_content.
 */
public class ComponentInput extends LinearLayout {

    /**
     * Each child field stays null when its id is not present in the inflated layout.
     */
    private ImageView ivIcon;
    private TextView tvPrefix;
    private View divider;
    private EditText editText;

    /**
     * All constructors run init after super, so the children exist as soon as construction ends.
     */
    public ComponentInput(Context context) {
        super(context);
        init();
    }

    public ComponentInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ComponentInput(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // getIdentifier returns 0 when no layout has this name, and inflating resource 0 throws.
        int layoutRes = getResources().getIdentifier(
                "solsavio_component_input", // 预定义的layout名
                "layout",           // 资源类型
                getContext().getPackageName() // 包名
        );
        // attachToRoot is true, so the layout's views become children of this LinearLayout and
        // must be inflated before the findViewById calls below.
        LayoutInflater.from(getContext()).inflate(layoutRes, this, true);

        int iviconRes = getResources().getIdentifier(
                "iv_icon",
                "id",
                getContext().getPackageName()
        );
        ivIcon = findViewById(iviconRes);


        int tvprefixRes = getResources().getIdentifier(
                "tv_prefix",
                "id",
                getContext().getPackageName()
        );
        tvPrefix = findViewById(tvprefixRes);


        int dividerRes = getResources().getIdentifier(
                "divider",
                "id",
                getContext().getPackageName()
        );
        divider = findViewById(dividerRes);

        int edContentRes = getResources().getIdentifier(
                "ed_content",
                "id",
                getContext().getPackageName()
        );
        editText = findViewById(edContentRes);
    }

    /**
     * Repeats the name lookup only while the field is null; once found, the stored view is
     * returned. The three getters below work the same way.
     */
    public ImageView getIvIcon() {
        if(ivIcon == null){
            int iviconRes = getResources().getIdentifier(
                    "iv_icon",
                    "id",
                    getContext().getPackageName()
            );
            ivIcon = findViewById(iviconRes);
        }
        return ivIcon;
    }

    public TextView getTvPrefix() {
        if(tvPrefix == null){
            int tvprefixRes = getResources().getIdentifier(
                    "tv_prefix",
                    "id",
                    getContext().getPackageName()
            );
            tvPrefix = findViewById(tvprefixRes);
        }
        return tvPrefix;
    }

    public View getDivider() {
        if(divider == null){
            int dividerRes = getResources().getIdentifier(
                    "divider",
                    "id",
                    getContext().getPackageName()
            );
            divider = findViewById(dividerRes);
        }
        return divider;
    }

    public EditText getEditText() {
        if(editText == null){
            int edContentRes = getResources().getIdentifier(
                    "ed_content",
                    "id",
                    getContext().getPackageName()
            );
            editText = findViewById(edContentRes);
        }
        return editText;
    }
}
