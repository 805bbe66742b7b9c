/*
 * Applies the change model configured for the current bill entity to a change-bill edit form,
 * controlling field editability, entry-grid rows and each entry's modify and delete toolbar
 * buttons. initialize registers this plugin as row-click and data-bind listener on each configured
 * entry grid. afterBindData and entryGridBindData then set header and row states. Row-click,
 * add-row, delete-row and modify-button events move each row's change-type field between add-new,
 * update and cancel. Save stamps add-new on eligible rows, and a successful audit may chain a
 * further operation. Every handler reads the per-entry map from getXBillEntryAndOp, which the
 * plugin rebuilds through the helper on each call and never stores.
 */
package kd.occ.ocbase.formplugin.changemodel;

import java.util.EventObject;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.IDataEntityType;
import kd.bos.dataentity.metadata.clr.DataEntityPropertyCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.BillEntityType;
import kd.bos.entity.EntityType;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.entity.datamodel.RowDataEntity;
import kd.bos.entity.datamodel.events.AfterAddRowEventArgs;
import kd.bos.entity.datamodel.events.BeforeDeleteRowEventArgs;
import kd.bos.exception.KDBizException;
import kd.bos.form.ShowType;
import kd.bos.form.control.Control;
import kd.bos.form.control.EntryGrid;
import kd.bos.form.control.events.EntryGridBindDataEvent;
import kd.bos.form.control.events.EntryGridBindDataListener;
import kd.bos.form.control.events.ItemClickEvent;
import kd.bos.form.control.events.RowClickEvent;
import kd.bos.form.control.events.RowClickEventListener;
import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.form.operate.FormOperate;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.list.ListShowParameter;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.util.CollectionUtils;
import kd.occ.ocbase.business.helper.changemodel.ChangeModelHelper;
import kd.occ.ocbase.common.enums.changemodel.ChangeModelUpdateTypeEnum;
import kd.occ.ocbase.common.enums.changemodel.ChangeTypeEnum;
import kd.occ.ocbase.common.util.CommonUtils;

/**
 * One instance serves as the form plugin and as the grid row-click and data-bind listener, so grid
 * events and form events reach the same methods.
 */
public class XBillChangeEdit extends AbstractFormPlugin implements RowClickEventListener, EntryGridBindDataListener {
    /**
     * Used only to record failures while registering toolbar item listeners in initialize.
     */
    private static final Log log = LogFactory.getLog(XBillChangeEdit.class);

    /**
     * The outer key is an entry entity name. The inner map holds the field and control keys read
     * elsewhere: "changetype", "srcid", "btn_modify", "btn_delete" and "entry_toolbar". Callers
     * test containsKey or get for null to skip entries the change model does not cover.
     */
    protected Map<String, Map<String, String>> getXBillEntryAndOp() {
        DynamicObject changeModel = ChangeModelHelper.getChangeModel4XBill(getModel().getDataEntityType().getName());
        return ChangeModelHelper.getXBillEntryAndOp(changeModel);
    }

    /**
     * Only a BillEntityType has a bill-number setting, so other main entity types are left as they
     * are. The call changes the entity type object returned by the model, not the bill's data.
     */
    @Override
    public void beforeBindData(EventObject e) {
        // 使用变更单号字段作为单据编号
        MainEntityType entityType = getModel().getDataEntityType();
        if (entityType instanceof BillEntityType) {
            ((BillEntityType)entityType).setBillNo("changebillno");
        }
    }

    /**
     * Attaches the data-bind listener only to child entities that are rendered as EntryGrid
     * controls and are also keys of the change-model map. Any other child entity is skipped.
     */
    void bindEntryGrid(List<EntityType> childEntities) {
        Map<String, Map<String, String>> result = getXBillEntryAndOp();
        for (EntityType entityType : childEntities) {
            String entryKey = entityType.getName(); // 分录Key
            Control entryGrid = getView().getControl(entryKey);
            if (entryGrid != null && entryGrid instanceof EntryGrid) {
                if (result.containsKey(entryKey)) {
                    ((EntryGrid)entryGrid).addDataBindListener(this);
                }
            }
        }
    }

    /**
     * The version is compared as a string, so only the exact text "0" locks the whole header. For
     * other versions the four helper lists are applied in the order disable, enable, hide, show. A
     * key that appears in both the disable and enable lists therefore ends up enabled, and a key
     * in both visibility lists ends up shown.
     */
    @Override
    public void afterBindData(EventObject e) {
        // 单据版本为0时整单不可编辑
        String version = getModel().getDataEntity().getString("version");
        if ("0".equals(version)) {
            // Gathers the name of every property on the bill's data entity type so that one
            // setEnable call can lock them all.
            DataEntityPropertyCollection properties = getModel().getDataEntity().getDataEntityType().getProperties();
            List<String> unEnablePropertys = properties.stream().map(m -> m.getName()).collect(Collectors.toList());
            getView().setEnable(Boolean.FALSE, unEnablePropertys.toArray(new String[unEnablePropertys.size()]));
        } else {
            IDataEntityType dt = getModel().getDataEntity().getDataEntityType();
            String[] unEnablePropertys = ChangeModelHelper.getUnEnableProperty(dt);
            String[] enablePropertys = ChangeModelHelper.getEnableProperty(dt);
            String[] unVisiblePropertys = ChangeModelHelper.getUnVisibleProperty(dt);
            String[] visiblePropertys = ChangeModelHelper.getVisibleProperty(dt);
            // Each list is applied only when CommonUtils.isNull does not flag it, so an absent
            // list leaves the view as it is.
            if (!CommonUtils.isNull(unEnablePropertys)) {
                getView().setEnable(Boolean.FALSE, unEnablePropertys);
            }
            if (!CommonUtils.isNull(enablePropertys)) {
                getView().setEnable(Boolean.TRUE, enablePropertys);
            }
            if (!CommonUtils.isNull(unVisiblePropertys)) {
                getView().setVisible(Boolean.FALSE, unVisiblePropertys);
            }
            if (!CommonUtils.isNull(visiblePropertys)) {
                getView().setVisible(Boolean.TRUE, visiblePropertys);
            }
        }
    }

    /**
     * Runs for each bound batch of a grid and returns early if there are no rows, the change-model
     * map is empty, or the grid is not one of its entries. The entry-level lists are fetched once
     * per batch and reused for every row.
     */
    @Override
    public void entryGridBindData(EntryGridBindDataEvent e) {
        // Runs the interface's default handling before the change-model rules.
        EntryGridBindDataListener.super.entryGridBindData(e);
        List<RowDataEntity> rows = e.getRows();
        if (rows == null || rows.size() == 0) {
            return;
        }
        // 变更模型控制
        Map<String, Map<String, String>> result = getXBillEntryAndOp();
        if (result == null || result.size() == 0) {
            return;
        }
        EntryGrid entryGrid = (EntryGrid)e.getSource();
        String entryEntity = entryGrid.getKey();
        if (!result.containsKey(entryEntity)) {
            return;
        }
        IDataEntityType dt = getModel().getDataEntity().getDataEntityType();
        String[] unEnableEntryPropertys = ChangeModelHelper.getUnEnableProperty(dt, entryEntity);
        String[] enableEntryPropertys = ChangeModelHelper.getEnableProperty(dt, entryEntity);
        String[] unVisibleEntryPropertys = ChangeModelHelper.getUnVisibleProperty(dt, entryEntity);
        String[] visibleEntryPropertys = ChangeModelHelper.getVisibleProperty(dt, entryEntity);

        // The change-type column key comes from this entry's map, so each entry can use its own
        // field name.
        String changeTypeKey = result.get(entryEntity).get("changetype"); // 变更类型
        for (RowDataEntity row : rows) {
            String changeType = row.getDataEntity().getString(changeTypeKey);
            // Only rows whose change type matches update, ignoring case, get the entry rules.
            // Add-new, cancel and blank rows keep the grid's default state.
            if (ChangeTypeEnum.UPDATE.getValue().equalsIgnoreCase(changeType)) {
                int index = row.getRowIndex();
                // Disabling comes before enabling at the same row index, so a key in both lists
                // ends up enabled. The visibility calls below pass no row index, so they act on
                // whole columns.
                if (!CommonUtils.isNull(unEnableEntryPropertys)) {
                    getView().setEnable(Boolean.FALSE, index, unEnableEntryPropertys);
                }
                if (!CommonUtils.isNull(enableEntryPropertys)) {
                    getView().setEnable(Boolean.TRUE, index, enableEntryPropertys);
                }
                if (!CommonUtils.isNull(unVisibleEntryPropertys)) {
                    getView().setVisible(Boolean.FALSE, unVisibleEntryPropertys);
                }
                if (!CommonUtils.isNull(visibleEntryPropertys)) {
                    getView().setVisible(Boolean.TRUE, visibleEntryPropertys);
                }
            }
        }
    }

    /*
     * 根据分录不同状态控制按钮
     */
    @Override
    public void entryRowClick(RowClickEvent evt) {
        // Row -1 means no row was hit, so the click is ignored. For the clicked grid's entry, the
        // row's change type drives the buttons. Cancel enables modify and disables delete. Update
        // disables modify, and delete follows srcEntryCanDelete. Add-new disables modify and
        // enables delete. Any other value leaves the buttons untouched.
        RowClickEventListener.super.entryRowClick(evt);
        int row = evt.getRow();
        if (evt.getSource() instanceof EntryGrid && row != -1) {
            String key = ((EntryGrid)evt.getSource()).getKey();
            Map<String, Map<String, String>> xBillEntrys = getXBillEntryAndOp();
            for (Map.Entry<String, Map<String, String>> entry : xBillEntrys.entrySet()) {
                if (entry.getKey().equals(key)) {
                    Map<String, String> xBillEntry = entry.getValue();
                    // The value is read through the model at the clicked row index and cast to
                    // String.
                    String changeType = (String)getModel().getValue(xBillEntry.get("changetype"), row);
                    if (ChangeTypeEnum.CANCEL.getValue().equals(changeType)) {
                        setEnable(Boolean.TRUE, xBillEntry.get("btn_modify"));
                        setEnable(Boolean.FALSE, xBillEntry.get("btn_delete"));
                    } else if (ChangeTypeEnum.UPDATE.getValue().equals(changeType)) {
                        // Delete is enabled only when the helper returns true.
                        boolean canDel = ChangeModelHelper.srcEntryCanDelete(xBillEntry.get("false"));
                        setEnable(Boolean.FALSE, xBillEntry.get("btn_modify"));
                        if (!canDel) {
                            setEnable(Boolean.FALSE, xBillEntry.get("btn_delete"));
                        } else {
                            setEnable(Boolean.TRUE, xBillEntry.get("btn_delete"));
                        }
                    } else if (ChangeTypeEnum.ADDNEW.getValue().equals(changeType)) {
                        setEnable(Boolean.FALSE, xBillEntry.get("btn_modify"));
                        setEnable(Boolean.TRUE, xBillEntry.get("btn_delete"));
                    }
                }
            }
        }
    }

    @Override
    public void afterAddRow(AfterAddRowEventArgs evt) {
        // For an entry covered by the change model, each new row is stamped add-new and its
        // change-type cell is locked at that row index, so the user cannot retype it. Entries
        // without a map entry get null here and nothing changes.
        IDataModel xBill = getModel();
        String entryEntity = evt.getEntryProp().getName();
        Map<String, String> xBillEntry = getXBillEntryAndOp().get(entryEntity);
        RowDataEntity[] rowDataEntitys = evt.getRowDataEntities();
        for (RowDataEntity rowDataEntity : rowDataEntitys) {
            // 控制新增行的 change_type
            if (xBillEntry != null) {
                xBill.setValue(xBillEntry.get("changetype"), ChangeTypeEnum.ADDNEW.getValue(), rowDataEntity.getRowIndex());
                setEnable(Boolean.FALSE, rowDataEntity.getRowIndex(), xBillEntry.get("changetype"));
            }
        }

        // Sets the same button state that entryRowClick gives an add-new row.
        if (xBillEntry != null) {
            setEnable(Boolean.FALSE, xBillEntry.get("btn_modify"));
            setEnable(Boolean.TRUE, xBillEntry.get("btn_delete"));
        }
    }

    /**
     * Skips a null key, which occurs when the entry's map has no such button, instead of passing
     * it to the view.
     */
    private void setEnable(Boolean isEnable, String fieldKey) {
        if (fieldKey != null) {
            getView().setEnable(isEnable, new String[] {fieldKey});
        }
    }

    /**
     * Row-level variant, used to lock a single cell, such as a new row's change-type field.
     */
    private void setEnable(Boolean isEnable, int rowIndex, String fieldKey) {
        if (fieldKey != null) {
            getView().setEnable(isEnable, rowIndex, new String[] {fieldKey});
        }
    }

    /**
     * Runs once per form instance. For each configured entry that exists as an EntryGrid, it
     * registers the row-click and data-bind listeners and the item-click listener for that entry's
     * "entry_toolbar" key.
     */
    @Override
    public void initialize() {
        super.initialize();
        Map<String, Map<String, String>> xBillEntrys = getXBillEntryAndOp();
        for (Map.Entry<String, Map<String, String>> entry : xBillEntrys.entrySet()) {
            String entryEntity = entry.getKey();
            Control entryGrid = getView().getControl(entryEntity);
            if (entryGrid != null && entryGrid instanceof EntryGrid) {
                ((EntryGrid)entryGrid).addRowClickListener(this);
                ((EntryGrid)entryGrid).addDataBindListener(this);
                // A failure here is logged at info level and does not stop the loop, so the
                // remaining entries still get their listeners.
                try {
                    addItemClickListeners(new String[] {entry.getValue().get("entry_toolbar")});
                } catch (Exception ee) {
                    log.info(ee.getMessage());
                }
            }
        }
    }

    /**
     * Acts only on entries that the change model covers. When the entry hangs directly under the
     * bill header, the sub-entry rows of each selected row are run through deleteEntry first, and
     * then the selected rows themselves. deleteEntry can cancel the event or throw, so a sub-entry
     * rule can stop the parent row from being deleted.
     */
    public void beforeDeleteRow(BeforeDeleteRowEventArgs evt) {
        IDataModel xBill = getModel();
        String entryEntity = evt.getEntryProp().getName();
        IDataEntityType parent = evt.getEntryProp().getParent();
        Map<String, Map<String, String>> xBillEntrys = getXBillEntryAndOp();
        if (!xBillEntrys.containsKey(entryEntity)) {
            return;
        }
        IDataEntityType dt = getModel().getDataEntity().getDataEntityType();
        // Gives deleteEntry the entity type whose name selects the map entry and the property list
        // used to lock rows.
        EntityType entityType = ((MainEntityType)dt).getAllEntities().get(entryEntity);
        int[] curRow = evt.getRowIndexs();
        // 分录的父级是单据头说明要删的是父级 获取子分录
        if (parent.getName().equalsIgnoreCase(dt.getName())) {
            List<EntityType> childEntities = ChangeModelHelper.getChildEntities(entityType);
            if (!CollectionUtils.isEmpty(childEntities)) {
                for (int row : curRow) {
                    for (EntityType subEntityType : childEntities) {
                        // The event's row indexes are positions in the header-level entry
                        // collection, so each one selects the parent row whose sub-entries are
                        // read.
                        DynamicObjectCollection subEntrys = xBill.getDataEntity(true).getDynamicObjectCollection(entryEntity).get(row)
                                .getDynamicObjectCollection(subEntityType.getName());
                        if (!CollectionUtils.isEmpty(subEntrys)) {
                            // 子分录行号在各自的子分录集合内从0开始
                            // Lists every sub row by its position. For example, three sub rows
                            // give {0, 1, 2}.
                            int[] subRows = new int[subEntrys.getRowCount()];
                            for (int i = 0; i < subEntrys.getRowCount(); i++) {
                                subRows[i] = i;
                            }
                            if (!CommonUtils.isNull(subRows)) {
                                deleteEntry(subEntrys, subRows,dt,subEntityType,evt);
                            }
                        }
                    }
                }
            }
        }
        // The selected rows go through the same rules after their sub-entries have been handled.
        deleteEntry(xBill.getEntryEntity(entryEntity), curRow,dt,entityType,evt);
    }

    /**
     * Looks at each given row whose source id is nonzero. Rows with a zero source id are not
     * touched here, so their deletion goes ahead unless another row cancels the event. Cancelling
     * applies to the whole event: if any selected row is an update or cancel row with a source id,
     * none of the selected rows is removed.
     */
    void deleteEntry(DynamicObjectCollection entrys, int[] rowIndexes, IDataEntityType dataEntityType, EntityType entityType,
        BeforeDeleteRowEventArgs evt) {
        Map<String, String> xBillEntry = getXBillEntryAndOp().get(entityType.getName());
        if (xBillEntry != null) {
            // Every property of the entry is fetched so that a cancelled row can be locked
            // completely.
            String[] allEntryProperties = ChangeModelHelper.getProperty4Entry(dataEntityType, entityType.getName());
            for (int curRow : rowIndexes) {
                // Both values are read with the field keys taken from this entry's map.
                String changeType = entrys.get(curRow).getString(xBillEntry.get("changetype"));
                long srcId = entrys.get(curRow).getLong(xBillEntry.get("srcid"));
                if (srcId != 0) {
                    // 修改状态下判断是不是源单行如果是源单行的话是不允许删除的
                    if (ChangeTypeEnum.UPDATE.getValue().equals(changeType)) {
                        boolean canDel = ChangeModelHelper.srcEntryCanDelete(xBillEntry.get("false"));
                        if (!canDel) {
                            // The event is cancelled and delete is disabled before throwing. The
                            // message reports the row's seq value rather than its index.
                            evt.setCancel(true);
                            setEnable(Boolean.FALSE, xBillEntry.get("btn_delete"));
                            throw new KDBizException(
                                String.format(ResManager.loadKDString("%1$s行关联了源单行,不能删除", "XBillChangeEdit_0", "occ-ocbase-formplugin"),
                                    entrys.get(curRow).getInt("seq")));
                        }
                        // 可删除时不真正删除，而是将变更类型标记为取消
                        entrys.get(curRow).set(xBillEntry.get("changetype"), ChangeTypeEnum.CANCEL.getValue());
                        // The cancel value was written straight to the row object, so after the
                        // buttons and row are locked, updateView redraws the entry to show it.
                        setEnable(Boolean.FALSE, xBillEntry.get("btn_delete"));
                        setEnable(Boolean.TRUE, xBillEntry.get("btn_modify"));
                        getView().setEnable(Boolean.FALSE, curRow, allEntryProperties);
                        evt.setCancel(true);
                        getView().updateView(entityType.getName());
                    } else if (ChangeTypeEnum.CANCEL.getValue().equals(changeType)) {
                        // A row that is already cancelled is locked again and kept, so deleting it
                        // a second time removes nothing.
                        setEnable(Boolean.FALSE, xBillEntry.get("btn_delete"));
                        setEnable(Boolean.TRUE, xBillEntry.get("btn_modify"));
                        getView().setEnable(Boolean.FALSE, curRow, allEntryProperties);
                        evt.setCancel(true);
                        getView().updateView(entityType.getName());
                    }
                }
            }
        }
    }

    /**
     * Acts only when the clicked item is the modify button of a configured entry. Every selected
     * row in that grid becomes update and gets the row-level disable list and then the enable
     * list. Modify is then turned off and delete turned on. Clicks on any other item, or with no
     * rows selected, change nothing.
     */
    @Override
    public void itemClick(ItemClickEvent evt) {
        Map<String, Map<String, String>> result = getXBillEntryAndOp();
        IDataModel xBill = getModel();
        for (Map.Entry<String, Map<String, String>> entry : result.entrySet()) {
            if (evt.getItemKey().equals(entry.getValue().get("btn_modify"))) {
                String entryEntity = entry.getKey();
                Control entryGrid = getView().getControl(entryEntity);
                if (entryGrid != null && entryGrid instanceof EntryGrid) {
                    int[] selectRows = ((EntryGrid)entryGrid).getSelectRows(); // 选中行
                    if (selectRows.length != 0) {
                        IDataEntityType dt = getModel().getDataEntity().getDataEntityType();
                        String[] unEnableProperty = ChangeModelHelper.getUnEnableProperty(dt, entryEntity);
                        String[] enableProperty = ChangeModelHelper.getEnableProperty(dt, entryEntity);
                        for (int selectRow : selectRows) {
                            // Setting the value through the model here differs from deleteEntry,
                            // which writes to the row object and then refreshes the view.
                            xBill.setValue(result.get(entryEntity).get("changetype"), ChangeTypeEnum.UPDATE.getValue(), selectRow);
                            // 设置可编辑不可编辑
                            getView().setEnable(Boolean.FALSE, selectRow, unEnableProperty);
                            getView().setEnable(Boolean.TRUE, selectRow, enableProperty);
                        }
                        // 设置按钮可用不可用
                        setEnable(Boolean.FALSE, result.get(entryEntity).get("btn_modify"));
                        setEnable(Boolean.TRUE, result.get(entryEntity).get("btn_delete"));
                    }
                }
            }
        }
    }

    /**
     * Handles two operation keys. "bizchangelog" opens the list for ocdbd_xbilllog in a new main
     * tab and passes the current bill id. "save" stamps add-new on qualifying rows of each
     * configured entry before the save proceeds.
     */
    @Override
    public void beforeDoOperation(BeforeDoOperationEventArgs args) {
        super.beforeDoOperation(args);
        FormOperate operate = (FormOperate)args.getSource();
        if (operate.getOperateKey().equals("bizchangelog")) {
            ListShowParameter fsp = new ListShowParameter();
            fsp.setBillFormId("ocdbd_xbilllog");
            fsp.getOpenStyle().setShowType(ShowType.MainNewTabPage);
            // Concatenating with an empty string turns the id into text, so a null id becomes the
            // text "null".
            fsp.setCustomParam("xbillid", getModel().getValue("id") + "");
            getView().showForm(fsp);
        }
        if (operate.getOperateKey().equals("save")) {
            String entityNum = getModel().getDataEntityType().getName();
            DynamicObject changeModel4XBill = ChangeModelHelper.getChangeModel4XBill(entityNum);
            // Child entity types are listed from the bill type and matched against the map, so
            // entries the change model does not name are skipped.
            List<EntityType> childEntityTypes = ChangeModelHelper.getChildEntities(getModel().getDataEntityType());
            Map<String, Map<String, String>> xBillEntryAndOp = ChangeModelHelper.getXBillEntryAndOp(changeModel4XBill);
            if (!CollectionUtils.isEmpty(xBillEntryAndOp)) {
                for (EntityType entityType : childEntityTypes) {
                    String entryName = entityType.getName();
                    String parentName = entityType.getParent().getName();
                    if (!CommonUtils.isNull(xBillEntryAndOp.get(entryName))) {
                        // Header-level entries are read straight from the bill. Otherwise the
                        // parent entry collection is walked and every parent row's own sub-entry
                        // collection is processed.
                        if (parentName.equalsIgnoreCase(entityNum)) {
                            DynamicObjectCollection entryData = getModel().getDataEntity(true).getDynamicObjectCollection(entryName);
                            updateEntryChangeType(entryData, xBillEntryAndOp.get(entryName).get("changetype"), xBillEntryAndOp.get(entryName).get("srcid"));
                        } else {
                            DynamicObjectCollection pentryData = getModel().getDataEntity(true).getDynamicObjectCollection(parentName);
                            for (DynamicObject dynamicObject : pentryData) {
                                DynamicObjectCollection entryData = dynamicObject.getDynamicObjectCollection(entryName);
                                updateEntryChangeType(entryData, xBillEntryAndOp.get(entryName).get("changetype"), xBillEntryAndOp.get(entryName).get("srcid"));
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 更新分录change type
     * @param entrydata 分录
     * @param entryChangetype changetype字段
     * @param entrySrcid srcid字段
     */
    private void updateEntryChangeType(DynamicObjectCollection entrydata, String entryChangetype, String entrySrcid) {
        // A row qualifies only if it has both properties, its change type is flagged by
        // CommonUtils.isNull, and its source id is 0. For example, a blank change type with source
        // id 0 becomes add-new, while a blank change type with source id 1001 stays blank. The
        // property-existence checks skip rows that lack either field. Collecting the rows first
        // keeps the writes out of the stream.
        List<DynamicObject> filterNullentrydata = entrydata.stream().filter(m -> CommonUtils.checkPropertyIsExist(m, entryChangetype)
                                                                                 && CommonUtils.isNull(m.getString(entryChangetype))).
                                                                                 filter(m -> CommonUtils.checkPropertyIsExist(m, entrySrcid)
                                                                                             && m.getLong(entrySrcid) == 0)
                                                                                             .collect(Collectors.toList());
        for (DynamicObject dynamicObject : filterNullentrydata) {
            dynamicObject.set(entryChangetype, ChangeTypeEnum.ADDNEW.getValue());
        }
    }

    @Override
    public void afterDoOperation(AfterDoOperationEventArgs afterDoOperationEventArgs) {
        // Only a successful "audit" triggers this. The change model is looked up by the form id of
        // the view's show parameter, and the handler stops if none is configured.
        super.afterDoOperation(afterDoOperationEventArgs);
        if ("audit".equals(afterDoOperationEventArgs.getOperateKey()) && afterDoOperationEventArgs.getOperationResult().isSuccess()) {
            String formId = this.getView().getFormShowParameter().getFormId();
            DynamicObject changeModel = ChangeModelHelper.getChangeModel4XBill(formId);
            if (changeModel == null) {
                return;
            }
            // The stored update type is compared with the AUTO constant's toString value. When
            // they match, the "bizvalid" operation is invoked on the view right away.
            if (ChangeModelUpdateTypeEnum.AUTO.toString().equals(changeModel.getString("updatetype"))) {
                getView().invokeOperation("bizvalid");
            }
        }
    }
}
