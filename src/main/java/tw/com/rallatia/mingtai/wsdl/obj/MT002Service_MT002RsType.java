/*
 * Carries only a CommonHeader response header and maps it to and from an ns4:MT002RsType element;
 * no body type is read or written. load passes the ResponseHeader child to CommonHeader.loadFrom,
 * and fillXML writes that child only when the header is non-null.
 */
package tw.com.rallatia.mingtai.wsdl.obj;

import com.neurospeech.wsclient.WSHelper;
import com.neurospeech.wsclient.WSObject;

import org.w3c.dom.Element;

public class MT002Service_MT002RsType extends WSObject{

    private CommonHeader _ResponseHeader;


    /**
     * Returns null when WSHelper.isNull reports the element as null.
     */
    public static MT002Service_MT002RsType loadFrom(Element element) {
        if(WSHelper.isNull(element)) return null;
        MT002Service_MT002RsType instance = new MT002Service_MT002RsType();
        instance.load(element);
        return instance;
    }

    /**
     *    serializes the header if it is set
     */
    @Override
    public void fillXML(WSHelper helper, Element parent) {
        if(this._ResponseHeader!= null)
            helper.addChildNode(parent, "ns4:ResponseHeader", null, this._ResponseHeader);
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
        // Ignores parent and returns the element for the caller to attach.
        Element element = helper.createElement("ns4:MT002RsType");
        fillXML(helper, element);
        return element;
    }
}
