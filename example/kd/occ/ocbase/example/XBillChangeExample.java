/*
 * The host's part: defines a bill type with an entry and a sub-entry, saves its change model,
 * fills a bill, creates the view, the model and XBillChangeEdit, and runs each handler in the
 * order the host would, printing what the view and the data show after each step.
 */
package kd.occ.ocbase.example;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.IDataEntityType;
import kd.bos.entity.BillEntityType;
import kd.bos.entity.EntityType;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.datamodel.BillModel;
import kd.bos.entity.datamodel.RowDataEntity;
import kd.bos.entity.datamodel.events.AfterAddRowEventArgs;
import kd.bos.entity.datamodel.events.BeforeDeleteRowEventArgs;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.exception.KDBizException;
import kd.bos.form.FormView;
import kd.bos.form.control.Control;
import kd.bos.form.control.EntryGrid;
import kd.bos.form.control.events.EntryGridBindDataEvent;
import kd.bos.form.control.events.ItemClickEvent;
import kd.bos.form.control.events.RowClickEvent;
import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.form.operate.FormOperate;
import kd.bos.list.ListShowParameter;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.occ.ocbase.formplugin.changemodel.XBillChangeEdit;

/**
 * The static helpers are also imported by XBillChangeEditTest, so main and the tests build the
 * same change model, bill, view and model.
 */
public class XBillChangeExample {
    /**
     * One name serves as both the bill's entity type name and the change model's xbill value,
     * because ChangeModelHelper looks the model up by dt.getName().
     */
    public static final String BILL = "ocdbd_xbill";

    /**
     * Arguments alternate key then value, so row(t, "qty", 10) sets qty to 10. An odd count makes
     * keyValues[i + 1] throw ArrayIndexOutOfBoundsException, and a key that is not a String throws
     * ClassCastException.
     */
    public static DynamicObject row(IDataEntityType type, Object... keyValues) {
        DynamicObject row = new DynamicObject(type);
        for (int i = 0; i < keyValues.length; i += 2) {
            row.set((String)keyValues[i], keyValues[i + 1]);
        }
        return row;
    }

    /** Saves the change model of the bill type: header fields customer and remark, entry fields material and qty. */
    public static void saveChangeModel(String billType, String updateType) {
        // Both header fields are what getChangeModel4XBill loads: xbill for the lookup, and
        // updatetype, which the tests expect to decide whether a successful audit invokes
        // bizvalid.
        MainEntityType type = new MainEntityType("ocdbd_changemodel", "id", "xbill", "updatetype");
        // Each billentry row maps one bill entry to its change-type field, source-id field, modify
        // and delete buttons and toolbar control, which are the five ENTRY_KEYS read by
        // getXBillEntryAndOp.
        EntityType billEntry = new EntityType("billentry", type, "entrykey", "changetype", "srcid", "btn_modify", "btn_delete", "entry_toolbar");
        EntityType fieldEntry = new EntityType("fieldentry", type, "entrykey", "fieldkey", "enable", "visible");
        DynamicObject changeModel = row(type, "id", 1L, "xbill", billType, "updatetype", updateType);
        // The main entry's keys match the fields and the toolbar control that open() builds.
        changeModel.getDynamicObjectCollection("billentry").add(row(billEntry, "entrykey", "entry", "changetype", "changetype",
            "srcid", "srcid", "btn_modify", "btn_modify", "btn_delete", "btn_delete", "entry_toolbar", "toolbar"));
        // The sub-entry row names its own fields, subchangetype and subsrcid, which match the
        // subentry type built in open().
        changeModel.getDynamicObjectCollection("billentry").add(row(billEntry, "entrykey", "subentry", "changetype", "subchangetype",
            "srcid", "subsrcid", "btn_modify", "btn_submodify", "btn_delete", "btn_subdelete", "entry_toolbar", "subtoolbar"));
        DynamicObjectCollection fields = changeModel.getDynamicObjectCollection("fieldentry");
        // A blank entrykey marks a header field, because getFieldKeys compares the trimmed
        // entrykey with "". Customer is therefore locked but shown, and remark is editable but
        // hidden.
        fields.add(row(fieldEntry, "entrykey", "", "fieldkey", "customer", "enable", false, "visible", true));
        fields.add(row(fieldEntry, "entrykey", "", "fieldkey", "remark", "enable", true, "visible", false));
        // The tests expect entry settings to be applied per row under keys such as material@0 and
        // qty@0, and only to rows whose change type is update.
        fields.add(row(fieldEntry, "entrykey", "entry", "fieldkey", "material", "enable", false, "visible", true));
        fields.add(row(fieldEntry, "entrykey", "entry", "fieldkey", "qty", "enable", true, "visible", true));
        SaveServiceHelper.save(new DynamicObject[] {changeModel});
    }

    /** Opens a bill of the type as the host does: the plug-in gets the view and the model. */
    public static XBillChangeEdit open(String billType, String version) {
        // The header has both billno and changebillno; the test expects beforeBindData to switch
        // the bill-number field to changebillno.
        BillEntityType type = new BillEntityType(billType, "id", "billno", "changebillno", "version", "customer", "remark");
        EntityType entry = new EntityType("entry", type, "seq", "changetype", "srcid", "material", "qty");
        // The subentry's parent is the entry, so the stub registers it in the bill type's
        // getAllEntities, and BillModel reads its rows from entry row 0.
        EntityType subEntry = new EntityType("subentry", entry, "seq", "subchangetype", "subsrcid", "batch");
        // The tests expect version "0" to lock every header property and any other version to
        // apply the header settings from the change model.
        DynamicObject bill = row(type, "id", 100L, "billno", "XB-001", "changebillno", "XB-001-C1", "version", version);
        DynamicObjectCollection rows = bill.getDynamicObjectCollection("entry");
        // The four rows cover the cases the handlers tell apart: row 0 is an updated source row,
        // row 1 is blank with srcid 0 (no source), row 2 is a cancelled source row, and row 3 is
        // blank but keeps source id 5004.
        rows.add(row(entry, "seq", 1, "changetype", "update", "srcid", 5001L, "material", "M1", "qty", 10));
        rows.add(row(entry, "seq", 2, "changetype", "", "srcid", 0L, "material", "M2", "qty", 5));
        rows.add(row(entry, "seq", 3, "changetype", "cancel", "srcid", 5003L, "material", "M3", "qty", 1));
        rows.add(row(entry, "seq", 4, "changetype", "", "srcid", 5004L, "material", "M4", "qty", 2));
        // Only rows 0 and 1 get a sub-entry row.
        rows.get(0).getDynamicObjectCollection("subentry").add(row(subEntry, "seq", 1, "subchangetype", "", "subsrcid", 0L));
        rows.get(1).getDynamicObjectCollection("subentry").add(row(subEntry, "seq", 1, "subchangetype", "", "subsrcid", 0L));
        XBillChangeEdit plugin = new XBillChangeEdit();
        plugin.setView(new FormView(billType, new EntryGrid("entry"), new EntryGrid("subentry"), new Control("toolbar")));
        plugin.setModel(new BillModel(bill));
        return plugin;
    }

    /**
     * The result follows entry order; a blank type reads as "" and an unset field as null. For a
     * sub-entry it lists the rows under entry row 0, the row BillModel's stub uses.
     */
    public static List<String> changeTypes(XBillChangeEdit plugin, String entry, String field) {
        return plugin.getModel().getEntryEntity(entry).stream().map(m -> m.getString(field)).collect(Collectors.toList());
    }

    /** Binds the grid's rows through its data-bind listeners. */
    public static void bindGrid(XBillChangeEdit plugin, String key) {
        // Each RowDataEntity index equals the row's position in the entry collection. Only
        // listeners already in dataBindListeners are reached, which main and the tests arrange by
        // calling initialize first.
        EntryGrid grid = (EntryGrid)plugin.getView().getControl(key);
        DynamicObjectCollection data = plugin.getModel().getEntryEntity(key);
        List<RowDataEntity> rows = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            rows.add(new RowDataEntity(i, data.get(i)));
        }
        grid.dataBindListeners.forEach(l -> l.entryGridBindData(new EntryGridBindDataEvent(grid, rows)));
    }

    /** Asks the plug-in first; the rows go unless it cancels or refuses. */
    public static void deleteRows(XBillChangeEdit plugin, String entry, int... rows) {
        // The args carry the entry's EntityType from getAllEntities and the row indexes as passed.
        // A KDBizException from beforeDeleteRow escapes before the loop, so no row is removed.
        BeforeDeleteRowEventArgs args = new BeforeDeleteRowEventArgs(plugin.getModel().getDataEntityType().getAllEntities().get(entry), rows);
        plugin.beforeDeleteRow(args);
        // Indexes are removed from last to first so that each removal leaves the indexes still to
        // come unchanged; this holds only when rows is in ascending order, for example 1, 3
        // removes index 3 and then 1. Cancellation is checked before each removal.
        for (int i = rows.length - 1; !args.isCancel() && i >= 0; i--) {
            plugin.getModel().getEntryEntity(entry).remove(rows[i]);
        }
    }

    public static void main(String[] args) {
        // The change model is saved before open and the handlers, because every lookup finds it by
        // bill type name.
        saveChangeModel(BILL, "AUTO");
        XBillChangeEdit plugin = open(BILL, "1");
        FormView view = (FormView)plugin.getView();
        EntryGrid grid = (EntryGrid)view.getControl("entry");
        // Grid binds, row clicks and toolbar clicks below reach the plug-in only through the
        // listeners registered here.
        plugin.initialize();
        System.out.println("initialize: entry grid row-click " + grid.rowClickListeners.size() + ", data-bind " + grid.dataBindListeners.size()
            + ", toolbar item-click " + view.getControl("toolbar").itemClickListeners.size());
        plugin.beforeBindData(new EventObject(view));
        System.out.println("beforeBindData: bill-number field " + ((BillEntityType)plugin.getModel().getDataEntityType()).getBillNo());
        // With version "1" the test expects enabled {customer=false, remark=true} and visible
        // {customer=true, remark=false}.
        plugin.afterBindData(new EventObject(view));
        System.out.println("afterBindData: enabled " + view.enabled + ", visible " + view.visible);
        bindGrid(plugin, "entry");
        System.out.println("grid data bind: enabled " + view.enabled + ", visible " + view.visible);
        // Row 0 has change type update, for which the test expects both btn_modify and btn_delete
        // to be off.
        grid.rowClickListeners.forEach(l -> l.entryRowClick(new RowClickEvent(grid, 0)));
        System.out.println("row click on update row 0: modify " + view.enabled.get("btn_modify") + ", delete " + view.enabled.get("btn_delete"));
        EntityType entry = plugin.getModel().getDataEntityType().getAllEntities().get("entry");
        // The new row has no changetype; the test expects afterAddRow to set addnew and lock
        // changetype@4. The row is added to the collection first so that index 4 in its
        // RowDataEntity is its real position.
        DynamicObject added = row(entry, "seq", 5, "srcid", 0L, "material", "M5", "qty", 3);
        plugin.getModel().getEntryEntity("entry").add(added);
        plugin.afterAddRow(new AfterAddRowEventArgs(entry, new RowDataEntity[] {new RowDataEntity(4, added)}));
        System.out.println("add row: change types " + changeTypes(plugin, "entry", "changetype") + ", changetype@4 enabled "
            + view.enabled.get("changetype@4"));
        // Row 1 is blank with no source; modifying the selection is expected to turn it into
        // update.
        grid.setSelectRows(1);
        view.getControl("toolbar").itemClickListeners.forEach(l -> l.itemClick(new ItemClickEvent(view.getControl("toolbar"), "btn_modify")));
        System.out.println("modify row 1: change types " + changeTypes(plugin, "entry", "changetype") + ", enabled " + view.enabled);
        // Row 0 has source id 5001, so the delete is expected to be refused with a KDBizException,
        // and the handler leaves the rows unchanged.
        try {
            deleteRows(plugin, "entry", 0);
        } catch (KDBizException e) {
            System.out.println("delete row 0: refused, " + e.getMessage());
        }
        // Row 4 is the addnew row added above, so it is removed and four rows remain.
        deleteRows(plugin, "entry", 4);
        System.out.println("delete row 4: rows left " + plugin.getModel().getEntryEntity("entry").size());
        // Per the test, save stamps addnew on blank rows whose source id is 0, in the entry and
        // the sub-entry alike; row 3 stays blank because it keeps source id 5004.
        plugin.beforeDoOperation(new BeforeDoOperationEventArgs(new FormOperate("save")));
        System.out.println("save: change types " + changeTypes(plugin, "entry", "changetype") + ", sub-entry of row 0 "
            + changeTypes(plugin, "subentry", "subchangetype"));
        // The test expects the bizchangelog operation to show the list ocdbd_xbilllog with custom
        // parameter xbillid set to the bill id 100 as a string.
        plugin.beforeDoOperation(new BeforeDoOperationEventArgs(new FormOperate("bizchangelog")));
        ListShowParameter shown = (ListShowParameter)view.shownForms.get(0);
        System.out.println("bizchangelog: shown " + shown.getBillFormId() + " in " + shown.getOpenStyle().getShowType() + ", xbillid "
            + shown.getCustomParam("xbillid"));
        // The model was saved with updatetype AUTO, so a successful audit is expected to invoke
        // bizvalid.
        plugin.afterDoOperation(new AfterDoOperationEventArgs("audit", new OperationResult(true)));
        System.out.println("audit: invoked " + view.invokedOperations);
    }
}
