package kd.occ.ocbase.common.enums.changemodel;

/**
 * The change type of an entry row of a change bill: a new row, a changed source row, or a
 * cancelled source row.
 */
public enum ChangeTypeEnum {
    ADDNEW("addnew"), UPDATE("update"), CANCEL("cancel");

    private final String value;

    ChangeTypeEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
