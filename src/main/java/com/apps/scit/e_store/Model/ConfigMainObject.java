/*
 * A named configuration group, with id, name and unique name, that owns a list of ConfigObject
 * entries.
 */
package com.apps.scit.e_store.Model;

import java.util.ArrayList;
import java.util.List;

public class ConfigMainObject {
    private int id;
    private String name;
    private String unique_name;
    /**
     * Starts empty and has no setter, so entries are added to the list the getter returns.
     */
    private List<ConfigObject> configurations = new ArrayList<>();

    public ConfigMainObject(int id, String name, String unique_name) {
        this.id = id;
        this.name = name;
        this.unique_name = unique_name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * The getter's name is spelled differently from the field; callers must use getUnqiue_name.
     */
    public String getUnqiue_name() {
        return unique_name;
    }

    public List<ConfigObject> getConfigurations() {
        return configurations;
    }
}
