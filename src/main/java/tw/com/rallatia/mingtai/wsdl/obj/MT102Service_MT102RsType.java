/*
 * Wraps an MT102 response as a CommonHeader plus an MT102RsBody that holds the SinsuData list, and
 * converts it both ways between DOM elements and objects. load finds the ResponseHeader and
 * MT102RsBody children and passes each to its own loadFrom. toXMLElement creates an
 * ns4:MT102RsType element, and fillXML appends the header and then the body.
 */
package tw.com.rallatia.mingtai.wsdl.obj;

import com.neurospeech.wsclient.WSHelper;
import com.neurospeech.wsclient.WSObject;

import org.w3c.dom.Element;

public class MT102Service_MT102RsType extends WSObject {

	private MT102RsBody _MT102RsBody;
	private CommonHeader _ResponseHeader;

	/**
	 * Returns null when the element is reported absent, so a response without this element yields
	 * no object at all.
	 */
	public static MT102Service_MT102RsType loadFrom(Element __elementMT102Service_MT102RsType__)
	{
		if (WSHelper.isNull(__elementMT102Service_MT102RsType__))
			return null;
		MT102Service_MT102RsType __objectMT102Service_MT102RsType__ = new MT102Service_MT102RsType();
		__objectMT102Service_MT102RsType__.load(__elementMT102Service_MT102RsType__);
		return __objectMT102Service_MT102RsType__;
	}

	@Override
	public void fillXML(WSHelper helper, Element __elementMT102Service_MT102RsType__)
	{
		// A null header or body is left out of the output.
		if(this._ResponseHeader!=null)
			helper.addChildNode(__elementMT102Service_MT102RsType__, "ns4:ResponseHeader", null, this._ResponseHeader);

		if(this._MT102RsBody!=null)
			helper.addChildNode(__elementMT102Service_MT102RsType__, "ns4:MT102RsBody", null, this._MT102RsBody);

	}

	public MT102RsBody getMT102RsBody()
	{
		return this._MT102RsBody;
	}

	public CommonHeader getResponseHeader()
	{
		return this._ResponseHeader;
	}
	protected void load(Element __elementMT102Service_MT102RsType__) {

		this.setResponseHeader (  CommonHeader.loadFrom(WSHelper.getElement(__elementMT102Service_MT102RsType__, "ResponseHeader")) );
		this.setMT102RsBody (  MT102RsBody.loadFrom(WSHelper.getElement(__elementMT102Service_MT102RsType__, "MT102RsBody")) );
	}


	public void setMT102RsBody(MT102RsBody _MT102RsBody)
	{
		this._MT102RsBody=_MT102RsBody;
	}

	public void setResponseHeader(CommonHeader _ResponseHeader)
	{
		this._ResponseHeader=_ResponseHeader;
	}
	@Override
	public Element toXMLElement(WSHelper helper, Element __elementMT102Service_MT102RsType__)
	{
		// The element argument is unused; a fresh MT102RsType element is filled and returned.
		Element element = helper.createElement("ns4:MT102RsType");
		this.fillXML(helper, element);
		return element;

	}

}
