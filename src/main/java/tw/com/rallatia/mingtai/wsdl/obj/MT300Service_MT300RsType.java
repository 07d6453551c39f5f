/*
 * Pairs an MT300 response header with an MT300RsBody and converts the pair between a DOM element,
 * an ns4:MT300RsType element and a Parcel. Reading delegates each child to CommonHeader.loadFrom
 * and MT300RsBody.loadFrom. Writing adds only the children that are set. Parceling writes the two
 * references in a fixed order with writeValue.
 */
package tw.com.rallatia.mingtai.wsdl.obj;

import android.os.Parcel;
import android.os.Parcelable;

import com.neurospeech.wsclient.WSHelper;
import com.neurospeech.wsclient.WSObject;

import org.w3c.dom.Element;

public class MT300Service_MT300RsType extends WSObject implements Parcelable {


	private CommonHeader _ResponseHeader;
	public CommonHeader getResponseHeader(){return _ResponseHeader;};
	public void setResponseHeader(CommonHeader value){_ResponseHeader = value;};

	private MT300RsBody _MT300RsBody;
	public MT300RsBody getMT300RsBody(){return _MT300RsBody;};
	public void setMT300RsBody(MT300RsBody value){_MT300RsBody = value;};



	public MT300Service_MT300RsType(){
	}

	public static MT300Service_MT300RsType loadFrom(Element e){
		if(WSHelper.isNull(e)){
			return null;
		}
		MT300Service_MT300RsType x = new MT300Service_MT300RsType();
		x.load(e);
		return x;
	}
	
	/**
	 * Children are found by the names ResponseHeader and MT300RsBody; a child that loadFrom treats
	 * as absent leaves its field null.
	 */
	protected void load(Element e){
		setResponseHeader(CommonHeader.loadFrom(WSHelper.getElement(e, "ResponseHeader")));
		setMT300RsBody(MT300RsBody.loadFrom(WSHelper.getElement(e, "MT300RsBody")));
	}
	
	@Override
	public Element toXMLElement(WSHelper h, Element root) {
		Element e = h.createElement("ns4:MT300RsType");
		fillXML(h, e);
		return e;
	}

	@Override
	public void fillXML(WSHelper h, Element e) {
		// A missing header or body is left out of the output instead of being written as an empty
		// element.
		if(_ResponseHeader != null){
			h.addChildNode(e, "ns4:ResponseHeader", null,_ResponseHeader );
		}
		if(_MT300RsBody != null){
			h.addChildNode(e, "ns4:MT300RsBody", null,_MT300RsBody );
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}
	

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeValue(_ResponseHeader);
		out.writeValue(_MT300RsBody);
	}
	public static final Parcelable.Creator<MT300Service_MT300RsType> CREATOR = new Parcelable.Creator<MT300Service_MT300RsType>() {
		@Override
		public MT300Service_MT300RsType createFromParcel(Parcel in) {
			MT300Service_MT300RsType x = new MT300Service_MT300RsType();
			x.readFromParcel(in);
			return x;
		}
		
		@Override
		public MT300Service_MT300RsType[] newArray(int size) {
			return new MT300Service_MT300RsType[size];
		}
	};
	
	void readFromParcel(Parcel in){
		// Each readValue gets the class loader of the type it expects so the nested object can be
		// rebuilt; the header is read first because writeToParcel writes it first.
		_ResponseHeader = (CommonHeader) in.readValue(CommonHeader.class.getClassLoader());
		_MT300RsBody = (MT300RsBody) in.readValue(MT300RsBody.class.getClassLoader());
	}


}
