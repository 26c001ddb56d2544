/*
 * Fixed skin settings for SDK screens: skin type 0, color #C81E28, window size 0.45.
 */
package com.solsavio.sdk;

import android.graphics.Color;

import com.solsavio.sdk.pluginInterface.GRSkin;

public class SkinApi implements GRSkin {

    private static volatile SkinApi instance;

    public static SkinApi getInstance() {
        if (instance == null) {
            synchronized (SkinApi.class) {
                if (instance == null) {
                    instance = new SkinApi();
                }
            }
        }
        return instance;
    }

    private SkinApi() {
    }

    /**
     * 皮肤风格
     *
     * @return int
     */
    @Override
    public int getSkinType() {
        return 0;
    }

    @Override
    public String getColor() {

        return "#C81E28";
    }

    @Override
    public int getLoginAgreementTextColor() {

        // Derived from getColor, so changing that one string also changes the agreement text
        // color.
        return Color.parseColor(getColor());
    }

    @Override
    public double getWindowSize() {
        return 0.45;
    }

    /**
     * Only skin types 3, 4 and 5 use an image title, so with getSkinType returning 0 this gives
     * false.
     */
    public boolean isImageTitle() {

        switch (getInstance().getSkinType()) {
            case 3:
            case 4:
            case 5:
                return true;
            default:
                return false;
        }
    }
}
