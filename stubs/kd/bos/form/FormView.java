// Stand-in for the kd.bos host platform: plain behaviour so the plug-in can run.
package kd.bos.form;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import kd.bos.form.control.Control;

/** A form view that keeps what is asked of it: the last state of each key ("key@row" for a row cell). */
public class FormView implements IFormView {
    public final Map<String, Control> controls = new HashMap<>();
    public final Map<String, Boolean> enabled = new TreeMap<>();
    public final Map<String, Boolean> visible = new TreeMap<>();
    public final List<String> updatedViews = new ArrayList<>();
    public final List<FormShowParameter> shownForms = new ArrayList<>();
    public final List<String> invokedOperations = new ArrayList<>();
    private final FormShowParameter formShowParameter = new FormShowParameter();

    public FormView(String formId, Control... controls) {
        formShowParameter.setFormId(formId);
        for (Control control : controls) {
            this.controls.put(control.getKey(), control);
        }
    }

    public Control getControl(String key) {
        return controls.get(key);
    }

    public void setEnable(Boolean enable, String... keys) {
        for (String key : keys) {
            enabled.put(key, enable);
        }
    }

    public void setEnable(Boolean enable, int row, String... keys) {
        for (String key : keys) {
            enabled.put(key + "@" + row, enable);
        }
    }

    public void setVisible(Boolean show, String... keys) {
        for (String key : keys) {
            visible.put(key, show);
        }
    }

    /**
     * Only records the key; no control is refreshed on a page.
     */
    public void updateView(String key) {
        updatedViews.add(key);
    }

    /**
     * Only records the parameter; no form is opened.
     */
    public void showForm(FormShowParameter parameter) {
        shownForms.add(parameter);
    }

    /**
     * Only records the key; no operation runs and no operation events follow.
     */
    public void invokeOperation(String operateKey) {
        invokedOperations.add(operateKey);
    }

    public FormShowParameter getFormShowParameter() {
        return formShowParameter;
    }
}
