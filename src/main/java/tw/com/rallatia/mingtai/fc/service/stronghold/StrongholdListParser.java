/*
 * Parses paged stronghold XML into PlaceInfo items that accumulate across pages. Rows named
 * totalrows and maxRow set the paging counters, and item rows become truncated PlaceInfo entries
 * appended to items. When more rows remain, a "More" placeholder is appended at the end and then
 * removed at the start of the next parse. loadNextPage advances startRow by pageSize and restarts
 * the parse, and subclasses supply the query through getURL.
 */
package tw.com.rallatia.mingtai.fc.service.stronghold;

import android.content.Context;

import java.util.List;
import java.util.Vector;

import org.jdom.Element;

import tw.com.rallatia.mingtai.common.BaseParseNetXML;
import tw.com.rallatia.mingtai.map.PlaceInfo;

/**
 * 城市列表與查
 *
 */
public class StrongholdListParser extends BaseParseNetXML {

	protected String startRow = "0";
	protected Vector<PlaceInfo> items = null;
	protected int totalRows = 0;
	protected int pageSize = 0;
	protected boolean hasMoreItems = false;
	protected boolean moreItemAdded = false;
	protected String serviceType = "service";

	/**
	 * Keeps len - 1 characters and appends "...", so with len 10 a 12-character name becomes 9
	 * characters plus "..."; a string exactly len long is also cut.
	 */
	private String truncateText(int len, String s) {
		String orgStr = s;
		if (orgStr.length() >= len)
			s = orgStr.substring(0, len - 1) + "...";

		return s;

	}

	public StrongholdListParser(Context context, String serviceType) {
		super(context);
		items = new Vector<PlaceInfo>();
		this.serviceType = serviceType;
	}

	/**
	 * Example: totalRows 25, pageSize 10 and 10 items gives true, and 25 items gives false. When
	 * pageSize is above zero and totalRows is not above it, the field keeps its previous value.
	 */
	protected boolean hasMorePages() {
		if (pageSize <= 0) {
			hasMoreItems = false;
		} else {

			if (totalRows > pageSize) {

				hasMoreItems = true;

				if (items.size() >= totalRows) {
					hasMoreItems = false;
				}

			}
		}

		return hasMoreItems;
	}

	public void loadNextPage() {
		// Starting from startRow 0 with pageSize 10 and totalRows 25, this moves to 10 and then
		// 20; 30 exceeds 25, so no further parse starts.
		int nextStartRow = Integer.valueOf(startRow);
		nextStartRow += pageSize;

		if (nextStartRow <= totalRows) {
			startRow = String.valueOf(nextStartRow);
			startParse();
		}
	}

	public Vector<PlaceInfo> getItems() {
		return items;
	}

	@Override
	protected String getURL() {

		return "";
	}

	@Override
	protected void onParseReuest(List<Element> rows) {
		// drop the "More" placeholder appended after the previous page
		if (moreItemAdded) {
			items.remove(items.size() - 1);
			moreItemAdded = false;
		}
		for (int i = 0; i < rows.size(); i++) {

			Element row = rows.get(i);

			if (!row.getContent().isEmpty()) {

				if (row.getName().equals("totalrows")) {
					totalRows = Integer.valueOf(row.getText());

				} else if (row.getName().equals("maxRow")) {
					pageSize = Integer.valueOf(row.getText());

				} else if (row.getName().equals("item")) {
					String name = row.getChildText("name");
					String tel = row.getChildText("tel");
					String zipCode = row.getChildText("zipCode");
					String address = row.getChildText("address");
					String longitude = row.getChildText("longitude");
					String latitude = row.getChildText("latitude");

					name = truncateText(10, name);
					address = truncateText(16, address);

					items.add(new PlaceInfo(name, tel,
							zipCode, address, longitude, latitude));

				}
			}
		}

		if (hasMorePages()) {
			items.add(new PlaceInfo("More", "", "", "",
					"", ""));
			moreItemAdded = true;
		}
	}

	@Override
	protected void onParseTaskPost() {

	}

}
