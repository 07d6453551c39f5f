/*
 * Holds the eleven request fields of an MT202 call as plain strings and maps them to and from XML
 * elements under the ns4 prefix. The fields include GUID and UpdateTime, the same element names
 * that MT201RsBody carries, together with OpPlateNo, OpPhone, four image fields and an audio field
 * with its extension. loadFrom creates an instance and fills it through load. toXMLElement creates
 * an ns4:MT202RqBody element and has fillXML append the children. Unlike MT201RqBody, no field
 * here is encrypted on the way in.
 */
package tw.com.rallatia.mingtai.wsdl.obj;

import com.neurospeech.wsclient.WSHelper;
import com.neurospeech.wsclient.WSObject;

import org.w3c.dom.Element;

public class MT202RqBody extends WSObject {
    private String _AcdtType;
    private String _Audio;
    private String _AudioFileExt;
    private String _GUID;
    private String _Image1;
    private String _Image2;
    private String _Image3;
    private String _Image4;
    private String _OpPhone;
    private String _OpPlateNo;
    private String _UpdateTime;

    /**
     * Gives null when WSHelper.isNull judges the element null, so callers must check the result
     * before using it.
     */
    public static MT202RqBody loadFrom(Element element) {
        if (WSHelper.isNull(element)) {
            return null;
        }
        MT202RqBody ret = new MT202RqBody();
        ret.load(element);
        return ret;
    }

    @Override
    public void fillXML(WSHelper helper, Element element) {
        // Children are written in the order GUID, AcdtType, OpPlateNo, OpPhone, Image1 to Image4,
        // Audio, AudioFileExt, UpdateTime. Each null field is written as the text null through
        // String.valueOf rather than left out.
        helper.addChild(element, "ns4:GUID", String.valueOf(_GUID), false);
        helper.addChild(element, "ns4:AcdtType", String.valueOf(_AcdtType), false);
        helper.addChild(element, "ns4:OpPlateNo", String.valueOf(_OpPlateNo), false);
        helper.addChild(element, "ns4:OpPhone", String.valueOf(_OpPhone), false);
        helper.addChild(element, "ns4:Image1", String.valueOf(_Image1), false);
        helper.addChild(element, "ns4:Image2", String.valueOf(_Image2), false);
        helper.addChild(element, "ns4:Image3", String.valueOf(_Image3), false);
        helper.addChild(element, "ns4:Image4", String.valueOf(_Image4), false);
        helper.addChild(element, "ns4:Audio", String.valueOf(_Audio), false);
        helper.addChild(element, "ns4:AudioFileExt", String.valueOf(_AudioFileExt), false);
        helper.addChild(element, "ns4:UpdateTime", String.valueOf(_UpdateTime), false);
    }

    public String getAcdtType() {
        return _AcdtType;
    }

    public String getAudio() {
        return _Audio;
    }

    public String getAudioFileExt() {
        return _AudioFileExt;
    }

    public String getGUID() {
        return _GUID;
    }

    public String getImage1() {
        return _Image1;
    }

    public String getImage2() {
        return _Image2;
    }

    public String getImage3() {
        return _Image3;
    }

    public String getImage4() {
        return _Image4;
    }

    public String getOpPhone() {
        return _OpPhone;
    }

    public String getOpPlateNo() {
        return _OpPlateNo;
    }

    public String getUpdateTime() {
        return _UpdateTime;
    }

    /**
     * Every value read here goes through its setter. Any change made to a setter therefore applies
     * to parsed values too, not only to values set by callers.
     */
    protected void load(Element element) {
        setGUID(WSHelper.getString(element, "GUID", false));
        setAcdtType(WSHelper.getString(element, "AcdtType", false));
        setOpPlateNo(WSHelper.getString(element, "OpPlateNo", false));
        setOpPhone(WSHelper.getString(element, "OpPhone", false));
        setImage1(WSHelper.getString(element, "Image1", false));
        setImage2(WSHelper.getString(element, "Image2", false));
        setImage3(WSHelper.getString(element, "Image3", false));
        setImage4(WSHelper.getString(element, "Image4", false));
        setAudio(WSHelper.getString(element, "Audio", false));
        setAudioFileExt(WSHelper.getString(element, "AudioFileExt", false));
        setUpdateTime(WSHelper.getString(element, "UpdateTime", false));
    }

    public void setAcdtType(String value) {
        _AcdtType = value;
    }

    public void setAudio(String value) {
        _Audio = value;
    }

    public void setAudioFileExt(String value) {
        _AudioFileExt = value;
    }

    public void setGUID(String value) {
        _GUID = value;
    }

    public void setImage1(String value) {
        _Image1 = value;
    }

    public void setImage2(String value) {
        _Image2 = value;
    }

    public void setImage3(String value) {
        _Image3 = value;
    }

    public void setImage4(String value) {
        _Image4 = value;
    }

    /**
     * Stores the value exactly as given, whereas setPhone in MT201RqBody encrypts its input.
     */
    public void setOpPhone(String value) {
        _OpPhone = value;
    }

    /**
     * Stores the plate number as given, whereas setPlateNo in MT201RqBody encrypts its input.
     */
    public void setOpPlateNo(String value) {
        _OpPlateNo = value;
    }

    public void setUpdateTime(String value) {
        _UpdateTime = value;
    }

    @Override
    public Element toXMLElement(WSHelper helper, Element parentNode) {
        Element ret = helper.createElement("ns4:MT202RqBody");
        fillXML(helper, ret);
        return ret;
    }
}
