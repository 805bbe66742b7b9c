// Stand-in for the kd.bos host platform: plain behaviour so the plug-in can run.
package kd.bos.form;

public enum ShowType {
    MainNewTabPage
}
