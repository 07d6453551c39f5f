/*
 * Wraps an MT101 response as a CommonHeader plus an MT101RsBody that holds the policy list, and
 * converts it both ways between DOM elements and objects. load finds the ResponseHeader and
 * MT101RsBody children and passes each to its own loadFrom. toXMLElement creates an
 * ns4:MT101RsType element, and fillXML appends the header and then the body.
 */
package tw.com.rallatia.mingtai.wsdl.obj;

import com.neurospeech.wsclient.WSHelper;
import com.neurospeech.wsclient.WSObject;

import org.w3c.dom.Element;

public class MT101Service_MT101RsType extends WSObject {

	private MT101RsBody _MT101RsBody;
	private CommonHeader _ResponseHeader;

	/**
	 * Returns null when the element is reported absent, so a response without this element yields
	 * no object at all.
	 */
	public static MT101Service_MT101RsType loadFrom(Element __elementMT101Service_MT101RsType__)
	{
		if (WSHelper.isNull(__elementMT101Service_MT101RsType__))
			return null;
		MT101Service_MT101RsType __objectMT101Service_MT101RsType__ = new MT101Service_MT101RsType();
		__objectMT101Service_MT101RsType__.load(__elementMT101Service_MT101RsType__);
		return __objectMT101Service_MT101RsType__;
	}

	@Override
	public void fillXML(WSHelper helper, Element __elementMT101Service_MT101RsType__)
	{
		// A null header or body is left out of the output.
		if(this._ResponseHeader!=null)
			helper.addChildNode(__elementMT101Service_MT101RsType__, "ns4:ResponseHeader", null, this._ResponseHeader);

		if(this._MT101RsBody!=null)
			helper.addChildNode(__elementMT101Service_MT101RsType__, "ns4:MT101RsBody", null, this._MT101RsBody);

	}

	public MT101RsBody getMT101RsBody()
	{
		return this._MT101RsBody;
	}

	public CommonHeader getResponseHeader()
	{
		return this._ResponseHeader;
	}
	protected void load(Element __elementMT101Service_MT101RsType__) {

		this.setResponseHeader (  CommonHeader.loadFrom(WSHelper.getElement(__elementMT101Service_MT101RsType__, "ResponseHeader")) );
		this.setMT101RsBody (  MT101RsBody.loadFrom(WSHelper.getElement(__elementMT101Service_MT101RsType__, "MT101RsBody")) );
	}


	public void setMT101RsBody(MT101RsBody _MT101RsBody)
	{
		this._MT101RsBody=_MT101RsBody;
	}

	public void setResponseHeader(CommonHeader _ResponseHeader)
	{
		this._ResponseHeader=_ResponseHeader;
	}
	@Override
	public Element toXMLElement(WSHelper helper, Element __elementMT101Service_MT101RsType__)
	{
		// The element argument is unused; a fresh MT101RsType element is filled and returned.
		Element element = helper.createElement("ns4:MT101RsType");
		this.fillXML(helper, element);
		return element;

	}

}
