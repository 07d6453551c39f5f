/*
 * Holds the request body of an MT001 call and turns it into XML. Eight fields go through
 * SecureStore.encrypt in their setters: AccId, IdNo, Name, Birthday, Mobile, PhoneCode, Phone and
 * PhoneExt. The object therefore keeps only their encrypted text, which is what fillXML sends and
 * what their getters return. The other ten fields are stored and sent exactly as given. loadFrom
 * builds a body from an XML element through load.
 */
package tw.com.rallatia.mingtai.wsdl.obj;

import com.neurospeech.wsclient.WSHelper;
import com.neurospeech.wsclient.WSObject;

import org.w3c.dom.Element;

import tw.com.rallatia.mingtai.util.SecureStore;

public class MT001RqBody extends WSObject
{
	@Override
	public void fillXML(WSHelper helper, Element e)
	{
		// Children are appended in this fixed order. Because of the string concatenation, a null
		// field is written as the text "null".
		helper.addChild(e, "ns4:Function", "" + _Function, false);
		helper.addChild(e, "ns4:ApplyType", "" + _ApplyType, false);
		helper.addChild(e, "ns4:AccId", "" + _AccId, false);
		helper.addChild(e, "ns4:CompanyNo", "" + _CompanyNo, false);
		helper.addChild(e, "ns4:CompanyName", "" + _CompanyName, false);
		helper.addChild(e, "ns4:IdNo", "" + _IdNo, false);
		helper.addChild(e, "ns4:Name", "" + _Name, false);
		helper.addChild(e, "ns4:Birthday", "" + _Birthday, false);
		helper.addChild(e, "ns4:Address", "" + _Address, false);
		helper.addChild(e, "ns4:Mobile", "" + _Mobile, false);
		helper.addChild(e, "ns4:PhoneCode", "" + _PhoneCode, false);
		helper.addChild(e, "ns4:Phone", "" + _Phone, false);
		helper.addChild(e, "ns4:PhoneExt", "" + _PhoneExt, false);
		helper.addChild(e, "ns4:PostCode", "" + _PostCode, false);
		helper.addChild(e, "ns4:County", "" + _County, false);
		helper.addChild(e, "ns4:District", "" + _District, false);
		helper.addChild(e, "ns4:Email", "" + _Email, false);
		helper.addChild(e, "ns4:VerifyCode", "" + _VerifyCode, false);
	}

	@Override
	public Element toXMLElement(WSHelper helper, Element p)
	{
		// The element is named ns4:MT001RqBody, and fillXML adds its children.
		Element r = helper.createElement( "ns4:MT001RqBody");
		fillXML(helper, r);
		return r;
	}

	public static MT001RqBody loadFrom(Element e) {
		// An element that WSHelper.isNull reports as null yields null rather than an empty body.
		if(WSHelper.isNull( e ) )
			return null;
		MT001RqBody r = new MT001RqBody();
		r.load(e);
		return r;
	}

	/**
	 * AccId, IdNo, Name, Birthday, Mobile, PhoneCode, Phone and PhoneExt are read in the encrypted
	 * form that fillXML writes and are stored as read; the rest go through their setters.
	 */
	protected void load(Element e) {
		setFunction(WSHelper.getString(e, "Function", false));
		setApplyType(WSHelper.getString(e, "ApplyType", false));
		// Going through setAccId here would run SecureStore.encrypt over text that is already
		// encrypted.
		_AccId = WSHelper.getString(e, "AccId", false);
		setCompanyNo(WSHelper.getString(e, "CompanyNo", false));
		setCompanyName(WSHelper.getString(e, "CompanyName", false));
		_IdNo = WSHelper.getString(e, "IdNo", false);
		_Name = WSHelper.getString(e, "Name", false);
		_Birthday = WSHelper.getString(e, "Birthday", false);
		setAddress(WSHelper.getString(e, "Address", false));
		// Mobile and the three phone fields are also taken as stored encrypted text, matching what
		// their setters produce.
		_Mobile = WSHelper.getString(e, "Mobile", false);
		_PhoneCode = WSHelper.getString(e, "PhoneCode", false);
		_Phone = WSHelper.getString(e, "Phone", false);
		_PhoneExt = WSHelper.getString(e, "PhoneExt", false);
		setPostCode(WSHelper.getString(e, "PostCode", false));
		setCounty(WSHelper.getString(e, "County", false));
		setDistrict(WSHelper.getString(e, "District", false));
		setEmail(WSHelper.getString(e, "Email", false));
		// The plain fields use their setters, which only assign the value.
		setVerifyCode(WSHelper.getString(e, "VerifyCode", false));
	}

	private String _Function;
	private String _ApplyType;
	private String _AccId;
	private String _CompanyNo;
	private String _CompanyName;
	private String _IdNo;
	private String _Name;
	private String _Birthday;
	private String _Address;
	private String _Mobile;
	private String _PhoneCode;
	private String _Phone;
	private String _PhoneExt;
	private String _PostCode;
	private String _County;
	private String _District;
	private String _Email;
	private String _VerifyCode;

	public MT001RqBody()
	{
	}

	public String getFunction()
	{
		return _Function;
	}

	public String getApplyType()
	{
		return _ApplyType;
	}

	public String getAccId()
	{
		// Returns the encrypted value; passing it back into setAccId would encrypt it a second
		// time.
		return _AccId;
	}

	public String getCompanyNo()
	{
		return _CompanyNo;
	}

	public String getCompanyName()
	{
		return _CompanyName;
	}

	public String getIdNo()
	{
		// Encrypted text, as stored by setIdNo or by load.
		return _IdNo;
	}

	public String getName()
	{
		return _Name;
	}

	public String getBirthday()
	{
		return _Birthday;
	}

	public String getAddress()
	{
		return _Address;
	}

	public String getMobile()
	{
		return _Mobile;
	}

	public String getPhoneCode()
	{
		return _PhoneCode;
	}

	public String getPhone()
	{
		return _Phone;
	}

	public String getPhoneExt()
	{
		return _PhoneExt;
	}

	public String getPostCode()
	{
		return _PostCode;
	}

	public String getCounty()
	{
		return _County;
	}

	public String getDistrict()
	{
		return _District;
	}

	public String getEmail()
	{
		return _Email;
	}

	public String getVerifyCode()
	{
		return _VerifyCode;
	}

	public void setFunction(String value)
	{
		_Function = value;
	}

	public void setApplyType(String value)
	{
		_ApplyType = value;
	}

	public void setAccId(String value)
	{
		// Encryption happens at set time, so this object never holds the plain account value.
		_AccId = SecureStore.encrypt(value);
	}

	public void setCompanyNo(String value)
	{
		_CompanyNo = value;
    }

	public void setCompanyName(String value)
	{
		_CompanyName = value;
	}

	public void setIdNo(String value)
	{
		_IdNo = SecureStore.encrypt(value);
	}

	public void setName(String value)
	{
		_Name = SecureStore.encrypt(value);
	}

	public void setBirthday(String value)
	{
		_Birthday = SecureStore.encrypt(value);
	}

	public void setAddress(String value)
	{
		// Address is stored and sent in plain form, unlike Mobile or Phone.
		_Address = value;
	}

	public void setMobile(String value)
	{
		_Mobile = SecureStore.encrypt(value);
	}

	public void setPhoneCode(String value)
	{
		// PhoneCode is encrypted on its own, apart from Phone and PhoneExt, so each is sent as a
		// separate encrypted child.
		_PhoneCode =SecureStore.encrypt(value);
	}

	public void setPhone(String value)
	{
		_Phone = SecureStore.encrypt(value);
	}

	public void setPhoneExt(String value)
	{
		_PhoneExt = SecureStore.encrypt(value);
	}

	public void setPostCode(String value)
	{
		_PostCode = value;
	}

	public void setCounty(String value)
	{
		_County = value;
	}

	public void setDistrict(String value)
	{
		_District = value;
	}

	public void setEmail(String value)
	{
		// Email is kept and sent unencrypted.
		_Email = value;
	}

	public void setVerifyCode(String value)
	{
		// VerifyCode is also sent as given, without encryption.
		_VerifyCode = value;
	}
}
