// Stand-in for the kd.bos host platform: plain behaviour so the plug-in can run.
package kd.bos.entity.datamodel.events;

import kd.bos.entity.EntityType;

public class BeforeDeleteRowEventArgs {
    private final EntityType entryProp;
    private final int[] rowIndexs;
    private boolean cancel;

    public BeforeDeleteRowEventArgs(EntityType entryProp, int[] rowIndexs) {
        this.entryProp = entryProp;
        this.rowIndexs = rowIndexs;
    }

    public EntityType getEntryProp() {
        return entryProp;
    }

    public int[] getRowIndexs() {
        return rowIndexs;
    }

    public boolean isCancel() {
        return cancel;
    }

    public void setCancel(boolean cancel) {
        this.cancel = cancel;
    }
}
