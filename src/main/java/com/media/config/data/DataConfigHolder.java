/*
 * Wraps one DataConfig given at construction; both accessors return that same instance, and
 * nothing here changes it afterwards.
 */
package com.media.config.data;

public class DataConfigHolder {
    private DataConfig dateConfig;

    public DataConfigHolder(DataConfig dateConfig) {
        this.dateConfig = dateConfig;
    }


    public DataConfig getDateConfig() {
        return dateConfig;
    }

    public DataConfig onSetDataComplete() {
        return dateConfig;
    }
}
