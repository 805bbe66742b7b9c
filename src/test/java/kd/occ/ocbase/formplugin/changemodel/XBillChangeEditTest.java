/*
 * Drives XBillChangeEdit one handler at a time over the example bill and checks the bill data and
 * the FormView's recorded enabled, visible, updated-view, shown-form and invoked-operation state.
 * setUp saves an AUTO change model and opens the four-row bill at version "1" before every test;
 * tests that need another bill type, version or update type open a second plug-in. Header fields
 * and buttons are recorded under their own keys, and entry cells under field@row.
 */
package kd.occ.ocbase.formplugin.changemodel;

import static kd.occ.ocbase.example.XBillChangeExample.BILL;
import static kd.occ.ocbase.example.XBillChangeExample.bindGrid;
import static kd.occ.ocbase.example.XBillChangeExample.changeTypes;
import static kd.occ.ocbase.example.XBillChangeExample.deleteRows;
import static kd.occ.ocbase.example.XBillChangeExample.open;
import static kd.occ.ocbase.example.XBillChangeExample.row;
import static kd.occ.ocbase.example.XBillChangeExample.saveChangeModel;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.Collections;
import java.util.EventObject;

import org.junit.Before;
import org.junit.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.BillEntityType;
import kd.bos.entity.EntityType;
import kd.bos.entity.datamodel.RowDataEntity;
import kd.bos.entity.datamodel.events.AfterAddRowEventArgs;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.exception.KDBizException;
import kd.bos.form.FormView;
import kd.bos.form.control.EntryGrid;
import kd.bos.form.control.events.ItemClickEvent;
import kd.bos.form.control.events.RowClickEvent;
import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.form.operate.FormOperate;
import kd.bos.list.ListShowParameter;
import kd.occ.ocbase.business.helper.changemodel.ChangeModelHelper;

public class XBillChangeEditTest {
    private XBillChangeEdit plugin;
    private FormView view;

    @Before
    public void setUp() {
        saveChangeModel(BILL, "AUTO");
        plugin = open(BILL, "1");
        view = (FormView)plugin.getView();
    }

    private DynamicObject entryRow(int row) {
        return plugin.getModel().getEntryEntity("entry").get(row);
    }

    /**
     * Enabled is cleared first so that each assertion sees only what that one click set.
     */
    private void click(int row) {
        view.enabled.clear();
        plugin.entryRowClick(new RowClickEvent(view.getControl("entry"), row));
    }

    @Test
    public void beforeBindDataUsesChangeBillNumber() {
        plugin.beforeBindData(new EventObject(view));
        assertEquals("changebillno", ((BillEntityType)plugin.getModel().getDataEntityType()).getBillNo());
    }

    @Test
    public void afterBindDataLocksVersionZeroElseAppliesHeaderSettings() {
        plugin.afterBindData(new EventObject(view));
        assertEquals("{customer=false, remark=true}", view.enabled.toString());
        assertEquals("{customer=true, remark=false}", view.visible.toString());

        // A second customer setting with a space-only entrykey is appended to the model that
        // getChangeModel4XBill returns. The test expects it to count as a header row once trimmed
        // and to leave customer enabled.
        ChangeModelHelper.getChangeModel4XBill(BILL).getDynamicObjectCollection("fieldentry")
            .add(row(null, "entrykey", " ", "fieldkey", "customer", "enable", true));
        plugin.afterBindData(new EventObject(view));
        assertTrue(view.enabled.get("customer"));

        // At version "0" every header property is locked, including entry, since an entry is also
        // a property of its parent type. None is enabled, and the null event shows this path does
        // not read the event.
        XBillChangeEdit versionZero = open(BILL, "0");
        versionZero.afterBindData(null);
        assertEquals("[billno, changebillno, customer, entry, id, remark, version]", ((FormView)versionZero.getView()).enabled.keySet().toString());
        assertFalse(((FormView)versionZero.getView()).enabled.containsValue(true));

        // A bill type with no change model gets no field settings at all.
        XBillChangeEdit unconfigured = open("ocdbd_other", "1");
        unconfigured.afterBindData(null);
        assertTrue(((FormView)unconfigured.getView()).enabled.isEmpty());
    }

    @Test
    public void initializeRegistersListenersAndGoesOnAfterAFailure() {
        // With the toolbar control removed, its lookup fails, yet both grids must still get the
        // plug-in as a listener, and exactly once.
        view.controls.remove("toolbar");
        plugin.initialize();
        EntryGrid subGrid = (EntryGrid)view.getControl("subentry");
        assertEquals(Collections.singletonList(plugin), subGrid.rowClickListeners);
        assertEquals(Collections.singletonList(plugin), subGrid.dataBindListeners);
        assertEquals(1, ((EntryGrid)view.getControl("entry")).dataBindListeners.size());

        XBillChangeEdit withToolbar = open(BILL, "1");
        withToolbar.initialize();
        assertEquals(Collections.singletonList(withToolbar), withToolbar.getView().getControl("toolbar").itemClickListeners);
    }

    @Test
    public void gridBindAppliesEntrySettingsToUpdateRowsOnly() {
        plugin.initialize();
        // The capitalised "Update" is expected to count as update, so rows 0 and 1 get entry
        // settings, while cancelled row 2 and blank row 3 get none.
        entryRow(1).set("changetype", "Update");
        bindGrid(plugin, "entry");
        assertEquals("{material@0=false, material@1=false, qty@0=true, qty@1=true}", view.enabled.toString());
        // Visibility is set per column, without a row suffix.
        assertEquals("{material=true, qty=true}", view.visible.toString());
    }

    @Test
    public void rowClickSetsButtonsByChangeType() {
        // Cancelled row 2 may be modified but not deleted.
        click(2);
        assertEquals("{btn_delete=false, btn_modify=true}", view.enabled.toString());
        click(0);
        assertEquals("{btn_delete=false, btn_modify=false}", view.enabled.toString());
        // An addnew row may be deleted but not modified.
        entryRow(1).set("changetype", "addnew");
        click(1);
        assertEquals("{btn_delete=true, btn_modify=false}", view.enabled.toString());
        // Row 3, blank with a source id, and row -1 both end with nothing enabled; click(-1)
        // clears what click(3) set, so only row -1 is checked.
        click(3);
        click(-1);
        assertTrue(view.enabled.isEmpty());
    }

    @Test
    public void afterAddRowMarksAddNew() {
        EntityType entry = plugin.getModel().getDataEntityType().getAllEntities().get("entry");
        DynamicObject added = row(entry, "srcid", 0L);
        plugin.getModel().getEntryEntity("entry").add(added);
        plugin.afterAddRow(new AfterAddRowEventArgs(entry, new RowDataEntity[] {new RowDataEntity(4, added)}));
        assertEquals("addnew", added.getString("changetype"));
        assertEquals("{btn_delete=true, btn_modify=false, changetype@4=false}", view.enabled.toString());
    }

    @Test
    public void modifyClickMarksSelectedRowsUpdate() {
        ItemClickEvent modify = new ItemClickEvent(view.getControl("toolbar"), "btn_modify");
        // With no rows selected, modify changes nothing.
        plugin.itemClick(modify);
        assertTrue(view.enabled.isEmpty());
        ((EntryGrid)view.getControl("entry")).setSelectRows(1, 3);
        plugin.itemClick(modify);
        // Selected rows 1 and 3 become update, while unselected rows keep their types, and the
        // buttons are set as for an update row.
        assertEquals(Arrays.asList("update", "update", "cancel", "update"), changeTypes(plugin, "entry", "changetype"));
        assertEquals("{btn_delete=true, btn_modify=false, material@1=false, material@3=false, qty@1=true, qty@3=true}", view.enabled.toString());
    }

    @Test
    public void deleteRefusesSourceRowsKeepsCancelledAndDeletesNew() {
        try {
            // Row 0 has a source id, so deleting it is refused. The 1 in the message matches both
            // row 0's seq and its one-based position.
            deleteRows(plugin, "entry", 0);
            fail();
        } catch (KDBizException e) {
            assertEquals("1行关联了源单行,不能删除", e.getMessage());
        }
        assertFalse(view.enabled.get("btn_delete"));

        // Deleting cancelled row 2 is cancelled rather than refused: the row stays, its material@2
        // cell is locked and the entry view is refreshed.
        deleteRows(plugin, "entry", 2);
        assertEquals(4, plugin.getModel().getEntryEntity("entry").size());
        assertFalse(view.enabled.get("material@2"));
        assertEquals(Collections.singletonList("entry"), view.updatedViews);

        // Row 1 is blank with no source, so it is deleted; the remaining rows read update, cancel,
        // "".
        deleteRows(plugin, "entry", 1);
        assertEquals(Arrays.asList("update", "cancel", ""), changeTypes(plugin, "entry", "changetype"));

        // Row 0 loses its own source id but its sub-entry row gains one. The delete is still
        // refused and all three rows stay.
        entryRow(0).getDynamicObjectCollection("subentry").get(0).set("subsrcid", 7001L);
        entryRow(0).getDynamicObjectCollection("subentry").get(0).set("subchangetype", "update");
        entryRow(0).set("srcid", 0L);
        try {
            deleteRows(plugin, "entry", 0);
            fail();
        } catch (KDBizException e) {
            assertEquals(3, plugin.getModel().getEntryEntity("entry").size());
        }
    }

    @Test
    public void changeLogOpensLogListWithBillId() {
        plugin.beforeDoOperation(new BeforeDoOperationEventArgs(new FormOperate("bizchangelog")));
        ListShowParameter shown = (ListShowParameter)view.shownForms.get(0);
        assertEquals("ocdbd_xbilllog", shown.getBillFormId());
        assertEquals("100", shown.getCustomParam("xbillid"));
    }

    @Test
    public void saveStampsAddNewOnBlankRowsWithoutSource() {
        // Row 1, blank with srcid 0, becomes addnew together with its sub-entry row; row 3, blank
        // with a source, stays blank.
        plugin.beforeDoOperation(new BeforeDoOperationEventArgs(new FormOperate("save")));
        assertEquals(Arrays.asList("update", "addnew", "cancel", ""), changeTypes(plugin, "entry", "changetype"));
        assertEquals("addnew", entryRow(1).getDynamicObjectCollection("subentry").get(0).getString("subchangetype"));
        // getChildEntities lists each entry before its own sub-entries.
        assertEquals(Arrays.asList("entry", "subentry"), Arrays.asList(
            ChangeModelHelper.getChildEntities(plugin.getModel().getDataEntityType()).stream().map(EntityType::getName).toArray()));
    }

    @Test
    public void successfulAuditInvokesBizValidOnlyForAutoModels() {
        // A failed audit invokes nothing.
        plugin.afterDoOperation(new AfterDoOperationEventArgs("audit", new OperationResult(false)));
        assertTrue(view.invokedOperations.isEmpty());
        plugin.afterDoOperation(new AfterDoOperationEventArgs("audit", new OperationResult(true)));
        assertEquals(Collections.singletonList("bizvalid"), view.invokedOperations);

        // Neither a bill type without a change model nor a model re-saved as MANUAL invokes
        // bizvalid after a successful audit.
        XBillChangeEdit unconfigured = open("ocdbd_other", "1");
        unconfigured.afterDoOperation(new AfterDoOperationEventArgs("audit", new OperationResult(true)));
        saveChangeModel(BILL, "MANUAL");
        XBillChangeEdit manual = open(BILL, "1");
        manual.afterDoOperation(new AfterDoOperationEventArgs("audit", new OperationResult(true)));
        assertTrue(((FormView)manual.getView()).invokedOperations.isEmpty());
        assertTrue(((FormView)unconfigured.getView()).invokedOperations.isEmpty());
    }
}
