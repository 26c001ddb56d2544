/*
 * Holds a set of named color values, made of a theme list plus ten single Strings, and turns them
 * into a JSONObject, which Theme.toJsonObject nests under the colors key. Each key equals its
 * field name and is written only when the field is non-null, so the output carries just the values
 * that were set. Values are copied as given, and nothing here parses or checks their format.
 */
package com.solsavio.sdk.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ThemeColors {
    /**
     * Unlike the other fields, theme is a list, and it becomes a JSON array rather than a single
     * value.
     */
    public ArrayList<String> theme;
    public String important;
    public String normal;
    public String tips;
    public String divider;
    public String background;
    public String text_clickable;
    public String radio_selected;
    public String radio_unselected;
    public String important_text;
    public String text_input;

    public JSONObject toJsonObject() {
        JSONObject jsonObject = new JSONObject();
        // Keys go in the field order below. An exception from any put is printed, and the object
        // built up to that point is returned.
        try {
            // A null list leaves the key out, while an empty list writes an empty array. For
            // example, theme = ["a", "b"] becomes "theme":["a","b"] in the same order.
            if (theme != null) {
                JSONArray themeJson = new JSONArray();
                for (String color : theme) {
                    themeJson.put(color);
                }
                jsonObject.put("theme", themeJson);
            }
            // The ten single values follow one pattern: check for null, then put the String
            // unchanged, so an empty string is kept as an empty value rather than dropped.
            if (important != null) {
                jsonObject.put("important", important);
            }
            if (normal != null) {
                jsonObject.put("normal", normal);
            }
            if (tips != null) {
                jsonObject.put("tips", tips);
            }
            if (divider != null) {
                jsonObject.put("divider", divider);
            }
            if (background != null) {
                jsonObject.put("background", background);
            }
            if (text_clickable != null) {
                jsonObject.put("text_clickable", text_clickable);
            }
            if (radio_selected != null) {
                jsonObject.put("radio_selected", radio_selected);
            }
            if (radio_unselected != null) {
                jsonObject.put("radio_unselected", radio_unselected);
            }
            if (important_text != null) {
                jsonObject.put("important_text", important_text);
            }
            if (text_input != null) {
                jsonObject.put("text_input", text_input);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * The accessors read and write the public fields directly and add no checks, so setting a
     * field to null removes its key from the next toJsonObject output.
     */
    public String getBackground() {
        return background;
    }

    public String getDivider() {
        return divider;
    }

    public String getImportant() {
        return important;
    }

    public String getImportant_text() {
        return important_text;
    }

    public String getNormal() {
        return normal;
    }

    public String getRadio_selected() {
        return radio_selected;
    }

    public String getRadio_unselected() {
        return radio_unselected;
    }

    public String getText_clickable() {
        return text_clickable;
    }

    public String getText_input() {
        return text_input;
    }

    public ArrayList<String> getTheme() {
        return theme;
    }

    public String getTips() {
        return tips;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public void setDivider(String divider) {
        this.divider = divider;
    }

    public void setImportant(String important) {
        this.important = important;
    }

    public void setImportant_text(String important_text) {
        this.important_text = important_text;
    }

    public void setNormal(String normal) {
        this.normal = normal;
    }

    public void setRadio_selected(String radio_selected) {
        this.radio_selected = radio_selected;
    }

    public void setRadio_unselected(String radio_unselected) {
        this.radio_unselected = radio_unselected;
    }

    public void setText_clickable(String text_clickable) {
        this.text_clickable = text_clickable;
    }

    public void setText_input(String text_input) {
        this.text_input = text_input;
    }

    public void setTheme(ArrayList<String> theme) {
        this.theme = theme;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    /**
     * Prints every field for logging, with nulls shown as the word null. Unlike toJsonObject, it
     * does not skip unset values.
     */
    @Override
    public String toString() {
        return "ThemeColors{" +
                "theme=" + theme +
                ", important='" + important + '\'' +
                ", normal='" + normal + '\'' +
                ", tips='" + tips + '\'' +
                ", divider='" + divider + '\'' +
                ", background='" + background + '\'' +
                ", text_clickable='" + text_clickable + '\'' +
                ", radio_selected='" + radio_selected + '\'' +
                ", radio_unselected='" + radio_unselected + '\'' +
                ", important_text='" + important_text + '\'' +
                ", text_input='" + text_input + '\'' +
                '}';
    }
}
