/*
 * Stand-in for DBFlow's FlowManager (DBFlow 4.x is not served by the registry): the part of it that
 * this app calls, over Android's own SQLite. A model class Foo is stored through the adapter class
 * Foo_Table beside it, as DBFlow's generated code names it.
 */
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.HashMap;
import java.util.Map;

public final class FlowManager {

    private static Context context;
    private static DatabaseDefinition database;
    private static final Map<Class<?>, ModelAdapter<?>> ADAPTERS = new HashMap<>();

    private FlowManager() {
    }

    public static synchronized void init(Context context) {
        FlowManager.context = context.getApplicationContext();
    }

    /**
     * Opens the configured database; a later init replaces it (and its adapters).
     */
    public static synchronized void init(FlowConfig config) {
        init(config.getContext());
        for (DatabaseConfig databaseConfig : config.getDatabaseConfigs()) {
            if (database != null) {
                database.close();
            }
            database = new DatabaseDefinition(databaseConfig);
            ADAPTERS.clear();
        }
    }

    public static Context getContext() {
        if (context == null) {
            throw new IllegalStateException("FlowManager.init was not called");
        }
        return context;
    }

    public static synchronized DatabaseDefinition getDatabase() {
        if (database == null) {
            throw new IllegalStateException("No database was configured with FlowManager.init");
        }
        return database;
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> ModelAdapter<T> getModelAdapter(Class<T> modelClass) {
        ModelAdapter<T> adapter = (ModelAdapter<T>) ADAPTERS.get(modelClass);
        if (adapter == null) {
            try {
                Class<?> table = Class.forName(modelClass.getName() + "_Table", true, modelClass.getClassLoader());
                adapter = (ModelAdapter<T>) table.getConstructor(DatabaseDefinition.class).newInstance(getDatabase());
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("No table for " + modelClass.getName(), e);
            }
            ADAPTERS.put(modelClass, adapter);
        }
        return adapter;
    }
}
