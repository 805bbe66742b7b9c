// Stand-in for the kd.bos host platform: plain behaviour so the plug-in can run.
package kd.bos.dataentity.metadata;

import kd.bos.dataentity.metadata.clr.DataEntityPropertyCollection;

public interface IDataEntityType extends IDataEntityProperty {
    IDataEntityType getParent();

    DataEntityPropertyCollection getProperties();
}
