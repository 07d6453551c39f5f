/*
 * Lists locally stored crash records whose upload state is Y. Each row has a step button that
 * opens ViewCrashNote and a delete button that removes the record after confirmation. The list is
 * reloaded from the database on each resume. After a delete, the query runs again and the adapter
 * is rebuilt, and the activity finishes once no records remain. If the first load finds nothing,
 * an error dialog sends the current tab back to its first screen.
 */
package tw.com.rallatia.mingtai.fc.more;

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
import tw.com.rallatia.mingtai.fc.crash.CrashNoteAdapter;
import tw.com.rallatia.mingtai.tab.RootChildActivity;
import tw.com.rallatia.mingtai.util.IntentBuilder;
import tw.com.rallatia.mingtai.util.NavBarHelper;
import tw.com.rallatia.mingtai.util.TabNavigator;
import tw.com.rallatia.mingtai.view.AlertDialogs;
import tw.com.rallatia.mingtai.view.ErrorDialogs;

/**
 * 查詢事故
 * 
 */
public class SearchIndex extends RootChildActivity {

	    /**
	     * Recreated by each loadCrashList, so on every resume; the delete callback uses whichever
	     * instance was made last.
	     */
	    private DatabaseHelper dbHelper;

	    private ListView crashListView;

	    private CrashNoteAdapter adapter;

	    /**
	     * Upload state value used both for the initial query and for the re-query after a delete,
	     * so the list keeps showing the same subset.
	     */
	    private final String uploadFlag = "Y";

	    /**
	     * Shared by every row. Each button's tag carries its CrashRecord, and the button id
	     * selects the action; clicks from any other view id do nothing.
	     */
	    private View.OnClickListener itemClickListener = new View.OnClickListener() {

	        @Override
	        public void onClick(View v) {

	            CrashRecord data = (CrashRecord) v.getTag();
	            switch (v.getId()) {
	                case R.id.btn_step:
	                    IntentBuilder builder = new IntentBuilder();
	                    builder.setTargetClass(SearchIndex.this, ViewCrashNote.class);
	                    // The whole record is passed as a Serializable extra under the key data.
	                    builder.putSerializable("data", data);
	                    Intent intent = builder.getIntent();
	                    startActivity(intent);
	                    break;
	                case R.id.btn_delete:
	                    confirmDelete(data);
	                    break;
	                default:
	                    break;
	            }
	        }

	    };

	    /**
	     * 設定工具列文字置中、左icon
	     */
	    private void initToolbar() {
	        // 標題列置中字串
	        NavBarHelper.setCenterText(this, getString(R.string.more_search));
	        // 標題列左邊icon
	        NavBarHelper.setLeftIcon(this, NavBarHelper.Icons.LeftIcon.Back);
	    }

	    /**
	     * 綁定lsit adapter
	     *
	     * @param context
	     * @param crashRecords
	     */
	    private void bindAdapter(Context context, List<CrashRecord> crashRecords) {
	        // 綁定list adatper
	        adapter = new CrashNoteAdapter(SearchIndex.this, "crash_search", crashRecords, itemClickListener);
	        // Each call builds and sets a new adapter instead of changing the old adapter's data.
	        crashListView.setAdapter(adapter);
	    }

	    /**
	     * 錯誤訊息動作
	     */
	    private void showMessage(String message) {

	        // 設定顯示 dialog
	        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
	            // Confirming returns the current tab to its first page rather than finishing only
	            // this activity.
	            @Override
	            public void onClick(DialogInterface dialog, int which) {

	                // 回到第一頁
	                TabNavigator.popCurrentTabToFirst();

	            }
	        };

	        ErrorDialogs.showErrorAction(this, message, listener).show();
	    }

	    /**
	     * 執行刪除，確認視窗
	     */
	    private void confirmDelete(final CrashRecord record) {

	        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

	            @Override
	            public void onClick(DialogInterface dialog, int which) {
	                // Deletes by the record id converted to a string, then queries again with the
	                // same upload flag so the rows match the database.
	                CrashDao.delete(dbHelper.getWritableDatabase(), record.getId().toString());
	                List<CrashRecord> crashRecords = CrashDao.queryByUploadState(dbHelper.getReadableDatabase(), uploadFlag, SearchIndex.this);

	                if (crashRecords.size() == 0) {// 沒資料就離開

	                    // With no records left, the activity closes instead of showing an empty
	                    // list.
	                    finish();
	                } else {// 更新資料

	                    // 綁定list adatper
	                    bindAdapter(SearchIndex.this, crashRecords);
	                    adapter.notifyDataSetChanged();
	                }
	                dialog.dismiss();
	            }
	        };

	        // The prompt includes the record's occurrence time so the user can tell which record
	        // will be removed.
	        AlertDialogs.showAlert(this, "是否刪除" + "\n事故時間：" + record.getOccurTime() + " \n事故資料?", listener).show();
	    }

	    /**
	     * 載入 list
	     */
	    private void loadCrashList() {
	        dbHelper = new DatabaseHelper(this);
	        List<CrashRecord> crashRecords = CrashDao.queryByUploadState(dbHelper.getReadableDatabase(), uploadFlag, this);
	        // crashListView is looked up only when records exist. When the list is empty, the
	        // no-data dialog is shown instead.
	        if (crashRecords.size() != 0) {// 有資料才繼續執行

	            crashListView = (ListView) findViewById(R.id.crash_note_list);
	            crashListView.setDivider(null);// 設定沒分隔線

	            // 繫結資料
	            bindAdapter(this, crashRecords);

	        } else {
	            // 設定顯示 dialog
	            showMessage(getString(R.string.crash_view_nodata));
	        }
	    }


	    @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);

	        setContentView(R.layout.act_search);

	        // 初始 toolbar
	        initToolbar();
	    }

	    @Override
	    public void onResume() {
	        super.onResume();
	        // Loading here rather than in onCreate refreshes the list after returning from
	        // ViewCrashNote or any other screen.
	        loadCrashList();
	    }
	}
