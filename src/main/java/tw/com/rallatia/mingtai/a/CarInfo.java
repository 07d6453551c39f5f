/*
 * Holds one row of the Car table as strings, filled one column at a time through set with the
 * column name and read back through the getters. Since every field starts as "" and set turns null
 * into "", no getter ever returns null.
 */
package tw.com.rallatia.mingtai.a;

import java.io.Serializable;

/**
 * One row of the Car table. Values are kept as stored; an unset or NULL column reads as "".
 */
public class CarInfo implements Serializable {

    /**
     * Filled from the column "_id", not "id".
     */
    private String id = "";
    private String carowner = "";
    private String phone = "";
    private String carno = "";
    private String insurance = "";
    private String expirydate = "";
    private String inspectiondate = "";
    private String repairfactory = "";
    private String enotice45 = "";
    private String enotice30 = "";
    private String inotice30 = "";

    /**
     * Stores the value under the field of the same column name; unknown columns are ignored.
     */
    public void set(String columnName, String value) {
        if (value == null) {
            value = "";
        }
        // Names must match exactly, case included; "CarOwner" falls through and is dropped. A
        // column given twice keeps the last value.
        if ("_id".equals(columnName)) {
            id = value;
        } else if ("carowner".equals(columnName)) {
            carowner = value;
        } else if ("phone".equals(columnName)) {
            phone = value;
        } else if ("carno".equals(columnName)) {
            carno = value;
        } else if ("insurance".equals(columnName)) {
            insurance = value;
        } else if ("expirydate".equals(columnName)) {
            expirydate = value;
        } else if ("inspectiondate".equals(columnName)) {
            inspectiondate = value;
        } else if ("repairfactory".equals(columnName)) {
            repairfactory = value;
        } else if ("enotice45".equals(columnName)) {
            enotice45 = value;
        } else if ("enotice30".equals(columnName)) {
            enotice30 = value;
        } else if ("inotice30".equals(columnName)) {
            inotice30 = value;
        }
    }

    public String getId() {
        return id;
    }

    public String getCarOwner() {
        return carowner;
    }

    public String getPhone() {
        return phone;
    }

    public String getCarno() {
        return carno;
    }

    public String getInsurance() {
        return insurance;
    }

    public String getExpiryDate() {
        return expirydate;
    }

    /**
     * Reads the same expirydate column as getExpiryDate, so both always return the same string.
     */
    public String getInsuranceExpiry() {
        return getExpiryDate();
    }

    public String getInspectionDate() {
        return inspectiondate;
    }

    public String getRepairFactory() {
        return repairfactory;
    }

    public String getEnotice45() {
        return enotice45;
    }

    public String getEnotice30() {
        return enotice30;
    }

    public String getInotice30() {
        return inotice30;
    }
}
