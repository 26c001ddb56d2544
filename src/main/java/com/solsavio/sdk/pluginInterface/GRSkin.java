/*
 * Supplies skin values: color string, window size, skin type, agreement text color.
 */
package com.solsavio.sdk.pluginInterface;

public interface GRSkin {
    String getColor();

    double getWindowSize();

    int getSkinType();

    int getLoginAgreementTextColor();
}
