/*
 * Pairs a CommonHeader request header with an MT002RqBody and maps the pair to and from an
 * ns4:MT002RqType element. load looks up the RequestHeader and MT002RqBody children and hands each
 * to that type's loadFrom, so the body keeps its encrypted fields as read. fillXML writes back
 * only the parts that are non-null, header first, so a part missing on input stays missing on
 * output.
 */
package tw.com.rallatia.mingtai.wsdl.obj;

import com.neurospeech.wsclient.WSHelper;
import com.neurospeech.wsclient.WSObject;

import org.w3c.dom.Element;

public class MT002Service_MT002RqType extends WSObject{

    private MT002RqBody _MT002RqBody;

    private CommonHeader _RequestHeader;


    /**
     * Returns null when WSHelper.isNull reports the element as null, so an absent request maps to
     * null rather than to an empty object.
     */
    public static MT002Service_MT002RqType loadFrom(Element element) {
        if(WSHelper.isNull(element)) return null;
        MT002Service_MT002RqType instance = new MT002Service_MT002RqType();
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
        if(this._MT002RqBody!= null)
            helper.addChildNode(parent, "ns4:MT002RqBody", null, this._MT002RqBody);
    }


    public MT002RqBody getMT002RqBody() {
        return this._MT002RqBody;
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
        setMT002RqBody(MT002RqBody.loadFrom(
                WSHelper.getElement(element, "MT002RqBody")
                ));

    }


    public void setMT002RqBody(MT002RqBody value) {
        this._MT002RqBody = value;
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
        // The element is named ns4:MT002RqType, not after the class; parent is ignored and the
        // caller attaches the returned element.
        Element element = helper.createElement("ns4:MT002RqType");
        fillXML(helper, element);
        return element;
    }
}
