/*
 * One name-value configuration entry; its id and config_id are set by the constructor but have no
 * getters.
 */
package com.apps.scit.e_store.Model;

public class ConfigObject {
    private int id;
    private int config_id;
    private String name;
    private String value;

    public ConfigObject(int id, int config_id, String name, String value) {
        this.id = id;
        this.config_id = config_id;
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
