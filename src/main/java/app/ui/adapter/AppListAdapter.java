/*
 * Binds a list of AppInfo rows to a list view, reusing recycled rows through a ViewHolder kept in
 * each row's tag. Each row shows the label, the icon and a check-box image chosen by the selected
 * flag.
 */
package app.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.colorscreen.torch.flashalerts.R;

import java.util.ArrayList;

import app.model.AppInfo;

/**
 * Adapter class for displaying apps in listview.
 */
public class AppListAdapter extends ArrayAdapter<AppInfo> {

    /**
     * The same list that is passed to the superclass, so getView reads each position straight from
     * it.
     */
    public ArrayList<AppInfo> apps;
    public Context context;

    public AppListAdapter(Context context, int textViewResourceId,
                          ArrayList<AppInfo> apps) {
        super(context, textViewResourceId, apps);
        this.apps = apps;
        this.context = context;
    }

    /**
     * Holds the three child views, looked up once when a row is inflated, so a recycled row needs
     * no further findViewById calls.
     */
    public static class ViewHolder {

        public TextView name;
        public ImageView icon;
        public ImageView checkBox;
    }

    @SuppressLint("WrongConstant")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no recycled row is available, so a new row is inflated and its
        // holder stored as the tag; the else branch depends on that tag being present.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.row_app_layout, null);
            holder = new ViewHolder();
            holder.name = convertView.findViewById(R.id.row_app_layput_tv_name);
            holder.icon = convertView.findViewById(R.id.row_app_layout_iv_icon);
            holder.checkBox = convertView.findViewById(R.id.row_app_layout_iv_cb);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Any exception while binding, for example from apps.get with a position outside the list,
        // is caught and ignored, and the row is returned as it was before binding.
        try {
            AppInfo appInfo = apps.get(position);
            holder.name.setText(appInfo.label);
            holder.icon.setImageDrawable(appInfo.icon);
            if (appInfo.selected) {
                holder.checkBox.setImageResource(R.drawable.ic_check_box_white_24dp);
            } else {
                holder.checkBox.setImageResource(R.drawable.ic_check_box_outline_blank_white_24dp);
            }

            // Tints whichever check-box image was just set with the primary colour, using multiply
            // blending.
            holder.checkBox.getDrawable().setColorFilter(context.getResources()
                    .getColor(R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
        } catch (Exception e) {
        }
        return convertView;
    }
}
