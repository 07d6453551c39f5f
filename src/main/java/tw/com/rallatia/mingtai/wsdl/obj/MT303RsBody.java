/*
 * Wraps the list of per-school report groups returned by an MT303 query. load appends one
 * MT303SchReportData for each SchoolReportData child. fillXML writes the list inline under
 * ns4:SchoolReportData. The Parcel methods move it as a typed list through
 * MT303SchReportData.CREATOR, which in turn rebuilds each school's MT303ReportData records.
 */
package tw.com.rallatia.mingtai.wsdl.obj;

import android.os.Parcel;
import android.os.Parcelable;

import com.neurospeech.wsclient.WSHelper;
import com.neurospeech.wsclient.WSObject;

import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class MT303RsBody extends WSObject implements Parcelable{

	//[property: XmlElement(Order = 0)] 學校的報表資料  
	private Vector<MT303SchReportData> _SchoolReportData = new Vector<MT303SchReportData>();
	
	
	public static MT303RsBody loadFrom(Element e){
		if(WSHelper.isNull(e))
			return null;
		MT303RsBody i = new MT303RsBody();
		i.load(e);
		return i;
	}
	/**
	 * Appends to the vector created with the object and never clears it, so calling load twice on
	 * one instance repeats every entry. A null NodeList leaves the list as it was.
	 */
	protected void load(Element el){
		NodeList nl = WSHelper.getChildren(el,"SchoolReportData");
		if(nl != null){
			for(int ni=0; ni< nl.getLength(); ni++){
				Element me = (Element) nl.item(ni);
				_SchoolReportData.addElement(MT303SchReportData.loadFrom(me));
			}
		}
	}
	public void fillXML(WSHelper helper, Element parentNode) {
		if(_SchoolReportData != null){
			helper.addChildArrayInline(parentNode,"ns4:SchoolReportData",null, _SchoolReportData);
		}
	}
	public Element toXMLElement(WSHelper helper, Element parentNode) {
		Element e = helper.createElement("ns4:MT303RsBody");
		fillXML(helper,e);
		return e;
	}
	
	public Vector<MT303SchReportData> getSchoolReportData(){
		return _SchoolReportData;
	}
	/**
	 * Replaces the vector outright. If it is set to null, fillXML skips the list entirely.
	 */
	public void setSchoolReportData(Vector<MT303SchReportData> value){
		_SchoolReportData = value;
	}




	@Override
	public int describeContents() { return 0; }
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeTypedList(_SchoolReportData);
	}
	/**
	 * Fills the vector that already exists on the instance. CREATOR always starts from a new
	 * object, so that vector is empty there.
	 */
	void readFromParcel(Parcel source) {
		source.readTypedList(_SchoolReportData, MT303SchReportData.CREATOR);
	}


	public static final Parcelable.Creator<MT303RsBody> CREATOR
	= new Parcelable.Creator<MT303RsBody>() {
		public MT303RsBody createFromParcel(Parcel in) {
			MT303RsBody i = new MT303RsBody();
			i.readFromParcel(in);
			return i;
		}

		public MT303RsBody[] newArray(int size) {
			return new MT303RsBody[size];
		}
	};

}
