/*
 * Searches schools by name and lists the matches. initViews reads an MT300RsBody from the "DATA"
 * extra. The confirm button then sends an MT303 request carrying that body's ID and type plus the
 * typed name through MT303AsyncTask, passing this activity, which implements MT303SuccessAction.
 * Action turns the response's report data into name and address entries for a SchoolAdapter. Its
 * row click listener opens SchoolProgressQuery with the tapped name, the address and the matching
 * school report. queryData is set once in initViews and read on each query, so it must be present
 * before the first search.
 */
package tw.com.rallatia.mingtai.fc.school;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Vector;

import tw.com.rallatia.mingtai.R;
import tw.com.rallatia.mingtai.tab.RootChildActivity;
import tw.com.rallatia.mingtai.util.NavBarHelper;
import tw.com.rallatia.mingtai.view.ErrorDialogs;
import tw.com.rallatia.mingtai.wsdl.MT303AsyncTask;
import tw.com.rallatia.mingtai.wsdl.obj.MT300RsBody;
import tw.com.rallatia.mingtai.wsdl.obj.MT303ReportData;
import tw.com.rallatia.mingtai.wsdl.obj.MT303RqBody;
import tw.com.rallatia.mingtai.wsdl.obj.MT303SchReportData;
import tw.com.rallatia.mingtai.wsdl.obj.MT303Service_MT303RsType;

/**
 * Implements MT303SuccessAction so that this activity can be handed to MT303AsyncTask as its
 * success callback.
 */
public class SchoolListSearch extends RootChildActivity implements MT303AsyncTask.MT303SuccessAction {
	private EditText schoolNameInput;
	private ImageView confirmButton;
	private ImageView removeButton;
	private ListView listView;
	
	/* INJECTS --- */
	
	/** query data from previous stage */
	private MT300RsBody queryData;
	
	/* PRIVATES --- */
	
	private void initViews() {
		
		/* INIT QUERY TEMPLATE */
		
		queryData = getIntent().getParcelableExtra("DATA");
		
		// These lookups need act_school_list_search to be set first, which onCreate does before
		// calling initViews.
		schoolNameInput = (EditText) findViewById(R.id.school_name);
		confirmButton = (ImageView) findViewById(R.id.btn_determine);
		removeButton = (ImageView) findViewById(R.id.btn_remove);
		listView = (ListView) findViewById(R.id.myListView);
		
		// Both buttons share one listener, which switches on the view id.
		confirmButton.setOnClickListener(clickListener);
		removeButton.setOnClickListener(clickListener);
	}
	
	/**
	 * query the schools matching the given name
	 * @param name
	 */
	private void querySchools(String name) {
		// ID and type are copied from queryData. A missing "DATA" extra leaves queryData null, and
		// these calls then fail.
		MT303RqBody requestMessage = new MT303RqBody();
		requestMessage.setID(queryData.getID());
		requestMessage.setType(queryData.getType());
		requestMessage.setSchName(name);
		
		// The activity is passed as both constructor arguments; it is the context and also the
		// MT303SuccessAction implementation.
		MT303AsyncTask task = new MT303AsyncTask(this, this, requestMessage);
		task.execute();
	}
	
	/* GUI WIDGET EVENTS */
	
	private View.OnClickListener clickListener = new View.OnClickListener() { 

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			
			case R.id.btn_determine:
				// An empty field shows an error dialog instead of querying. Text made only of
				// spaces is not empty, so it is sent as typed.
				if (schoolNameInput.getText().toString().equals(""))
					ErrorDialogs.showError(SchoolListSearch.this, getString(R.string.sc_school_name_msg)).show();
				else
					querySchools(schoolNameInput.getText().toString());
				break;
				
			case R.id.btn_remove:
				// Only the input is cleared; the current result list stays shown.
				schoolNameInput.setText("");
				break;
			}
		}
	};
	
	/* CALL BACKS --- */
	
	/**
	 * the action when request is passed successfully
	 */
	@Override
	public void Action(MT303Service_MT303RsType response) {
		/*
		 * cast data from response message
		 */
	    final Vector<MT303SchReportData> schoolReports = response.getMT303RsBody().getSchoolReportData();
	    
	    /*
	     * adjust the shape
	     */
	    String lastAddress = "";
	    // Each response builds a new entry list, so the list shows only the latest search.
	    ArrayList<SchoolEntry> items = new ArrayList<SchoolEntry>();
	    for (MT303SchReportData schoolReport: schoolReports) {
	    	String schoolName = schoolReport.getShcoolName();
	    	for (MT303ReportData dataItem: schoolReport.getReportData()) {
	    		String thisName = dataItem.getSchName();
	    		String thisAddress = dataItem.getSchAdd();
	    		// An item is kept only if its name equals its school's name and its address
	    		// differs from the last kept address, across all schools. For example, addresses
	    		// X, X, Y, X with matching names give X, Y, X, so only back-to-back repeats are
	    		// dropped.
	    		if ((thisName.equals(schoolName)) && !thisAddress.equals(lastAddress)) {
	    			items.add(new SchoolEntry(thisName, thisAddress));
	    			lastAddress = thisAddress;
	    		}
	    	}
	    }
		// A new adapter replaces the old one on every response.
		final SchoolAdapter adapter = new SchoolAdapter(items);
	    listView.setAdapter(adapter);
	    listView.setOnItemClickListener (new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(SchoolListSearch.this, SchoolProgressQuery.class);
				// Name and address are read back from the tapped row's text views, not from the
				// adapter item.
				intent.putExtra("SCHNAME", ((TextView)view.findViewById(R.id.view_item_school_name)).getText().toString());
				intent.putExtra("SCHADDR", ((TextView)view.findViewById(R.id.view_item_school_addr)).getText().toString());
				
				/* GENERAL QUERY */
				
				String schoolItem = ((TextView)view.findViewById(R.id.view_item_school_name)).getText().toString();
				// The first report whose school name equals the tapped name is attached as
				// "SCHDATA". If two reports share a name the first wins; if none match, the extra
				// is left unset.
				for (MT303SchReportData schoolReport : schoolReports) {
			    	if (schoolReport.getShcoolName().equals(schoolItem)) {
			    		intent.putExtra("SCHDATA", schoolReport);
			    		break;
			    	}
			    }
				
				startActivity(intent);
			}
	    });
		
	}
	
	/* ACTIVITY LIFE CYCLE --- */
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_school_list_search);
		NavBarHelper.setCenterText(this, getString(R.string.sc_progress_query));
		NavBarHelper.setLeftIcon(this, NavBarHelper.Icons.LeftIcon.Back);
		initViews();
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// On each resume, focus moves to the list and away from the text field.
		listView.setFocusableInTouchMode(true);
		listView.requestFocus();
	}
	
	/* INTERNAL CLASSES --- */
	
	private class SchoolEntry {
		public String name;
		public String address;
		
		public SchoolEntry(String name, String address) {
			super();
			this.name = name;
			this.address = address;
		}
	}
	
	/**
	 * Backs the result list with the SchoolEntry list built in Action; getItemId returns 0 for
	 * every row.
	 */
	public class SchoolAdapter extends BaseAdapter {
		private ArrayList<SchoolEntry> schools;
		
		/**
		 * @param schoolList
		 */
		public SchoolAdapter(ArrayList<SchoolEntry> schoolList) {
			this.schools = schoolList;
		}
		
		public SchoolEntry getSchool(int index) {
			return schools.get(index);
		}
		
		@Override
		public int getCount() {
			return schools.size();
		}

		@Override
		public Object getItem(int index) {
			return getSchool(index);
		}

		@Override
		public long getItemId(int index) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View rowView = convertView;
			// On a recycled row, this new holder is replaced by the one stored in the row's tag.
			SchoolItemHolder holder = new SchoolItemHolder();
			
			if (rowView == null) {
				rowView = getLayoutInflater().inflate(R.layout.view_item_school, parent, false);
				holder.nameView = (TextView) rowView.findViewById(R.id.view_item_school_name);
				holder.addressView = (TextView) rowView.findViewById(R.id.view_item_school_addr);
				rowView.setTag(holder);
			} else {
				holder = (SchoolItemHolder) rowView.getTag();
			}
			
			// Text is set on both new and recycled rows, so a reused row never keeps an earlier
			// entry.
			holder.nameView.setText(schools.get(position).name);
			holder.addressView.setText(schools.get(position).address);
			return rowView;
		}
		
		private class SchoolItemHolder {
			private TextView nameView;
			private TextView addressView;
		}
	}
}
