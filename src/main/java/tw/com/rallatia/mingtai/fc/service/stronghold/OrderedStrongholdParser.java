/*
 * Builds the stronghold list query for one service type and order id, paging through the inherited
 * startRow.
 */
package tw.com.rallatia.mingtai.fc.service.stronghold;

import android.content.Context;

/**
 * 特約點服務類型與城市選單的xml
 *
 */
public class OrderedStrongholdParser extends StrongholdListParser {
	protected String orderId = "-1";

	public OrderedStrongholdParser(Context context, String serviceType) {
		super(context,serviceType);
	}

	/**
	 * If this is never called, the query sends the default order id of -1.
	 */
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	@Override
	protected String getURL() {
		return "strongholdList.do?bank=8&strongholdType="+serviceType+"&rsData=stronghold&fdId=" + startRow + "&orderId="+ orderId;
	}

}
