/*
 * Holds the list of MT102SinsuData entries in an MT102 response. load reads every SinsuData child
 * into an MT102SinsuData and appends it to the list. fillXML writes the list back as repeated
 * inline ns4:SinsuData elements.
 */
package tw.com.rallatia.mingtai.wsdl.obj;

import com.neurospeech.wsclient.WSHelper;
import com.neurospeech.wsclient.WSObject;

import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class MT102RsBody extends WSObject {

	/**
	 * Starts empty, so a body with no SinsuData children leaves an empty list, not null. The
	 * getter exposes this same Vector, and after setSinsuData(null) fillXML writes nothing for the
	 * list.
	 */
	private Vector<MT102SinsuData> _SinsuData = new Vector<MT102SinsuData>();

	public static MT102RsBody loadFrom(Element __elementMT102RsBody__)
	{
		if (WSHelper.isNull(__elementMT102RsBody__))
			return null;
		MT102RsBody __objectMT102RsBody__ = new MT102RsBody();
		__objectMT102RsBody__.load(__elementMT102RsBody__);
		return __objectMT102RsBody__;
	}

	@Override
	public void fillXML(WSHelper helper, Element __elementMT102RsBody__)
	{
		if(this._SinsuData!=null)
			helper.addChildArrayInline(__elementMT102RsBody__, "ns4:SinsuData", null, this._SinsuData);

	}

	public Vector<MT102SinsuData> getSinsuData()
	{
		return this._SinsuData;
	}
	protected void load(Element __elementMT102RsBody__) {

		NodeList _SinsuDataList = WSHelper.getChildren(__elementMT102RsBody__, "SinsuData");
		if(_SinsuDataList!=null) {
			for(int i=0;i<_SinsuDataList.getLength();i++)
			{
				Element el = (Element)_SinsuDataList.item(i);
				// A null returned by loadFrom is appended to the list as is.
				this._SinsuData.addElement(MT102SinsuData.loadFrom(el));
			}
		}
	}


	public void setSinsuData(Vector<MT102SinsuData> _SinsuData)
	{
		this._SinsuData=_SinsuData;
	}
	@Override
	public Element toXMLElement(WSHelper helper, Element __elementMT102RsBody__)
	{
		Element element = helper.createElement("ns4:MT102RsBody");
		this.fillXML(helper, element);
		return element;

	}

}
