/*
 * Holds the MT302 response, an optional CommonHeader and an optional MT302RsBody, with conversions
 * to XML and to an Android Parcel. loadFrom and load build it by handing each named child element
 * to that part's loadFrom. toXMLElement and fillXML emit an ns4:MT302RsType element that holds
 * only the parts that are present. writeToParcel and readFromParcel depend on the same order,
 * header then body.
 */
package tw.com.rallatia.mingtai.wsdl.obj;

import android.os.Parcel;
import android.os.Parcelable;

import com.neurospeech.wsclient.WSHelper;
import com.neurospeech.wsclient.WSObject;

import org.w3c.dom.Element;

public class MT302Service_MT302RsType extends WSObject implements Parcelable{
	
	/**
	 * The creator restores a response by creating it empty and reading both parts through
	 * readFromParcel.
	 */
	public static final Parcelable.Creator<MT302Service_MT302RsType> CREATOR = new Parcelable.Creator<MT302Service_MT302RsType>() {
		public MT302Service_MT302RsType createFromParcel(Parcel in) {
			MT302Service_MT302RsType n = new MT302Service_MT302RsType();
			n.readFromParcel(in);
			return n;
		}

		public MT302Service_MT302RsType[] newArray(int size) {
			return new MT302Service_MT302RsType[size];
		}
	};
	
	private CommonHeader _ResponseHeader;
	private MT302RsBody _MT302RsBody;

	public static MT302Service_MT302RsType loadFrom(Element element){
		// If WSHelper.isNull reports the element as absent, the result is null rather than an
		// empty response.
		if(WSHelper.isNull(element))return null;
		MT302Service_MT302RsType result = new MT302Service_MT302RsType();
		result.load(element);
		return result;
	}
	
	public int describeContents() {
		return 0;
	}

	public void fillXML(WSHelper helper, Element parent) {
		// Parts that are null are not written, so a response without a body produces an element
		// with only the header.
		if(_ResponseHeader!=null){
			helper.addChildNode(parent, "ns4:ResponseHeader", null, _ResponseHeader);
		}
		if(_MT302RsBody!=null){
			helper.addChildNode(parent, "ns4:MT302RsBody", null, _MT302RsBody);
		}
	}
	
	public MT302RsBody getMT302RsBody(){
		return _MT302RsBody;
	}
	public CommonHeader getResponseHeader(){
		return _ResponseHeader;
	}
	protected void load(Element element){
		// A missing ResponseHeader or MT302RsBody child leaves that part null, not an empty
		// object.
		setResponseHeader(CommonHeader.loadFrom(WSHelper.getElement(element, "ResponseHeader")));
		setMT302RsBody(MT302RsBody.loadFrom(WSHelper.getElement(element, "MT302RsBody")));
	}
	
	@SuppressWarnings("unchecked")
	void readFromParcel(Parcel in) {
		// The class loaders let Parcel resolve each part's CREATOR, and the reads mirror
		// writeToParcel's order: header first, body second.
		_ResponseHeader = (CommonHeader)in.readValue(CommonHeader.class.getClassLoader());
		_MT302RsBody = (MT302RsBody)in.readValue(MT302RsBody.class.getClassLoader());
	}
	public void setMT302RsBody(MT302RsBody MT302RsBody){
		_MT302RsBody=MT302RsBody;
	}
	public void setResponseHeader(CommonHeader ResponseHeader){
		_ResponseHeader=ResponseHeader;
	}
	
	public Element toXMLElement(WSHelper helper, Element document) {
		Element parent = helper.createElement("ns4:MT302RsType");
		fillXML(helper, parent);
		return parent;
	}
	
	public void writeToParcel(Parcel out, int flags) {
		out.writeValue(_ResponseHeader);
		out.writeValue(_MT302RsBody);
	}

			
}
