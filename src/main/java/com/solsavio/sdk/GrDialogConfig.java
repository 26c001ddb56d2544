/*
 * Process-wide singleton holding one flag, isHomeBack, which starts false and changes only through
 * setHomeBack; no other state or logic lives here.
 */
package com.solsavio.sdk;

public class GrDialogConfig {

    private static volatile GrDialogConfig dialogConfig;

    private boolean isHomeBack = false;

    private GrDialogConfig() {

    }

    public static GrDialogConfig getInstance() {
        if (dialogConfig == null) {
            synchronized (GrDialogConfig.class) {
                if (dialogConfig == null) {
                    dialogConfig = new GrDialogConfig();
                }
            }
        }
        return dialogConfig;
    }

    public boolean isHomeBack() {
        return isHomeBack;
    }

    public void setHomeBack(boolean homeBack) {
        isHomeBack = homeBack;
    }
}
