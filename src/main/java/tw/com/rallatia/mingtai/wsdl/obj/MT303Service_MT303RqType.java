/*
 * Forms a complete MT303 report query from two parts: a CommonHeader with source reference data
 * and an MT303RqBody with the query values. load finds the RequestHeader and MT303RqBody children
 * and hands each to its type's loadFrom. fillXML adds each part as an ns4 child node only when it
 * is set, and toXMLElement wraps them in ns4:MT303RqType. The Parcel methods nest both parts with
 * writeValue and readValue, header first.
 */
package tw.com.rallatia.mingtai.wsdl.obj;

import android.os.Parcel;
import android.os.Parcelable;

import com.neurospeech.wsclient.WSHelper;
import com.neurospeech.wsclient.WSObject;

import org.w3c.dom.Element;

/** MT303 報表查詢要求 */
public class MT303Service_MT303RqType extends WSObject implements Parcelable{

	//[property: XmlElement(Order = 0)] 來源參照相關資訊
	private CommonHeader _RequestHeader;
	
	//[property: XmlElement(Order = 1)] MT303 報表資訊的查詢資料項,
	private MT303RqBody _MT303RqBody;
	
	
	public static MT303Service_MT303RqType loadFrom(Element e){
		if(WSHelper.isNull(e))
			return null;
		MT303Service_MT303RqType i = new MT303Service_MT303RqType();
		i.load(e);
		return i;
	}
	protected void load(Element el){
		// Each part comes from its own loadFrom, which returns null when isNull holds for the
		// element it is given. Either field can therefore end up null, and fillXML then leaves
		// that part out.
		setRequestHeader(CommonHeader.loadFrom(WSHelper.getElement(el, "RequestHeader")));
		setMT303RqBody(MT303RqBody.loadFrom(WSHelper.getElement(el, "MT303RqBody")));
	}
	public void fillXML(WSHelper helper, Element parentNode) {
		if(_RequestHeader != null){
			helper.addChildNode(parentNode,"ns4:RequestHeader",null, _RequestHeader);
		}
		if(_MT303RqBody != null){
			helper.addChildNode(parentNode,"ns4:MT303RqBody",null, _MT303RqBody);
		}
	}
	public Element toXMLElement(WSHelper helper, Element parentNode) {
		// The wrapper is named ns4:MT303RqType, which differs from the class name.
		Element e = helper.createElement("ns4:MT303RqType");
		fillXML(helper,e);
		return e;
	}
	
	public CommonHeader getRequestHeader(){
		return _RequestHeader;
	}
	public void setRequestHeader(CommonHeader value){
		_RequestHeader = value;
	}
	public MT303RqBody getMT303RqBody(){
		return _MT303RqBody;
	}
	public void setMT303RqBody(MT303RqBody value){
		_MT303RqBody = value;
	}



	@Override
	public int describeContents() { return 0; }
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeValue(_RequestHeader);
		dest.writeValue(_MT303RqBody);
	}
	/**
	 * Each readValue gets the class loader of the type it expects, so the nested object's class
	 * can be resolved. The casts rely on the header-then-body order written by writeToParcel.
	 */
	void readFromParcel(Parcel source) {
		_RequestHeader = (CommonHeader)source.readValue(CommonHeader.class.getClassLoader());
		_MT303RqBody = (MT303RqBody)source.readValue(MT303RqBody.class.getClassLoader());
	}


	public static final Parcelable.Creator<MT303Service_MT303RqType> CREATOR
	= new Parcelable.Creator<MT303Service_MT303RqType>() {
		public MT303Service_MT303RqType createFromParcel(Parcel in) {
			MT303Service_MT303RqType i = new MT303Service_MT303RqType();
			i.readFromParcel(in);
			return i;
		}

		public MT303Service_MT303RqType[] newArray(int size) {
			return new MT303Service_MT303RqType[size];
		}
	};

}
