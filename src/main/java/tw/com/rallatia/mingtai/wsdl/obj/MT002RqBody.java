/*
 * Holds the seven fields of an MT002 request body and maps them to and from an ns4:MT002RqBody
 * element. setAccId, setIdNo, setPhone, setOldPass and setNewPass pass their argument through
 * SecureStore.encrypt before storing it. Those fields, their getters and the XML that fillXML
 * writes therefore all carry the encrypted form, while Function and ApplyType stay as given. load
 * reads every child by its unprefixed name and assigns the five protected fields directly, so a
 * body loaded from XML holds the same encrypted text it was written with.
 */
package tw.com.rallatia.mingtai.wsdl.obj;

import com.neurospeech.wsclient.WSHelper;
import com.neurospeech.wsclient.WSObject;

import org.w3c.dom.Element;

import tw.com.rallatia.mingtai.util.SecureStore;

public class MT002RqBody extends WSObject{

    private String _AccId;

    private String _ApplyType;

    private String _Function;

    private String _IdNo;

    private String _NewPass;

    private String _OldPass;

    private String _Phone;


    /**
     * Returns null when WSHelper.isNull reports the element as null.
     */
    public static MT002RqBody loadFrom(Element element) {
        if(WSHelper.isNull(element)) return null;
        MT002RqBody instance = new MT002RqBody();
        instance.load(element);
        return instance;
    }

    /**
     *    serializes the fields as child elements of the given parent
     */
    @Override
    public void
    fillXML(WSHelper helper, Element parent) {
        // Children follow this order, not declaration order, and String.valueOf writes an unset
        // field as the text "null".
        helper.addChild(parent, "ns4:Function", String.valueOf(this._Function), false);
        helper.addChild(parent, "ns4:ApplyType", String.valueOf(this._ApplyType), false);
        helper.addChild(parent, "ns4:AccId", String.valueOf(this._AccId), false);
        helper.addChild(parent, "ns4:IdNo", String.valueOf(this._IdNo), false);
        helper.addChild(parent, "ns4:Phone", String.valueOf(this._Phone), false);
        helper.addChild(parent, "ns4:OldPass", String.valueOf(this._OldPass), false);
        helper.addChild(parent, "ns4:NewPass", String.valueOf(this._NewPass), false);
    }


    /**
     * getAccId, getIdNo, getPhone, getOldPass and getNewPass return the stored encrypted text, not
     * the value that was passed to the setter.
     */
    public String getAccId() {
        return this._AccId;
    }
    public String getApplyType() {
        return this._ApplyType;
    }
    public String getFunction() {
        return this._Function;
    }
    public String getIdNo() {
        return this._IdNo;
    }
    public String getNewPass() {
        return this._NewPass;
    }
    public String getOldPass() {
        return this._OldPass;
    }
    public String getPhone() {
        return this._Phone;
    }

    /**
     * loads values from an existing element
     */
    protected void load(Element element) {
        // These two go through the setters because neither field is encrypted, so setting and
        // loading store the same text.
        setFunction(WSHelper.getString(element, "Function", false));
        setApplyType(WSHelper.getString(element, "ApplyType", false));
        // The protected values are read in the encrypted form that fillXML writes, so they are
        // stored as read and not passed to SecureStore.encrypt again.
        this._AccId = WSHelper.getString(element, "AccId", false);
        this._IdNo = WSHelper.getString(element, "IdNo", false);
        this._Phone = WSHelper.getString(element, "Phone", false);
        this._OldPass = WSHelper.getString(element, "OldPass", false);
        this._NewPass = WSHelper.getString(element, "NewPass", false);
    }

    // protected fields are stored encrypted
    public void setAccId(String value) {
        this._AccId = SecureStore.encrypt(value);
    }
    public void setApplyType(String value) {
        // Function and ApplyType are stored without encryption, which matches how load reads them.
        this._ApplyType = value;
    }
    public void setFunction(String value) {
        this._Function = value;
    }
    public void setIdNo(String value) {
        this._IdNo = SecureStore.encrypt(value);
    }
    public void setNewPass(String value) {
        this._NewPass = SecureStore.encrypt(value);
    }
    public void setOldPass(String value) {
        this._OldPass = SecureStore.encrypt(value);
    }
    public void setPhone(String value) {
        this._Phone = SecureStore.encrypt(value);
    }

    /**
     * wraps this object inside its own element
     */
    @Override
    public Element toXMLElement(WSHelper helper, Element parent) {
        // Ignores parent and returns the element for the caller to attach.
        Element element = helper.createElement("ns4:MT002RqBody");
        fillXML(helper, element);
        return element;
    }
}
