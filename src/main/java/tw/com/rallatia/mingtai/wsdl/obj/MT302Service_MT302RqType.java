/*
 * Holds the MT302 request as an optional CommonHeader plus an optional MT302RqBody, and moves it
 * between XML and an Android Parcel. load sends each named child element to that part's loadFrom.
 * fillXML appends only the non-null parts under ns4 names, and toXMLElement places them in an
 * ns4:MT302RqType element. The Parcel methods carry the two parts in a fixed order, header then
 * body.
 */
package tw.com.rallatia.mingtai.wsdl.obj;

import android.os.Parcel;
import android.os.Parcelable;

import com.neurospeech.wsclient.WSHelper;
import com.neurospeech.wsclient.WSObject;

import org.w3c.dom.Element;

public class MT302Service_MT302RqType extends WSObject implements Parcelable{
	
	/**
	 * The creator builds an empty request, then readFromParcel restores the header and body.
	 */
	public static final Parcelable.Creator<MT302Service_MT302RqType> CREATOR = new Parcelable.Creator<MT302Service_MT302RqType>() {
		public MT302Service_MT302RqType createFromParcel(Parcel in) {
			MT302Service_MT302RqType n = new MT302Service_MT302RqType();
			n.readFromParcel(in);
			return n;
		}

		public MT302Service_MT302RqType[] newArray(int size) {
			return new MT302Service_MT302RqType[size];
		}
	};
	
	private CommonHeader _RequestHeader;
	private MT302RqBody _MT302RqBody;

	public static MT302Service_MT302RqType loadFrom(Element element){
		// If the element is absent according to WSHelper.isNull, null is returned, so callers must
		// check for it.
		if(WSHelper.isNull(element))return null;
		MT302Service_MT302RqType result = new MT302Service_MT302RqType();
		result.load(element);
		return result;
	}
	
	public int describeContents() {
		return 0;
	}

	public void fillXML(WSHelper helper, Element parent) {
		// A null header or body is skipped, so the XML holds only the parts that were set.
		if(_RequestHeader!=null){
			helper.addChildNode(parent, "ns4:RequestHeader", null, _RequestHeader);
		}
		if(_MT302RqBody!=null){
			helper.addChildNode(parent, "ns4:MT302RqBody", null, _MT302RqBody);
		}
	}
	
	public MT302RqBody getMT302RqBody(){
		return _MT302RqBody;
	}
	public CommonHeader getRequestHeader(){
		return _RequestHeader;
	}
	protected void load(Element element){
		// Either part may end up null, because each part's loadFrom returns null for an absent
		// child.
		setRequestHeader(CommonHeader.loadFrom(WSHelper.getElement(element, "RequestHeader")));
		setMT302RqBody(MT302RqBody.loadFrom(WSHelper.getElement(element, "MT302RqBody")));
	}
	
	@SuppressWarnings("unchecked")
	void readFromParcel(Parcel in) {
		// Passing each part's class loader lets Parcel find its CREATOR. The order must match
		// writeToParcel, or the casts fail.
		_RequestHeader = (CommonHeader)in.readValue(CommonHeader.class.getClassLoader());
		_MT302RqBody = (MT302RqBody)in.readValue(MT302RqBody.class.getClassLoader());
	}
	public void setMT302RqBody(MT302RqBody MT302RqBody){
		_MT302RqBody=MT302RqBody;
	}
	public void setRequestHeader(CommonHeader RequestHeader){
		_RequestHeader=RequestHeader;
	}
	
	public Element toXMLElement(WSHelper helper, Element document) {
		Element parent = helper.createElement("ns4:MT302RqType");
		fillXML(helper, parent);
		return parent;
	}
	
	public void writeToParcel(Parcel out, int flags) {
		out.writeValue(_RequestHeader);
		out.writeValue(_MT302RqBody);
	}

			
}
