// Part of the stand-in for the one-key login SDKs (com.geetest.onelogin, com.geetest.onepassv2):
// the carrier network that they ask, which can't be had here. This device's number and operator
// are its SIM's, as the device settings give them (TelephonyManager line 1 number and SIM operator);
// the ids that the carrier would hand out are random, and the one-key token carries the number so
// that the game server can tell whom it vouches for.
package com.geetest.onelogin;

import android.content.Context;
import android.telephony.TelephonyManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public final class Carrier {

    private Carrier() {
    }

    /** The SIM's 11-digit number, or null when the device gives none. */
    public static String phoneNumber(Context context) {
        String number;
        try {
            number = telephony(context).getLine1Number();
        } catch (SecurityException e) {
            return null;
        }
        number = number == null ? "" : number.replaceAll("\\D", "");
        return number.length() < 11 ? null : number.substring(number.length() - 11);
    }

    /** "CM", "CU" or "CT" by the SIM's operator code, else "". */
    public static String operator(Context context) {
        switch (String.valueOf(telephony(context).getSimOperator())) {
            case "46000": case "46002": case "46004": case "46007": case "46008":
                return "CM";
            case "46001": case "46006": case "46009":
                return "CU";
            case "46003": case "46005": case "46011":
                return "CT";
            default:
                return "";
        }
    }

    public static String mask(String phone) {
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    public static String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** A JSON object of the given name, value pairs. */
    public static JSONObject json(Object... nameValues) {
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i < nameValues.length; i += 2) {
                json.put((String) nameValues[i], nameValues[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return json;
    }

    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }
}
