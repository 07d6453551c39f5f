/*
 * Pairs a CommonHeader request header with an MT100RqBody and maps the pair to and from an
 * ns4:MT100RqType element. load looks up the RequestHeader and MT100RqBody children and hands each
 * to that type's loadFrom. fillXML writes back only the parts that are non-null, header first, so
 * a part missing on input stays missing on output.
 */
package tw.com.rallatia.mingtai.wsdl.obj;

import com.neurospeech.wsclient.WSHelper;
import com.neurospeech.wsclient.WSObject;

import org.w3c.dom.Element;

public class MT100Service_MT100RqType extends WSObject{

    private MT100RqBody _MT100RqBody;

    private CommonHeader _RequestHeader;


    /**
     * Returns null when WSHelper.isNull reports the element as null, so an absent request maps to
     * null rather than to an empty object.
     */
    public static MT100Service_MT100RqType
    loadFrom(Element entity) {
        if(WSHelper.isNull(entity)) return null;
        MT100Service_MT100RqType instance = new MT100Service_MT100RqType();
        instance.load(entity);
        return instance;
    }

    /**
     *    serializes the header and body that are set
     */
    @Override
    public void fillXML(WSHelper helper, Element parent) {
        if(this._RequestHeader!= null)
            helper.addChildNode(parent, "ns4:RequestHeader", null, this._RequestHeader);
        if(this._MT100RqBody!= null)
            helper.addChildNode(parent, "ns4:MT100RqBody", null, this._MT100RqBody);
    }


    public MT100RqBody getMT100RqBody() {
        return this._MT100RqBody;
    }
    public CommonHeader getRequestHeader() {
        return this._RequestHeader;
    }

    /**
     * loads values from an existing element
     */
    protected void load(Element entity) {
        setRequestHeader(CommonHeader.loadFrom(
                WSHelper.getElement(entity, "RequestHeader")
        ));
        setMT100RqBody(MT100RqBody.loadFrom(
                WSHelper.getElement(entity, "MT100RqBody")
        ));

    }


    public void setMT100RqBody(MT100RqBody value) {
        this._MT100RqBody = value;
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
        // The element is named ns4:MT100RqType, not after the class; parent is ignored and the
        // caller attaches the returned element.
        Element element = helper.createElement("ns4:MT100RqType");
        fillXML(helper, element);
        return element;
    }
}
