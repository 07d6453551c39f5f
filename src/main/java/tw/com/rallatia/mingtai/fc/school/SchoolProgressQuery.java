/*
 * Shows a school's report records as rows of sheet number, time and person, and opens
 * SchoolProgressDetail for a tapped row with its MT303ReportData under "REDATA". loadIntentData
 * picks one of two modes. If the launching intent carries a "SCHDATA" parcel, that parcel's
 * reports are filtered by the "SCHNAME" and "SCHADDR" extras. Otherwise an MT303 request is built
 * from the "DATA" MT300RsBody, and the list is filled when the response reaches Action. onCreate
 * must call initViews before loadIntentData, because both modes write to schoolNameView and
 * listView.
 */
package tw.com.rallatia.mingtai.fc.school;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Vector;

import tw.com.rallatia.mingtai.R;
import tw.com.rallatia.mingtai.tab.RootChildActivity;
import tw.com.rallatia.mingtai.util.NavBarHelper;
import tw.com.rallatia.mingtai.wsdl.MT303AsyncTask;
import tw.com.rallatia.mingtai.wsdl.obj.MT300RsBody;
import tw.com.rallatia.mingtai.wsdl.obj.MT303ReportData;
import tw.com.rallatia.mingtai.wsdl.obj.MT303RqBody;
import tw.com.rallatia.mingtai.wsdl.obj.MT303SchReportData;
import tw.com.rallatia.mingtai.wsdl.obj.MT303Service_MT303RsType;

public class SchoolProgressQuery extends RootChildActivity
		implements MT303AsyncTask.MT303SuccessAction {

	private TextView schoolNameView;
	private ListView listView;

	private String schoolAddr;
	private String schoolName;
	/**
	 * Set only from the "SCHDATA" extra; whether it is null decides which mode loadIntentData
	 * uses.
	 */
	private MT303SchReportData schoolData;

	/**
	 * Holds only the text shown for one row, with no link back to its MT303ReportData, so each
	 * click listener has to find the source report itself.
	 */
	private class ReportItem {
		public String sheetNo;
		public String date;
		public String personName;

		public ReportItem(String sheetNo, String date, String personName) {
			this.sheetNo = sheetNo;
			this.date = date;
			this.personName = personName;
		}
	}

	/**
	 * Backed by the list reference passed to the constructor; rows use the view_item_school_trace
	 * layout.
	 */
	public class ReportAdapter extends BaseAdapter {
		
		private ArrayList<ReportItem> items;
		
		public ReportAdapter(ArrayList<ReportItem> items) {
			super();
			this.items = items;
		}
		
		public ReportItem getItemAt(int position) {
			return items.get(position);
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return getItemAt(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
		
		@Override  
		public View getView(int position, View convertView, ViewGroup parent) {  
			// The new holder is kept only when a row is first inflated; a recycled convertView
			// brings its own holder through its tag, so findViewById runs once per row view.
			ViewHolder holder=new ViewHolder();  
			if(convertView==null){  
					convertView=getLayoutInflater().inflate(R.layout.view_item_school_trace, parent, false);
	                holder.numView =(TextView)convertView.findViewById(R.id.view_item_school_num);
	                holder.dateView =(TextView)convertView.findViewById(R.id.view_item_school_date);
	                holder.personView =(TextView)convertView.findViewById(R.id.view_item_school_person);
	                convertView.setTag(holder);
			}else{  
					holder=(ViewHolder)convertView.getTag();   
			}

			holder.numView.setText(items.get(position).sheetNo);
			holder.dateView.setText(items.get(position).date);
			holder.personView.setText(items.get(position).personName);
			return convertView;  
		}
		
		private class ViewHolder{  
			private TextView numView;      
			private TextView dateView;
			private TextView personView;
		}  

	}


	private void initViews() {
		schoolNameView = (TextView) findViewById(R.id.school_name);		
		listView = (ListView) findViewById(R.id.myListView);
		

	}

	/**
	 * Flattens every school's reports into one list, in order, and records how many rows each
	 * school contributed so a flat position can be mapped back to its school.
	 */
	private void showAllReports(final Vector<MT303SchReportData> reports) {
		ArrayList<ReportItem> items = new ArrayList<ReportItem>();
		final ArrayList<Integer> counts = new ArrayList<Integer>();

		for(MT303SchReportData schData : reports) {
			Vector<MT303ReportData> vector = schData.getReportData();			
			// counts.get(i) is the row count of reports.get(i); the click handler relies on the
			// two lists lining up index by index.
			counts.add(vector.size());						
			
			for(MT303ReportData rpd : vector) {
				items.add(new ReportItem(rpd.getSheetno(), rpd.getOTime(), rpd.getOName()));
			}
		}
		
		ReportAdapter adapter = new ReportAdapter(items);
		listView.setAdapter(adapter);        
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(SchoolProgressQuery.this, SchoolProgressDetail.class);
							
				int startIndex = 0;
				int endIndex = 0;
				
				// find the school group containing the clicked row
				for(int i = 0; i < reports.size(); i++) {
					// For example, with counts [2, 3] and position 3: at i=0 endIndex is 2, which
					// is not above 3, so startIndex becomes 2; at i=1 endIndex is 5, so the report
					// is index 3-2=1 of the second school.
					endIndex =endIndex + counts.get(i);
					if(endIndex>position) {
						MT303ReportData data = reports.get(i).getReportData().get(position-startIndex);
						intent.putExtra("REDATA", data);
						break;
					}
					startIndex = endIndex;
				}

				startActivity(intent);
			}
		});
	}

	/**
	 * Keeps only reports whose school name and address both equal the intent extras, so list
	 * positions no longer match indexes in reportList.
	 */
	private void showSchoolReports(final MT303SchReportData data) {
		ArrayList<ReportItem> items = new ArrayList<ReportItem>();
		
		final Vector<MT303ReportData> reportList = data.getReportData();			
		
		for(MT303ReportData rpd : reportList) {
			if(rpd.getSchName().equals(schoolName) && rpd.getSchAdd().equals(schoolAddr)) {
				items.add(new ReportItem(rpd.getSheetno(), rpd.getOTime(), rpd.getOName()));
			}
		}
		
		ReportAdapter adapter = new ReportAdapter(items);
		listView.setAdapter(adapter);        
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(SchoolProgressQuery.this, SchoolProgressDetail.class);
				// Because positions are filtered, the tapped row's sheet number text is read and
				// the first report in the unfiltered reportList with that number is sent.
				String sheetNo = ((TextView)view.findViewById(R.id.view_item_school_num)).getText().toString();
				for(MT303ReportData rpd : reportList) {
					if(rpd.getSheetno().equals(sheetNo)) {
						intent.putExtra("REDATA", rpd);
						break;
					}
				}
				startActivity(intent);
			}
		});
	}

	private void loadIntentData() {
		
		schoolName = this.getIntent().getStringExtra("SCHNAME");
		schoolAddr = this.getIntent().getStringExtra("SCHADDR");
		schoolData = this.getIntent().getParcelableExtra("SCHDATA");

		if(schoolData != null) {
			schoolNameView.setText(schoolName);
			showSchoolReports(schoolData);
		} else {
			queryProgress();
		}

	}

	/**
	 * The request carries the ID, type and school name from the login response; the school name
	 * label is set before the call returns.
	 */
	private void queryProgress() {
		MT300RsBody data = this.getIntent().getParcelableExtra("DATA");
		
		schoolNameView.setText(data.getSchName());
		MT303RqBody rqBody = new MT303RqBody();
		rqBody.setID(data.getID());
		rqBody.setType(data.getType());
		rqBody.setSchName(data.getSchName());
		
		// This activity is passed both as the task's context and as its success callback, so
		// results come back through Action.
		new MT303AsyncTask(SchoolProgressQuery.this, SchoolProgressQuery.this, rqBody).execute();
	}

	@Override
	public void Action(MT303Service_MT303RsType response) {
		showAllReports(response.getMT303RsBody().getSchoolReportData());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.act_school_progress_list);
		NavBarHelper.setCenterText(this, this.getString(R.string.sc_progress_query));
		NavBarHelper.setLeftIcon(this, NavBarHelper.Icons.LeftIcon.Back);
		
		initViews();
		
		loadIntentData();

	}

}
