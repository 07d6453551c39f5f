/*
 * Wraps an MT201 request as a CommonHeader plus an MT201RqBody and maps the pair to and from XML.
 * load looks up the RequestHeader and MT201RqBody child elements and hands each to that type's
 * loadFrom, so a child that loadFrom rejects leaves its field null. On output, toXMLElement
 * creates ns4:MT201RqType, and fillXML nests the header before the body.
 */
package tw.com.rallatia.mingtai.wsdl.obj;

import com.neurospeech.wsclient.WSHelper;
import com.neurospeech.wsclient.WSObject;

import org.w3c.dom.Element;

public class MT201Service_MT201RqType extends WSObject {
    private MT201RqBody _MT201RqBody;
    private CommonHeader _RequestHeader;

    public static MT201Service_MT201RqType loadFrom(Element element) {
        if (WSHelper.isNull(element)) {
            return null;
        }
        MT201Service_MT201RqType ret = new MT201Service_MT201RqType();
        ret.load(element);
        return ret;
    }

    @Override
    public void fillXML(WSHelper helper, Element element) {
        // A null part is skipped rather than written empty, so either part can be left out of the
        // output.
        if (_RequestHeader != null) {
            helper.addChildNode(element, "ns4:RequestHeader", null, _RequestHeader);
        }
        if (_MT201RqBody != null) {
            helper.addChildNode(element, "ns4:MT201RqBody", null, _MT201RqBody);
        }
    }

    public MT201RqBody getMT201RqBody() {
        return _MT201RqBody;
    }

    public CommonHeader getRequestHeader() {
        return _RequestHeader;
    }

    protected void load(Element element) {
        setRequestHeader(CommonHeader.loadFrom(WSHelper.getElement(element, "RequestHeader")));
        setMT201RqBody(MT201RqBody.loadFrom(WSHelper.getElement(element, "MT201RqBody")));
    }

    public void setMT201RqBody(MT201RqBody value) {
        _MT201RqBody = value;
    }

    public void setRequestHeader(CommonHeader value) {
        _RequestHeader = value;
    }

    @Override
    public Element toXMLElement(WSHelper helper, Element parentNode) {
        Element ret = helper.createElement("ns4:MT201RqType");
        fillXML(helper, ret);
        return ret;
    }
}
