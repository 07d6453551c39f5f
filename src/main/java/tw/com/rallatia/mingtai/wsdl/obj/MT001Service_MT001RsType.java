/*
 * Pairs a CommonHeader response header with an MT001RsBody and maps the pair to and from an
 * ns4:MT001RsType element. load looks up the ResponseHeader and MT001RsBody children and hands
 * each to that type's loadFrom, which decrypts the protected body fields. fillXML writes back only
 * the parts that are non-null, header first, so a part missing on input stays missing on output.
 */
package tw.com.rallatia.mingtai.wsdl.obj;

import com.neurospeech.wsclient.WSHelper;
import com.neurospeech.wsclient.WSObject;

import org.w3c.dom.Element;

public class MT001Service_MT001RsType extends WSObject{

    private MT001RsBody _MT001RsBody;

    private CommonHeader _ResponseHeader;


    /**
     * Returns null when WSHelper.isNull reports the element as null, so an absent response maps to
     * null rather than to an empty object.
     */
    public static MT001Service_MT001RsType loadFrom(Element element) {
        if(WSHelper.isNull(element)) return null;
        MT001Service_MT001RsType instance = new MT001Service_MT001RsType();
        instance.load(element);
        return instance;
    }

    /**
     *    serializes the header and body that are set
     */
    @Override
    public void fillXML(WSHelper helper, Element parent) {
        if(this._ResponseHeader!= null)
            helper.addChildNode(parent, "ns4:ResponseHeader", null, this._ResponseHeader);
        if(this._MT001RsBody!= null)
            helper.addChildNode(parent, "ns4:MT001RsBody", null, this._MT001RsBody);
    }


    public MT001RsBody getMT001RsBody() {
        return this._MT001RsBody;
    }
    public CommonHeader getResponseHeader() {
        return this._ResponseHeader;
    }

    /**
     * loads values from an existing element
     */
    protected void
    load(Element element) {
        setResponseHeader(CommonHeader.loadFrom(
                WSHelper.getElement(element, "ResponseHeader")
                ));
        setMT001RsBody(MT001RsBody.loadFrom(
                WSHelper.getElement(element, "MT001RsBody")
                ));

    }


    public void setMT001RsBody(MT001RsBody value) {
        this._MT001RsBody = value;
    }
    public void setResponseHeader(CommonHeader value) {
        this._ResponseHeader = value;
    }

    /**
     * wraps this object inside its own element
     */
    @Override
    public Element
    toXMLElement(WSHelper helper, Element parent) {
        // The element is named ns4:MT001RsType, not after the class; parent is ignored and the
        // caller attaches the returned element.
        Element element = helper.createElement("ns4:MT001RsType");
        fillXML(helper, element);
        return element;
    }
}
