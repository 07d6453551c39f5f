/*
 * Holds the three MT202 response fields, GUID, UpdateTime and AcdtTime, as plain strings and maps
 * them to and from XML, in the same way as MT201RsBody. loadFrom returns null for a null element;
 * otherwise it fills a new instance through load, which uses the setters. toXMLElement creates an
 * ns4:MT202RsBody element, and fillXML appends the children in GUID, UpdateTime, AcdtTime order.
 */
package tw.com.rallatia.mingtai.wsdl.obj;

import com.neurospeech.wsclient.WSHelper;
import com.neurospeech.wsclient.WSObject;

import org.w3c.dom.Element;

public class MT202RsBody extends WSObject {
    private String _AcdtTime;
    private String _GUID;
    private String _UpdateTime;

    public static MT202RsBody loadFrom(Element element) {
        if (WSHelper.isNull(element)) {
            return null;
        }
        MT202RsBody ret = new MT202RsBody();
        ret.load(element);
        return ret;
    }

    @Override
    public void fillXML(WSHelper helper, Element element) {
        // An unset field is written as the text null by String.valueOf instead of being left out.
        helper.addChild(element, "ns4:GUID", String.valueOf(_GUID), false);
        helper.addChild(element, "ns4:UpdateTime", String.valueOf(_UpdateTime), false);
        helper.addChild(element, "ns4:AcdtTime", String.valueOf(_AcdtTime), false);
    }

    public String getAcdtTime() {
        return _AcdtTime;
    }

    public String getGUID() {
        return _GUID;
    }

    public String getUpdateTime() {
        return _UpdateTime;
    }

    protected void load(Element element) {
        setGUID(WSHelper.getString(element, "GUID", false));
        setUpdateTime(WSHelper.getString(element, "UpdateTime", false));
        setAcdtTime(WSHelper.getString(element, "AcdtTime", false));
    }

    public void setAcdtTime(String value) {
        _AcdtTime = value;
    }

    public void setGUID(String value) {
        _GUID = value;
    }

    public void setUpdateTime(String value) {
        _UpdateTime = value;
    }

    @Override
    public Element toXMLElement(WSHelper helper, Element parentNode) {
        Element ret = helper.createElement("ns4:MT202RsBody");
        fillXML(helper, ret);
        return ret;
    }
}
