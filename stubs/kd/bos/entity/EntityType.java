// Stand-in for the kd.bos host platform: plain behaviour so the plug-in can run.
package kd.bos.entity;

import kd.bos.dataentity.metadata.IDataEntityType;
import kd.bos.dataentity.metadata.clr.DataEntityPropertyCollection;

/** An entity (bill header, entry or sub-entry) with its fields; an entry is also a property of its parent. */
public class EntityType implements IDataEntityType {
    private final String name;
    private final EntityType parent;
    private final DataEntityPropertyCollection properties = new DataEntityPropertyCollection();

    public EntityType(String name, EntityType parent, String... fields) {
        this.name = name;
        this.parent = parent;
        for (String field : fields) {
            properties.add(() -> field);
        }
        for (EntityType owner = parent; owner != null; owner = owner.parent) {
            if (owner instanceof MainEntityType) {
                ((MainEntityType)owner).getAllEntities().put(name, this);
            }
        }
        if (parent != null) {
            parent.properties.add(this);
        }
    }

    public String getName() {
        return name;
    }

    public IDataEntityType getParent() {
        return parent;
    }

    public DataEntityPropertyCollection getProperties() {
        return properties;
    }
}
