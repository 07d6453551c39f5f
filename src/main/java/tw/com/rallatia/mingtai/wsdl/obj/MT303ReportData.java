/*
 * Holds one report record of 24 text values and converts it both ways between a DOM element and an
 * Android Parcel. loadFrom creates an instance, and load copies each named child's text into it
 * through the setters. fillXML writes the same values back as ns4-prefixed children, and
 * toXMLElement wraps them in an ns4:MT303ReportData element. writeToParcel and readFromParcel move
 * the fields in one fixed sequence, and CREATOR uses readFromParcel to rebuild instances,
 * including when MT303SchReportData reads its list of these records.
 */
package tw.com.rallatia.mingtai.wsdl.obj;

import android.os.Parcel;
import android.os.Parcelable;

import com.neurospeech.wsclient.WSHelper;
import com.neurospeech.wsclient.WSObject;

import org.w3c.dom.Element;

/**
 * Every field is a String, so the XML, the accessors and the Parcel all carry the same text with
 * no parsing or conversion. The Order numbers in the field notes match the sequence used by load,
 * fillXML, writeToParcel and readFromParcel.
 */
public class MT303ReportData extends WSObject implements Parcelable{

	//[property: XmlElement(Order = 0)] 案件編號
	private String _Sheetno;
	
	//[property: XmlElement(Order = 1)] 學校名稱
	private String _SchName;
	
	//[property: XmlElement(Order = 2)] 學校地址
	private String _SchAdd;
	
	//[property: XmlElement(Order = 3)] 學校電話
	private String _SchTel;
	
	//[property: XmlElement(Order = 4)] 院所別
	private String _Number;
	
	//[property: XmlElement(Order = 5)] 事故時間
	private String _OTime;
	
	//[property: XmlElement(Order = 6)] 事故地點
	private String _OAddress;
	
	//[property: XmlElement(Order = 7)] 事故者
	private String _OName;

	//[property: XmlElement(Order = 8)] 案件事故過程
	private String _Process;
	
	//[property: XmlElement(Order = 9)] 內科外科
	private String _CNumber;
	
	//[property: XmlElement(Order = 10)] 事發時間
	private String _Times;

	//[property: XmlElement(Order = 11)] 客體
	private String _Object;
	
	//[property: XmlElement(Order = 12)] 案件狀態
	private String _STATUS;
	
	//[property: XmlElement(Order = 13)] 案件草稿狀態
	private String _STATE;
	
	//[property: XmlElement(Order = 14)] 案件日期
	private String _Date;
	
	//[property: XmlElement(Order = 15)] 金額
	private String _Money;
	
	//[property: XmlElement(Order = 16)] 狀態代碼
	private String _Code;
	
	//[property: XmlElement(Order = 17)] 經辦人
	private String _Handler;
	
	//[property: XmlElement(Order = 18)] 經辦人電話
	private String _HTel;
	
	//[property: XmlElement(Order = 19)] 經辦Email
	private String _HEmail;
	
	//[property: XmlElement(Order = 20)] 校安人員
	private String _HanName;
	
	//[property: XmlElement(Order = 21)] 校安人員聯絡電話
	private String _HanTel;
	
	//[property: XmlElement(Order = 22)] BUS承辦人姓名
	private String _BusWName;
	
	//[property: XmlElement(Order = 23)] BUS承辦人內線
	private String _BusWTel;
	
	
	/**
	 * Returns null instead of an empty record when WSHelper.isNull reports the element as null.
	 * Otherwise the new instance is filled by load before it is returned, so callers never get a
	 * half-filled object from this path.
	 */
	public static MT303ReportData loadFrom(Element e){
		if(WSHelper.isNull(e))
			return null;
		MT303ReportData i = new MT303ReportData();
		i.load(e);
		return i;
	}
	/**
	 * Each child is looked up by its unprefixed local name, which must match the incoming element
	 * name exactly, including case. The same false argument is passed for every field, and
	 * whatever getString returns is stored unchanged, with no trimming or validation.
	 */
	protected void load(Element el){
		setSheetno(WSHelper.getString(el,"Sheetno",false));
		setSchName(WSHelper.getString(el,"SchName",false));
		setSchAdd(WSHelper.getString(el,"SchAdd",false));
		setSchTel(WSHelper.getString(el,"SchTel",false));
		setNumber(WSHelper.getString(el,"Number",false));
		setOTime(WSHelper.getString(el,"OTime",false));
		setOAddress(WSHelper.getString(el,"OAddress",false));
		setOName(WSHelper.getString(el,"OName",false));
		setProcess(WSHelper.getString(el,"Process",false));
		setCNumber(WSHelper.getString(el,"CNumber",false));
		setTimes(WSHelper.getString(el,"Times",false));
		setObject(WSHelper.getString(el,"Object",false));
		setSTATUS(WSHelper.getString(el,"STATUS",false));
		setSTATE(WSHelper.getString(el,"STATE",false));
		setDate(WSHelper.getString(el,"Date",false));
		setMoney(WSHelper.getString(el,"Money",false));
		setCode(WSHelper.getString(el,"Code",false));
		setHandler(WSHelper.getString(el,"Handler",false));
		setHTel(WSHelper.getString(el,"HTel",false));
		setHEmail(WSHelper.getString(el,"HEmail",false));
		setHanName(WSHelper.getString(el,"HanName",false));
		setHanTel(WSHelper.getString(el,"HanTel",false));
		setBusWName(WSHelper.getString(el,"BusWName",false));
		setBusWTel(WSHelper.getString(el,"BusWTel",false));
	}
	/**
	 * Appends one ns4-prefixed child per field to parentNode, in the same order as load reads
	 * them. String.valueOf turns a null reference into the text "null", so an unset field is
	 * written as that literal word and is not left out.
	 */
	public void fillXML(WSHelper helper, Element parentNode) {
		helper.addChild(parentNode,"ns4:Sheetno",String.valueOf(_Sheetno),false);
		helper.addChild(parentNode,"ns4:SchName",String.valueOf(_SchName),false);
		helper.addChild(parentNode,"ns4:SchAdd",String.valueOf(_SchAdd),false);
		helper.addChild(parentNode,"ns4:SchTel",String.valueOf(_SchTel),false);
		helper.addChild(parentNode,"ns4:Number",String.valueOf(_Number),false);
		helper.addChild(parentNode,"ns4:OTime",String.valueOf(_OTime),false);
		helper.addChild(parentNode,"ns4:OAddress",String.valueOf(_OAddress),false);
		helper.addChild(parentNode,"ns4:OName",String.valueOf(_OName),false);
		helper.addChild(parentNode,"ns4:Process",String.valueOf(_Process),false);
		helper.addChild(parentNode,"ns4:CNumber",String.valueOf(_CNumber),false);
		helper.addChild(parentNode,"ns4:Times",String.valueOf(_Times),false);
		helper.addChild(parentNode,"ns4:Object",String.valueOf(_Object),false);
		helper.addChild(parentNode,"ns4:STATUS",String.valueOf(_STATUS),false);
		helper.addChild(parentNode,"ns4:STATE",String.valueOf(_STATE),false);
		helper.addChild(parentNode,"ns4:Date",String.valueOf(_Date),false);
		helper.addChild(parentNode,"ns4:Money",String.valueOf(_Money),false);
		helper.addChild(parentNode,"ns4:Code",String.valueOf(_Code),false);
		helper.addChild(parentNode,"ns4:Handler",String.valueOf(_Handler),false);
		helper.addChild(parentNode,"ns4:HTel",String.valueOf(_HTel),false);
		helper.addChild(parentNode,"ns4:HEmail",String.valueOf(_HEmail),false);
		helper.addChild(parentNode,"ns4:HanName",String.valueOf(_HanName),false);
		helper.addChild(parentNode,"ns4:HanTel",String.valueOf(_HanTel),false);
		helper.addChild(parentNode,"ns4:BusWName",String.valueOf(_BusWName),false);
		helper.addChild(parentNode,"ns4:BusWTel",String.valueOf(_BusWTel),false);
	}
	/**
	 * Creates the ns4:MT303ReportData wrapper through the helper and fills it via fillXML. The
	 * element is returned to the caller, and this method does not append it to parentNode.
	 */
	public Element toXMLElement(WSHelper helper, Element parentNode) {
		Element e = helper.createElement("ns4:MT303ReportData");
		fillXML(helper,e);
		return e;
	}
	
	/**
	 * load fills the fields only through these setters, while fillXML and the Parcel methods read
	 * the fields directly. Logic added to a getter or setter therefore changes what is loaded, but
	 * not what is written out.
	 */
	public String getSheetno(){
		return _Sheetno;
	}
	public void setSheetno(String value){
		_Sheetno = value;
	}
	public String getSchName(){
		return _SchName;
	}
	public void setSchName(String value){
		_SchName = value;
	}
	public String getSchAdd(){
		return _SchAdd;
	}
	public void setSchAdd(String value){
		_SchAdd = value;
	}
	public String getSchTel(){
		return _SchTel;
	}
	public void setSchTel(String value){
		_SchTel = value;
	}
	public String getNumber(){
		return _Number;
	}
	public void setNumber(String value){
		_Number = value;
	}
	public String getOTime(){
		return _OTime;
	}
	public void setOTime(String value){
		_OTime = value;
	}
	public String getOAddress(){
		return _OAddress;
	}
	public void setOAddress(String value){
		_OAddress = value;
	}
	public String getOName(){
		return _OName;
	}
	public void setOName(String value){
		_OName = value;
	}
	public String getProcess(){
		return _Process;
	}
	public void setProcess(String value){
		_Process = value;
	}
	public String getCNumber(){
		return _CNumber;
	}
	public void setCNumber(String value){
		_CNumber = value;
	}
	public String getTimes(){
		return _Times;
	}
	public void setTimes(String value){
		_Times = value;
	}
	public String getObject(){
		return _Object;
	}
	public void setObject(String value){
		_Object = value;
	}
	public String getSTATUS(){
		return _STATUS;
	}
	public void setSTATUS(String value){
		_STATUS = value;
	}
	public String getSTATE(){
		return _STATE;
	}
	public void setSTATE(String value){
		_STATE = value;
	}
	public String getDate(){
		return _Date;
	}
	public void setDate(String value){
		_Date = value;
	}
	public String getMoney(){
		return _Money;
	}
	public void setMoney(String value){
		_Money = value;
	}
	public String getCode(){
		return _Code;
	}
	public void setCode(String value){
		_Code = value;
	}
	public String getHandler(){
		return _Handler;
	}
	public void setHandler(String value){
		_Handler = value;
	}
	public String getHTel(){
		return _HTel;
	}
	public void setHTel(String value){
		_HTel = value;
	}
	public String getHEmail(){
		return _HEmail;
	}
	public void setHEmail(String value){
		_HEmail = value;
	}
	public String getHanName(){
		return _HanName;
	}
	public void setHanName(String value){
		_HanName = value;
	}
	public String getHanTel(){
		return _HanTel;
	}
	public void setHanTel(String value){
		_HanTel = value;
	}
	public String getBusWName(){
		return _BusWName;
	}
	public void setBusWName(String value){
		_BusWName = value;
	}
	public String getBusWTel(){
		return _BusWTel;
	}
	public void setBusWTel(String value){
		_BusWTel = value;
	}



	/**
	 * Zero means the Parcel holds no file descriptors, which fits because only strings are
	 * written.
	 */
	@Override
	public int describeContents() { return 0; }
	/**
	 * Each value goes through writeValue, which writes a type tag before the value and accepts
	 * null, so unset fields come back as null after the round trip.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// readFromParcel must read the values in exactly this order. Adding, removing or moving a
		// field here without doing the same there shifts every later value into the wrong field.
		dest.writeValue(_Sheetno);
		dest.writeValue(_SchName);
		dest.writeValue(_SchAdd);
		dest.writeValue(_SchTel);
		dest.writeValue(_Number);
		dest.writeValue(_OTime);
		dest.writeValue(_OAddress);
		dest.writeValue(_OName);
		dest.writeValue(_Process);
		dest.writeValue(_CNumber);
		dest.writeValue(_Times);
		dest.writeValue(_Object);
		dest.writeValue(_STATUS);
		dest.writeValue(_STATE);
		dest.writeValue(_Date);
		dest.writeValue(_Money);
		dest.writeValue(_Code);
		dest.writeValue(_Handler);
		dest.writeValue(_HTel);
		dest.writeValue(_HEmail);
		dest.writeValue(_HanName);
		dest.writeValue(_HanTel);
		dest.writeValue(_BusWName);
		dest.writeValue(_BusWTel);

	}
	/**
	 * Package-private and called from CREATOR after a fresh instance is made. A null class loader
	 * is enough because every value is a String. Each cast assumes its slot holds a String or null
	 * written by writeToParcel, and a value of another type throws ClassCastException.
	 */
	void readFromParcel(Parcel source) {
		_Sheetno = (String)source.readValue(null);
		_SchName = (String)source.readValue(null);
		_SchAdd = (String)source.readValue(null);
		_SchTel = (String)source.readValue(null);
		_Number = (String)source.readValue(null);
		_OTime = (String)source.readValue(null);
		_OAddress = (String)source.readValue(null);
		_OName = (String)source.readValue(null);
		_Process = (String)source.readValue(null);
		_CNumber = (String)source.readValue(null);
		_Times = (String)source.readValue(null);
		_Object = (String)source.readValue(null);
		_STATUS = (String)source.readValue(null);
		_STATE = (String)source.readValue(null);
		_Date = (String)source.readValue(null);
		_Money = (String)source.readValue(null);
		_Code = (String)source.readValue(null);
		_Handler = (String)source.readValue(null);
		_HTel = (String)source.readValue(null);
		_HEmail = (String)source.readValue(null);
		_HanName = (String)source.readValue(null);
		_HanTel = (String)source.readValue(null);
		_BusWName = (String)source.readValue(null);
		_BusWTel = (String)source.readValue(null);

	}


	/**
	 * Android needs this static CREATOR to rebuild instances from a Parcel. MT303SchReportData
	 * also passes it to readTypedList when it reads its records.
	 */
	public static final Parcelable.Creator<MT303ReportData> CREATOR
	= new Parcelable.Creator<MT303ReportData>() {
		// Starts from an empty instance and overwrites all 24 fields from the Parcel.
		public MT303ReportData createFromParcel(Parcel in) {
			MT303ReportData i = new MT303ReportData();
			i.readFromParcel(in);
			return i;
		}

		// Returns an array of the requested length whose slots are all null.
		public MT303ReportData[] newArray(int size) {
			return new MT303ReportData[size];
		}
	};
}
