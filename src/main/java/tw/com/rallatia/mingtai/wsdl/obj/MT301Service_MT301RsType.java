/*
 * Holds the MT301 response as two optional parts, a CommonHeader and an MT301RsBody, and converts
 * it to and from XML and an Android Parcel. loadFrom creates an instance and calls load, which
 * finds each child element and hands it to that part's own loadFrom. toXMLElement creates the root
 * element and calls fillXML, which appends only the parts that are set. writeToParcel and
 * readFromParcel must handle the parts in the same order, header first.
 */
package tw.com.rallatia.mingtai.wsdl.obj;

import android.os.Parcel;
import android.os.Parcelable;

import com.neurospeech.wsclient.WSHelper;
import com.neurospeech.wsclient.WSObject;

import org.w3c.dom.Element;

public class MT301Service_MT301RsType extends WSObject implements Parcelable{
	
	/**
	 * The Parcel creator starts from an empty instance and lets readFromParcel fill both parts
	 * from the stream.
	 */
	public static final Parcelable.Creator<MT301Service_MT301RsType> CREATOR = new Parcelable.Creator<MT301Service_MT301RsType>() {
		public MT301Service_MT301RsType createFromParcel(Parcel in) {
			MT301Service_MT301RsType n = new MT301Service_MT301RsType();
			n.readFromParcel(in);
			return n;
		}

		public MT301Service_MT301RsType[] newArray(int size) {
			return new MT301Service_MT301RsType[size];
		}
	};
	
	private CommonHeader _ResponseHeader;
	private MT301RsBody _MT301RsBody;

	public static MT301Service_MT301RsType loadFrom(Element element){
		// When WSHelper.isNull reports the element as absent, the method returns null instead of
		// an empty object, so callers must check the result.
		if(WSHelper.isNull(element))return null;
		MT301Service_MT301RsType result = new MT301Service_MT301RsType();
		result.load(element);
		return result;
	}
	
	public int describeContents() {
		return 0;
	}

	public void fillXML(WSHelper helper, Element parent) {
		// An unset part is left out of the XML entirely rather than written as an empty element.
		if(_ResponseHeader!=null){
			helper.addChildNode(parent, "ns4:ResponseHeader", null, _ResponseHeader);
		}
		if(_MT301RsBody!=null){
			helper.addChildNode(parent, "ns4:MT301RsBody", null, _MT301RsBody);
		}
	}
	
	public MT301RsBody getMT301RsBody(){
		return _MT301RsBody;
	}
	public CommonHeader getResponseHeader(){
		return _ResponseHeader;
	}
	protected void load(Element element){
		setResponseHeader(CommonHeader.loadFrom(WSHelper.getElement(element, "ResponseHeader")));
		setMT301RsBody(MT301RsBody.loadFrom(WSHelper.getElement(element, "MT301RsBody")));
	}
	
	@SuppressWarnings("unchecked")
	void readFromParcel(Parcel in) {
		// The class loader lets Parcel find each part's CREATOR, and the reads follow the order
		// that writeToParcel used.
		_ResponseHeader = (CommonHeader)in.readValue(CommonHeader.class.getClassLoader());
		_MT301RsBody = (MT301RsBody)in.readValue(MT301RsBody.class.getClassLoader());
	}
	public void setMT301RsBody(MT301RsBody MT301RsBody){
		_MT301RsBody=MT301RsBody;
	}
	public void setResponseHeader(CommonHeader ResponseHeader){
		_ResponseHeader=ResponseHeader;
	}
	
	public Element toXMLElement(WSHelper helper, Element document) {
		Element parent = helper.createElement("ns4:MT301RsType");
		fillXML(helper, parent);
		return parent;
	}
	
	public void writeToParcel(Parcel out, int flags) {
		out.writeValue(_ResponseHeader);
		out.writeValue(_MT301RsBody);
	}

			
}
