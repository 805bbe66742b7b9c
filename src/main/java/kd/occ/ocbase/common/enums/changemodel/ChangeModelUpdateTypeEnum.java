package kd.occ.ocbase.common.enums.changemodel;

/**
 * How a change model applies an audited change bill. AUTO makes the change take effect right
 * after the audit.
 */
public enum ChangeModelUpdateTypeEnum {
    AUTO
}
