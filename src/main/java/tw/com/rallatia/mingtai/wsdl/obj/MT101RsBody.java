/*
 * Holds the list of policy records in an MT101 response. load turns each PolicyData child into an
 * MT101PolicyData and appends it to the list. fillXML writes the list back as repeated inline
 * ns4:PolicyData elements.
 */
package tw.com.rallatia.mingtai.wsdl.obj;

import com.neurospeech.wsclient.WSHelper;
import com.neurospeech.wsclient.WSObject;

import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class MT101RsBody extends WSObject {

	/**
	 * Starts empty, so a body with no PolicyData children yields an empty list rather than null.
	 * getPolicyData returns this same Vector, so changes made to it show up in later fillXML
	 * output.
	 */
	private Vector<MT101PolicyData> _PolicyData = new Vector<MT101PolicyData>();

	public static MT101RsBody loadFrom(Element __elementMT101RsBody__)
	{
		if (WSHelper.isNull(__elementMT101RsBody__))
			return null;
		MT101RsBody __objectMT101RsBody__ = new MT101RsBody();
		__objectMT101RsBody__.load(__elementMT101RsBody__);
		return __objectMT101RsBody__;
	}

	@Override
	public void fillXML(WSHelper helper, Element __elementMT101RsBody__)
	{
		if(this._PolicyData!=null)
			helper.addChildArrayInline(__elementMT101RsBody__, "ns4:PolicyData", null, this._PolicyData);

	}

	public Vector<MT101PolicyData> getPolicyData()
	{
		return this._PolicyData;
	}
	protected void load(Element __elementMT101RsBody__) {

		NodeList _PolicyDataList = WSHelper.getChildren(__elementMT101RsBody__, "PolicyData");
		if(_PolicyDataList!=null) {
			for(int i=0;i<_PolicyDataList.getLength();i++)
			{
				Element el = (Element)_PolicyDataList.item(i);
				this._PolicyData.addElement(MT101PolicyData.loadFrom(el));
			}
		}
	}


	public void setPolicyData(Vector<MT101PolicyData> _PolicyData)
	{
		this._PolicyData=_PolicyData;
	}
	@Override
	public Element toXMLElement(WSHelper helper, Element __elementMT101RsBody__)
	{
		Element element = helper.createElement("ns4:MT101RsBody");
		this.fillXML(helper, element);
		return element;

	}

}
