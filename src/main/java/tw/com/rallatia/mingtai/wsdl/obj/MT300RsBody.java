/*
 * Holds the twelve text fields of one MT300 response body and converts them between three forms.
 * loadFrom and load read them from a DOM element. toXMLElement and fillXML write them as
 * ns4-prefixed child elements. writeToParcel writes them to an Android Parcel, and CREATOR and
 * readFromParcel rebuild them. The XML reader finds each child by its unprefixed local name, so
 * XML order does not matter there. The parcel methods, by contrast, move the values by position,
 * so their two lists must keep exactly the same order.
 */
package tw.com.rallatia.mingtai.wsdl.obj;

import android.os.Parcel;
import android.os.Parcelable;

import com.neurospeech.wsclient.WSHelper;
import com.neurospeech.wsclient.WSObject;

import org.w3c.dom.Element;

public class MT300RsBody extends WSObject implements Parcelable {


	private String _ID;
	public String getID(){return _ID;};
	public void setID(String value){_ID = value;};

	private String _Name;
	public String getName(){return _Name;};
	public void setName(String value){_Name = value;};

	private String _Type;
	public String getType(){return _Type;};
	public void setType(String value){_Type = value;};

	private String _Area;
	public String getArea(){return _Area;};
	public void setArea(String value){_Area = value;};

	private String _SchName;
	public String getSchName(){return _SchName;};
	public void setSchName(String value){_SchName = value;};

	private String _SchAddr;
	public String getSchAddr(){return _SchAddr;};
	public void setSchAddr(String value){_SchAddr = value;};

	private String _SchPhone;
	public String getSchPhone(){return _SchPhone;};
	public void setSchPhone(String value){_SchPhone = value;};

	private String _PolicyNum;
	public String getPolicyNum(){return _PolicyNum;};
	public void setPolicyNum(String value){_PolicyNum = value;};

	private String _BusWName;
	public String getBusWName(){return _BusWName;};
	public void setBusWName(String value){_BusWName = value;};

	private String _BusWTel;
	public String getBusWTel(){return _BusWTel;};
	public void setBusWTel(String value){_BusWTel = value;};

	private String _BusWTelExt;
	public String getBusWTelExt(){return _BusWTelExt;};
	public void setBusWTelExt(String value){_BusWTelExt = value;};

	private String _ClaimsReport;
	public String getClaimsReport(){return _ClaimsReport;};
	public void setClaimsReport(String value){_ClaimsReport = value;};



	public MT300RsBody(){
	}

	/**
	 * Returns null instead of an empty object when WSHelper.isNull reports the element absent, so
	 * MT300Service_MT300RsType.load ends up with a null body field in that case.
	 */
	public static MT300RsBody loadFrom(Element e){
		if(WSHelper.isNull(e)){
			return null;
		}
		MT300RsBody x = new MT300RsBody();
		x.load(e);
		return x;
	}
	
	/**
	 * Every field goes through WSHelper.getString with the same false flag; because lookup is by
	 * element name, the order of these calls need not match the parcel order.
	 */
	protected void load(Element e){
		setID(WSHelper.getString(e, "ID",false));
		setName(WSHelper.getString(e, "Name",false));
		setType(WSHelper.getString(e, "Type",false));
		setArea(WSHelper.getString(e, "Area",false));
		setSchName(WSHelper.getString(e, "SchName",false));
		setSchAddr(WSHelper.getString(e, "SchAddr",false));
		setSchPhone(WSHelper.getString(e, "SchPhone",false));
		setPolicyNum(WSHelper.getString(e, "PolicyNum",false));
		setBusWName(WSHelper.getString(e, "BusWName",false));
		setBusWTel(WSHelper.getString(e, "BusWTel",false));
		setBusWTelExt(WSHelper.getString(e, "BusWTelExt",false));
		setClaimsReport(WSHelper.getString(e, "ClaimsReport",false));
	}
	
	@Override
	public Element toXMLElement(WSHelper h, Element root) {
		// Creates the wrapper element and leaves all child layout to fillXML, so a new field only
		// has to be added there.
		Element e = h.createElement("ns4:MT300RsBody");
		fillXML(h, e);
		return e;
	}

	@Override
	public void fillXML(WSHelper h, Element e) {
		// The fields are Strings, so String.valueOf resolves to its Object overload and turns a
		// null field into the text null; all twelve children are always added, none is skipped.
		h.addChild(e, "ns4:ID" ,String.valueOf(_ID),false);
		h.addChild(e, "ns4:Name" ,String.valueOf(_Name),false);
		h.addChild(e, "ns4:Type" ,String.valueOf(_Type),false);
		h.addChild(e, "ns4:Area" ,String.valueOf(_Area),false);
		h.addChild(e, "ns4:SchName" ,String.valueOf(_SchName),false);
		h.addChild(e, "ns4:SchAddr" ,String.valueOf(_SchAddr),false);
		h.addChild(e, "ns4:SchPhone" ,String.valueOf(_SchPhone),false);
		h.addChild(e, "ns4:PolicyNum" ,String.valueOf(_PolicyNum),false);
		h.addChild(e, "ns4:BusWName" ,String.valueOf(_BusWName),false);
		h.addChild(e, "ns4:BusWTel" ,String.valueOf(_BusWTel),false);
		h.addChild(e, "ns4:BusWTelExt" ,String.valueOf(_BusWTelExt),false);
		h.addChild(e, "ns4:ClaimsReport" ,String.valueOf(_ClaimsReport),false);
	}

	@Override
	public int describeContents() {
		return 0;
	}
	

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// writeValue tags each String with its type and accepts null, so unset fields survive the
		// round trip; readFromParcel must read these twelve values back in exactly this order.
		out.writeValue(_ID);
		out.writeValue(_Name);
		out.writeValue(_Type);
		out.writeValue(_Area);
		out.writeValue(_SchName);
		out.writeValue(_SchAddr);
		out.writeValue(_SchPhone);
		out.writeValue(_PolicyNum);
		out.writeValue(_BusWName);
		out.writeValue(_BusWTel);
		out.writeValue(_BusWTelExt);
		out.writeValue(_ClaimsReport);
	}
	/**
	 * Rebuilding goes through a fresh no-argument instance and readFromParcel, so any new field
	 * must be added to both writeToParcel and readFromParcel.
	 */
	public static final Parcelable.Creator<MT300RsBody> CREATOR = new Parcelable.Creator<MT300RsBody>() {
		@Override
		public MT300RsBody createFromParcel(Parcel in) {
			MT300RsBody x = new MT300RsBody();
			x.readFromParcel(in);
			return x;
		}
		
		@Override
		public MT300RsBody[] newArray(int size) {
			return new MT300RsBody[size];
		}
	};
	
	void readFromParcel(Parcel in){
		// A null class loader is enough because only Strings are read; reading out of step with
		// the write order would put values into the wrong fields.
		_ID = (String) in.readValue(null);
		_Name = (String) in.readValue(null);
		_Type = (String) in.readValue(null);
		_Area = (String) in.readValue(null);
		_SchName = (String) in.readValue(null);
		_SchAddr = (String) in.readValue(null);
		_SchPhone = (String) in.readValue(null);
		_PolicyNum = (String) in.readValue(null);
		_BusWName = (String) in.readValue(null);
		_BusWTel = (String) in.readValue(null);
		_BusWTelExt = (String) in.readValue(null);
		_ClaimsReport = (String) in.readValue(null);
	}


}
