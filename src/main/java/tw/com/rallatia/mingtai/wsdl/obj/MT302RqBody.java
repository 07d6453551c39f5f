/*
 * Carries the MT302 request body, thirteen text fields, and converts it to and from XML and an
 * Android Parcel. load reads each field from a child element by its bare name, and fillXML writes
 * each field back under an ns4-prefixed name. writeToParcel and readFromParcel move the same
 * fields through a Parcel. All four methods use one field order, starting ID, Otime, OAddress, and
 * the two Parcel methods must stay in step because Parcel values are read back by position, not by
 * name.
 */
package tw.com.rallatia.mingtai.wsdl.obj;

import android.os.Parcel;
import android.os.Parcelable;

import com.neurospeech.wsclient.WSHelper;
import com.neurospeech.wsclient.WSObject;

import org.w3c.dom.Element;

public class MT302RqBody extends WSObject implements Parcelable{
	
	/**
	 * Parcel creator: builds an empty body and lets readFromParcel restore all thirteen fields in
	 * stream order.
	 */
	public static final Parcelable.Creator<MT302RqBody> CREATOR = new Parcelable.Creator<MT302RqBody>() {
		public MT302RqBody createFromParcel(Parcel in) {
			MT302RqBody n = new MT302RqBody();
			n.readFromParcel(in);
			return n;
		}

		public MT302RqBody[] newArray(int size) {
			return new MT302RqBody[size];
		}
	};
	
	/**
	 * Every field starts as null and stays null until a setter, load or readFromParcel assigns it.
	 */
	private String _HEmail;
	private String _HMob;
	private String _HTel;
	private String _Handler;
	private String _ID;
	private String _OAddress;
	private String _OName;
	private String _Otime;
	private String _Picture1;
	private String _Picture2;
	private String _Picture3;
	private String _Process;
	private String _Type;

	public static MT302RqBody loadFrom(Element element){
		// An element that WSHelper.isNull treats as absent gives a null result instead of a body
		// with null fields.
		if(WSHelper.isNull(element))return null;
		MT302RqBody result = new MT302RqBody();
		result.load(element);
		return result;
	}
	
	public int describeContents() {
		return 0;
	}

	public void fillXML(WSHelper helper, Element parent) {
		// String.valueOf turns an unassigned (null) field into the four-character text "null", so
		// all thirteen children are appended whether or not the field was set. Their order here
		// fixes the element order in the XML.
		helper.addChild(parent, "ns4:ID", String.valueOf(_ID), false);
		helper.addChild(parent, "ns4:Otime", String.valueOf(_Otime), false);
		helper.addChild(parent, "ns4:OAddress", String.valueOf(_OAddress), false);
		helper.addChild(parent, "ns4:OName", String.valueOf(_OName), false);
		helper.addChild(parent, "ns4:Handler", String.valueOf(_Handler), false);
		helper.addChild(parent, "ns4:HTel", String.valueOf(_HTel), false);
		helper.addChild(parent, "ns4:HMob", String.valueOf(_HMob), false);
		helper.addChild(parent, "ns4:HEmail", String.valueOf(_HEmail), false);
		helper.addChild(parent, "ns4:Process", String.valueOf(_Process), false);
		helper.addChild(parent, "ns4:Type", String.valueOf(_Type), false);
		helper.addChild(parent, "ns4:Picture1", String.valueOf(_Picture1), false);
		helper.addChild(parent, "ns4:Picture2", String.valueOf(_Picture2), false);
		helper.addChild(parent, "ns4:Picture3", String.valueOf(_Picture3), false);
	}
	
	public String getHEmail(){
		return _HEmail;
	}
	public String getHMob(){
		return _HMob;
	}
	public String getHTel(){
		return _HTel;
	}
	public String getHandler(){
		return _Handler;
	}
	public String getID(){
		return _ID;
	}
	public String getOAddress(){
		return _OAddress;
	}
	public String getOName(){
		return _OName;
	}
	public String getOtime(){
		return _Otime;
	}
	public String getPicture1(){
		return _Picture1;
	}
	public String getPicture2(){
		return _Picture2;
	}
	public String getPicture3(){
		return _Picture3;
	}
	public String getProcess(){
		return _Process;
	}
	public String getType(){
		return _Type;
	}
	protected void load(Element element){
		// The lookups use local names without the ns4 prefix that fillXML adds. They run in the
		// same order as fillXML, which makes a missed field easy to spot when the two are
		// compared.
		setID(WSHelper.getString(element, "ID", false));
		setOtime(WSHelper.getString(element, "Otime", false));
		setOAddress(WSHelper.getString(element, "OAddress", false));
		setOName(WSHelper.getString(element, "OName", false));
		setHandler(WSHelper.getString(element, "Handler", false));
		setHTel(WSHelper.getString(element, "HTel", false));
		setHMob(WSHelper.getString(element, "HMob", false));
		setHEmail(WSHelper.getString(element, "HEmail", false));
		setProcess(WSHelper.getString(element, "Process", false));
		setType(WSHelper.getString(element, "Type", false));
		setPicture1(WSHelper.getString(element, "Picture1", false));
		setPicture2(WSHelper.getString(element, "Picture2", false));
		setPicture3(WSHelper.getString(element, "Picture3", false));
	}
	
	@SuppressWarnings("unchecked")
	void readFromParcel(Parcel in) {
		// readValue(null) is enough here because String is a built-in Parcel type that needs no
		// class loader. Each cast assumes that this position holds what the matching writeValue
		// call wrote, so reordering only one side would put values into the wrong fields.
		_ID = (java.lang.String)in.readValue(null);
		_Otime = (java.lang.String)in.readValue(null);
		_OAddress = (java.lang.String)in.readValue(null);
		_OName = (java.lang.String)in.readValue(null);
		_Handler = (java.lang.String)in.readValue(null);
		_HTel = (java.lang.String)in.readValue(null);
		_HMob = (java.lang.String)in.readValue(null);
		_HEmail = (java.lang.String)in.readValue(null);
		_Process = (java.lang.String)in.readValue(null);
		_Type = (java.lang.String)in.readValue(null);
		_Picture1 = (java.lang.String)in.readValue(null);
		_Picture2 = (java.lang.String)in.readValue(null);
		_Picture3 = (java.lang.String)in.readValue(null);
	}
	public void setHEmail(String HEmail){
		_HEmail=HEmail;
	}
	public void setHMob(String HMob){
		_HMob=HMob;
	}
	public void setHTel(String HTel){
		_HTel=HTel;
	}
	public void setHandler(String Handler){
		_Handler=Handler;
	}
	public void setID(String ID){
		_ID=ID;
	}
	public void setOAddress(String OAddress){
		_OAddress=OAddress;
	}
	public void setOName(String OName){
		_OName=OName;
	}
	public void setOtime(String Otime){
		_Otime=Otime;
	}
	public void setPicture1(String Picture1){
		_Picture1=Picture1;
	}
	public void setPicture2(String Picture2){
		_Picture2=Picture2;
	}
	public void setPicture3(String Picture3){
		_Picture3=Picture3;
	}
	public void setProcess(String Process){
		_Process=Process;
	}
	public void setType(String Type){
		_Type=Type;
	}
	
	public Element toXMLElement(WSHelper helper, Element document) {
		Element parent = helper.createElement("ns4:MT302RqBody");
		fillXML(helper, parent);
		return parent;
	}
	
	/**
	 * writeValue tags each value with its type, so a null field is read back as null. A new field
	 * must be added at the same position here and in readFromParcel.
	 */
	public void writeToParcel(Parcel out, int flags) {
		out.writeValue(_ID);
		out.writeValue(_Otime);
		out.writeValue(_OAddress);
		out.writeValue(_OName);
		out.writeValue(_Handler);
		out.writeValue(_HTel);
		out.writeValue(_HMob);
		out.writeValue(_HEmail);
		out.writeValue(_Process);
		out.writeValue(_Type);
		out.writeValue(_Picture1);
		out.writeValue(_Picture2);
		out.writeValue(_Picture3);
	}

			
}
