// Stand-in for the kd.bos host platform: plain behaviour so the plug-in can run.
package kd.bos.entity;

public class BillEntityType extends MainEntityType {
    private String billNo = "billno";

    public BillEntityType(String name, String... fields) {
        super(name, fields);
    }

    public String getBillNo() {
        return billNo;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }
}
