/*
 * Holds the ID and Password of an MT300 request. It maps them to XML through load, fillXML and
 * toXMLElement, and it also implements Android's Parcelable so that an instance can be passed
 * between components. Both fields are plain strings and are stored as given by the setters, by
 * load and by readFromParcel.
 */
package tw.com.rallatia.mingtai.wsdl.obj;

import android.os.Parcel;
import android.os.Parcelable;

import com.neurospeech.wsclient.WSHelper;
import com.neurospeech.wsclient.WSObject;

import org.w3c.dom.Element;

public class MT300RqBody extends WSObject implements Parcelable {

    private String _ID;
    private String _Password;

    public MT300RqBody() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void fillXML(WSHelper helper, Element element) {
        // Writes ID before Password. A null field becomes the text null through String.valueOf.
        helper.addChild(element, "ns4:ID", String.valueOf(_ID), false);
        helper.addChild(element, "ns4:Password", String.valueOf(_Password), false);
    }

    public String getID() {
        return _ID;
    }

    public String getPassword() {
        return _Password;
    }

    protected void load(Element element) {
        setID(WSHelper.getString(element, "ID", false));
        setPassword(WSHelper.getString(element, "Password", false));
    }

    public void setID(String value) {
        _ID = value;
    }

    public void setPassword(String value) {
        _Password = value;
    }

    @Override
    public Element toXMLElement(WSHelper helper, Element parentNode) {
        Element ret = helper.createElement("ns4:MT300RqBody");
        fillXML(helper, ret);
        return ret;
    }

    /**
     * Writes ID and then Password. readFromParcel must read them back in this same order, or each
     * value lands in the other field.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeValue(_ID);
        parcel.writeValue(_Password);
    }

    /**
     * Android uses this creator to rebuild instances from a Parcel. It makes an empty instance
     * through the public no-argument constructor and then fills it with readFromParcel.
     */
    public static final Parcelable.Creator<MT300RqBody> CREATOR = new Parcelable.Creator<MT300RqBody>() {

        @Override
        public MT300RqBody createFromParcel(Parcel source) {
            MT300RqBody ret = new MT300RqBody();
            ret.readFromParcel(source);
            return ret;
        }

        @Override
        public MT300RqBody[] newArray(int size) {
            return new MT300RqBody[size];
        }
    };

    /**
     * Reads the two values in the order writeToParcel wrote them. writeValue and readValue carry a
     * null field through as null, and the cast to String matches what was written.
     */
    void readFromParcel(Parcel parcel) {
        _ID = (String) parcel.readValue(null);
        _Password = (String) parcel.readValue(null);
    }

    /**
     * Returns null when WSHelper.isNull judges the element null; otherwise it fills a new instance
     * through load.
     */
    public static MT300RqBody loadFrom(Element element) {
        if (WSHelper.isNull(element)) {
            return null;
        }
        MT300RqBody ret = new MT300RqBody();
        ret.load(element);
        return ret;
    }
}
