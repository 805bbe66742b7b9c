// Stand-in for the kd.bos host platform: plain behaviour so the plug-in can run.
package kd.bos.dataentity.entity;

import java.util.ArrayList;

public class DynamicObjectCollection extends ArrayList<DynamicObject> {
    public int getRowCount() {
        return size();
    }
}
