/*
 * Pairs an MT300 request header with an MT300 request body and converts the pair between a DOM
 * element, an ns4:MT300RqType element and a Parcel. Reading hands each child element to the
 * loadFrom of its own type. Writing passes each non-null child to WSHelper.addChildNode. Parceling
 * writes the two references in a fixed order with writeValue.
 */
package tw.com.rallatia.mingtai.wsdl.obj;

import android.os.Parcel;
import android.os.Parcelable;

import com.neurospeech.wsclient.WSHelper;
import com.neurospeech.wsclient.WSObject;

import org.w3c.dom.Element;

public class MT300Service_MT300RqType extends WSObject implements Parcelable {


	private CommonHeader _RequestHeader;
	public CommonHeader getRequestHeader(){return _RequestHeader;};
	public void setRequestHeader(CommonHeader value){_RequestHeader = value;};

	private MT300RqBody _MT300RqBody;
	public MT300RqBody getMT300RqBody(){return _MT300RqBody;};
	public void setMT300RqBody(MT300RqBody value){_MT300RqBody = value;};



	public MT300Service_MT300RqType(){
	}

	public static MT300Service_MT300RqType loadFrom(Element e){
		if(WSHelper.isNull(e)){
			return null;
		}
		MT300Service_MT300RqType x = new MT300Service_MT300RqType();
		x.load(e);
		return x;
	}
	
	/**
	 * Children are looked up by the names RequestHeader and MT300RqBody; when loadFrom treats a
	 * child as absent, the matching field stays null.
	 */
	protected void load(Element e){
		setRequestHeader(CommonHeader.loadFrom(WSHelper.getElement(e, "RequestHeader")));
		setMT300RqBody(MT300RqBody.loadFrom(WSHelper.getElement(e, "MT300RqBody")));
	}
	
	@Override
	public Element toXMLElement(WSHelper h, Element root) {
		Element e = h.createElement("ns4:MT300RqType");
		fillXML(h, e);
		return e;
	}

	@Override
	public void fillXML(WSHelper h, Element e) {
		// Null children are skipped here, whereas the body classes always add every field.
		if(_RequestHeader != null){
			h.addChildNode(e, "ns4:RequestHeader", null,_RequestHeader );
		}
		if(_MT300RqBody != null){
			h.addChildNode(e, "ns4:MT300RqBody", null,_MT300RqBody );
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}
	

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeValue(_RequestHeader);
		out.writeValue(_MT300RqBody);
	}
	public static final Parcelable.Creator<MT300Service_MT300RqType> CREATOR = new Parcelable.Creator<MT300Service_MT300RqType>() {
		@Override
		public MT300Service_MT300RqType createFromParcel(Parcel in) {
			MT300Service_MT300RqType x = new MT300Service_MT300RqType();
			x.readFromParcel(in);
			return x;
		}
		
		@Override
		public MT300Service_MT300RqType[] newArray(int size) {
			return new MT300Service_MT300RqType[size];
		}
	};
	
	void readFromParcel(Parcel in){
		// Each readValue gets the class loader of the type it expects so the nested object can be
		// rebuilt; the reads follow the write order, header first, then body.
		_RequestHeader = (CommonHeader) in.readValue(CommonHeader.class.getClassLoader());
		_MT300RqBody = (MT300RqBody) in.readValue(MT300RqBody.class.getClassLoader());
	}


}
