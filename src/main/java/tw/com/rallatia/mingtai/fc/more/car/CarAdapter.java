/*
 * Shows a list of CarInfo records as rows inflated from view_item_car, keeping each row's
 * looked-up views in a holder stored in the row's tag. The owner, phone and plate number pass
 * through SecureStore.decrypt before they are shown, while insurance, expiry date, inspection date
 * and repair factory are shown as stored. Each optional field hides its title and value together
 * when its text is empty, and shows them again when it is not, so a recycled row does not keep
 * another car's value. The edit and delete icons carry the row's CarInfo as their tag and share
 * one click listener supplied by the caller.
 */
package tw.com.rallatia.mingtai.fc.more.car;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import tw.com.rallatia.mingtai.R;
import tw.com.rallatia.mingtai.a.CarInfo;
import tw.com.rallatia.mingtai.util.SecureStore;

public class CarAdapter extends BaseAdapter {

	protected Context context;
	/**
	 * The caller's list is stored as given, not copied, so getCount and getCar always read
	 * whatever that list holds at the moment the list view asks.
	 */
	private List<CarInfo> cars = null;
	/**
	 * One listener serves both icons, so it has to tell edit from delete by the clicked view and
	 * find the car from that view's tag.
	 */
	private View.OnClickListener clickListener;
	
	/**
	 * Filled once per inflated row, so findViewById runs only when a row is first created, not on
	 * every bind.
	 */
	private class ViewHolder {
		TextView carOwnerTitleView, carOwnerView;
		TextView phoneView, carNoView;
		TextView insuranceTitleView, insuranceView;
		TextView expiryDateTitleView, expiryDateView;
		TextView inspectionDateTitleView, inspectionDateView;
		TextView repairFactoryTitleView, repairFactoryView;
		ImageView editButton, deleteButton;
 	}
	
	public CarAdapter(Context context, List<CarInfo> cars, View.OnClickListener clickListener) {
		this.context = context;
		this.cars = cars;
		this.clickListener = clickListener;
	}

	/**
	 * Looked up from the stored context on each call, not cached.
	 */
	public LayoutInflater getInflater() {
		return (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * Uses List.get directly, so a position outside 0 to getCount() - 1 throws
	 * IndexOutOfBoundsException.
	 */
	public CarInfo getCar(int position) {
		return this.cars.get(position);
	}
	
	@Override
	public int getCount() {
		return this.cars.size();
	}

	@Override
	public Object getItem(int position) {
		return this.getCar(position);
	}

	@Override
	public long getItemId(int position) {
		// Every position reports id 0, so ids cannot tell rows apart; a caller must use the
		// position or the item itself.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CarInfo car = this.getCar(position);
		ViewHolder holder = null;
		// A null convertView means no recycled row is available, so a new one is inflated and its
		// holder built; otherwise the holder saved in the tag is reused.
		if (convertView == null) {
			convertView = this.getInflater().inflate(R.layout.view_item_car, null);
			holder = new ViewHolder();
			holder.carOwnerView = (TextView)convertView.findViewById(R.id.txt_mt_car_carowner);
			holder.phoneView = (TextView)convertView.findViewById(R.id.txt_mt_car_phone);
			holder.carNoView = (TextView)convertView.findViewById(R.id.txt_mt_car_carno);
			holder.insuranceView = (TextView)convertView.findViewById(R.id.txt_mt_car_insurance);
			holder.expiryDateView = (TextView)convertView.findViewById(R.id.txt_mt_car_expirydate);
			holder.inspectionDateView = (TextView)convertView.findViewById(R.id.txt_mt_car_inspectiondate);
			holder.repairFactoryView = (TextView)convertView.findViewById(R.id.txt_mt_car_repairfactory);
			
			holder.carOwnerTitleView = (TextView)convertView.findViewById(R.id.title_mt_car_carowner);
			holder.insuranceTitleView = (TextView)convertView.findViewById(R.id.title_mt_car_insurance);
			holder.expiryDateTitleView = (TextView)convertView.findViewById(R.id.title_mt_car_expirydate);
			holder.inspectionDateTitleView = (TextView)convertView.findViewById(R.id.title_mt_car_inspectiondate);
			holder.repairFactoryTitleView = (TextView)convertView.findViewById(R.id.title_mt_car_repairfactory);
			
			holder.editButton = (ImageView)convertView.findViewById(R.id.btn_edit);
			holder.deleteButton = (ImageView)convertView.findViewById(R.id.btn_delete);
			// The else branch below depends on this tag to get back the same holder when the row
			// is recycled.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		// The tags are reset on every bind, because a recycled row would otherwise still point at
		// the car it showed last.
		holder.editButton.setTag(car);
		holder.editButton.setOnClickListener(clickListener);
		
		holder.deleteButton.setTag(car);
		holder.deleteButton.setOnClickListener(clickListener);
		
		// An owner that decrypts to "" hides both the owner title and value; any other text is
		// shown and makes both visible again.
		if (!SecureStore.decrypt(context, car.getCarOwner()).equals("")) {
			holder.carOwnerView.setText(SecureStore.decrypt(context, car.getCarOwner()));
			holder.carOwnerTitleView.setVisibility(View.VISIBLE);
			holder.carOwnerView.setVisibility(View.VISIBLE);
		} else {
			holder.carOwnerTitleView.setVisibility(View.GONE);
			holder.carOwnerView.setVisibility(View.GONE);
		}
		// Phone and plate number have no empty check and are always shown, even when they decrypt
		// to an empty string.
		holder.phoneView.setText(SecureStore.decrypt(context, car.getPhone()));
		holder.carNoView.setText(SecureStore.decrypt(context, car.getCarno()));

		// equals is called on the returned value, so getInsurance, and the three getters below,
		// must not return null or this throws NullPointerException.
		if (!car.getInsurance().equals("")) {
			holder.insuranceView.setText(car.getInsurance());
			holder.insuranceTitleView.setVisibility(View.VISIBLE);
			holder.insuranceView.setVisibility(View.VISIBLE);
		} else {
			holder.insuranceTitleView.setVisibility(View.GONE);
			holder.insuranceView.setVisibility(View.GONE);
		}
		
		if (!car.getExpiryDate().equals("")) {
			holder.expiryDateView.setText(car.getExpiryDate());
			holder.expiryDateTitleView.setVisibility(View.VISIBLE);
			holder.expiryDateView.setVisibility(View.VISIBLE);
		} else {
			holder.expiryDateTitleView.setVisibility(View.GONE);
			holder.expiryDateView.setVisibility(View.GONE);
		}
		
		if (!car.getInspectionDate().equals("")) {
			holder.inspectionDateView.setText(car.getInspectionDate());
			holder.inspectionDateTitleView.setVisibility(View.VISIBLE);
			holder.inspectionDateView.setVisibility(View.VISIBLE);
		} else {
			holder.inspectionDateTitleView.setVisibility(View.GONE);
			holder.inspectionDateView.setVisibility(View.GONE);
		}
		
		if (!car.getRepairFactory().equals("")) {
			holder.repairFactoryView.setText(car.getRepairFactory());
			holder.repairFactoryTitleView.setVisibility(View.VISIBLE);
			holder.repairFactoryView.setVisibility(View.VISIBLE);
		} else {
			holder.repairFactoryTitleView.setVisibility(View.GONE);
			holder.repairFactoryView.setVisibility(View.GONE);
		}
		
		return convertView;
	}

}
