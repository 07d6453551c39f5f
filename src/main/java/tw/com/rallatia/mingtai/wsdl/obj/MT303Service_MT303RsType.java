/*
 * Forms a complete MT303 report reply from two parts: a CommonHeader with source reference data
 * and an MT303RsBody holding the per-school report lists. load finds the ResponseHeader and
 * MT303RsBody children and hands each to its type's loadFrom, so parsing one element here builds
 * the whole tree down to MT303ReportData. fillXML adds each part only when it is set, and
 * toXMLElement wraps them in ns4:MT303RsType. The Parcel methods nest both parts, header first.
 */
package tw.com.rallatia.mingtai.wsdl.obj;

import android.os.Parcel;
import android.os.Parcelable;

import com.neurospeech.wsclient.WSHelper;
import com.neurospeech.wsclient.WSObject;

import org.w3c.dom.Element;

public class MT303Service_MT303RsType extends WSObject implements Parcelable{

	//[property: XmlElement(Order = 0)] 來源參照相關資訊
	private CommonHeader _ResponseHeader;
	
	//[property: XmlElement(Order = 1)] MT303 報表資料  
	private MT303RsBody _MT303RsBody;
	
	
	public static MT303Service_MT303RsType loadFrom(Element e){
		if(WSHelper.isNull(e))
			return null;
		MT303Service_MT303RsType i = new MT303Service_MT303RsType();
		i.load(e);
		return i;
	}
	protected void load(Element el){
		// Either field ends up null when its loadFrom rejects the element it is given through the
		// isNull check. fillXML then omits that part.
		setResponseHeader(CommonHeader.loadFrom(WSHelper.getElement(el, "ResponseHeader")));
		setMT303RsBody(MT303RsBody.loadFrom(WSHelper.getElement(el, "MT303RsBody")));
	}
	public void fillXML(WSHelper helper, Element parentNode) {
		if(_ResponseHeader != null){
			helper.addChildNode(parentNode,"ns4:ResponseHeader",null, _ResponseHeader);
		}
		if(_MT303RsBody != null){
			helper.addChildNode(parentNode,"ns4:MT303RsBody",null, _MT303RsBody);
		}
	}
	public Element toXMLElement(WSHelper helper, Element parentNode) {
		// The wrapper is named ns4:MT303RsType, which differs from the class name.
		Element e = helper.createElement("ns4:MT303RsType");
		fillXML(helper,e);
		return e;
	}
	
	public CommonHeader getResponseHeader(){
		return _ResponseHeader;
	}
	public void setResponseHeader(CommonHeader value){
		_ResponseHeader = value;
	}
	public MT303RsBody getMT303RsBody(){
		return _MT303RsBody;
	}
	public void setMT303RsBody(MT303RsBody value){
		_MT303RsBody = value;
	}



	@Override
	public int describeContents() { return 0; }
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeValue(_ResponseHeader);
		dest.writeValue(_MT303RsBody);
	}
	/**
	 * Each readValue gets the class loader of the type it expects, so the nested object's class
	 * can be resolved. The casts rely on the header-then-body order written by writeToParcel.
	 */
	void readFromParcel(Parcel source) {
		_ResponseHeader = (CommonHeader)source.readValue(CommonHeader.class.getClassLoader());
		_MT303RsBody = (MT303RsBody)source.readValue(MT303RsBody.class.getClassLoader());
	}


	public static final Parcelable.Creator<MT303Service_MT303RsType> CREATOR
	= new Parcelable.Creator<MT303Service_MT303RsType>() {
		public MT303Service_MT303RsType createFromParcel(Parcel in) {
			MT303Service_MT303RsType i = new MT303Service_MT303RsType();
			i.readFromParcel(in);
			return i;
		}

		public MT303Service_MT303RsType[] newArray(int size) {
			return new MT303Service_MT303RsType[size];
		}
	};

}
