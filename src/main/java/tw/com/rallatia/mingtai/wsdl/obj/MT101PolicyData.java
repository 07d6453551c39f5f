/*
 * Holds one policy record from the MT101 response and converts it to and from a DOM element. load
 * reads eight text children by local name and passes Insured and PlateNo through
 * SecureStore.decrypt before storing them, so the getters return decrypted forms. fillXML writes
 * all eight back under ns4-prefixed names in a fixed order, as held, without encrypting them
 * again. MT101RsBody creates one of these for each PolicyData child.
 */
package tw.com.rallatia.mingtai.wsdl.obj;

import com.neurospeech.wsclient.WSHelper;
import com.neurospeech.wsclient.WSObject;

import org.w3c.dom.Element;

import tw.com.rallatia.mingtai.util.SecureStore;

public class MT101PolicyData extends WSObject {

	/**
	 * Fields are declared alphabetically, but the order on the wire is the one set in fillXML and
	 * load.
	 */
	private String _Card;
	private String _EffectDay;
	private String _ExpireDay;
	private String _Insured;
	private String _PlateNo;
	private String _PolicyNo;
	private String _PolicyYear;
	private String _TotPrem;

	/**
	 * Returns null when WSHelper.isNull reports the element absent, and MT101RsBody then stores
	 * that null in its list.
	 */
	public static MT101PolicyData loadFrom(Element __elementMT101PolicyData__)
	{
		if (WSHelper.isNull(__elementMT101PolicyData__))
			return null;
		MT101PolicyData __objectMT101PolicyData__ = new MT101PolicyData();
		__objectMT101PolicyData__.load(__elementMT101PolicyData__);
		return __objectMT101PolicyData__;
	}

	@Override
	public void fillXML(WSHelper helper, Element __elementMT101PolicyData__)
	{
			// Every field is written, even unset ones: String.valueOf turns a null field into the
			// text null, so a record with no PolicyNo still gets a PolicyNo child holding that
			// text.
			helper.addChild(__elementMT101PolicyData__, "ns4:PolicyNo", String.valueOf(this._PolicyNo), false);

			helper.addChild(__elementMT101PolicyData__, "ns4:EffectDay", String.valueOf(this._EffectDay), false);

			helper.addChild(__elementMT101PolicyData__, "ns4:ExpireDay", String.valueOf(this._ExpireDay), false);

			helper.addChild(__elementMT101PolicyData__, "ns4:Insured", String.valueOf(this._Insured), false);

			helper.addChild(__elementMT101PolicyData__, "ns4:PlateNo", String.valueOf(this._PlateNo), false);

			helper.addChild(__elementMT101PolicyData__, "ns4:TotPrem", String.valueOf(this._TotPrem), false);

			helper.addChild(__elementMT101PolicyData__, "ns4:Card", String.valueOf(this._Card), false);

			helper.addChild(__elementMT101PolicyData__, "ns4:PolicyYear", String.valueOf(this._PolicyYear), false);

	}

	public String getCard()
	{
		return this._Card;
	}

	public String getEffectDay()
	{
		return this._EffectDay;
	}

	public String getExpireDay()
	{
		return this._ExpireDay;
	}

	public String getInsured()
	{
		return this._Insured;
	}

	public String getPlateNo()
	{
		return this._PlateNo;
	}

	public String getPolicyNo()
	{
		return this._PolicyNo;
	}

	public String getPolicyYear()
	{
		return this._PolicyYear;
	}

	public String getTotPrem()
	{
		return this._TotPrem;
	}
	protected void load(Element __elementMT101PolicyData__) {

		this.setPolicyNo (  WSHelper.getString(__elementMT101PolicyData__, "PolicyNo", false) );
		this.setEffectDay (  WSHelper.getString(__elementMT101PolicyData__, "EffectDay", false) );
		this.setExpireDay (  WSHelper.getString(__elementMT101PolicyData__, "ExpireDay", false) );
		// Insured and PlateNo are decrypted here, once, on load. The setters do no conversion, so
		// values set directly are kept exactly as given.
		this.setInsured (  SecureStore.decrypt(WSHelper.getString(__elementMT101PolicyData__, "Insured", false)) );
		this.setPlateNo (  SecureStore.decrypt(WSHelper.getString(__elementMT101PolicyData__, "PlateNo", false)) );
		this.setTotPrem (  WSHelper.getString(__elementMT101PolicyData__, "TotPrem", false) );
		this.setCard (  WSHelper.getString(__elementMT101PolicyData__, "Card", false) );
		this.setPolicyYear (  WSHelper.getString(__elementMT101PolicyData__, "PolicyYear", false) );
	}


	public void setCard(String _Card)
	{
		this._Card=_Card;
	}

	public void setEffectDay(String _EffectDay)
	{
		this._EffectDay=_EffectDay;
	}

	public void setExpireDay(String _ExpireDay)
	{
		this._ExpireDay=_ExpireDay;
	}

	public void setInsured(String _Insured)
	{
		this._Insured=_Insured;
	}

	public void setPlateNo(String _PlateNo)
	{
		this._PlateNo=_PlateNo;
	}

	public void setPolicyNo(String _PolicyNo)
	{
		this._PolicyNo=_PolicyNo;
	}

	public void setPolicyYear(String _PolicyYear)
	{
		this._PolicyYear=_PolicyYear;
	}

	public void setTotPrem(String _TotPrem)
	{
		this._TotPrem=_TotPrem;
	}
	@Override
	public Element toXMLElement(WSHelper helper, Element __elementMT101PolicyData__)
	{
		// The passed element is ignored; a new ns4:MT101PolicyData element is created, filled by
		// fillXML and returned.
		Element element = helper.createElement("ns4:MT101PolicyData");
		this.fillXML(helper, element);
		return element;

	}

}
