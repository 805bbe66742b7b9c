// Stand-in for the kd.bos host platform: plain behaviour so the plug-in can run.
package kd.bos.entity;

import java.util.LinkedHashMap;
import java.util.Map;

public class MainEntityType extends EntityType {
    private final Map<String, EntityType> allEntities = new LinkedHashMap<>();

    public MainEntityType(String name, String... fields) {
        super(name, null, fields);
    }

    /** Every entry and sub-entry by name. */
    public Map<String, EntityType> getAllEntities() {
        return allEntities;
    }
}
