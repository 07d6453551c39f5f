/*
 * Wraps an MT101 request as a CommonHeader plus an MT101RqBody and converts it to and from DOM
 * elements. toXMLElement creates an ns4:MT101RqType element, and fillXML appends the header and
 * then the body, each serialised by its own object. loadFrom reverses this: load finds the
 * RequestHeader and MT101RqBody children and passes each to its own loadFrom.
 */
package tw.com.rallatia.mingtai.wsdl.obj;

import com.neurospeech.wsclient.WSHelper;
import com.neurospeech.wsclient.WSObject;

import org.w3c.dom.Element;

public class MT101Service_MT101RqType extends WSObject {

	private MT101RqBody _MT101RqBody;
	private CommonHeader _RequestHeader;

	/**
	 * Returns null when WSHelper.isNull reports the element absent.
	 */
	public static MT101Service_MT101RqType loadFrom(Element __elementMT101Service_MT101RqType__)
	{
		if (WSHelper.isNull(__elementMT101Service_MT101RqType__))
			return null;
		MT101Service_MT101RqType __objectMT101Service_MT101RqType__ = new MT101Service_MT101RqType();
		__objectMT101Service_MT101RqType__.load(__elementMT101Service_MT101RqType__);
		return __objectMT101Service_MT101RqType__;
	}

	@Override
	public void fillXML(WSHelper helper, Element __elementMT101Service_MT101RqType__)
	{
		// A part that is not set is left out rather than written empty.
		if(this._RequestHeader!=null)
			helper.addChildNode(__elementMT101Service_MT101RqType__, "ns4:RequestHeader", null, this._RequestHeader);

		if(this._MT101RqBody!=null)
			helper.addChildNode(__elementMT101Service_MT101RqType__, "ns4:MT101RqBody", null, this._MT101RqBody);

	}

	public MT101RqBody getMT101RqBody()
	{
		return this._MT101RqBody;
	}

	public CommonHeader getRequestHeader()
	{
		return this._RequestHeader;
	}
	protected void load(Element __elementMT101Service_MT101RqType__) {

		this.setRequestHeader (  CommonHeader.loadFrom(WSHelper.getElement(__elementMT101Service_MT101RqType__, "RequestHeader")) );
		this.setMT101RqBody (  MT101RqBody.loadFrom(WSHelper.getElement(__elementMT101Service_MT101RqType__, "MT101RqBody")) );
	}


	public void setMT101RqBody(MT101RqBody _MT101RqBody)
	{
		this._MT101RqBody=_MT101RqBody;
	}

	public void setRequestHeader(CommonHeader _RequestHeader)
	{
		this._RequestHeader=_RequestHeader;
	}
	@Override
	public Element toXMLElement(WSHelper helper, Element __elementMT101Service_MT101RqType__)
	{
		// Ignores the element argument and returns a new element named MT101RqType, which differs
		// from the class name.
		Element element = helper.createElement("ns4:MT101RqType");
		this.fillXML(helper, element);
		return element;

	}

}
