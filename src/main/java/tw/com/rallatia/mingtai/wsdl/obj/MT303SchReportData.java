/*
 * Groups the MT303ReportData records of one school under a school name. The group converts between
 * a DOM element, ns4-prefixed XML and an Android Parcel. load reads ShcoolName and then appends
 * one record per ReportData child, and fillXML writes the name followed by the records inline.
 * writeToParcel and readFromParcel keep the same name-then-list order, and MT303RsBody holds a
 * vector of these groups.
 */
package tw.com.rallatia.mingtai.wsdl.obj;

import android.os.Parcel;
import android.os.Parcelable;

import com.neurospeech.wsclient.WSHelper;
import com.neurospeech.wsclient.WSObject;

import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** 各校的報表資訊 */
public class MT303SchReportData extends WSObject implements Parcelable{

	//[property: XmlElement(Order = 0)] 學校名稱
	private String _ShcoolName;
	
	//[property: XmlElement(Order = 1)] 學校的報表資料
	private Vector<MT303ReportData> _ReportData = new Vector<MT303ReportData>();
	
	
	public static MT303SchReportData loadFrom(Element e){
		if(WSHelper.isNull(e))
			return null;
		MT303SchReportData i = new MT303SchReportData();
		i.load(e);
		return i;
	}
	/**
	 * The child name ShcoolName must match the incoming XML exactly. Records are appended, so
	 * loading twice into one instance repeats them.
	 */
	protected void load(Element el){
		setShcoolName(WSHelper.getString(el,"ShcoolName",false));
		NodeList nl = WSHelper.getChildren(el,"ReportData");
		if(nl != null){
			for(int ni=0; ni< nl.getLength(); ni++){
				Element me = (Element) nl.item(ni);
				_ReportData.addElement(MT303ReportData.loadFrom(me));
			}
		}
	}
	/**
	 * A null name is written as the text "null". A null list is skipped, while an empty list is
	 * still passed to addChildArrayInline.
	 */
	public void fillXML(WSHelper helper, Element parentNode) {
		helper.addChild(parentNode,"ns4:ShcoolName",String.valueOf(_ShcoolName),false);
		if(_ReportData != null){
			helper.addChildArrayInline(parentNode,"ns4:ReportData",null, _ReportData);
		}
	}
	public Element toXMLElement(WSHelper helper, Element parentNode) {
		Element e = helper.createElement("ns4:MT303SchReportData");
		fillXML(helper,e);
		return e;
	}
	
	public String getShcoolName(){
		return _ShcoolName;
	}
	public void setShcoolName(String value){
		_ShcoolName = value;
	}
	public Vector<MT303ReportData> getReportData(){
		return _ReportData;
	}
	public void setReportData(Vector<MT303ReportData> value){
		_ReportData = value;
	}




	@Override
	public int describeContents() { return 0; }
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeValue(_ShcoolName);
		dest.writeTypedList(_ReportData);

	}
	/**
	 * The String is read before the list because writeToParcel writes them in that order. The list
	 * is filled through MT303ReportData.CREATOR.
	 */
	void readFromParcel(Parcel source) {
		_ShcoolName = (String)source.readValue(null);
		source.readTypedList(_ReportData, MT303ReportData.CREATOR);

	}


	public static final Parcelable.Creator<MT303SchReportData> CREATOR
	= new Parcelable.Creator<MT303SchReportData>() {
		public MT303SchReportData createFromParcel(Parcel in) {
			MT303SchReportData i = new MT303SchReportData();
			i.readFromParcel(in);
			return i;
		}

		public MT303SchReportData[] newArray(int size) {
			return new MT303SchReportData[size];
		}
	};

}
