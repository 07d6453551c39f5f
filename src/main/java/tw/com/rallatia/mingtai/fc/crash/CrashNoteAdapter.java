/*
 * Feeds a ListView with crash records. getView inflates one of two row layouts, chosen by the list
 * type given at construction, and keeps its seven child views in a ViewHolder stored as the row's
 * tag. On every call, for a fresh or a recycled row, it fills the five text fields from the record
 * at that position and points the step and delete buttons at the shared click listener.
 */
package tw.com.rallatia.mingtai.fc.crash;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import tw.com.rallatia.mingtai.R;
import tw.com.rallatia.mingtai.a.CrashRecord;

public class CrashNoteAdapter extends BaseAdapter {

	protected Context context;
	private List<CrashRecord> crashNotes = null;
	private View.OnClickListener itemClickListener;
	private String listType;

	/**
	 * listType picks the row layout: exactly "crash_note" uses the note layout and any other
	 * non-null value uses the search layout. The list must be non-null, because getCount calls
	 * size on it.
	 */
	public CrashNoteAdapter(Context context,String listType, List<CrashRecord> crashNotes, View.OnClickListener listener) {
		this.context = context;
		this.crashNotes = crashNotes;
		this.listType = listType;
		this.itemClickListener = listener;
	}

	public LayoutInflater getInflater() {
		return (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public CrashRecord getCrashNote(int position) {
		return crashNotes.get(position);
	}

	@Override
	public int getCount() {
		return crashNotes.size();
	}

	@Override
	public Object getItem(int position) {
		return getCrashNote(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so rows can only be told apart by position.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = null;
		final CrashRecord crashNote = getCrashNote(position);

		// Only a fresh row needs inflating and lookups, because a recycled convertView already
		// carries its holder as its tag. The same ids are looked up in either layout.
		if(convertView==null){
			
			if (listType.equals("crash_note")) {
				view = getInflater().inflate(R.layout.view_item_crash_note, null);
			} else {
				view = getInflater().inflate(R.layout.view_item_search, null);
			}
			ViewHolder holder = new ViewHolder();
			holder.occurTimeView = (TextView) view.findViewById(R.id.txt_crash_occurtime);
			holder.locationView = (TextView) view.findViewById(R.id.txt_crash_location);
			holder.informantView = (TextView) view.findViewById(R.id.txt_crash_informant);
			holder.carNoView = (TextView) view.findViewById(R.id.txt_crash_carno);
			holder.phoneView = (TextView) view.findViewById(R.id.txt_crash_phone);
			holder.stepButton = (ImageView) view.findViewById(R.id.btn_step);
			holder.deleteButton = (ImageView) view.findViewById(R.id.btn_delete);
			view.setTag(holder);
		}else{
			view= convertView;
		}
		final ViewHolder holder = (ViewHolder) view.getTag();
		// The record is set as the tag of both buttons on every bind. A recycled row therefore
		// never keeps the previous row's record, and the one listener can read the clicked record
		// from the view it receives.
		holder.stepButton.setTag(crashNote);
		holder.stepButton.setOnClickListener(this.itemClickListener);

		holder.deleteButton.setTag(crashNote);
		holder.deleteButton.setOnClickListener(this.itemClickListener);

		holder.occurTimeView.setText(crashNote.getOccurTime());
		holder.locationView.setText(crashNote.getAddress());
		holder.informantView.setText(crashNote.getInformant());
		holder.carNoView.setText(crashNote.getCarno());
		holder.phoneView.setText(crashNote.getPhone());

		return view;
	}

	private class ViewHolder {
		TextView occurTimeView;
		TextView locationView;
		TextView informantView;
		TextView carNoView;
		TextView phoneView;

		ImageView stepButton;
		ImageView deleteButton;
	}
}
