/*
 * Carries the three text criteria of an MT301 request, ZipCode, SchoolGrade and SchoolName, and
 * converts them between a DOM element, an ns4:MT301RqBody element and a Parcel. Reading finds each
 * value by its unprefixed child name, while writing emits ns4-prefixed children. The parcel
 * methods move the three values by position, in the same order in both directions.
 */
package tw.com.rallatia.mingtai.wsdl.obj;

import android.os.Parcel;
import android.os.Parcelable;

import com.neurospeech.wsclient.WSHelper;
import com.neurospeech.wsclient.WSObject;

import org.w3c.dom.Element;

public class MT301RqBody extends WSObject implements Parcelable {


	private String _ZipCode;
	public String getZipCode(){return _ZipCode;};
	public void setZipCode(String value){_ZipCode = value;};

	private String _SchoolGrade;
	public String getSchoolGrade(){return _SchoolGrade;};
	public void setSchoolGrade(String value){_SchoolGrade = value;};

	private String _SchoolName;
	public String getSchoolName(){return _SchoolName;};
	public void setSchoolName(String value){_SchoolName = value;};



	public MT301RqBody(){
	}

	/**
	 * Returns null for an element WSHelper.isNull reports absent, which
	 * MT301Service_MT301RqType.load stores as a null body.
	 */
	public static MT301RqBody loadFrom(Element e){
		if(WSHelper.isNull(e)){
			return null;
		}
		MT301RqBody x = new MT301RqBody();
		x.load(e);
		return x;
	}
	
	protected void load(Element e){
		setZipCode(WSHelper.getString(e, "ZipCode",false));
		setSchoolGrade(WSHelper.getString(e, "SchoolGrade",false));
		setSchoolName(WSHelper.getString(e, "SchoolName",false));
	}
	
	@Override
	public Element toXMLElement(WSHelper h, Element root) {
		Element e = h.createElement("ns4:MT301RqBody");
		fillXML(h, e);
		return e;
	}

	@Override
	public void fillXML(WSHelper h, Element e) {
		// All three children are always written; a null field passes through String.valueOf's
		// Object overload and becomes the text null.
		h.addChild(e, "ns4:ZipCode" ,String.valueOf(_ZipCode),false);
		h.addChild(e, "ns4:SchoolGrade" ,String.valueOf(_SchoolGrade),false);
		h.addChild(e, "ns4:SchoolName" ,String.valueOf(_SchoolName),false);
	}

	@Override
	public int describeContents() {
		return 0;
	}
	

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// readFromParcel reads these back in the same order: ZipCode, SchoolGrade, then
		// SchoolName.
		out.writeValue(_ZipCode);
		out.writeValue(_SchoolGrade);
		out.writeValue(_SchoolName);
	}
	public static final Parcelable.Creator<MT301RqBody> CREATOR = new Parcelable.Creator<MT301RqBody>() {
		@Override
		public MT301RqBody createFromParcel(Parcel in) {
			MT301RqBody x = new MT301RqBody();
			x.readFromParcel(in);
			return x;
		}
		
		@Override
		public MT301RqBody[] newArray(int size) {
			return new MT301RqBody[size];
		}
	};
	
	void readFromParcel(Parcel in){
		// A null loader is enough for String values; the casts depend on the write order above.
		_ZipCode = (String) in.readValue(null);
		_SchoolGrade = (String) in.readValue(null);
		_SchoolName = (String) in.readValue(null);
	}


}
