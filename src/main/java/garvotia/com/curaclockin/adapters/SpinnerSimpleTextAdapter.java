/*
 * Backs a spinner with SpinnerTextValueData items, showing each item's text and an optional hex
 * background colour. While isActivated is false, every row shows a fixed prompt instead. The
 * context must be an Activity, since rows are inflated through its layout inflater.
 */
package garvotia.com.curaclockin.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import garvotia.com.curaclockin.R;
import garvotia.com.curaclockin.utils.CommonFunctions;
import garvotia.com.curaclockin.webservice.SpinnerTextValueData;

public class SpinnerSimpleTextAdapter extends BaseAdapter {

	public static final String TAG = "SimpleTextAdapter";
	private Context mContext;
	private ArrayList<SpinnerTextValueData> list;
	private String promptString="";
    public boolean isActivated=false;
	public ArrayList<SpinnerTextValueData> getDataSource() {
		return list;
	}

	public SpinnerSimpleTextAdapter(Context context, ArrayList<SpinnerTextValueData> list, boolean activated) {
		mContext = context;
		this.list = list;
        this.isActivated=activated;
        this.promptString="Please Select";
	}


    public SpinnerSimpleTextAdapter(Context context, ArrayList<SpinnerTextValueData> list, boolean activated, String promptString) {
        mContext = context;
        this.list = list;
        this.isActivated=activated;
        this.promptString=promptString;
    }

    /**
     * Compares value ignoring case and returns 0, the first row, when nothing matches.
     */
    public int getPosition(SpinnerTextValueData obj) {
        for(int i=0;i<list.size();i++){
            if (list.get(i).value.equalsIgnoreCase(obj.value)){
                return i;
            }
        }
        return 0;
    }

	/**
	 * A null list counts as empty.
	 */
	public int getCount() {
        if(list==null)
        {
            return 0;
        }
		return list.size();
	}

	public Object getItem(int i) {
		return list.get(i);
	}

	/**
	 * Every item reports id 0.
	 */
	public long getItemId(int i) {
		return 0;
	}


	public View getView(int i, View view, ViewGroup vg) {
		// A new row is inflated on each call, and the recycled view argument is not used.
		View rowView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.spinner_item, vg, false);
		SpinnerTextValueData textValueData = list.get(i);
		TextView textView = rowView.findViewById(R.id.text_view_name);

        // The item is fetched above, so i must still be in range even while the prompt is shown.
        if(!isActivated)
        {
            textView.setText(promptString);
            return rowView;
        }

		if(textValueData!=null)
			textView.setText(textValueData.text);
        // Color.parseColor throws IllegalArgumentException for a colour string it cannot parse.
        if (textValueData != null && !CommonFunctions.isNullOrEmptyOrWhiteSpace(textValueData.itemBackGroundColorInHex)) {
            rowView.setBackgroundColor(Color.parseColor(textValueData.itemBackGroundColorInHex));
        }
		   return rowView;
	}

}
