/*
 * Holds the list of MT301ServiceData entries in an MT301 response. load appends one entry for each
 * ServiceData child element. fillXML writes the whole list through WSHelper.addChildArrayInline.
 * The parcel methods move the list with writeTypedList and readTypedList, using
 * MT301ServiceData.CREATOR.
 */
package tw.com.rallatia.mingtai.wsdl.obj;

import android.os.Parcel;
import android.os.Parcelable;

import com.neurospeech.wsclient.WSHelper;
import com.neurospeech.wsclient.WSObject;

import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class MT301RsBody extends WSObject implements Parcelable {


	/**
	 * Starts as an empty vector so load and readFromParcel can add to it directly; setServiceData
	 * can replace it, and fillXML skips the list if it is null.
	 */
	private Vector<MT301ServiceData> _ServiceData = new Vector<MT301ServiceData>();
	public Vector<MT301ServiceData> getServiceData(){return _ServiceData;};
	public void setServiceData(Vector<MT301ServiceData> value){_ServiceData = value;};



	public MT301RsBody(){
	}

	public static MT301RsBody loadFrom(Element e){
		if(WSHelper.isNull(e)){
			return null;
		}
		MT301RsBody x = new MT301RsBody();
		x.load(e);
		return x;
	}
	
	/**
	 * Entries are appended, so loading into an instance that already holds entries would keep
	 * them; loadFrom avoids this by always loading into a new instance. Each node is cast to
	 * Element, and an entry whose loadFrom returns null is still added as null.
	 */
	protected void load(Element e){
		NodeList nlServiceData = WSHelper.getChildren(e, "ServiceData");
		if( nlServiceData != null){
			for(int ServiceData=0;ServiceData < nlServiceData.getLength();ServiceData ++){
				Element elServiceData = (Element) nlServiceData.item(ServiceData);
				_ServiceData.addElement( MT301ServiceData.loadFrom(elServiceData));
			}
		}
	}
	
	@Override
	public Element toXMLElement(WSHelper h, Element root) {
		Element e = h.createElement("ns4:MT301RsBody");
		fillXML(h, e);
		return e;
	}

	@Override
	public void fillXML(WSHelper h, Element e) {
		if(_ServiceData != null){
			h.addChildArrayInline(e, "ns4:ServiceData",null,_ServiceData);
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}
	

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeTypedList(_ServiceData);
	}
	public static final Parcelable.Creator<MT301RsBody> CREATOR = new Parcelable.Creator<MT301RsBody>() {
		@Override
		public MT301RsBody createFromParcel(Parcel in) {
			MT301RsBody x = new MT301RsBody();
			x.readFromParcel(in);
			return x;
		}
		
		@Override
		public MT301RsBody[] newArray(int size) {
			return new MT301RsBody[size];
		}
	};
	
	void readFromParcel(Parcel in){
		// Fills the existing empty vector from the count and the items that writeTypedList wrote.
		in.readTypedList(_ServiceData, MT301ServiceData.CREATOR);
	}


}
