/*
 * Keeps one process-wide map from ComponentAPIKey to component, reached through getInstance. Each
 * key is registered once, then fetched by key and by the interface the caller expects.
 */
package com.brivitra.patientengagement.core.component;

import java.util.HashMap;

public class ComponentRegistry {
    private static final ComponentRegistry INSTANCE = new ComponentRegistry();
    private HashMap<ComponentAPIKey, ComponentAPI> components = new HashMap<>();

    private ComponentRegistry() {
    }

    public static ComponentRegistry getInstance() {
        return INSTANCE;
    }

    /**
     * Returns null when the key is absent and also when its object is not a tClass instance, so
     * the two cases look alike.
     */
    public <T extends ComponentAPI> T getComponent(ComponentAPIKey key, Class<T> tClass) {
        T castedObject = null;
        if (this.components.containsKey(key)) {
            ComponentAPI component = this.components.get(key);
            if (tClass.isInstance(component)) {
                castedObject = tClass.cast(component);
            }
        }
        return castedObject;
    }

    public void registerComponent(ComponentAPIKey key, ComponentAPI object) throws Exception {
        // Duplicates are checked before null, and nothing removes an entry, so each key holds one
        // object for good.
        if (this.components.containsKey(key)) {
            throw new Exception("An object is already registered for type: " + key);
        } else if (object == null) {
            throw new Exception("The object is null");
        } else {
            this.components.put(key, object);
        }
    }
}
