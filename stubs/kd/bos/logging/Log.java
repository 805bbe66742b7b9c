// Stand-in for the kd.bos host platform: plain behaviour so the plug-in can run.
package kd.bos.logging;

public interface Log {
    void info(String message);
}
