/*
 * Shows one school report in full. onCreate sets act_school_progress_detail and the nav bar.
 * initViews then stores a reference to each text view in a field, and showReport copies one
 * MT303ReportData field into each view. initViews must run before showReport, because showReport
 * writes through those fields, which stay null until initViews sets them. The report comes from
 * the "REDATA" parcelable extra.
 */
package tw.com.rallatia.mingtai.fc.school;

import android.os.Bundle;
import android.widget.TextView;

import tw.com.rallatia.mingtai.R;
import tw.com.rallatia.mingtai.tab.RootChildActivity;
import tw.com.rallatia.mingtai.util.NavBarHelper;
import tw.com.rallatia.mingtai.wsdl.obj.MT303ReportData;

public class SchoolProgressDetail extends RootChildActivity {
	
	/** GUI REFERENCES --- */
	
	
	private TextView traceNumView;
	/**
	 * Each field is set once in initViews and is null before that call.
	 */
	private TextView schoolNameView;
	private TextView schoolAddressView;
	private TextView schoolTelView;
	private TextView schoolNumView;
	private TextView troubleDateView;
	private TextView troubleLocationView;
	private TextView personView;
	private TextView describeView;
	private TextView payNumView;
	private TextView payCountView;
	private TextView payTargetView;
	private TextView payProgressView;
	private TextView payStatusView;
	private TextView payDateView;
	private TextView payMoneyView;
	private TextView payZoneView;
	private TextView contactNameView;
	private TextView contactTelView;
	private TextView contactMailView;
	private TextView payMtView;
	private TextView payMtTelView;
	private TextView angleView;
	private TextView angleTelView;
	
	/* PRIVATES --- */
	
	private void initViews() {
		// Each id must exist in act_school_progress_detail; findViewById returns null for an id
		// that is not in the layout.
		traceNumView = (TextView) findViewById(R.id.sc_trace_num_tx);
		schoolNameView = (TextView) findViewById(R.id.sc_school_name_tx);
		schoolAddressView = (TextView) findViewById(R.id.sc_school_addr_tx);
		schoolTelView = (TextView) findViewById(R.id.sc_school_tel_tx);
		schoolNumView = (TextView) findViewById(R.id.sc_school_num_tx);
		troubleDateView = (TextView) findViewById(R.id.sc_trouble_date_tx);
		troubleLocationView = (TextView) findViewById(R.id.sc_trouble_location_tx);
		personView = (TextView) findViewById(R.id.sc_person_tx);
		describeView = (TextView) findViewById(R.id.sc_describe_tx);
		payNumView = (TextView) findViewById(R.id.sc_pay_num_tx);
		payCountView = (TextView) findViewById(R.id.sc_pay_count_tx);
		payTargetView = (TextView) findViewById(R.id.sc_pay_target_tx);
		payProgressView = (TextView) findViewById(R.id.sc_pay_progress_tx);
		payStatusView = (TextView) findViewById(R.id.sc_pay_status_tx);
		payDateView = (TextView) findViewById(R.id.sc_pay_date_tx);
		payMoneyView = (TextView) findViewById(R.id.sc_pay_money_tx);
		payZoneView = (TextView) findViewById(R.id.sc_pay_zone_tx);
		contactNameView = (TextView) findViewById(R.id.sc_contact_name_tx);
		contactTelView = (TextView) findViewById(R.id.sc_contact_tel_tx);
		contactMailView = (TextView) findViewById(R.id.sc_contact_mail_tx);
		payMtView = (TextView) findViewById(R.id.sc_pay_mt_tx);
		payMtTelView = (TextView) findViewById(R.id.sc_pay_mt_tel_tx);
		angleView = (TextView) findViewById(R.id.sc_angle_tx);
		angleTelView = (TextView) findViewById(R.id.sc_angle_tel_tx);
	}
	
	/**
	 * Copies each report getter into one view. Getter names and view names do not always match, so
	 * the pairing below is the only link between them.
	 */
	private void showReport() {
		
		/* UNPACK DATA --- */
		
		MT303ReportData report = getIntent().getParcelableExtra("REDATA");
		
		// Without a "REDATA" extra, every view keeps the text the layout gives it.
		if (report != null) {
			traceNumView.setText(report.getSheetno());
			
			schoolNameView.setText(report.getSchName());
			schoolAddressView.setText(report.getSchAdd());
			schoolTelView.setText(report.getSchTel());
			
			// getNumber goes to the school number view, and getOTime, getOAddress and getOName go
			// to the trouble date, trouble location and person views.
			schoolNumView.setText(report.getNumber());
			troubleDateView.setText(report.getOTime());
			troubleLocationView.setText(report.getOAddress());
			personView.setText(report.getOName());
			describeView.setText(report.getProcess());
			payNumView.setText(report.getCNumber());
			payCountView.setText(report.getTimes());
			payTargetView.setText(report.getObject());
			// getSTATUS feeds the progress view and getSTATE the status view; the two names are
			// close, so the pairing is easy to swap by mistake.
			payProgressView.setText(report.getSTATUS());
			payStatusView.setText(report.getSTATE());
			payDateView.setText(report.getDate());
			payMoneyView.setText(report.getMoney());
			payZoneView.setText(report.getCode());
			contactNameView.setText(report.getHandler());
			contactTelView.setText(report.getHTel());
			contactMailView.setText(report.getHEmail());
			// getHanName and getHanTel feed the payMt views, and getBusWName and getBusWTel feed
			// the angle views below.
			payMtView.setText(report.getHanName());
			payMtTelView.setText(report.getHanTel());
			angleView.setText(report.getBusWName());
			angleTelView.setText(report.getBusWTel());
		}
	}
	
	/* PUBLICS   --- */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_school_progress_detail);
		NavBarHelper.setCenterText(this, getString(R.string.sc_progress_query));
		NavBarHelper.setLeftIcon(this, NavBarHelper.Icons.LeftIcon.Back);
		// This order is required: showReport needs the fields that initViews fills from the layout
		// set just above.
		initViews();
		showReport();
	}
}
