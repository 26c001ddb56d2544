/*
 * Implements the GRLongId plugin by passing each call, with the caller's context, to the static
 * LongIdManager. isSupportMethod accepts every name, and resetLongId returns what
 * checkAndClearLongId reports.
 */
package com.gr.sdk.control;

import android.content.Context;

import com.solsavio.sdk.pluginInterface.GRLongId;
import com.gr.sdk.control.longid.LongIdManager;

public class LongId implements GRLongId {


    @Override
    public String getLongId(Context context) {
        return LongIdManager.getLongId(context);
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return true;
    }

    @Override
    public int longIdSource(Context context) {
        return LongIdManager.getLongIdType(context);
    }

    @Override
    public boolean resetLongId(Context context) {
        return LongIdManager.checkAndClearLongId(context);
    }
}
