/*
 * Shows the school servicers from an MT301 response, passed in the "DATA" intent extra, as rows of
 * school, servicer name and phone, each with a call button. A call tap stores that row's number in
 * phoneNumber. On Android M and later without CALL_PHONE, it asks for the permission through the
 * parent activity and registers with TabParent, and onPermissionResult then opens the call dialog
 * for the stored number.
 */
package tw.com.rallatia.mingtai.fc.school;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Vector;

import tw.com.rallatia.mingtai.R;
import tw.com.rallatia.mingtai.tab.RootChildActivity;
import tw.com.rallatia.mingtai.tab.TabParent;
import tw.com.rallatia.mingtai.util.CallUtil;
import tw.com.rallatia.mingtai.util.NavBarHelper;
import tw.com.rallatia.mingtai.wsdl.obj.MT301RsBody;
import tw.com.rallatia.mingtai.wsdl.obj.MT301ServiceData;

public class SchoolServicerList extends RootChildActivity implements TabParent.PermissionListener{

    /**
     * Shared between the row click and onPermissionResult, because the permission answer comes
     * later with no row attached.
     */
    private String phoneNumber = "";

    private void loadServicerList() {
        // With no extra, the list gets no adapter and the screen stays empty.
        MT301RsBody data = getIntent().getParcelableExtra("DATA");
        if (data != null) {
            ListView list = (ListView) findViewById(android.R.id.list);
            // One transparent drawable serves as both divider and selector, hiding row separators
            // and the press highlight.
            final ColorDrawable dividerColor = new ColorDrawable(Color.TRANSPARENT);
            list.setDivider(dividerColor);
            list.setCacheColorHint(Color.TRANSPARENT);
            list.setSelector(dividerColor);

            Vector<MT301ServiceData> serviceDataList = data.getServiceData();
            ArrayList<ServicerItem> items = new ArrayList<ServicerItem>();
            // Each MT301ServiceData maps to one ServicerItem in the same order, taking its school
            // name, BusWName and BusWTel.
            for (MT301ServiceData serviceData : serviceDataList) {
                ServicerItem item = new ServicerItem(serviceData.getSchoolName(), serviceData.getBusWName(), serviceData.getBusWTel());
                items.add(item);
            }
            ServicerAdapter adapter = new ServicerAdapter(items);
            list.setAdapter(adapter);
        }
    }

    public class ServicerItem {
        public String schoolName;
        public String servicerName;
        public String telNumber;

        public ServicerItem(String schoolName, String servicerName, String telNumber) {
            this.schoolName = schoolName;
            this.servicerName = servicerName;
            this.telNumber = telNumber;
        }
    }

    public class ServicerAdapter extends BaseAdapter {

        private ArrayList<ServicerItem> items;

        public ServicerAdapter(ArrayList<ServicerItem> items) {
            this.items = items;
        }

        public ServicerItem getItemAt(int position) {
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = new ViewHolder();
            // A recycled row keeps its holder in its tag, so findViewById runs only when a row is
            // first inflated.
            if (convertView == null) {
                convertView = LayoutInflater.from(SchoolServicerList.this).inflate(R.layout.view_item_servicer, parent, false);
                holder.schoolNameView = (TextView) convertView.findViewById(R.id.sc_school_item_tx);
                holder.servicerNameView = (TextView) convertView.findViewById(R.id.sc_servicer_item_tx);
                holder.telView = (TextView) convertView.findViewById(R.id.sc_tel_item_tx);
                holder.callButton = (ImageView) convertView.findViewById(R.id.btn_tel);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            ServicerItem item = items.get(position);
            holder.schoolNameView.setText(item.schoolName);
            holder.servicerNameView.setText(item.servicerName);
            holder.telView.setText(item.telNumber);

            // The listener is set on every bind, so a recycled row's button always uses the
            // position it now shows.
            holder.callButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    phoneNumber = items.get(position).telNumber;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (ContextCompat.checkSelfPermission(SchoolServicerList.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            TabParent.setPermissionListener(SchoolServicerList.this);
                            // The request goes to the host activity from getParent with request
                            // code 100, not to this activity; this activity is the listener
                            // registered with TabParent just above.
                            ActivityCompat.requestPermissions(getParent(), new String[]{Manifest.permission.CALL_PHONE}, 100);
                        } else {
                            CallUtil.createCallDialog(SchoolServicerList.this, phoneNumber, phoneNumber).show();
                        }
                    } else {
                        // Below Android M the permission is granted at install time, so the dialog
                        // opens directly.
                        CallUtil.createCallDialog(SchoolServicerList.this, phoneNumber, phoneNumber).show();
                    }
                }
            });

            return convertView;
        }

        private class ViewHolder {
            protected TextView servicerNameView;
            protected TextView schoolNameView;
            protected TextView telView;
            protected ImageView callButton;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_list_menu);
        NavBarHelper.setCenterText(this, getString(R.string.sc_search_servicer));
        NavBarHelper.setLeftIcon(this, NavBarHelper.Icons.LeftIcon.Back);
        loadServicerList();
        // Registers on creation, so this activity is TabParent's permission listener even before
        // any call tap.
        TabParent.setPermissionListener(this);
    }

    /**
     * Acts only on CALL_PHONE, showing the call dialog for the number saved by the most recent
     * call tap.
     */
    @Override
    public void onPermissionResult(String permission, int grantResult) {
        if (permission.equals(Manifest.permission.CALL_PHONE)) {
            CallUtil.createCallDialog(SchoolServicerList.this, phoneNumber, phoneNumber).show();
        }
    }
}
