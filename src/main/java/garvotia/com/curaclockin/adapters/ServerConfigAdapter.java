/*
 * Lists saved server configurations, one row per entry with its name, URL and a default checkbox,
 * plus delete, edit and info icons. Row clicks go to private helpers that forward the item to the
 * IServerConfigItemListener given at construction. Marking a row as default writes the change
 * through ServerManagerSQLiteHelper before notifying the listener, while the other actions only
 * notify. Row views are reused through a ViewHolder stored as the view's tag.
 */
package garvotia.com.curaclockin.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import garvotia.com.curaclockin.R;
import garvotia.com.curaclockin.db.ServerManagerSQLiteHelper;
import garvotia.com.curaclockin.db.entity.ServerConfigEntity;
import garvotia.com.curaclockin.utils.CommonFunctions;

public class ServerConfigAdapter extends BaseAdapter {
    private Context mContext = null;
    /**
     * Edit, delete and default receive the whole entity, while info receives only the URL text
     * shown in the row.
     */
    public interface IServerConfigItemListener {
        void onServerConfigItemEdit(ServerConfigEntity Item);
        void onServerConfigItemDeleteRequest(ServerConfigEntity Item);
        void onServerInfoClicked(String serverURL);
        void onServerConfigItemMakeAsDefault(ServerConfigEntity Item);
    }
    IServerConfigItemListener mListener;
    ArrayList<ServerConfigEntity> items;

    /**
     * The constructor leaves this true, so the delete icon is shown on every row.
     */
    boolean isDeletable;
    public ServerConfigAdapter(Context context, ArrayList<ServerConfigEntity> item_list, IServerConfigItemListener listener) {
        isDeletable = false;
        mContext = context;
        items = item_list;
        this.mListener = listener;
        isDeletable = true;
    }
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row index doubles as the id, so ids shift when entries before a row are removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        final ServerConfigEntity item =items.get(position);
        // For a null entry the passed-in view is returned without being bound.
        if(item !=null) {
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.item_list_serverconfig, null);
                holder = new ViewHolder();
                holder.edtServerName = convertView.findViewById(R.id.edtServerName);
                holder.edtServerURL = convertView.findViewById(R.id.edtServerURL);
                holder.ivDefault = convertView.findViewById(R.id.ivDefault);
                holder.ivDelete = convertView.findViewById(R.id.ivDelete);
                holder.ivEdit = convertView.findViewById(R.id.ivEdit);
                holder.ivInfo = convertView.findViewById(R.id.ivInfo);
                holder.lltHeader = convertView.findViewById(R.id.lltHeader);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Reused views get the header set either way, so a recycled first row does not leave
            // its header showing on a later position.
            if (position == 0) {
                holder.lltHeader.setVisibility(View.VISIBLE);
            } else {
                holder.lltHeader.setVisibility(View.GONE);
            }
            holder.edtServerName.setText(item.getServerName());
            holder.edtServerURL.setText(item.getServerURL());
            // getIntValue turns the stored flag into an int, and only 1 shows the checked box.
            if (CommonFunctions.getIntValue(item.getIsDefaultServer()) == 1) {
                holder.ivDefault.setImageResource(android.R.drawable.checkbox_on_background);
            } else {
                holder.ivDefault.setImageResource(android.R.drawable.checkbox_off_background);
            }
            if (isDeletable) {
                holder.ivDelete.setVisibility(View.VISIBLE);
            } else {
                holder.ivDelete.setVisibility(View.INVISIBLE);
            }
            // Listeners are reattached on every bind so that a recycled view acts on its current
            // item, not the one it was first built for.
            holder.ivDefault.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    markServerConfigAsDefault(item);
                }
            });
            holder.ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    deleteServerRequest(item);
                }
            });
            holder.ivEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    editServerConfig(item);
                }
            });
            holder.ivInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the URL back from the displayed text rather than from item.
                    String strURL=CommonFunctions.getTextViewValue(holder.edtServerURL);
                    GetServerInfoClicked(strURL);
                }
            });
        }
        return convertView;
    }

    private void deleteServerRequest(ServerConfigEntity item) {
        if (mListener == null) return;
        mListener.onServerConfigItemDeleteRequest(item);
    }

    private void editServerConfig(ServerConfigEntity item) {
        if (mListener == null) return;
        mListener.onServerConfigItemEdit(item);
    }

    private void GetServerInfoClicked(String serverURL) {
        if (mListener == null) return;
        // Null or empty URLs are dropped without a callback.
        if(CommonFunctions.isNullOrEmpty(serverURL)) return;
        mListener.onServerInfoClicked(serverURL);
    }


    /**
     * Holds one row's child views, stored with setTag so findViewById runs only when a row is
     * first inflated.
     */
    public class ViewHolder {
        public TextView edtServerName;
        public TextView edtServerURL;
        public ImageView ivDefault;
        public ImageView ivDelete;
        public ImageView ivEdit;
        public ImageView ivInfo;
        public View lltHeader;
    }

    /**
     * The default choice is saved by server id before the callback, so the listener sees the
     * database already updated.
     */
    private void markServerConfigAsDefault(ServerConfigEntity item) {
        ServerManagerSQLiteHelper serverManagerSQLiteHelper=new ServerManagerSQLiteHelper(mContext);
        serverManagerSQLiteHelper.updateDefaultServer(item.getServerID());
        mListener.onServerConfigItemMakeAsDefault(item);
    }
}
