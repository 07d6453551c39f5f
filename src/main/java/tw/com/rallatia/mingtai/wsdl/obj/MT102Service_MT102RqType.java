/*
 * Wraps an MT102 request as a CommonHeader plus an MT102RqBody and converts it to and from DOM
 * elements. toXMLElement creates an ns4:MT102RqType element, and fillXML appends the header and
 * then the body, each serialised by its own object. loadFrom reverses this: load finds the
 * RequestHeader and MT102RqBody children and passes each to its own loadFrom.
 */
package tw.com.rallatia.mingtai.wsdl.obj;

import com.neurospeech.wsclient.WSHelper;
import com.neurospeech.wsclient.WSObject;

import org.w3c.dom.Element;

public class MT102Service_MT102RqType extends WSObject {

	private MT102RqBody _MT102RqBody;
	private CommonHeader _RequestHeader;

	/**
	 * Returns null when WSHelper.isNull reports the element absent.
	 */
	public static MT102Service_MT102RqType loadFrom(Element __elementMT102Service_MT102RqType__)
	{
		if (WSHelper.isNull(__elementMT102Service_MT102RqType__))
			return null;
		MT102Service_MT102RqType __objectMT102Service_MT102RqType__ = new MT102Service_MT102RqType();
		__objectMT102Service_MT102RqType__.load(__elementMT102Service_MT102RqType__);
		return __objectMT102Service_MT102RqType__;
	}

	@Override
	public void fillXML(WSHelper helper, Element __elementMT102Service_MT102RqType__)
	{
		// A part that is not set is left out rather than written empty.
		if(this._RequestHeader!=null)
			helper.addChildNode(__elementMT102Service_MT102RqType__, "ns4:RequestHeader", null, this._RequestHeader);

		if(this._MT102RqBody!=null)
			helper.addChildNode(__elementMT102Service_MT102RqType__, "ns4:MT102RqBody", null, this._MT102RqBody);

	}

	public MT102RqBody getMT102RqBody()
	{
		return this._MT102RqBody;
	}

	public CommonHeader getRequestHeader()
	{
		return this._RequestHeader;
	}
	protected void load(Element __elementMT102Service_MT102RqType__) {

		this.setRequestHeader (  CommonHeader.loadFrom(WSHelper.getElement(__elementMT102Service_MT102RqType__, "RequestHeader")) );
		this.setMT102RqBody (  MT102RqBody.loadFrom(WSHelper.getElement(__elementMT102Service_MT102RqType__, "MT102RqBody")) );
	}


	public void setMT102RqBody(MT102RqBody _MT102RqBody)
	{
		this._MT102RqBody=_MT102RqBody;
	}

	public void setRequestHeader(CommonHeader _RequestHeader)
	{
		this._RequestHeader=_RequestHeader;
	}
	@Override
	public Element toXMLElement(WSHelper helper, Element __elementMT102Service_MT102RqType__)
	{
		// Ignores the element argument and returns a new element named MT102RqType, which differs
		// from the class name.
		Element element = helper.createElement("ns4:MT102RqType");
		this.fillXML(helper, element);
		return element;

	}

}
