/*
 * Carries the common header that is sent with and returned by each service call, as nine string
 * fields. fillXML and toXMLElement turn it into an ns4:CommonHeader request element. loadFrom and
 * load rebuild it from a response element by unprefixed child names. The Parcelable members let it
 * pass between Android components. The XML writer, the XML reader and both parcel methods list the
 * fields in the same order.
 */
package tw.com.rallatia.mingtai.wsdl.obj;

import android.os.Parcel;
import android.os.Parcelable;

import com.neurospeech.wsclient.WSHelper;
import com.neurospeech.wsclient.WSObject;

import org.w3c.dom.Element;

public class CommonHeader extends WSObject implements Parcelable {
	@Override
	public void fillXML(WSHelper helper, Element e)
	{
		// Concatenating with an empty string writes a null field as the text "null" instead of
		// leaving the child out.
		helper.addChild(e, "ns4:TxId", "" + _TxId, false);
		helper.addChild(e, "ns4:TxSn", "" + _TxSn, false);
		helper.addChild(e, "ns4:Channel", "" + _Channel, false);
		helper.addChild(e, "ns4:SessionId", "" + _SessionId, false);
		helper.addChild(e, "ns4:DeviceID", "" + _DeviceID, false);
		helper.addChild(e, "ns4:VId", "" + _VId, false);
		helper.addChild(e, "ns4:Version", "" + _Version, false);
		// ReturnCode and ReturnMsg are written in requests too, with whatever values the object
		// holds.
		helper.addChild(e, "ns4:ReturnCode", "" + _ReturnCode, false);
		helper.addChild(e, "ns4:ReturnMsg", "" + _ReturnMsg, false);
	}

	@Override
	public Element toXMLElement(WSHelper helper, Element p)
	{
		Element r = helper.createElement( "ns4:CommonHeader");
		fillXML(helper, r);
		return r;
	}

	public static CommonHeader loadFrom(Element e) {
		// Returns null instead of an empty header when WSHelper.isNull reports the element as
		// null.
		if(WSHelper.isNull( e ) )
			return null;
		CommonHeader r = new CommonHeader();
		r.load(e);
		return r;
	}

	protected void load(Element e) {
		// Children are looked up without the ns4 prefix used when writing.
		setTxId(WSHelper.getString(e, "TxId", false));
		setTxSn(WSHelper.getString(e, "TxSn", false));
		setChannel(WSHelper.getString(e, "Channel", false));
		setSessionId(WSHelper.getString(e, "SessionId", false));
		setDeviceID(WSHelper.getString(e, "DeviceID", false));
		setVId(WSHelper.getString(e, "VId", false));
		setVersion(WSHelper.getString(e, "Version", false));
		setReturnCode(WSHelper.getString(e, "ReturnCode", false));
		setReturnMsg(WSHelper.getString(e, "ReturnMsg", false));
	}

	private String _TxId;
	private String _TxSn;
	private String _Channel;
	private String _SessionId;
	private String _DeviceID;
	private String _VId;
	private String _Version;
	private String _ReturnCode;
	private String _ReturnMsg;

	public CommonHeader()
	{
	}

	public String getTxId()
	{
		return _TxId;
	}

	public String getTxSn()
	{
		return _TxSn;
	}

	public String getChannel()
	{
		return _Channel;
	}

	public String getSessionId()
	{
		return _SessionId;
	}

	public String getDeviceID()
	{
		return _DeviceID;
	}

	public String getVId()
	{
		return _VId;
	}

	public String getVersion()
	{
		return _Version;
	}

	public String getReturnCode()
	{
		return _ReturnCode;
	}

	public String getReturnMsg()
	{
		return _ReturnMsg;
	}

	public void setTxId(String value)
	{
		_TxId = value;
	}

	public void setTxSn(String value)
	{
		_TxSn = value;
	}

	public void setChannel(String value)
	{
		_Channel = value;
	}

	public void setSessionId(String value)
	{
		_SessionId = value;
	}

	public void setDeviceID(String value)
	{
		_DeviceID = value;
	}

	public void setVId(String value)
	{
		_VId = value;
	}

	public void setVersion(String value)
	{
		_Version = value;
	}

	public void setReturnCode(String value)
	{
		_ReturnCode = value;
	}

	public void setReturnMsg(String value)
	{
		_ReturnMsg = value;
	}

	   @Override
	   public int describeContents() {
	      // Zero, because the parcel holds only strings and no file descriptors.
	      return 0;
	   }

	   @Override
	   public void writeToParcel(Parcel out, int flags) {
			// writeValue stores a type tag with each value, so null fields come back as null.
			out.writeValue(_TxId);
			out.writeValue(_TxSn);
			out.writeValue(_Channel);
			out.writeValue(_SessionId);
			out.writeValue(_DeviceID);
			out.writeValue(_VId);
			out.writeValue(_Version);
			out.writeValue(_ReturnCode);
			out.writeValue(_ReturnMsg);
	   }

		void readFromParcel(Parcel in) {
			// Reads must follow writeToParcel's exact order. A new field has to be added at the
			// same position in both methods, or every later field shifts.
			_TxId = (String)in.readValue(null);
			_TxSn = (String)in.readValue(null);
			_Channel = (String)in.readValue(null);
			_SessionId = (String)in.readValue(null);
			_DeviceID = (String)in.readValue(null);
			_VId = (String)in.readValue(null);
			_Version = (String)in.readValue(null);
			_ReturnCode = (String)in.readValue(null);
			_ReturnMsg = (String)in.readValue(null);
	   }

	   /**
	    * Android needs this static CREATOR field to rebuild a header from a parcel.
	    */
	   public static final Parcelable.Creator<CommonHeader> CREATOR = new Parcelable.Creator<CommonHeader>() {
	       @Override
	       public CommonHeader createFromParcel(Parcel in) {
	           CommonHeader res = new CommonHeader();
	           res.readFromParcel(in);
	           return res;
	       }
	        
	       @Override
	       public CommonHeader[] newArray(int size) {
	           return new CommonHeader[size];
	       }
	   };
}
