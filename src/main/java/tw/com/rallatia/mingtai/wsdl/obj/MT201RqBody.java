/*
 * Holds the seven request fields of an MT201 call and converts them to and from XML elements under
 * the ns4 prefix. loadFrom builds an instance from a parsed element through load, and toXMLElement
 * creates the MT201RqBody element and fills it through fillXML. Name, Phone and PlateNo are
 * encrypted by SecureStore as soon as they are set, so their getters, fillXML and load all handle
 * the encrypted text. Location, Longitude, Latitude and Time stay plain strings.
 */
package tw.com.rallatia.mingtai.wsdl.obj;

import com.neurospeech.wsclient.WSHelper;
import com.neurospeech.wsclient.WSObject;

import org.w3c.dom.Element;

import tw.com.rallatia.mingtai.util.SecureStore;

public class MT201RqBody extends WSObject {
    private String _Latitude;
    private String _Location;
    private String _Longitude;
    private String _Name;
    private String _Phone;
    private String _PlateNo;
    private String _Time;

    /**
     * Returns null when WSHelper.isNull judges the element null; otherwise a fresh instance is
     * filled by load.
     */
    public static MT201RqBody loadFrom(Element element) {
        if (WSHelper.isNull(element)) {
            return null;
        }
        MT201RqBody ret = new MT201RqBody();
        ret.load(element);
        return ret;
    }

    @Override
    public void fillXML(WSHelper helper, Element element) {
        // Children are written in the order Location, Name, PlateNo, Phone, Longitude, Latitude,
        // Time, which is not the field order. String.valueOf writes an unset field as the literal
        // text null.
        helper.addChild(element, "ns4:Location", String.valueOf(_Location), false);
        helper.addChild(element, "ns4:Name", String.valueOf(_Name), false);
        helper.addChild(element, "ns4:PlateNo", String.valueOf(_PlateNo), false);
        helper.addChild(element, "ns4:Phone", String.valueOf(_Phone), false);
        helper.addChild(element, "ns4:Longitude", String.valueOf(_Longitude), false);
        helper.addChild(element, "ns4:Latitude", String.valueOf(_Latitude), false);
        helper.addChild(element, "ns4:Time", String.valueOf(_Time), false);
    }

    public String getLatitude() {
        return _Latitude;
    }

    public String getLocation() {
        return _Location;
    }

    public String getLongitude() {
        return _Longitude;
    }

    /**
     * Returns the encrypted text, not the value that was passed to setName.
     */
    public String getName() {
        return _Name;
    }

    public String getPhone() {
        return _Phone;
    }

    public String getPlateNo() {
        return _PlateNo;
    }

    public String getTime() {
        return _Time;
    }

    /**
     * Name, Phone and PlateNo are read in the encrypted form that fillXML writes and are stored as
     * read; the other fields go through their setters.
     */
    protected void load(Element element) {
        setLocation(WSHelper.getString(element, "Location", false));
        _Name = WSHelper.getString(element, "Name", false);
        _PlateNo = WSHelper.getString(element, "PlateNo", false);
        _Phone = WSHelper.getString(element, "Phone", false);
        setLongitude(WSHelper.getString(element, "Longitude", false));
        setLatitude(WSHelper.getString(element, "Latitude", false));
        setTime(WSHelper.getString(element, "Time", false));
    }

    public void setLatitude(String value) {
        _Latitude = value;
    }

    public void setLocation(String value) {
        _Location = value;
    }

    public void setLongitude(String value) {
        _Longitude = value;
    }

    /**
     * Stores SecureStore.encrypt(value). Passing it a value taken from getName, or one that load
     * read, encrypts that value a second time.
     */
    public void setName(String value) {
        _Name = SecureStore.encrypt(value);
    }

    public void setPhone(String value) {
        _Phone = SecureStore.encrypt(value);
    }

    public void setPlateNo(String value) {
        _PlateNo = SecureStore.encrypt(value);
    }

    public void setTime(String value) {
        _Time = value;
    }

    @Override
    public Element toXMLElement(WSHelper helper, Element parentNode) {
        Element ret = helper.createElement("ns4:MT201RqBody");
        fillXML(helper, ret);
        return ret;
    }
}
