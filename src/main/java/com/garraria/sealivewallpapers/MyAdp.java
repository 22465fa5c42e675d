/*
 * Supplies wallpaper rows to a list, each showing a name, a thumbnail and a radio button. The
 * selected position and the unlocked count are read from shared preferences only once, in the
 * constructor. Changes saved later show up only after a new adapter is created, or for the
 * selection, after setposition is called. Rows whose index is at or past the unlocked count plus
 * UNLOCKED_START get a faded thumbnail.
 */
package com.garraria.sealivewallpapers;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.ArrayList;

public class MyAdp extends BaseAdapter {

    ArrayList<ListData> arrlist = new ArrayList<ListData>();

    LayoutInflater inflater;
    Context context;
    SharedPreferences sp;
    SharedPreferences myPrefs;
    int selectedWallPosition = 0;
    /**
     * Number of wallpapers unlocked by the alarm chain, parsed from its stored string; a missing
     * key counts as 0.
     */
    int unlocked;

    public MyAdp(ArrayList<ListData> newlist, Context con) {
        arrlist = newlist;
        context = con;
        inflater = LayoutInflater.from(con);
        sp = PreferenceManager.getDefaultSharedPreferences(context);
        myPrefs=this.context.getSharedPreferences("myAppPrefs", Context.MODE_PRIVATE);
        selectedWallPosition=Integer.parseInt(myPrefs.getString(con.getResources().getString(R.string.key_lp_wall),AppConstant.WALLPAPER_DEFAULT));
        unlocked=Integer.parseInt(myPrefs.getString(con.getResources().getString(R.string.key_lp_unlocked),"0"));
    }

    @Override
    public int getCount() {
        return arrlist.size();
    }

    @Override
    public Object getItem(int position) {
        return arrlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id, 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertview, ViewGroup parent) {
        // A recycled row reuses its holder, but its child views are still looked up on every call.
        MyViewHolder holder = null;
        if (convertview == null) {
            convertview = inflater.inflate(R.layout.list_item, null);
            holder = new MyViewHolder();
            convertview.setTag(holder);
        } else {
            holder = (MyViewHolder) convertview.getTag();
        }
        holder.fname = (TextView) convertview.findViewById(R.id.fname);
        holder.photo = (ImageView) convertview.findViewById(R.id.photo);
        holder.isSelect = (RadioButton) convertview.findViewById(R.id.rbSelect);
        holder.fname.setText(arrlist.get(position).fname);
        holder.photo.setImageResource(arrlist.get(position).photo);
        // Locked wallpapers are drawn faded
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
            // With unlocked 1 and UNLOCKED_START 7, rows 0 to 7 stay fully opaque and rows 8
            // onward get alpha 20 of 255. setImageAlpha exists from API 16; older versions use
            // setAlpha with the same values.
            if(position>=unlocked+AppConstant.UNLOCKED_START) holder.photo.setImageAlpha(20);
            else holder.photo.setImageAlpha(255);
        }
        else{
            if(position>=unlocked+AppConstant.UNLOCKED_START) holder.photo.setAlpha(20);
            else holder.photo.setAlpha(255);
        }
        
        // Only one row is checked; both branches set the state because a recycled row may still
        // carry an earlier check.
        if (position == selectedWallPosition) {
            holder.isSelect.setChecked(true);
        }
        else
			holder.isSelect.setChecked(false);
        return convertview;

    }

    class MyViewHolder {
        TextView fname;
        ImageView photo;
        RadioButton isSelect;

    }
    
    /**
     * Changes which row is checked on the next getView call; it does not save the choice to
     * preferences.
     */
    public void setposition(int pos){
    	selectedWallPosition=pos;
    }
    
    public int getposition(){
    	return selectedWallPosition;
    }

}
