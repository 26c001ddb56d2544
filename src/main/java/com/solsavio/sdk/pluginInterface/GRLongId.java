/*
 * Type-21 plugin that gives a long id for a Context, reports the id's storage source, and can
 * reset it.
 */
package com.solsavio.sdk.pluginInterface;

import android.content.Context;

public interface GRLongId extends GRPlugin{

    int PLUGIN_TYPE = 21;

    String getLongId(Context context);

    //剪切板   0   文件存储    1  1  数据库   2  2
    int longIdSource(Context context);

    //重新设置 longId
    boolean resetLongId(Context context);
}
