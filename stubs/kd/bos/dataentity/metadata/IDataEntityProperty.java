// Stand-in for the kd.bos host platform: plain behaviour so the plug-in can run.
package kd.bos.dataentity.metadata;

public interface IDataEntityProperty {
    String getName();
}
