// Stand-in for com.geetest.onelogin.config.OneLoginThemeConfig (the look of the one-key login
// SDK's auth page). The stand-in page uses the texts, colours, sizes, pictures (drawable names),
// the agreement and the back-key setting; the setters that only place views keep nothing.
package com.geetest.onelogin.config;

import android.graphics.Typeface;

/**
 * Keeps, as final fields copied once from the Builder, only the settings that OneLoginActivity
 * reads; the Builder's defaults fill any the app leaves unset.
 */
public class OneLoginThemeConfig {

    public final String authBgImgPath;
    public final String logoImgPath;
    public final int numberColor;
    public final int numberSize;
    public final int sloganColor;
    public final int sloganSize;
    public final String switchText;
    public final int switchColor;
    public final int switchSize;
    public final boolean switchHidden;
    public final String logBtnText;
    public final int logBtnColor;
    public final int logBtnSize;
    public final String uncheckedImgPath;
    public final String checkedImgPath;
    public final boolean privacyChecked;
    public final int checkBoxWidth;
    public final int checkBoxHeight;
    public final int clauseBaseColor;
    public final int clauseColor;
    public final int clauseSize;
    /** Groups of four: the text before a clause, its name, its URL, the text after it. */
    public final String[] clauseTexts;
    public final boolean blockReturnKey;

    OneLoginThemeConfig(Builder b) {
        authBgImgPath = b.authBgImgPath;
        logoImgPath = b.logoImgPath;
        numberColor = b.numberColor;
        numberSize = b.numberSize;
        sloganColor = b.sloganColor;
        sloganSize = b.sloganSize;
        switchText = b.switchText;
        switchColor = b.switchColor;
        switchSize = b.switchSize;
        switchHidden = b.switchHidden;
        logBtnText = b.logBtnText;
        logBtnColor = b.logBtnColor;
        logBtnSize = b.logBtnSize;
        uncheckedImgPath = b.uncheckedImgPath;
        checkedImgPath = b.checkedImgPath;
        privacyChecked = b.privacyChecked;
        checkBoxWidth = b.checkBoxWidth;
        checkBoxHeight = b.checkBoxHeight;
        clauseBaseColor = b.clauseBaseColor;
        clauseColor = b.clauseColor;
        clauseSize = b.clauseSize;
        clauseTexts = b.clauseTexts;
        blockReturnKey = b.blockReturnKey;
    }

    public static class Builder {
        private String authBgImgPath;
        private String logoImgPath;
        private int numberColor = 0xFF333333;
        private int numberSize = 24;
        private int sloganColor = 0xFF999999;
        private int sloganSize = 12;
        private String switchText = "";
        private int switchColor = 0xFF3973FF;
        private int switchSize = 14;
        private boolean switchHidden;
        private String logBtnText = "";
        private int logBtnColor = 0xFFFFFFFF;
        private int logBtnSize = 16;
        private String uncheckedImgPath;
        private String checkedImgPath;
        private boolean privacyChecked;
        private int checkBoxWidth = 16;
        private int checkBoxHeight = 16;
        private int clauseBaseColor = 0xFF999999;
        private int clauseColor = 0xFF3973FF;
        private int clauseSize = 12;
        private String[] clauseTexts = new String[0];
        private boolean blockReturnKey;

        /**
         * The setters that only place views return the builder without keeping their arguments,
         * this one included, so the dialog mode, offsets and sizes they take change nothing on
         * this stub's page.
         */
        public Builder setDialogTheme(boolean isDialog, int width, int height, int x, int y, boolean isBottom,
                boolean isWebViewDialog, boolean isPrivacyDialog) {
            return this;
        }

        public Builder setAuthBGImgPath(String path) {
            authBgImgPath = path;
            return this;
        }

        public Builder setAuthNavLayout(int color, int height, boolean isHidden, boolean isLightColor) {
            return this;
        }

        public Builder setAuthNavReturnImgView(String path, int width, int height, boolean isHidden, int offsetX,
                int offsetY) {
            return this;
        }

        public Builder setLogoImgView(String path, int width, int height, boolean isHidden, int offsetY,
                int offsetYB, int offsetX) {
            // A hidden logo stores null, which OneLoginActivity.drawable turns into resource 0, so
            // the logo view shows no picture.
            logoImgPath = isHidden ? null : path;
            return this;
        }

        public Builder setSloganView(int color, int size, int offsetY, int offsetYB, int offsetX) {
            sloganColor = color;
            sloganSize = size;
            return this;
        }

        public Builder setNumberView(int color, int size, int offsetY, int offsetYB, int offsetX) {
            numberColor = color;
            numberSize = size;
            return this;
        }

        public Builder setNumberViewTypeface(Typeface typeface) {
            return this;
        }

        public Builder setSwitchView(String text, int color, int size, boolean isHidden, int offsetY, int offsetYB,
                int offsetX) {
            switchText = text;
            switchColor = color;
            switchSize = size;
            switchHidden = isHidden;
            return this;
        }

        public Builder setSwitchViewLayout(String path, int width, int height) {
            return this;
        }

        public Builder setLogBtnLayout(String path, String unCheckedPath, int width, int height, int offsetY,
                int offsetYB, int offsetX) {
            return this;
        }

        public Builder setLogBtnTextView(String text, int color, int size) {
            logBtnText = text;
            logBtnColor = color;
            logBtnSize = size;
            return this;
        }

        public Builder setLogBtnLoadingView(String path, int width, int height, int offsetRight) {
            return this;
        }

        public Builder setPrivacyLayout(int width, int offsetY, int offsetYB, int offsetX, boolean isTextCenter) {
            return this;
        }

        public Builder setPrivacyCheckBox(String unCheckedPath, String checkedPath, boolean isChecked, int width,
                int height, int offsetY) {
            uncheckedImgPath = unCheckedPath;
            checkedImgPath = checkedPath;
            privacyChecked = isChecked;
            checkBoxWidth = width;
            checkBoxHeight = height;
            return this;
        }

        public Builder setPrivacyClauseView(int baseColor, int color, int size) {
            clauseBaseColor = baseColor;
            clauseColor = color;
            clauseSize = size;
            return this;
        }

        public Builder setPrivacyClauseViewTypeface(Typeface baseTypeface, Typeface clauseTypeface) {
            return this;
        }

        public Builder setPrivacyClauseTextStrings(String... texts) {
            // Only whole groups of four are read by the page, so any one to three trailing strings
            // never show.
            clauseTexts = texts;
            return this;
        }

        public Builder setProtocolShakeStyle(ProtocolShakeStyle style) {
            return this;
        }

        /**
         * blockReturnButton is dropped; only the back-key setting reaches the page.
         */
        public Builder setBlockReturnEvent(boolean blockReturnKey, boolean blockReturnButton) {
            this.blockReturnKey = blockReturnKey;
            return this;
        }

        public OneLoginThemeConfig build() {
            return new OneLoginThemeConfig(this);
        }
    }
}
