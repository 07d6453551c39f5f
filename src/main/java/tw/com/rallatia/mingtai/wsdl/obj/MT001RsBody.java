/*
 * Holds the ten text fields of an MT001 response body and converts them to and from DOM elements
 * under the ns4 prefix. loadFrom creates an instance and calls load, which reads each child by its
 * unprefixed name. load runs AccId, IdNo, Name, Birthday and Phone through SecureStore.decrypt, so
 * the fields hold the decrypted values. fillXML writes all ten fields as they are held, with no
 * call to SecureStore, and toXMLElement wraps that output in an ns4:MT001RsBody element. The
 * getters and setters read and write the fields directly.
 */
package tw.com.rallatia.mingtai.wsdl.obj;

import com.neurospeech.wsclient.WSHelper;
import com.neurospeech.wsclient.WSObject;

import org.w3c.dom.Element;

import tw.com.rallatia.mingtai.util.SecureStore;

public class MT001RsBody extends WSObject{

    /**
     * Like _IdNo, _Name, _Birthday and _Phone, this holds the value after load has decrypted it,
     * while setAccId stores its argument unchanged.
     */
    private String _AccId;

    private String _Address;

    private String _ApplyType;

    private String _Birthday;

    private String _CompanyName;

    private String _CompanyNo;

    private String _Email;

    private String _IdNo;

    private String _Name;

    private String _Phone;


    /**
     * Returns null instead of an empty object when WSHelper.isNull reports the element as null;
     * otherwise load fills every field.
     */
    public static MT001RsBody loadFrom(Element element) {
        if(WSHelper.isNull(element)) return null;
        MT001RsBody instance = new MT001RsBody();
        instance.load(element);
        return instance;
    }

    /**
     *    serializes the fields as child elements of the given parent
     */
    @Override
    public void fillXML(WSHelper helper, Element parent) {
        // Children are written in this fixed order, which differs from the field declaration
        // order, and String.valueOf turns an unset field into the text "null" rather than leaving
        // the child out.
        helper.addChild(parent, "ns4:ApplyType", String.valueOf(this._ApplyType), false);
        helper.addChild(parent, "ns4:AccId", String.valueOf(this._AccId), false);
        helper.addChild(parent, "ns4:CompanyNo", String.valueOf(this._CompanyNo), false);
        helper.addChild(parent, "ns4:CompanyName", String.valueOf(this._CompanyName), false);
        helper.addChild(parent, "ns4:IdNo", String.valueOf(this._IdNo), false);
        helper.addChild(parent, "ns4:Name", String.valueOf(this._Name), false);
        helper.addChild(parent, "ns4:Birthday", String.valueOf(this._Birthday), false);
        helper.addChild(parent, "ns4:Address", String.valueOf(this._Address), false);
        helper.addChild(parent, "ns4:Phone", String.valueOf(this._Phone), false);
        helper.addChild(parent, "ns4:Email", String.valueOf(this._Email), false);
    }


    public String getAccId() {
        return this._AccId;
    }
    public String getAddress() {
        return this._Address;
    }
    public String getApplyType() {
        return this._ApplyType;
    }
    public String getBirthday() {
        return this._Birthday;
    }
    public String getCompanyName() {
        return this._CompanyName;
    }
    public String getCompanyNo() {
        return this._CompanyNo;
    }
    public String getEmail() {
        return this._Email;
    }
    public String getIdNo() {
        return this._IdNo;
    }
    public String getName() {
        return this._Name;
    }
    public String getPhone() {
        return this._Phone;
    }

    /**
     * loads values from an existing element, decrypting the protected fields
     */
    protected void
    load(Element element) {
        setApplyType(WSHelper.getString(element, "ApplyType", false));
        // Only this read and the IdNo, Name, Birthday and Phone reads pass through
        // SecureStore.decrypt; ApplyType, CompanyNo, CompanyName, Address and Email are stored as
        // read.
        setAccId(SecureStore.decrypt(WSHelper.getString(element, "AccId", false)));
        setCompanyNo(WSHelper.getString(element, "CompanyNo", false));
        setCompanyName(WSHelper.getString(element, "CompanyName", false));
        setIdNo(SecureStore.decrypt(WSHelper.getString(element, "IdNo", false)));
        setName(SecureStore.decrypt(WSHelper.getString(element, "Name", false)));
        setBirthday(SecureStore.decrypt(WSHelper.getString(element, "Birthday", false)));
        setAddress(WSHelper.getString(element, "Address", false));
        setPhone(SecureStore.decrypt(WSHelper.getString(element, "Phone", false)));
        setEmail(WSHelper.getString(element, "Email", false));

    }


    public void setAccId(String value) {
        this._AccId = value;
    }
    public void setAddress(String value) {
        this._Address = value;
    }
    public void setApplyType(String value) {
        this._ApplyType = value;
    }
    public void setBirthday(String value) {
        this._Birthday = value;
    }
    public void setCompanyName(String value) {
        this._CompanyName = value;
    }
    public void setCompanyNo(String value) {
        this._CompanyNo = value;
    }
    public void setEmail(String value) {
        this._Email = value;
    }
    public void setIdNo(String value) {
        this._IdNo = value;
    }
    public void setName(String value) {
        this._Name = value;
    }
    public void setPhone(String value) {
        this._Phone = value;
    }

    /**
     * wraps this object inside its own element
     */
    @Override
    public Element
    toXMLElement(WSHelper helper, Element parent) {
        // The parent argument is not used; fillXML fills the new element and it is returned for
        // the caller to attach.
        Element element = helper.createElement("ns4:MT001RsBody");
        fillXML(helper, element);
        return element;
    }
}
