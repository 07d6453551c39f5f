/*
 * Lists the locally saved crash records still flagged "N" for upload, reloading them from the
 * database on every resume. The delete button on a row asks for confirmation, deletes the record,
 * then reloads and rebinds the list, and finishes the activity once no records remain. The step
 * button opens EditCrashNote with the record. An empty list shows a hint dialog, when the static
 * flag allows it, whose button returns the current tab to its first screen.
 */
package tw.com.rallatia.mingtai.fc.crash;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import java.util.List;

import tw.com.rallatia.mingtai.R;
import tw.com.rallatia.mingtai.a.CrashDao;
import tw.com.rallatia.mingtai.a.CrashRecord;
import tw.com.rallatia.mingtai.a.DatabaseHelper;
import tw.com.rallatia.mingtai.tab.RootChildActivity;
import tw.com.rallatia.mingtai.util.IntentBuilder;
import tw.com.rallatia.mingtai.util.NavBarHelper;
import tw.com.rallatia.mingtai.util.TabNavigator;
import tw.com.rallatia.mingtai.view.AlertDialogs;
import tw.com.rallatia.mingtai.view.ErrorDialogs;

public class CrashNote extends RootChildActivity {
	private ListView noteList = null;
	private CrashNoteAdapter adapter;
	private DatabaseHelper dbHelper;
	private boolean fromLocate;
	/**
	 * Static, so one setting applies to every instance; when false an empty list shows no dialog
	 * at all.
	 */
	public static boolean showEmptyHint = true;
	private final String uploadFlag = "N";
	
	private View.OnClickListener itemClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The clicked view's tag is read as the record it belongs to, and the view id decides
			// the action.
			CrashRecord item = (CrashRecord) v.getTag();
			switch (v.getId()) {
			case R.id.btn_delete:
				confirmDelete(item);
				break;
			case R.id.btn_step:
				IntentBuilder builder = new IntentBuilder();
				builder.setTargetClass(CrashNote.this, EditCrashNote.class);
				// The whole record is passed to EditCrashNote as a serializable extra under
				// "data".
				builder.putSerializable("data", item);
				Intent intent = builder.getIntent();
				startActivity(intent);
			default:
				break;
			}
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.act_crash_note);
		
		initToolbar();
		// True only when CrashLocate opened this screen with the "kifcn" extra; finish reads it.
		fromLocate = this.getIntent().getBooleanExtra("kifcn", false);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Reloading on every resume lets edits made in EditCrashNote, or new reports, show up when
		// the user returns.
		loadNotes();
	}
	
	@Override
	public void finish() {
		super.finish();
		if (fromLocate) {
			super.finish();
		}
	}

	private void initToolbar() {
		String noteTitle = getString(R.string.crash_note);
		NavBarHelper.setCenterText(this, noteTitle);
		NavBarHelper.setLeftIcon(this, NavBarHelper.Icons.LeftIcon.Back);
	}
	
	private void bindAdapter(Context context, List<CrashRecord> notes) {
		adapter = new CrashNoteAdapter(this, "crash_note", notes, itemClickListener);
		noteList.setAdapter(adapter);
	}

	private void showMessage(String errorMessage) {
		ErrorDialogs.showErrorAction(this, errorMessage, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				TabNavigator.popCurrentTabToFirst();
			}
		}).show();
	}
	
	private void confirmDelete(final CrashRecord item) {
        DialogInterface.OnClickListener okDelete = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // Deletes by the record's id as a string, then queries again so the list reflects
                // the table rather than removing the row in memory.
                CrashDao.delete(dbHelper.getWritableDatabase(), item.getId().toString());
                List<CrashRecord> notes = CrashDao.queryByUploadState(
                		dbHelper.getReadableDatabase(), uploadFlag, CrashNote.this);
                if(notes.size() == 0) {
                	finish();
                } else {
                	bindAdapter(CrashNote.this, notes);
                	adapter.notifyDataSetChanged();
                }
                dialogInterface.dismiss();
            }
        };
        
        AlertDialog dialog = AlertDialogs.showAlert(this, "是否刪除\n" + "事故時間：" + item.getOccurTime() + " \n事故資料?", okDelete);
        dialog.show();
    }
	
	private void loadNotes() {
		// A new helper is created on each load and kept for confirmDelete, which relies on
		// onResume having run first.
		dbHelper = new DatabaseHelper(this);
		List<CrashRecord> records = CrashDao.queryByUploadState(dbHelper.getReadableDatabase(), uploadFlag, this);
		if(records.size() != 0) {
			// noteList is looked up only when there are records; rows, and so deletions, can exist
			// only after this binding.
			noteList = (ListView) findViewById(R.id.crash_note_list);
			noteList.setDivider(null);
			bindAdapter(this, records);
		} else {
			if(showEmptyHint)
				showMessage(getString(R.string.crash_note_nodata));
		}
	}
}
