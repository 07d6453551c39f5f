/*
 * Pairs a CommonHeader request header with an MT001RqBody and maps the pair to and from an
 * ns4:MT001RqType element. load looks up the RequestHeader and MT001RqBody children and hands each
 * to that type's loadFrom. fillXML writes back only the parts that are non-null, header first, so
 * a part missing on input stays missing on output.
 */
package tw.com.rallatia.mingtai.wsdl.obj;

import com.neurospeech.wsclient.WSHelper;
import com.neurospeech.wsclient.WSObject;

import org.w3c.dom.Element;

public class MT001Service_MT001RqType extends WSObject{

    private MT001RqBody _MT001RqBody;

    private CommonHeader _RequestHeader;


    /**
     * Returns null when WSHelper.isNull reports the element as null, so an absent request maps to
     * null rather than to an empty object.
     */
    public static MT001Service_MT001RqType loadFrom(Element element) {
        if(WSHelper.isNull(element)) return null;
        MT001Service_MT001RqType instance = new MT001Service_MT001RqType();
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
        if(this._MT001RqBody!= null)
            helper.addChildNode(parent, "ns4:MT001RqBody", null, this._MT001RqBody);
    }


    public MT001RqBody getMT001RqBody() {
        return this._MT001RqBody;
    }
    public CommonHeader getRequestHeader() {
        return this._RequestHeader;
    }

    /**
     * loads values from an existing element
     */
    protected void
    load(Element element) {
        setRequestHeader(CommonHeader.loadFrom(
                WSHelper.getElement(element, "RequestHeader")
                ));
        setMT001RqBody(MT001RqBody.loadFrom(
                WSHelper.getElement(element, "MT001RqBody")
                ));

    }


    public void setMT001RqBody(MT001RqBody value) {
        this._MT001RqBody = value;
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
        // The element is named ns4:MT001RqType, not after the class; parent is ignored and the
        // caller attaches the returned element.
        Element element = helper.createElement("ns4:MT001RqType");
        fillXML(helper, element);
        return element;
    }
}
