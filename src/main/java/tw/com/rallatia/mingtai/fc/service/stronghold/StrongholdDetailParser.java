/*
 * Builds a single-stronghold query that sends the inherited startRow as fdId together with
 * orderId, which starts at -1; the rows are parsed by the inherited list logic.
 */
package tw.com.rallatia.mingtai.fc.service.stronghold;

import android.content.Context;

/**
 * 查看特約點單筆xml
 *
 */
public class StrongholdDetailParser extends StrongholdListParser {

	protected String orderId = "-1";
	
	public StrongholdDetailParser(Context context,String serviceType) {
		super(context,serviceType);
	}

	@Override
	protected String getURL() {
		 return "strongholdList.do?bank=8&strongholdType="+serviceType+"&rsData=stronghold&fdId=" + startRow + "&orderId="+ orderId;
			
		
	}

}
