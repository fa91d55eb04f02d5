/*
 * Binds saved addresses to RecyclerView rows and carries out their deletion. Outside edit mode,
 * each row shows a delete icon that opens a confirm dialog for that row, and a tap goes to the
 * ItemActionCallback. In edit mode, taps toggle the row's formatted address in a selection list,
 * and confirming the dialog deletes every selected address. Either kind of deletion writes to
 * Preference and then calls AddressChangeListener so the host can refresh.
 */
package com.weather.weathersam.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.weather.weathersam.R;
import com.weather.weathersam.database.Preference;
import com.weather.weathersam.models.Location.Address;
import com.weather.weathersam.weather.ItemActionCallback;

import java.util.ArrayList;
import java.util.List;

public class AddressListAdapter extends RecyclerView.Adapter<AddressViewHolder> {
    AddressChangeListener changeListener;
    private Context context;
    boolean editMode = false;
    ItemActionCallback listener;
    /**
     * Holds formatted address strings, not positions, so two rows with the same text are selected
     * and deleted together.
     */
    private List<String> selected = new ArrayList();
    ArrayList<Address> addresses = new ArrayList();

    @Override
    public void onBindViewHolder(AddressViewHolder addressViewHolder, int index) {
        bindItem(addressViewHolder, index);
    }

    @Override
    public AddressViewHolder onCreateViewHolder(ViewGroup viewGroup, int index) {
        return inflateViewHolder(viewGroup, index);
    }

    public AddressListAdapter(Context context, ArrayList<Address> addresses, boolean editMode, ItemActionCallback listener, AddressChangeListener changeListener) {
        this.context = context;
        this.addresses = addresses;
        this.editMode = editMode;
        this.listener = listener;
        this.changeListener = changeListener;
    }

    /**
     * Returns the live list, so the caller and this adapter share it.
     */
    public List<String> getSelected() {
        return this.selected;
    }

    public void setSelected(List<String> selectedAddresses) {
        this.selected = selectedAddresses;
    }

    /**
     * Switching mode in either direction clears the selection.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        this.selected.clear();
        notifyDataSetChanged();
    }

    public boolean isSelectionEmpty() {
        return this.selected.isEmpty();
    }

    @Override
    public int getItemCount() {
        return this.addresses.size();
    }

    public AddressViewHolder inflateViewHolder(ViewGroup viewGroup, int viewType) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_location, viewGroup, false);
        return new AddressViewHolder(inflate);
    }

    public void bindItem(AddressViewHolder holder, int position) {
        // Rows are recycled, so the background is reset first; otherwise a highlight would stay on
        // a reused row.
        holder.container.setBackgroundColor(Color.parseColor("#00000000"));
        if (this.editMode) {
            // In edit mode, deletion goes through the selection, so the per-row icon is hidden.
            holder.deleteIcon.setVisibility(View.GONE);
            if (selected.contains(addresses.get(position).getFormatted_address())) {
                holder.container.setBackgroundColor(Color.parseColor("#81BEF7"));
            }
        } else {
            holder.deleteIcon.setVisibility(View.VISIBLE);
        }
        holder.locationText.setText(this.addresses.get(position).getFormatted_address());
        // Both listeners capture the position at bind time, so rows must be rebound after any
        // removal.
        holder.deleteIcon.setOnClickListener(new DeleteClickListener(this, position));
        holder.container.setOnClickListener(new ItemClickListener(this, position));
    }

    void toggleSelection(String formattedAddress) {
        if (this.selected.contains(formattedAddress)) {
            this.selected.remove(formattedAddress);
        } else {
            this.selected.add(formattedAddress);
        }
        notifyDataSetChanged();
    }

    public void showDeleteDialog(int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        builder.setTitle(R.string.dialog_delete_address);
        builder.setMessage(R.string.dialog_msg_delete_address);
        builder.setPositiveButton(R.string.dialog_button_delete, new DeleteConfirmListener(this, position));
        builder.setNegativeButton(R.string.dialog_button_cancel, new CancelClickListener(this));
        builder.show();
    }

    /**
     * Removes entries from Preference by formatted address only; the in-memory list is left
     * unchanged, so refreshing the rows falls to the listener.
     */
    final void deleteSelected() {
        for (int i = 0; i < this.selected.size(); i++) {
            Preference.removeAddressInDB(this.context, this.selected.get(i));
        }
        this.selected.clear();
        this.changeListener.onAddressesChanged();
    }

    final void deleteAddress(int position) {
        // The in-memory list and Preference are both cut by index, so their orders must match.
        // notifyItemRangeChanged then rebinds rows from the removed position onward so their
        // captured positions move down; for example, removing position 1 of 4 rebinds from
        // position 1.
        this.addresses.remove(position);
        Preference.removeDataBase(this.context, position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, this.addresses.size());
        this.changeListener.onAddressesChanged();
    }
}
