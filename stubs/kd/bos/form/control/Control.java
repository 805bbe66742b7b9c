// Stand-in for the kd.bos host platform: plain behaviour so the plug-in can run.
package kd.bos.form.control;

import java.util.ArrayList;
import java.util.List;

import kd.bos.form.plugin.AbstractFormPlugin;

public class Control {
    private final String key;
    public final List<AbstractFormPlugin> itemClickListeners = new ArrayList<>();

    public Control(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public void addItemClickListener(AbstractFormPlugin listener) {
        itemClickListeners.add(listener);
    }
}
