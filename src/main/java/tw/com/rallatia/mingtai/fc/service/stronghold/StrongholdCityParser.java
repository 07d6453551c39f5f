/*
 * Fetches the cities that a service type supports and keeps each one as an order id and city name
 * pair. Each parse clears the list before refilling it, so getCities reflects only the latest
 * response, while the same Vector instance is kept throughout.
 */
package tw.com.rallatia.mingtai.fc.service.stronghold;

import android.content.Context;

import java.util.List;
import java.util.Vector;

import org.jdom.Element;

import tw.com.rallatia.mingtai.common.BaseParseNetXML;

/**
 * 特約點支援的城市xml
 *
 */
public class StrongholdCityParser extends BaseParseNetXML {

	private Vector<CityItem> cities=null;
	private String serviceType = "service";

	public StrongholdCityParser(Context context,String serviceType) {
		super(context);
		cities = new Vector<CityItem>();
		this.serviceType = serviceType;
	}


	/**
	 * Returns the live Vector, which the next parse clears and refills, not a copy.
	 */
	public Vector<CityItem> getCities() {
		return cities;
	}

	@Override
	protected String getURL() {
		return "strongholdList.do?bank=8&strongholdType="+serviceType+"&rsData=city";
	}

	@Override
	protected void onParseReuest(List<Element> rows) {
		
		cities.clear();
		
		for (int i = 0; i < rows.size(); i++) {

			Element row = rows.get(i);
			// JDOM getChildText yields null when a row lacks that child, so a CityItem may hold
			// null fields.
			String orderId = row.getChildText("orderId");
			String city = row.getChildText("city");				
	
			
			cities.add(new CityItem(orderId,city));
			
		}
	}

	@Override
	protected void onParseTaskPost() {

	}

	/**
	 * 儲存城市資料
	 *
	 */
	public class CityItem {
		private String orderId;
		private String city;

		public CityItem(String orderId, String city){
			this.orderId = orderId;
			this.city = city;
		}

		public String getOrderId() {
			return orderId;
		}

		public String getCity() {
			return city;
		}

	}
}
