// Stand-in for com.geetest.onelogin.listener.CustomInterface (the one-key login SDK's click
// callback for a view that the app adds to the auth page).
package com.geetest.onelogin.listener;

import android.content.Context;

public interface CustomInterface {
    void onClick(Context context);
}
