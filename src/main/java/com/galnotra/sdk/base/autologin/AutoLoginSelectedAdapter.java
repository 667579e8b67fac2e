/*
 * Fills a RecyclerView with one row per AutoLoginUser. Each row shows the name and the login-type
 * icon through AutoLoginUI, the row at the selected position gets a border, and taps go to a
 * listener. The owner sets the selected position and the listener. The list is held by reference,
 * so the owner's changes appear after a notify call.
 */
package com.galnotra.sdk.base.autologin;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.galnotra.sdk.R;
import com.galnotra.sdk.base.model.AutoLoginUser;

import java.util.List;

public class AutoLoginSelectedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  public interface OnItemClickListener {
    void onItemClick(View view, int position);
  }

  private final Context context;
  private final List<AutoLoginUser> users;
  /**
   * Starts at 0, so the first row has the border until this is set; a position past the end gives
   * no row a border.
   */
  private int selectedItemPosition;
  private OnItemClickListener onItemClickListener;

  /** @param editable whether rows offer removing a user; the picker passes false, and none does */
  public AutoLoginSelectedAdapter(Context context, List<AutoLoginUser> users, boolean editable) {
    this.context = context;
    this.users = users;
  }

  /**
   * Only the field changes; rows already bound keep their look until they are bound again.
   */
  public void setSelectedItemPosition(int position) {
    selectedItemPosition = position;
  }

  public void setOnItemClickListener(OnItemClickListener listener) {
    onItemClickListener = listener;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // An anonymous subclass, because RecyclerView.ViewHolder is abstract; the row's views are
    // looked up again on each bind.
    return new RecyclerView.ViewHolder(LayoutInflater.from(context)
        .inflate(R.layout.lilith_park_sdk_auto_login_item, parent, false)) {
    };
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    AutoLoginUI.INSTANCE.refreshAutoLoginIconAndName(context, holder.itemView.findViewById(R.id.iv_auto_login_icon),
        holder.itemView.findViewById(R.id.tv_auto_login_name), users.get(position));
    holder.itemView.setBackground(position == selectedItemPosition
        ? ContextCompat.getDrawable(context, R.drawable.lilith_sdk_auto_login_selected_border) : null);
    // The position is read at click time, so it stays right if rows move; during a layout change
    // it can be NO_POSITION, which is -1.
    holder.itemView.setOnClickListener(v -> {
      if (onItemClickListener != null) {
        onItemClickListener.onItemClick(v, holder.getAdapterPosition());
      }
    });
  }

  @Override
  public int getItemCount() {
    return users.size();
  }
}
