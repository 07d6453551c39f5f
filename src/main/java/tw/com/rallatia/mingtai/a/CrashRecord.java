/*
 * Holds one Crash table row as strings plus the sound recording as raw bytes, filled by
 * CrashDao.queryByUploadState through its setters. It implements Serializable so a whole record
 * can be written with Java serialization, and every field type is itself serializable. Which
 * fields get set depends on which column names the query finds.
 */
package tw.com.rallatia.mingtai.a;

import java.io.Serializable;

public class CrashRecord implements Serializable {
    /**
     * String form of the integer _id key as read from the cursor.
     */
    private String id;
    private String guid;
    /**
     * informant, carno and phone hold the decrypted text when SecureStore.decrypt returned
     * non-null, and otherwise the text as stored.
     */
    private String informant;
    private String address;
    /**
     * lat and lng are kept as text exactly as stored, with no numeric parsing; lng is filled from
     * the upper-case LNG column.
     */
    private String lat;
    private String lng;
    private String carno;
    private String phone;
    private String occurTime;
    private String editTime;
    private String photo1;
    private String photo2;
    private String photo3;
    private String photo4;
    /**
     * Bytes from getBlob on the soundrecord column. The getter returns this same array, so a
     * caller that changes it changes the record.
     */
    private byte[] soundRecord;
    private String oppositeCarno;
    private String oppositePhone;
    private String crashType;
    /**
     * Holds the isupload value that the query matched on.
     */
    private String isUpload;
    private String soundRecordSec;

    /**
     * No-argument constructor; every field stays null until a setter runs.
     */
    public CrashRecord() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getInformant() {
        return informant;
    }

    public void setInformant(String informant) {
        this.informant = informant;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * The parameter names differ from the field names, but the values are stored unchanged.
     */
    public void setLat(String gpsLat) {
        this.lat = gpsLat;
    }

    public void setLng(String gpsLong) {
        this.lng = gpsLong;
    }

    public String getCarno() {
        return carno;
    }

    public void setCarno(String carno) {
        this.carno = carno;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getOccurTime() {
        return occurTime;
    }

    public void setOccurTime(String occurTime) {
        this.occurTime = occurTime;
    }

    public String getEditTime() {
        return editTime;
    }

    public void setEditTime(String editTime) {
        this.editTime = editTime;
    }

    public String getPhoto1() {
        return photo1;
    }

    public void setPhoto1(String photo1) {
        this.photo1 = photo1;
    }

    public String getPhoto2() {
        return photo2;
    }

    public void setPhoto2(String photo2) {
        this.photo2 = photo2;
    }

    public String getPhoto3() {
        return photo3;
    }

    public void setPhoto3(String photo3) {
        this.photo3 = photo3;
    }

    public String getPhoto4() {
        return photo4;
    }

    public void setPhoto4(String photo4) {
        this.photo4 = photo4;
    }

    public byte[] getSoundRecord() {
        return soundRecord;
    }

    public void setSoundRecord(byte[] soundRecord) {
        this.soundRecord = soundRecord;
    }

    public String getOppositeCarno() {
        return oppositeCarno;
    }

    public void setOppositeCarno(String oppositeCarno) {
        this.oppositeCarno = oppositeCarno;
    }

    public String getOppositePhone() {
        return oppositePhone;
    }

    public void setOppositePhone(String oppositePhone) {
        this.oppositePhone = oppositePhone;
    }

    public String getCrashType() {
        return crashType;
    }

    public void setCrashType(String crashType) {
        this.crashType = crashType;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setIsUpload(String isUpload) {
        this.isUpload = isUpload;
    }

    public String getSoundRecordSec() {
        return soundRecordSec;
    }

    public void setSoundRecordSec(String soundRecordSec) {
        this.soundRecordSec = soundRecordSec;
    }

}
