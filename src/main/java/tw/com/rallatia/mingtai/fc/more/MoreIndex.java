/*
 * Builds the top-level more menu of five entries and routes clicks. The car entry is handed to
 * CarLauncher, which chooses the screen itself. Every other entry is opened by its target class
 * through IntentBuilder and startActivityByControl.
 */
package tw.com.rallatia.mingtai.fc.more;

import android.os.Bundle;

import java.util.ArrayList;

import tw.com.rallatia.mingtai.R;
import tw.com.rallatia.mingtai.fc.more.car.CarIndex;
import tw.com.rallatia.mingtai.fc.more.car.CarLauncher;
import tw.com.rallatia.mingtai.tab.childlist.ChildListActivity;
import tw.com.rallatia.mingtai.tab.childlist.ChildListActivity.ChildItem;
import tw.com.rallatia.mingtai.util.IntentBuilder;
import tw.com.rallatia.mingtai.util.NavBarHelper;
import tw.com.rallatia.mingtai.view.MTLinearListView;

/**
 * <h>更多</h><br>
 * 顯示更多可執行功能
 * 
 * 
 */
public class MoreIndex extends ChildListActivity {

	@Override
	public String getCenterText() {
		// 標題列置中字串
		return getString(R.string.more_index);
	}

	/**
	 * 實作loadItems函式<br>
	 * 實作功能選單項目
	 */
	@Override
	public void loadItems(ArrayList<ChildItem> items) {
		// The CarIndex class given here is not used for navigation, since onItemClick sends this
		// label to CarLauncher instead.
		items.add(new ChildItem(R.drawable.im_more_ic_car, getString(R.string.more_car), CarIndex.class));
		items.add(new ChildItem(R.drawable.im_more_ic_service, getString(R.string.more_service), ServiceIndex.class));
		items.add(new ChildItem(R.drawable.im_more_ic_fix, getString(R.string.more_fix), FixIndex.class));
		items.add(new ChildItem(R.drawable.im_more_ic_easyifno, getString(R.string.more_easyinfo), EasyInfo.class));
		items.add(new ChildItem(R.drawable.im_more_ic_school, getString(R.string.school_public_policy), SchoolIndex.class));
	}
	
	/**
	 * 實作onCreate函式<br>
	 * 設定左icon index
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		NavBarHelper.setLeftIcon(this, NavBarHelper.Icons.LeftIcon.Index);
	}

	/**
	 * 實作onItemClick函式<br>
	 * 攔截點擊汽車動作
	 */
	@Override
	public void onItemClick(MTLinearListView.ItemTag tag) {
		// Recognises the car entry by comparing labels, so this string resource must match the one
		// used for the first item in loadItems.
		ChildItem item = (ChildItem) tag.item;
		//點擊"我的汽車"動作，進行自訂檢核
		if (getString(R.string.more_car).equals(item.label)) {

			// CarLauncher opens CarIndex when cars are stored, else AddCar.
			CarLauncher.launch(this);
		} else {// 其他點擊項目則走預設執行動作
			IntentBuilder builder = new IntentBuilder();
			builder.setTargetClass(this, item.targetClass);

			startActivityByControl(builder.getIntent());
		}
	}

}
