/*
 * Wraps an MT201 response as a CommonHeader plus an MT201RsBody and maps the pair to and from XML.
 * load finds the ResponseHeader and MT201RsBody child elements and passes each to that type's
 * loadFrom, so a child that loadFrom rejects leaves its field null. On output, toXMLElement
 * creates ns4:MT201RsType, and fillXML nests the header before the body.
 */
package tw.com.rallatia.mingtai.wsdl.obj;

import com.neurospeech.wsclient.WSHelper;
import com.neurospeech.wsclient.WSObject;

import org.w3c.dom.Element;

public class MT201Service_MT201RsType extends WSObject {
    private MT201RsBody _MT201RsBody;
    private CommonHeader _ResponseHeader;

    public static MT201Service_MT201RsType loadFrom(Element element) {
        if (WSHelper.isNull(element)) {
            return null;
        }
        MT201Service_MT201RsType ret = new MT201Service_MT201RsType();
        ret.load(element);
        return ret;
    }

    @Override
    public void fillXML(WSHelper helper, Element element) {
        // A null header or body is left out rather than written empty, so the output may hold only
        // one part or neither.
        if (_ResponseHeader != null) {
            helper.addChildNode(element, "ns4:ResponseHeader", null, _ResponseHeader);
        }
        if (_MT201RsBody != null) {
            helper.addChildNode(element, "ns4:MT201RsBody", null, _MT201RsBody);
        }
    }

    public MT201RsBody getMT201RsBody() {
        return _MT201RsBody;
    }

    public CommonHeader getResponseHeader() {
        return _ResponseHeader;
    }

    protected void load(Element element) {
        setResponseHeader(CommonHeader.loadFrom(WSHelper.getElement(element, "ResponseHeader")));
        setMT201RsBody(MT201RsBody.loadFrom(WSHelper.getElement(element, "MT201RsBody")));
    }

    public void setMT201RsBody(MT201RsBody value) {
        _MT201RsBody = value;
    }

    public void setResponseHeader(CommonHeader value) {
        _ResponseHeader = value;
    }

    @Override
    public Element toXMLElement(WSHelper helper, Element parentNode) {
        Element ret = helper.createElement("ns4:MT201RsType");
        fillXML(helper, ret);
        return ret;
    }
}
