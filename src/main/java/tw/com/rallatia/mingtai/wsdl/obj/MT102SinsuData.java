/*
 * Holds one SinsuData entry of an MT102 response, a KindCode and KindName pair, and converts it to
 * and from a DOM element. MT102RsBody builds one of these for each SinsuData child through
 * loadFrom. fillXML writes the two values back as ns4:KindCode and then ns4:KindName.
 */
package tw.com.rallatia.mingtai.wsdl.obj;

import com.neurospeech.wsclient.WSHelper;
import com.neurospeech.wsclient.WSObject;

import org.w3c.dom.Element;

public class MT102SinsuData extends WSObject {

	private String _KindCode;
	private String _KindName;

	public static MT102SinsuData loadFrom(Element __elementMT102SinsuData__)
	{
		if (WSHelper.isNull(__elementMT102SinsuData__))
			return null;
		MT102SinsuData __objectMT102SinsuData__ = new MT102SinsuData();
		__objectMT102SinsuData__.load(__elementMT102SinsuData__);
		return __objectMT102SinsuData__;
	}

	@Override
	public void fillXML(WSHelper helper, Element __elementMT102SinsuData__)
	{
			// A null value is written as the text null, because String.valueOf is applied to each
			// field.
			helper.addChild(__elementMT102SinsuData__, "ns4:KindCode", String.valueOf(this._KindCode), false);

			helper.addChild(__elementMT102SinsuData__, "ns4:KindName", String.valueOf(this._KindName), false);

	}

	public String getKindCode()
	{
		return this._KindCode;
	}

	public String getKindName()
	{
		return this._KindName;
	}
	protected void load(Element __elementMT102SinsuData__) {

		this.setKindCode (  WSHelper.getString(__elementMT102SinsuData__, "KindCode", false) );
		this.setKindName (  WSHelper.getString(__elementMT102SinsuData__, "KindName", false) );
	}


	public void setKindCode(String _KindCode)
	{
		this._KindCode=_KindCode;
	}

	public void setKindName(String _KindName)
	{
		this._KindName=_KindName;
	}
	@Override
	public Element toXMLElement(WSHelper helper, Element __elementMT102SinsuData__)
	{
		// The element argument is unused; a new ns4:MT102SinsuData element is filled and returned.
		Element element = helper.createElement("ns4:MT102SinsuData");
		this.fillXML(helper, element);
		return element;

	}

}
