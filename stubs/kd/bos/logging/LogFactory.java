// Stand-in for the kd.bos host platform: plain behaviour so the plug-in can run.
package kd.bos.logging;

public class LogFactory {
    public static Log getLog(Class<?> type) {
        return message -> System.err.println("INFO " + type.getSimpleName() + ": " + message);
    }
}
