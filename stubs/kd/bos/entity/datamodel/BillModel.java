// Stand-in for the kd.bos host platform: plain behaviour so the plug-in can run.
package kd.bos.entity.datamodel;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.EntityType;
import kd.bos.entity.MainEntityType;

/** The data model over one bill; in a sub-entry the focused parent row is the first. */
public class BillModel implements IDataModel {
    private final DynamicObject bill;

    public BillModel(DynamicObject bill) {
        this.bill = bill;
    }

    public MainEntityType getDataEntityType() {
        return (MainEntityType)bill.getDataEntityType();
    }

    public DynamicObject getDataEntity() {
        return bill;
    }

    public DynamicObject getDataEntity(boolean includeEntry) {
        return bill;
    }

    public Object getValue(String key) {
        return bill.get(key);
    }

    public Object getValue(String key, int row) {
        return entryOf(key).get(row).get(key);
    }

    public void setValue(String key, Object value, int row) {
        entryOf(key).get(row).set(key, value);
    }

    public DynamicObjectCollection getEntryEntity(String entry) {
        EntityType entityType = getDataEntityType().getAllEntities().get(entry);
        if (entityType.getParent() == bill.getDataEntityType()) {
            return bill.getDynamicObjectCollection(entry);
        }
        // This stub always takes the parent entry's first row, whereas the platform's model uses
        // the parent row that currently has focus.
        return getEntryEntity(entityType.getParent().getName()).get(0).getDynamicObjectCollection(entry);
    }

    private DynamicObjectCollection entryOf(String key) {
        for (EntityType entityType : getDataEntityType().getAllEntities().values()) {
            if (entityType.getProperties().containsKey(key)) {
                return getEntryEntity(entityType.getName());
            }
        }
        throw new IllegalArgumentException("no entry holds field " + key);
    }
}
