package com.solsavio.sdk.permission;

import java.util.List;

/**
 * 运行时权限申请结果。
 */
public interface OnPermissionCallback {

    /**
     * @param permissions the permissions granted
     * @param all         true when every permission asked for was granted
     */
    void onGranted(int requestCode, List<String> permissions, boolean all);

    /**
     * @param permissions the permissions denied
     * @param never       true when the user chose not to be asked again for any of them
     */
    void onDenied(int requestCode, List<String> permissions, boolean never);
}
