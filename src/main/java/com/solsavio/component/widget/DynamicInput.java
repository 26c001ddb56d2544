/*
 * Styles a ComponentInput from StyleConfig colors and wires its clear button, font weight and
 * input-type behavior in one static call. Child views are looked up by resource name in the app
 * package at runtime. The clear button follows one rule: it shows only while the field has focus
 * and holds text. That rule is recomputed at setup, on every edit and on every focus change.
 * Phone, password and text types then add their own prefix, divider or masking setup.
 */
package com.solsavio.component.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsavio.component.config.StyleConfig;
import com.solsavio.component.utils.CommonUtils;

public class DynamicInput {

    /**
     * Values accepted by applyStyle's inputType; any other value skips the type-specific setup
     * entirely.
     */
    public static final int INPUT_TYPE_PHONE = 1;
    public static final int INPUT_TYPE_PWD = 2;
    public static final int INPUT_TYPE_TEXT = 3;

    public static void applyStyle(final ComponentInput input, int inputType) {
        final Context context = input.getContext();

        final TextView tvPrefix = input.getTvPrefix();
        final View divider = input.getDivider();
        final EditText editText = input.getEditText();

        // The clear icon is resolved by the id name iv_clear and used below without a null check,
        // so the input's layout must contain that id.
        final ImageView ivClear = input.findViewById(context.getResources().getIdentifier("iv_clear", "id", context.getPackageName()));

        CommonUtils.findViewByIdName(input, "view_bottom_divider").setBackgroundColor(StyleConfig.getColor("divider"));
        editText.setTextColor(StyleConfig.getColor("important"));
        editText.setHintTextColor(StyleConfig.getColor("tips"));

        tvPrefix.setTextColor(StyleConfig.getColor("important"));

        ivClear.setVisibility(editText.hasFocus() && editText.getText().length() > 0 ? View.VISIBLE : View.GONE);
        ivClear.setImageResource(context.getResources().getIdentifier("solsavio_input_clear", "drawable", context.getPackageName()));
        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires afterTextChanged, which hides this button and drops the
                // weight back to 400.
                editText.setText("");
            }
        });

        // Weight is 500 when text is present and 400 when empty; the same rule runs again after
        // each edit.
        CommonUtils.setTextFontWeight(editText,  editText.getText().length() > 0 ? 500: 400);

        // Each call adds another watcher, while the click and focus listeners below replace any
        // earlier ones.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                ivClear.setVisibility(editText.hasFocus() && editText.getText().length() > 0 ? View.VISIBLE : View.GONE);
                CommonUtils.setTextFontWeight(editText,  editText.getText().length() > 0 ? 500: 400);
            }
        });

        // Recomputes visibility so the clear button hides when the field loses focus, even with
        // text still in it.
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                ivClear.setVisibility(editText.hasFocus() && editText.getText().length() > 0 ? View.VISIBLE : View.GONE);
            }
        });

        if(INPUT_TYPE_PHONE == inputType) {
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);

            // The phone branch shows a fixed prefix string and a colored divider beside the
            // numeric field.
            tvPrefix.setText("+86");
            divider.setBackgroundColor(StyleConfig.getColor("divider"));

            tvPrefix.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
        } else if(INPUT_TYPE_PWD == inputType) {
            tvPrefix.setVisibility(View.VISIBLE);

            // The toggle icon is optional; without iv_pwd_state no masking is applied here and the
            // field keeps its layout behavior.
            final ImageView ivPwdState = input.findViewById(context.getResources().getIdentifier("iv_pwd_state", "id", context.getPackageName()));
            if (ivPwdState != null) {
                ivPwdState.setVisibility(View.VISIBLE);
                editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                ivPwdState.setImageResource(context.getResources().getIdentifier("solsavio_pwd_hide", "drawable", context.getPackageName()));
                ivPwdState.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Identity comparison works because getInstance returns a shared instance;
                        // any other method, including null, is treated as visible, so this tap
                        // masks the text.
                        if (editText.getTransformationMethod() == PasswordTransformationMethod.getInstance()) {
                            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                            ivPwdState.setImageResource(context.getResources().getIdentifier("solsavio_pwd_show", "drawable", context.getPackageName()));
                        } else {
                            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                            ivPwdState.setImageResource(context.getResources().getIdentifier("solsavio_pwd_hide", "drawable", context.getPackageName()));
                        }
                        // Puts the cursor at the end after switching between masked and visible
                        // text.
                        editText.setSelection(editText.getText().length());
                    }
                });

            }

        }else if(INPUT_TYPE_TEXT == inputType) {
            tvPrefix.setVisibility(View.VISIBLE);
        }

    }
}
