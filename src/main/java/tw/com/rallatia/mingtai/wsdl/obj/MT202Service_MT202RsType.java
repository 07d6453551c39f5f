/*
 * Wraps an MT202 response as a CommonHeader plus an MT202RsBody and maps the pair to and from XML.
 * load finds the ResponseHeader and MT202RsBody child elements and passes each to that type's
 * loadFrom, so a child that loadFrom rejects leaves its field null. On output, toXMLElement
 * creates ns4:MT202RsType, and fillXML nests the header before the body.
 */
package tw.com.rallatia.mingtai.wsdl.obj;

import com.neurospeech.wsclient.WSHelper;
import com.neurospeech.wsclient.WSObject;

import org.w3c.dom.Element;

public class MT202Service_MT202RsType extends WSObject {
    private MT202RsBody _MT202RsBody;
    private CommonHeader _ResponseHeader;

    public static MT202Service_MT202RsType loadFrom(Element element) {
        if (WSHelper.isNull(element)) {
            return null;
        }
        MT202Service_MT202RsType ret = new MT202Service_MT202RsType();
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
        if (_MT202RsBody != null) {
            helper.addChildNode(element, "ns4:MT202RsBody", null, _MT202RsBody);
        }
    }

    public MT202RsBody getMT202RsBody() {
        return _MT202RsBody;
    }

    public CommonHeader getResponseHeader() {
        return _ResponseHeader;
    }

    protected void load(Element element) {
        setResponseHeader(CommonHeader.loadFrom(WSHelper.getElement(element, "ResponseHeader")));
        setMT202RsBody(MT202RsBody.loadFrom(WSHelper.getElement(element, "MT202RsBody")));
    }

    public void setMT202RsBody(MT202RsBody value) {
        _MT202RsBody = value;
    }

    public void setResponseHeader(CommonHeader value) {
        _ResponseHeader = value;
    }

    @Override
    public Element toXMLElement(WSHelper helper, Element parentNode) {
        Element ret = helper.createElement("ns4:MT202RsType");
        fillXML(helper, ret);
        return ret;
    }
}
