// Stand-in for the kd.bos host platform: plain behaviour so the plug-in can run.
package kd.bos.form.control.events;

public interface RowClickEventListener {
    default void entryRowClick(RowClickEvent evt) {
    }
}
