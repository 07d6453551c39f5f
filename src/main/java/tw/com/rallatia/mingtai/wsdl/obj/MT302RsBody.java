/*
 * Wraps the single Msg text of the MT302 response body. load reads the Msg child, fillXML writes
 * it back as ns4:Msg, and the Parcel methods carry the one value.
 */
package tw.com.rallatia.mingtai.wsdl.obj;

import android.os.Parcel;
import android.os.Parcelable;

import com.neurospeech.wsclient.WSHelper;
import com.neurospeech.wsclient.WSObject;

import org.w3c.dom.Element;

public class MT302RsBody extends WSObject implements Parcelable{
	
	public static final Parcelable.Creator<MT302RsBody> CREATOR = new Parcelable.Creator<MT302RsBody>() {
		public MT302RsBody createFromParcel(Parcel in) {
			MT302RsBody n = new MT302RsBody();
			n.readFromParcel(in);
			return n;
		}

		public MT302RsBody[] newArray(int size) {
			return new MT302RsBody[size];
		}
	};
	
	private String _Msg;

	public static MT302RsBody loadFrom(Element element){
		// An element that WSHelper.isNull treats as absent gives null, not an empty body.
		if(WSHelper.isNull(element))return null;
		MT302RsBody result = new MT302RsBody();
		result.load(element);
		return result;
	}
	
	public int describeContents() {
		return 0;
	}

	public void fillXML(WSHelper helper, Element parent) {
		// If Msg is null, String.valueOf writes it as the text "null" instead of leaving the
		// element out.
		helper.addChild(parent, "ns4:Msg", String.valueOf(_Msg), false);
	}
	
	public String getMsg(){
		return _Msg;
	}
	protected void load(Element element){
		setMsg(WSHelper.getString(element, "Msg", false));
	}
	
	@SuppressWarnings("unchecked")
	void readFromParcel(Parcel in) {
		_Msg = (java.lang.String)in.readValue(null);
	}
	public void setMsg(String Msg){
		_Msg=Msg;
	}
	
	public Element toXMLElement(WSHelper helper, Element document) {
		Element parent = helper.createElement("ns4:MT302RsBody");
		fillXML(helper, parent);
		return parent;
	}
	
	public void writeToParcel(Parcel out, int flags) {
		// writeValue records the type with the value, so a null Msg is read back as null.
		out.writeValue(_Msg);
	}

			
}
