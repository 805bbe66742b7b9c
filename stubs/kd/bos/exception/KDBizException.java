// Stand-in for the kd.bos host platform: plain behaviour so the plug-in can run.
package kd.bos.exception;

public class KDBizException extends RuntimeException {
    public KDBizException(String message) {
        super(message);
    }
}
