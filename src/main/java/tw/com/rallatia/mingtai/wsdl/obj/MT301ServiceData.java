/*
 * Represents one ServiceData entry of an MT301 response, holding SchoolName, BusWName and BusWTel
 * as text. It converts between a DOM element, an ns4:MT301ServiceData element and a Parcel.
 * MT301RsBody creates these entries through loadFrom when reading XML and through CREATOR when
 * reading a parcel.
 */
package tw.com.rallatia.mingtai.wsdl.obj;

import android.os.Parcel;
import android.os.Parcelable;

import com.neurospeech.wsclient.WSHelper;
import com.neurospeech.wsclient.WSObject;

import org.w3c.dom.Element;

public class MT301ServiceData extends WSObject implements Parcelable {


	private String _SchoolName;
	public String getSchoolName(){return _SchoolName;};
	public void setSchoolName(String value){_SchoolName = value;};

	private String _BusWName;
	public String getBusWName(){return _BusWName;};
	public void setBusWName(String value){_BusWName = value;};

	private String _BusWTel;
	public String getBusWTel(){return _BusWTel;};
	public void setBusWTel(String value){_BusWTel = value;};



	public MT301ServiceData(){
	}

	/**
	 * Returns null for a missing element, and MT301RsBody.load still adds that null to its list.
	 */
	public static MT301ServiceData loadFrom(Element e){
		if(WSHelper.isNull(e)){
			return null;
		}
		MT301ServiceData x = new MT301ServiceData();
		x.load(e);
		return x;
	}
	
	/**
	 * Values are found by unprefixed child name, so their order in the incoming XML does not
	 * matter.
	 */
	protected void load(Element e){
		setSchoolName(WSHelper.getString(e, "SchoolName",false));
		setBusWName(WSHelper.getString(e, "BusWName",false));
		setBusWTel(WSHelper.getString(e, "BusWTel",false));
	}
	
	@Override
	public Element toXMLElement(WSHelper h, Element root) {
		Element e = h.createElement("ns4:MT301ServiceData");
		fillXML(h, e);
		return e;
	}

	@Override
	public void fillXML(WSHelper h, Element e) {
		// Each child is always written; String.valueOf renders a null field as the text null.
		h.addChild(e, "ns4:SchoolName" ,String.valueOf(_SchoolName),false);
		h.addChild(e, "ns4:BusWName" ,String.valueOf(_BusWName),false);
		h.addChild(e, "ns4:BusWTel" ,String.valueOf(_BusWTel),false);
	}

	@Override
	public int describeContents() {
		return 0;
	}
	

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// Values carry no names in the parcel, so this order must match readFromParcel:
		// SchoolName, BusWName, then BusWTel.
		out.writeValue(_SchoolName);
		out.writeValue(_BusWName);
		out.writeValue(_BusWTel);
	}
	public static final Parcelable.Creator<MT301ServiceData> CREATOR = new Parcelable.Creator<MT301ServiceData>() {
		@Override
		public MT301ServiceData createFromParcel(Parcel in) {
			MT301ServiceData x = new MT301ServiceData();
			x.readFromParcel(in);
			return x;
		}
		
		@Override
		public MT301ServiceData[] newArray(int size) {
			return new MT301ServiceData[size];
		}
	};
	
	void readFromParcel(Parcel in){
		_SchoolName = (String) in.readValue(null);
		_BusWName = (String) in.readValue(null);
		_BusWTel = (String) in.readValue(null);
	}


}
