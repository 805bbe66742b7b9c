// Stand-in for the kd.bos host platform: plain behaviour so the plug-in can run.
package kd.bos.form;

import kd.bos.form.control.Control;

public interface IFormView {
    Control getControl(String key);

    void setEnable(Boolean enable, String... keys);

    void setEnable(Boolean enable, int row, String... keys);

    void setVisible(Boolean visible, String... keys);

    void updateView(String key);

    void showForm(FormShowParameter parameter);

    void invokeOperation(String operateKey);

    FormShowParameter getFormShowParameter();
}
