/*
 * Carries the three text inputs of an MT303 report query: an ID, a type and a school name. It
 * moves them between a DOM element, ns4-prefixed XML children and an Android Parcel. load reads
 * the children through the setters, fillXML writes them back in the same order, and both Parcel
 * methods share one field sequence. MT303Service_MT303RqType holds one of these as its body.
 */
package tw.com.rallatia.mingtai.wsdl.obj;

import android.os.Parcel;
import android.os.Parcelable;

import com.neurospeech.wsclient.WSHelper;
import com.neurospeech.wsclient.WSObject;

import org.w3c.dom.Element;

public class MT303RqBody extends WSObject implements Parcelable{

	//[property: XmlElement(Order = 0)] 學生個人ID
	private String _ID;
	
	//[property: XmlElement(Order = 1)] 報表型態
	private String _Type;
	
	//[property: XmlElement(Order = 2)] 學校名稱
	private String _SchName;
	
	
	public static MT303RqBody loadFrom(Element e){
		if(WSHelper.isNull(e))
			return null;
		MT303RqBody i = new MT303RqBody();
		i.load(e);
		return i;
	}
	protected void load(Element el){
		setID(WSHelper.getString(el,"ID",false));
		setType(WSHelper.getString(el,"Type",false));
		setSchName(WSHelper.getString(el,"SchName",false));

	}
	/**
	 * A null field is written as the text "null", because String.valueOf turns a null reference
	 * into that string.
	 */
	public void fillXML(WSHelper helper, Element parentNode) {
		helper.addChild(parentNode,"ns4:ID",String.valueOf(_ID),false);
		helper.addChild(parentNode,"ns4:Type",String.valueOf(_Type),false);
		helper.addChild(parentNode,"ns4:SchName",String.valueOf(_SchName),false);
	}
	public Element toXMLElement(WSHelper helper, Element parentNode) {
		Element e = helper.createElement("ns4:MT303RqBody");
		fillXML(helper,e);
		return e;
	}
	
	public String getID(){
		return _ID;
	}
	public void setID(String value){
		_ID = value;
	}
	public String getType(){
		return _Type;
	}
	public void setType(String value){
		_Type = value;
	}
	public String getSchName(){
		return _SchName;
	}
	public void setSchName(String value){
		_SchName = value;
	}



	@Override
	public int describeContents() { return 0; }
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeValue(_ID);
		dest.writeValue(_Type);
		dest.writeValue(_SchName);
	}
	/**
	 * The values carry no field names, so they must be read in the ID, Type, SchName order used by
	 * writeToParcel. A null class loader suffices because all three are Strings.
	 */
	void readFromParcel(Parcel source) {
		_ID = (String)source.readValue(null);
		_Type = (String)source.readValue(null);
		_SchName = (String)source.readValue(null);
	}


	public static final Parcelable.Creator<MT303RqBody> CREATOR
	= new Parcelable.Creator<MT303RqBody>() {
		public MT303RqBody createFromParcel(Parcel in) {
			MT303RqBody i = new MT303RqBody();
			i.readFromParcel(in);
			return i;
		}

		public MT303RqBody[] newArray(int size) {
			return new MT303RqBody[size];
		}
	};

}
