package tw.com.rallatia.mingtai.wsdl.obj;

import com.neurospeech.wsclient.WSHelper;
import com.neurospeech.wsclient.WSObject;

import org.w3c.dom.Element;

import tw.com.rallatia.mingtai.util.SecureStore;

/**
 * Response body of MT100. IdNo is decrypted once in load and then kept plain. setIdNo stores its
 * argument as given, and fillXML writes the plain value.
 */
public class MT100RsBody extends WSObject{

    private String _IdNo;


    public static MT100RsBody
    loadFrom(Element entity) {
        // Returns null when WSHelper treats the element as null.
        if(WSHelper.isNull(entity)) return null;
        MT100RsBody instance = new MT100RsBody();
        instance.load(entity);
        return instance;
    }

    /**
     *    serializes the field as a child element of the given parent
     */
    @Override
    public void
    fillXML(WSHelper helper, Element parent) {
        helper.addChild(parent, "ns4:IdNo", String.valueOf(this._IdNo), false);
    }


    public String getIdNo() {
        return this._IdNo;
    }

    /**
     * loads values from an existing element, decrypting the id number
     */
    protected void load(Element entity) {
        setIdNo(SecureStore.decrypt(WSHelper.getString(entity, "IdNo", false)));
    }

    public void setIdNo(String value) {
        this._IdNo = value;
    }

    /**
     * wraps this object inside its own element
     */
    @Override
    public Element
    toXMLElement(WSHelper helper, Element parent) {
        // The parent argument is not used here. The caller attaches the returned element.
        Element element = helper.createElement("ns4:MT100RsBody");
        fillXML(helper, element);
        return element;
    }
}
