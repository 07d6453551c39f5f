/*
 * Pairs an MT301 request header with an MT301RqBody and converts the pair between a DOM element,
 * an ns4:MT301RqType element and a Parcel. Reading delegates each child to CommonHeader.loadFrom
 * and MT301RqBody.loadFrom. Writing adds only the children that are set. Parceling writes the two
 * references in a fixed order with writeValue.
 */
package tw.com.rallatia.mingtai.wsdl.obj;

import android.os.Parcel;
import android.os.Parcelable;

import com.neurospeech.wsclient.WSHelper;
import com.neurospeech.wsclient.WSObject;

import org.w3c.dom.Element;

public class MT301Service_MT301RqType extends WSObject implements Parcelable {


	private CommonHeader _RequestHeader;
	public CommonHeader getRequestHeader(){return _RequestHeader;};
	public void setRequestHeader(CommonHeader value){_RequestHeader = value;};

	private MT301RqBody _MT301RqBody;
	public MT301RqBody getMT301RqBody(){return _MT301RqBody;};
	public void setMT301RqBody(MT301RqBody value){_MT301RqBody = value;};



	public MT301Service_MT301RqType(){
	}

	public static MT301Service_MT301RqType loadFrom(Element e){
		if(WSHelper.isNull(e)){
			return null;
		}
		MT301Service_MT301RqType x = new MT301Service_MT301RqType();
		x.load(e);
		return x;
	}
	
	/**
	 * Children are found by the names RequestHeader and MT301RqBody; a child that loadFrom treats
	 * as absent leaves its field null.
	 */
	protected void load(Element e){
		setRequestHeader(CommonHeader.loadFrom(WSHelper.getElement(e, "RequestHeader")));
		setMT301RqBody(MT301RqBody.loadFrom(WSHelper.getElement(e, "MT301RqBody")));
	}
	
	@Override
	public Element toXMLElement(WSHelper h, Element root) {
		Element e = h.createElement("ns4:MT301RqType");
		fillXML(h, e);
		return e;
	}

	@Override
	public void fillXML(WSHelper h, Element e) {
		// A missing header or body is left out of the output, unlike the fields of MT301RqBody,
		// which are always written.
		if(_RequestHeader != null){
			h.addChildNode(e, "ns4:RequestHeader", null,_RequestHeader );
		}
		if(_MT301RqBody != null){
			h.addChildNode(e, "ns4:MT301RqBody", null,_MT301RqBody );
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}
	

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeValue(_RequestHeader);
		out.writeValue(_MT301RqBody);
	}
	public static final Parcelable.Creator<MT301Service_MT301RqType> CREATOR = new Parcelable.Creator<MT301Service_MT301RqType>() {
		@Override
		public MT301Service_MT301RqType createFromParcel(Parcel in) {
			MT301Service_MT301RqType x = new MT301Service_MT301RqType();
			x.readFromParcel(in);
			return x;
		}
		
		@Override
		public MT301Service_MT301RqType[] newArray(int size) {
			return new MT301Service_MT301RqType[size];
		}
	};
	
	void readFromParcel(Parcel in){
		// Each readValue gets the class loader of the type it expects so the nested object can be
		// rebuilt; reading the header first matches the write order.
		_RequestHeader = (CommonHeader) in.readValue(CommonHeader.class.getClassLoader());
		_MT301RqBody = (MT301RqBody) in.readValue(MT301RqBody.class.getClassLoader());
	}


}
