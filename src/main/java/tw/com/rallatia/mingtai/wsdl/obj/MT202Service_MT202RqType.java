/*
 * Wraps an MT202 request as a CommonHeader plus an MT202RqBody and maps the pair to and from XML.
 * load fetches the RequestHeader and MT202RqBody child elements and hands each to that type's
 * loadFrom, so a child that loadFrom rejects leaves its field null. On output, toXMLElement
 * creates ns4:MT202RqType, and fillXML nests the header before the body.
 */
package tw.com.rallatia.mingtai.wsdl.obj;

import com.neurospeech.wsclient.WSHelper;
import com.neurospeech.wsclient.WSObject;

import org.w3c.dom.Element;

public class MT202Service_MT202RqType extends WSObject {
    private MT202RqBody _MT202RqBody;
    private CommonHeader _RequestHeader;

    public static MT202Service_MT202RqType loadFrom(Element element) {
        if (WSHelper.isNull(element)) {
            return null;
        }
        MT202Service_MT202RqType ret = new MT202Service_MT202RqType();
        ret.load(element);
        return ret;
    }

    @Override
    public void fillXML(WSHelper helper, Element element) {
        // A null part is skipped rather than written empty, so either the header or the body can
        // be left out.
        if (_RequestHeader != null) {
            helper.addChildNode(element, "ns4:RequestHeader", null, _RequestHeader);
        }
        if (_MT202RqBody != null) {
            helper.addChildNode(element, "ns4:MT202RqBody", null, _MT202RqBody);
        }
    }

    public MT202RqBody getMT202RqBody() {
        return _MT202RqBody;
    }

    public CommonHeader getRequestHeader() {
        return _RequestHeader;
    }

    protected void load(Element element) {
        setRequestHeader(CommonHeader.loadFrom(WSHelper.getElement(element, "RequestHeader")));
        setMT202RqBody(MT202RqBody.loadFrom(WSHelper.getElement(element, "MT202RqBody")));
    }

    public void setMT202RqBody(MT202RqBody value) {
        _MT202RqBody = value;
    }

    public void setRequestHeader(CommonHeader value) {
        _RequestHeader = value;
    }

    @Override
    public Element toXMLElement(WSHelper helper, Element parentNode) {
        Element ret = helper.createElement("ns4:MT202RqType");
        fillXML(helper, ret);
        return ret;
    }
}
