package tw.com.rallatia.mingtai.wsdl.obj;

import com.neurospeech.wsclient.WSHelper;
import com.neurospeech.wsclient.WSObject;

import org.w3c.dom.Element;

import tw.com.rallatia.mingtai.util.SecureStore;

/**
 * Request body of MT003. Both fields are held encrypted, so the getters return the encrypted text.
 */
public class MT003RqBody extends WSObject{

    private String _AccId;

    private String _Mobile;


    public static MT003RqBody loadFrom(Element element) {
        if(WSHelper.isNull(element)) return null;
        MT003RqBody instance = new MT003RqBody();
        instance.load(element);
        return instance;
    }

    /**
     *    serializes the fields as child elements of the given parent
     */
    @Override
    public void fillXML(WSHelper helper, Element parent) {
        // AccId is written before Mobile. An unset field is written as the text "null".
        helper.addChild(parent, "ns4:AccId", String.valueOf(this._AccId), false);
        helper.addChild(parent, "ns4:Mobile", String.valueOf(this._Mobile), false);
    }


    public String getAccId() {
        return this._AccId;
    }
    public String getMobile() {
        return this._Mobile;
    }

    /**
     * loads values from an existing element
     */
    protected void load(Element element) {
        // Both values are read in the encrypted form that fillXML writes and are stored as read.
        this._AccId = WSHelper.getString(element, "AccId", false);
        this._Mobile = WSHelper.getString(element, "Mobile", false);
    }

    // both fields are stored encrypted
    public void setAccId(String value) {
        this._AccId = SecureStore.encrypt(value);
    }
    public void setMobile(String value) {
        this._Mobile = SecureStore.encrypt(value);
    }

    /**
     * wraps this object inside its own element
     */
    @Override
    public Element toXMLElement(WSHelper helper, Element parent) {
        // The parent argument is not used here. The caller attaches the returned element.
        Element element = helper.createElement("ns4:MT003RqBody");
        fillXML(helper, element);
        return element;
    }
}
