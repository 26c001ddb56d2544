/*
 * Loads the style asset through StyleConfig.init and reads a colour, a missing key with its
 * default, a two-colour gradient and a bold flag.
 */
package com.solsavio.component.config;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StyleConfigTest {
    @Test
    public void readsTheAssetThatAppCreateLoads() {
        // init must run before any getter, since the getters read what it loads.
        StyleConfig.init(RuntimeEnvironment.getApplication());
        assertEquals(Color.parseColor("#FF333333"), StyleConfig.getColor("important"));
        // A missing key returns the default colour passed in.
        assertEquals(Color.parseColor("#FF00FF00"), StyleConfig.getColor("no_such_key", "#FF00FF00"));
        // The gradient comes back as two parsed colours, in the asset's order.
        assertArrayEquals(new int[]{Color.parseColor("#FFC81E28"), Color.parseColor("#FFE8503A")},
                StyleConfig.getGradientColors("theme"));
        assertTrue(StyleConfig.isTextBold("size_32_bold"));
    }
}
