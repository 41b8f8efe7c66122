/*
 * Shows the stored list of other apps in a RecyclerView. The list is read once from
 * DataPreferences when the adapter is created. Each row binds a title and a thumbnail that Glide
 * loads. A tap hands the app's url to the listener, and data saved later is not seen until a new
 * adapter is made.
 */
package com.briviro.mine.craft.addon.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.briviro.mine.craft.addon.databinding.ItemMoreBinding;
import com.briviro.mine.craft.addon.model.More;
import com.briviro.mine.craft.addon.preferences.DataPreferences;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * The other apps, each a thumbnail and its title.
 */
public class MoreAdapter extends RecyclerView.Adapter<MoreAdapter.ViewHolder> {
    private final Context context;
    private final OnItemSelectedListener listener;
    private final List<More> mores;

    public MoreAdapter(Context context, OnItemSelectedListener listener) {
        this.context = context;
        this.listener = listener;
        // Takes the other-apps list of the saved start-up data, so that data must be saved before
        // the adapter is created.
        mores = DataPreferences.getData(context).getMore();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(ItemMoreBinding.inflate(LayoutInflater.from(context), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        More more = mores.get(position);
        holder.binding.title.setText(more.getTitle());
        Glide.with(context).load(more.getThumbnail().getUrl()).into(holder.binding.image);
        // The url goes out exactly as the server sent it, and the listener decides how to open it.
        holder.itemView.setOnClickListener(v -> listener.onItemSelected(more.getUrl()));
    }

    @Override
    public int getItemCount() {
        return mores.size();
    }

    /**
     * The host gets a link rather than an id, unlike MainAdapter's listener.
     */
    public interface OnItemSelectedListener {
        void onItemSelected(String url);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private final ItemMoreBinding binding;

        ViewHolder(ItemMoreBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
