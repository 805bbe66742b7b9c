/*
 * Reads the change model stored for a bill type (entity ocdbd_changemodel). Its header holds xbill,
 * the bill's entity type name, and updatetype. Entry billentry has one row per covered bill entry
 * (entrykey and the keys changetype, srcid, btn_modify, btn_delete, entry_toolbar). Entry
 * fieldentry has one row per field setting: entrykey (blank for a header field), fieldkey, and the
 * booleans enable and visible.
 */
package kd.occ.ocbase.business.helper.changemodel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.IDataEntityType;
import kd.bos.entity.EntityType;
import kd.bos.entity.MainEntityType;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;

public class ChangeModelHelper {
    private static final String[] ENTRY_KEYS = {"changetype", "srcid", "btn_modify", "btn_delete", "entry_toolbar"};

    /**
     * The change model whose xbill is the given entity type name, or null.
     */
    public static DynamicObject getChangeModel4XBill(String xBill) {
        return BusinessDataServiceHelper.loadSingle("ocdbd_changemodel", "xbill,updatetype,billentry,fieldentry",
            new QFilter[] {new QFilter("xbill", "=", xBill)});
    }

    /**
     * Entry name to that entry's field and control keys; empty for a null change model.
     */
    public static Map<String, Map<String, String>> getXBillEntryAndOp(DynamicObject changeModel) {
        Map<String, Map<String, String>> result = new LinkedHashMap<>();
        if (changeModel != null) {
            for (DynamicObject billEntry : changeModel.getDynamicObjectCollection("billentry")) {
                Map<String, String> op = new LinkedHashMap<>();
                for (String key : ENTRY_KEYS) {
                    op.put(key, billEntry.getString(key));
                }
                result.put(billEntry.getString("entrykey"), op);
            }
        }
        return result;
    }

    public static String[] getUnEnableProperty(IDataEntityType dt) {
        return getFieldKeys(dt, "", "enable", false);
    }

    public static String[] getEnableProperty(IDataEntityType dt) {
        return getFieldKeys(dt, "", "enable", true);
    }

    public static String[] getUnVisibleProperty(IDataEntityType dt) {
        return getFieldKeys(dt, "", "visible", false);
    }

    public static String[] getVisibleProperty(IDataEntityType dt) {
        return getFieldKeys(dt, "", "visible", true);
    }

    public static String[] getUnEnableProperty(IDataEntityType dt, String entry) {
        return getFieldKeys(dt, entry, "enable", false);
    }

    public static String[] getEnableProperty(IDataEntityType dt, String entry) {
        return getFieldKeys(dt, entry, "enable", true);
    }

    public static String[] getUnVisibleProperty(IDataEntityType dt, String entry) {
        return getFieldKeys(dt, entry, "visible", false);
    }

    public static String[] getVisibleProperty(IDataEntityType dt, String entry) {
        return getFieldKeys(dt, entry, "visible", true);
    }

    /**
     * The fieldkeys of the field rows of that entry ("" for the header) whose flag has the given
     * value.
     */
    private static String[] getFieldKeys(IDataEntityType dt, String entry, String flag, boolean value) {
        DynamicObject changeModel = getChangeModel4XBill(dt.getName());
        if (changeModel == null) {
            return new String[0];
        }
        return changeModel.getDynamicObjectCollection("fieldentry").stream()
            .filter(m -> entry.equals(Objects.toString(m.getString("entrykey"), "").trim()) && Boolean.valueOf(value).equals(m.get(flag)))
            .map(m -> m.getString("fieldkey")).toArray(String[]::new);
    }

    /**
     * The names of every property of the entry.
     */
    public static String[] getProperty4Entry(IDataEntityType dt, String entry) {
        return ((MainEntityType)dt).getAllEntities().get(entry).getProperties().stream().map(IDataEntityProperty::getName)
            .toArray(String[]::new);
    }

    /**
     * Every entry below the given entity type, each followed by its own sub-entries.
     */
    public static List<EntityType> getChildEntities(EntityType entityType) {
        List<EntityType> childEntities = new ArrayList<>();
        for (IDataEntityProperty property : entityType.getProperties()) {
            if (property instanceof EntityType) {
                childEntities.add((EntityType)property);
                childEntities.addAll(getChildEntities((EntityType)property));
            }
        }
        return childEntities;
    }

    /**
     * A source entry row may be deleted only where the setting passed is "true".
     */
    public static boolean srcEntryCanDelete(String canDelete) {
        return "true".equals(canDelete);
    }
}
