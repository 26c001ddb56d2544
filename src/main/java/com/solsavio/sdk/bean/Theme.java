/*
 * Describes a UI theme, made of a ThemeColors palette, a gradient angle, corner radii for buttons
 * and background, and three image values, and turns it into a JSONObject. toJsonObject writes keys
 * equal to the field names. It passes the palette to ThemeColors.toJsonObject and copies each
 * radius list into a new JSONArray. Absent values leave their key out, except gradient_angle,
 * which is always written.
 */
package com.solsavio.sdk.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Theme {
    public ThemeColors colors;
    public int gradient_angle;
    public ArrayList<Integer> button_corner_radius;
    public ArrayList<Integer> background_corner_radius;
    public String background_img;
    public String button_simple_img;
    public String button_theme_img;

    public JSONObject toJsonObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            // The nested palette catches its own exceptions and returns whatever it built, so a
            // fault there does not stop the keys that follow.
            if (colors != null) {
                JSONObject colorsJson = colors.toJsonObject();
                jsonObject.put("colors", colorsJson);
            }
            // An int has no null state, so an unset angle is written as 0.
            jsonObject.put("gradient_angle", gradient_angle);
            // A null list means no key, while an empty list still writes an empty array. For
            // example, [8, 8, 0, 0] is copied as [8,8,0,0] in the same order. Each Integer goes to
            // put(Object), so no unboxing happens here.
            if (button_corner_radius != null) {
                JSONArray buttonCornerRadiusJson = new JSONArray();
                for (Integer cornerRadius : button_corner_radius) {
                    buttonCornerRadiusJson.put(cornerRadius);
                }
                jsonObject.put("button_corner_radius", buttonCornerRadiusJson);
            }
            // Built the same way as the button radii into a fresh JSONArray, so later changes to
            // the source list do not alter the JSON already produced.
            if (background_corner_radius != null) {
                JSONArray backgroundCornerRadiusJson = new JSONArray();
                for (Integer cornerRadius : background_corner_radius) {
                    backgroundCornerRadiusJson.put(cornerRadius);
                }
                jsonObject.put("background_corner_radius", backgroundCornerRadiusJson);
            }
            // Each image String is written only when non-null. An empty string is still written as
            // an empty value.
            if (background_img != null) {
                jsonObject.put("background_img", background_img);
            }
            if (button_simple_img != null) {
                jsonObject.put("button_simple_img", button_simple_img);
            }
            if (button_theme_img != null) {
                jsonObject.put("button_theme_img", button_theme_img);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public ArrayList<Integer> getBackground_corner_radius() {
        return background_corner_radius;
    }

    public String getBackground_img() {
        return background_img;
    }

    public ArrayList<Integer> getButton_corner_radius() {
        return button_corner_radius;
    }

    public String getButton_simple_img() {
        return button_simple_img;
    }

    public String getButton_theme_img() {
        return button_theme_img;
    }

    public ThemeColors getColors() {
        return colors;
    }

    public int getGradient_angle() {
        return gradient_angle;
    }

    public void setBackground_corner_radius(ArrayList<Integer> background_corner_radius) {
        this.background_corner_radius = background_corner_radius;
    }

    public void setBackground_img(String background_img) {
        this.background_img = background_img;
    }

    public void setButton_corner_radius(ArrayList<Integer> button_corner_radius) {
        this.button_corner_radius = button_corner_radius;
    }

    public void setButton_simple_img(String button_simple_img) {
        this.button_simple_img = button_simple_img;
    }

    public void setButton_theme_img(String button_theme_img) {
        this.button_theme_img = button_theme_img;
    }

    public void setColors(ThemeColors colors) {
        this.colors = colors;
    }

    public void setGradient_angle(int gradient_angle) {
        this.gradient_angle = gradient_angle;
    }

    @Override
    public String toString() {
        return "Theme{" +
                "colors=" + colors +
                ", gradient_angle=" + gradient_angle +
                ", button_corner_radius=" + button_corner_radius +
                ", background_corner_radius=" + background_corner_radius +
                ", background_img='" + background_img + '\'' +
                ", button_simple_img='" + button_simple_img + '\'' +
                ", button_theme_img='" + button_theme_img + '\'' +
                '}';
    }


}
