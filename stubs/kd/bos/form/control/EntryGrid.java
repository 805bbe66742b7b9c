// Stand-in for the kd.bos host platform: plain behaviour so the plug-in can run.
package kd.bos.form.control;

import java.util.ArrayList;
import java.util.List;

import kd.bos.form.control.events.EntryGridBindDataListener;
import kd.bos.form.control.events.RowClickEventListener;

/**
 * getSelectRows gives only what setSelectRows last stored, an empty array at first, and does not
 * read a selection from a page as the platform's grid does.
 */
public class EntryGrid extends Control {
    public final List<RowClickEventListener> rowClickListeners = new ArrayList<>();
    public final List<EntryGridBindDataListener> dataBindListeners = new ArrayList<>();
    private int[] selectRows = new int[0];

    public EntryGrid(String key) {
        super(key);
    }

    public void addRowClickListener(RowClickEventListener listener) {
        rowClickListeners.add(listener);
    }

    public void addDataBindListener(EntryGridBindDataListener listener) {
        dataBindListeners.add(listener);
    }

    public int[] getSelectRows() {
        return selectRows;
    }

    public void setSelectRows(int... selectRows) {
        this.selectRows = selectRows;
    }
}
