/*
 * Carries the MT101 request fields between objects and a DOM element, and keeps Birthday, IdNo and
 * Plate encrypted for as long as the object holds them. fillXML writes the six fields in the order
 * MemberType, AccId, IdNo, Plate, Birthday, CarKind. loadFrom builds an instance from a received
 * element. MT101Service_MT101RqType nests this body under its request header.
 */
package tw.com.rallatia.mingtai.wsdl.obj;

import com.neurospeech.wsclient.WSHelper;
import com.neurospeech.wsclient.WSObject;

import org.w3c.dom.Element;

import tw.com.rallatia.mingtai.util.SecureStore;

/**
 * MT101 request body. Birthday, IdNo and Plate go through SecureStore.encrypt on every set; load
 * keeps them in the encrypted form that fillXML writes.
 */
public class MT101RqBody extends WSObject {

	private String _AccId;
	/**
	 * Holds ciphertext whether it was filled by setBirthday or by load; the same holds for _IdNo
	 * and _Plate.
	 */
	private String _Birthday;
	private String _CarKind;
	private String _IdNo;
	private String _MemberType;
	private String _Plate;

	/**
	 * Returns null when the element is reported absent; otherwise load fills a fresh instance.
	 */
	public static MT101RqBody loadFrom(Element __elementMT101RqBody__)
	{
		if (WSHelper.isNull(__elementMT101RqBody__))
			return null;
		MT101RqBody __objectMT101RqBody__ = new MT101RqBody();
		__objectMT101RqBody__.load(__elementMT101RqBody__);
		return __objectMT101RqBody__;
	}

	@Override
	public void fillXML(WSHelper helper, Element __elementMT101RqBody__)
	{
			// Null fields are still written, as the text null produced by String.valueOf.
			helper.addChild(__elementMT101RqBody__, "ns4:MemberType", String.valueOf(this._MemberType), false);

			helper.addChild(__elementMT101RqBody__, "ns4:AccId", String.valueOf(this._AccId), false);

			helper.addChild(__elementMT101RqBody__, "ns4:IdNo", String.valueOf(this._IdNo), false);

			helper.addChild(__elementMT101RqBody__, "ns4:Plate", String.valueOf(this._Plate), false);

			helper.addChild(__elementMT101RqBody__, "ns4:Birthday", String.valueOf(this._Birthday), false);

			helper.addChild(__elementMT101RqBody__, "ns4:CarKind", String.valueOf(this._CarKind), false);

	}

	public String getAccId()
	{
		return this._AccId;
	}

	/**
	 * Returns the stored ciphertext, not the value passed to setBirthday; getIdNo and getPlate
	 * behave the same way.
	 */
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
	/**
	 * Birthday, IdNo and Plate are read in the encrypted form that fillXML writes and are stored
	 * as read; the other fields go through their setters.
	 */
	protected void load(Element __elementMT101RqBody__) {

		this.setMemberType (  WSHelper.getString(__elementMT101RqBody__, "MemberType", false) );
		this.setAccId (  WSHelper.getString(__elementMT101RqBody__, "AccId", false) );
		this._IdNo = WSHelper.getString(__elementMT101RqBody__, "IdNo", false);
		this._Plate = WSHelper.getString(__elementMT101RqBody__, "Plate", false);
		this._Birthday = WSHelper.getString(__elementMT101RqBody__, "Birthday", false);
		this.setCarKind (  WSHelper.getString(__elementMT101RqBody__, "CarKind", false) );
	}


	public void setAccId(String _AccId)
	{
		this._AccId=_AccId;
	}

	public void setBirthday(String _Birthday)
	{
		// Passing a value that is already encrypted, such as one from getBirthday, encrypts it a
		// second time.
		this._Birthday=SecureStore.encrypt(_Birthday);
	}

	public void setCarKind(String _CarKind)
	{
		this._CarKind=_CarKind;
	}

	public void setIdNo(String _IdNo)
	{
		this._IdNo=SecureStore.encrypt(_IdNo);
	}

	public void setMemberType(String _MemberType)
	{
		this._MemberType=_MemberType;
	}

	public void setPlate(String _Plate)
	{
		this._Plate=SecureStore.encrypt(_Plate);
	}
	@Override
	public Element toXMLElement(WSHelper helper, Element __elementMT101RqBody__)
	{
		// The element argument is unused; a new ns4:MT101RqBody element is built, filled and
		// returned.
		Element element = helper.createElement("ns4:MT101RqBody");
		this.fillXML(helper, element);
		return element;

	}

}
