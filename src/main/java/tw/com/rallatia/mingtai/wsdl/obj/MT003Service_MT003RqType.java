/*
 * Pairs a CommonHeader request header with an MT003RqBody and maps the pair to and from an
 * ns4:MT003RqType element. load looks up the RequestHeader and MT003RqBody children and hands each
 * to that type's loadFrom. fillXML writes back only the parts that are non-null, header first, so
 * a part missing on input stays missing on output.
 */
package tw.com.rallatia.mingtai.wsdl.obj;

import com.neurospeech.wsclient.WSHelper;
import com.neurospeech.wsclient.WSObject;

import org.w3c.dom.Element;

public class MT003Service_MT003RqType extends WSObject{

    private MT003RqBody _MT003RqBody;

    private CommonHeader _RequestHeader;


    /**
     * Returns null when WSHelper.isNull reports the element as null, so an absent request maps to
     * null rather than to an empty object.
     */
    public static MT003Service_MT003RqType loadFrom(Element element) {
        if(WSHelper.isNull(element)) return null;
        MT003Service_MT003RqType instance = new MT003Service_MT003RqType();
        instance.load(element);
        return instance;
    }

    /**
     *    serializes the header and body that are set
     */
    @Override
    public void fillXML(WSHelper helper, Element parent) {
        if(this._RequestHeader!= null)
            helper.addChildNode(parent, "ns4:RequestHeader", null, this._RequestHeader);
        if(this._MT003RqBody!= null)
            helper.addChildNode(parent, "ns4:MT003RqBody", null, this._MT003RqBody);
    }


    public MT003RqBody getMT003RqBody() {
        return this._MT003RqBody;
    }
    public CommonHeader getRequestHeader() {
        return this._RequestHeader;
    }

    /**
     * loads values from an existing element
     */
    protected void load(Element element) {
        setRequestHeader(CommonHeader.loadFrom(
                WSHelper.getElement(element, "RequestHeader")
                ));
        setMT003RqBody(MT003RqBody.loadFrom(
                WSHelper.getElement(element, "MT003RqBody")
                ));

    }

    public void setMT003RqBody(MT003RqBody value) {
        this._MT003RqBody = value;
    }
    public void setRequestHeader(CommonHeader value) {
        this._RequestHeader = value;
    }

    /**
     * wraps this object inside its own element
     */
    @Override
    public Element
    toXMLElement(WSHelper helper, Element parent) {
        // The element is named ns4:MT003RqType, not after the class; parent is ignored and the
        // caller attaches the returned element.
        Element element = helper.createElement("ns4:MT003RqType");
        fillXML(helper, element);
        return element;
    }
}
