// Stand-in for the kd.bos host platform: plain behaviour so the plug-in can run.
package kd.bos.entity.datamodel.events;

import kd.bos.entity.EntityType;
import kd.bos.entity.datamodel.RowDataEntity;

public class AfterAddRowEventArgs {
    private final EntityType entryProp;
    private final RowDataEntity[] rowDataEntities;

    public AfterAddRowEventArgs(EntityType entryProp, RowDataEntity[] rowDataEntities) {
        this.entryProp = entryProp;
        this.rowDataEntities = rowDataEntities;
    }

    public EntityType getEntryProp() {
        return entryProp;
    }

    public RowDataEntity[] getRowDataEntities() {
        return rowDataEntities;
    }
}
