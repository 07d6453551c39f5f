/*
 * Wraps the MT100 response as a header plus body pair and moves it between DOM elements and
 * objects. loadFrom builds an instance from an element by calling load, which fetches the
 * ResponseHeader and MT100RsBody children and hands each to that type's own loadFrom. toXMLElement
 * goes the other way: it creates an ns4:MT100RsType element and lets fillXML append the two parts.
 */
package tw.com.rallatia.mingtai.wsdl.obj;

import com.neurospeech.wsclient.WSHelper;
import com.neurospeech.wsclient.WSObject;

import org.w3c.dom.Element;

public class MT100Service_MT100RsType extends WSObject {

	private MT100RsBody _MT100RsBody;
	private CommonHeader _ResponseHeader;

	/**
	 * Returns null rather than an empty object when WSHelper.isNull reports the element absent, so
	 * callers must check for null.
	 */
	public static MT100Service_MT100RsType loadFrom(Element __elementMT100Service_MT100RsType__)
	{
		if (WSHelper.isNull(__elementMT100Service_MT100RsType__))
			return null;
		MT100Service_MT100RsType __objectMT100Service_MT100RsType__ = new MT100Service_MT100RsType();
		__objectMT100Service_MT100RsType__.load(__elementMT100Service_MT100RsType__);
		return __objectMT100Service_MT100RsType__;
	}

	@Override
	public void fillXML(WSHelper helper, Element __elementMT100Service_MT100RsType__)
	{
		// A missing header or body is skipped rather than written empty, and the header is always
		// written before the body.
		if(this._ResponseHeader!=null)
			helper.addChildNode(__elementMT100Service_MT100RsType__, "ns4:ResponseHeader", null, this._ResponseHeader);

		if(this._MT100RsBody!=null)
			helper.addChildNode(__elementMT100Service_MT100RsType__, "ns4:MT100RsBody", null, this._MT100RsBody);

	}

	public MT100RsBody getMT100RsBody()
	{
		return this._MT100RsBody;
	}

	public CommonHeader getResponseHeader()
	{
		return this._ResponseHeader;
	}
	protected void load(Element __elementMT100Service_MT100RsType__) {

		this.setResponseHeader (  CommonHeader.loadFrom(WSHelper.getElement(__elementMT100Service_MT100RsType__, "ResponseHeader")) );
		this.setMT100RsBody (  MT100RsBody.loadFrom(WSHelper.getElement(__elementMT100Service_MT100RsType__, "MT100RsBody")) );
	}


	public void setMT100RsBody(MT100RsBody _MT100RsBody)
	{
		this._MT100RsBody=_MT100RsBody;
	}

	public void setResponseHeader(CommonHeader _ResponseHeader)
	{
		this._ResponseHeader=_ResponseHeader;
	}
	@Override
	public Element toXMLElement(WSHelper helper, Element __elementMT100Service_MT100RsType__)
	{
		// The element argument is not used; a fresh element named MT100RsType, not the class name,
		// is created, filled and returned.
		Element element = helper.createElement("ns4:MT100RsType");
		this.fillXML(helper, element);
		return element;

	}

}
