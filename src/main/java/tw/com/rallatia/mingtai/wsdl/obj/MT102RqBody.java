/*
 * Carries the MT102 request fields between objects and a DOM element. Unlike MT101RqBody, no field
 * is encrypted: the setters store values as given, and load reads each of the seven children
 * through those setters. fillXML writes MemberType, AccId, IdNo, Plate, Birthday, PolicyNo and
 * CarKind in that order, which differs from the alphabetical field order. MT102Service_MT102RqType
 * places this body after the request header.
 */
package tw.com.rallatia.mingtai.wsdl.obj;

import com.neurospeech.wsclient.WSHelper;
import com.neurospeech.wsclient.WSObject;

import org.w3c.dom.Element;

public class MT102RqBody extends WSObject {

	private String _AccId;
	private String _Birthday;
	private String _CarKind;
	private String _IdNo;
	private String _MemberType;
	private String _Plate;
	private String _PolicyNo;

	/**
	 * Returns null when the element is reported absent; otherwise load fills a fresh instance.
	 */
	public static MT102RqBody loadFrom(Element __elementMT102RqBody__)
	{
		if (WSHelper.isNull(__elementMT102RqBody__))
			return null;
		MT102RqBody __objectMT102RqBody__ = new MT102RqBody();
		__objectMT102RqBody__.load(__elementMT102RqBody__);
		return __objectMT102RqBody__;
	}

	@Override
	public void fillXML(WSHelper helper, Element __elementMT102RqBody__)
	{
			// Unset fields are still written, because String.valueOf gives the text null for a
			// null field, so every request carries all seven children.
			helper.addChild(__elementMT102RqBody__, "ns4:MemberType", String.valueOf(this._MemberType), false);

			helper.addChild(__elementMT102RqBody__, "ns4:AccId", String.valueOf(this._AccId), false);

			helper.addChild(__elementMT102RqBody__, "ns4:IdNo", String.valueOf(this._IdNo), false);

			helper.addChild(__elementMT102RqBody__, "ns4:Plate", String.valueOf(this._Plate), false);

			helper.addChild(__elementMT102RqBody__, "ns4:Birthday", String.valueOf(this._Birthday), false);

			// PolicyNo is the one field this body adds over the MT101 request body, and it sits
			// between Birthday and CarKind.
			helper.addChild(__elementMT102RqBody__, "ns4:PolicyNo", String.valueOf(this._PolicyNo), false);

			helper.addChild(__elementMT102RqBody__, "ns4:CarKind", String.valueOf(this._CarKind), false);

	}

	public String getAccId()
	{
		return this._AccId;
	}

	public String getBirthday()
	{
		return this._Birthday;
	}

	public String getCarKind()
	{
		return this._CarKind;
	}

	public String getIdNo()
	{
		return this._IdNo;
	}

	public String getMemberType()
	{
		return this._MemberType;
	}

	public String getPlate()
	{
		return this._Plate;
	}

	public String getPolicyNo()
	{
		return this._PolicyNo;
	}
	protected void load(Element __elementMT102RqBody__) {

		this.setMemberType (  WSHelper.getString(__elementMT102RqBody__, "MemberType", false) );
		this.setAccId (  WSHelper.getString(__elementMT102RqBody__, "AccId", false) );
		// IdNo, Plate and Birthday are stored exactly as read, so their getters return whatever
		// text the element held.
		this.setIdNo (  WSHelper.getString(__elementMT102RqBody__, "IdNo", false) );
		this.setPlate (  WSHelper.getString(__elementMT102RqBody__, "Plate", false) );
		this.setBirthday (  WSHelper.getString(__elementMT102RqBody__, "Birthday", false) );
		this.setPolicyNo (  WSHelper.getString(__elementMT102RqBody__, "PolicyNo", false) );
		this.setCarKind (  WSHelper.getString(__elementMT102RqBody__, "CarKind", false) );
	}


	public void setAccId(String _AccId)
	{
		this._AccId=_AccId;
	}

	public void setBirthday(String _Birthday)
	{
		this._Birthday=_Birthday;
	}

	public void setCarKind(String _CarKind)
	{
		this._CarKind=_CarKind;
	}

	public void setIdNo(String _IdNo)
	{
		this._IdNo=_IdNo;
	}

	public void setMemberType(String _MemberType)
	{
		this._MemberType=_MemberType;
	}

	public void setPlate(String _Plate)
	{
		this._Plate=_Plate;
	}

	public void setPolicyNo(String _PolicyNo)
	{
		this._PolicyNo=_PolicyNo;
	}
	@Override
	public Element toXMLElement(WSHelper helper, Element __elementMT102RqBody__)
	{
		// The element argument is unused; a new ns4:MT102RqBody element is created, filled and
		// returned.
		Element element = helper.createElement("ns4:MT102RqBody");
		this.fillXML(helper, element);
		return element;

	}

}
