/*
 * Each constant holds the builder settings for one of the module's databases: its file name, its
 * version and an upgrade step.
 */
package com.solsavio.datacollector.flatten.table;

import com.solsavio.datacollector.flatten.db.Database;
import com.solsavio.datacollector.httpUtils.http.cookie.CookieEntity;

/**
 * The module's own database files other than the event store.
 */
public enum DbTable {
    COOKIE(new Database.DatabaseBuilder()
            .setName("http_cookie.db")
            .setVersion(1)
            .setUpgradeCallback(new Database.UpgradeCallback() {
                @Override
                public void onUpgrade(Database database, int oldVersion, int newVersion) {
                    // On upgrade, syncTable is run for CookieEntity; oldVersion and newVersion are
                    // not looked at.
                    database.syncTable(CookieEntity.class);
                }
            }));

    /**
     * Each constant keeps a single builder, and getConfig returns that same object.
     */
    public final Database.DatabaseBuilder config;

    DbTable(Database.DatabaseBuilder config) {
        this.config = config;
    }

    public Database.DatabaseBuilder getConfig() {
        return config;
    }
}
